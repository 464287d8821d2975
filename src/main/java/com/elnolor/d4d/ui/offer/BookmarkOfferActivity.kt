/*
 * Shows bookmarked offers and products as tabs in a ViewPager, adding a tab only for a kind that
 * has at least one entry. onCreate fetches both repository singletons before setupTabs, which
 * queries them to decide which tabs exist. With neither kind present, the tabs and pager are
 * hidden and a BookmarkOfferFragment is placed in mainContainer instead. Each tab position maps to
 * a tab model id, which createTabFragment turns into a FirmSubCategoryFragment for 0 or a
 * ProductFragment for 1, both given sub-category 9.
 */
package com.elnolor.d4d.ui.offer

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CompanyMainTabModels
import com.elnolor.d4d.fragment.FirmSubCategoryFragment
import com.elnolor.d4d.fragment.ProductFragment
import com.elnolor.d4d.databinding.ActivityTabBinding
import com.elnolor.d4d.database.ConfigStore
import com.elnolor.d4d.database.OfferPositionRepository
import com.elnolor.d4d.fragment.BookmarkOfferFragment

class BookmarkOfferActivity : AppCompatActivity() {

    private lateinit var binding : ActivityTabBinding
    /**
     * Provides the product list through getProducts in setupTabs.
     */
    private lateinit var productRepository: OfferPositionRepository
    /**
     * Provides the offer list through getOffers in setupTabs.
     */
    private lateinit var offerRepository: ConfigStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTabBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // The status-bar colour is only set on API 21 and above; the system-bar-backgrounds flag
        // lets the window draw that colour.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.tab_offer_top)
        }

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        offerRepository = ConfigStore.getInstance(applicationContext)
        productRepository = OfferPositionRepository.getInstance(applicationContext)
        // Must come after both repositories are assigned, because setupTabs reads from them.
        setupTabs( binding.container)
    }

    private fun setupTabs( pager: ViewPager) {
        val tabs = ArrayList<CompanyMainTabModels>()
        // Both lists are only checked for emptiness here; their contents are not handed to the
        // tabs.
        val offerList = offerRepository.getOffers(
            9, 0, 0,null,
            0, 0, 0, 0, 1, 0,
            null, null, null,null,
            11
        )
        val productList = productRepository.getProducts(0, 0, "0",
            4);


        // The order of the adds fixes the tab order. For example, if only products exist, there is
        // one tab at position 0 with id 1, so getItem(0) builds a ProductFragment.
        if (!offerList.isEmpty()) {
            tabs.add(CompanyMainTabModels( 0, getString((R.string.R_offers))))
        }
        if (!productList.isEmpty()) {
            tabs.add(CompanyMainTabModels( 1, getString((R.string.R_products))))
        }

        val tabCount = tabs.size
        if (tabCount > 0) {
            pager.adapter = OfferPagerAdapter(getSupportFragmentManager(), tabs)
            binding.tabLayout.setupWithViewPager( pager )
        } else {
            // Nothing bookmarked: hide the tabs and show the fallback list
            binding.tabLayout.setVisibility(View.GONE)
            binding.container.setVisibility(View.GONE)
            binding.emptyView.setVisibility(View.VISIBLE)
            Toast.makeText(applicationContext, R.string.R_bookmark_empty, Toast.LENGTH_SHORT).show()
            showFallbackFragment()
        }
    }

    private fun showFallbackFragment() {
        val fr: Fragment = BookmarkOfferFragment()
        val bundle = Bundle()
        bundle.putInt("type", 4)
        fr.arguments = bundle

        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        fragmentTransaction.replace(R.id.mainContainer, fr)
        // commit throws IllegalStateException if the activity state is already saved; catching it
        // keeps the activity running, showing a toast and a log line instead of the fallback list.
        try {
            fragmentTransaction.commit()
        } catch (e: IllegalStateException) {
            Toast.makeText(applicationContext, "Try again", Toast.LENGTH_SHORT).show()
            Log.i("d4d_exception", "Home_updateFragment-IllegalStateException")
        }
    }

    fun createTabFragment(id: Int): Fragment {
        // This default is kept for any id other than 0 or 1; the when only replaces it for those
        // two.
        var fragment: Fragment = FirmSubCategoryFragment()
        val bundle = Bundle()
        when (id) {
            0 -> fragment = FirmSubCategoryFragment()
            1 -> fragment = ProductFragment()
        }
        // Every tab fragment gets sub-category 9, while "type" carries the tab id, which is 0 or
        // 1.
        bundle.putInt("idfirm_sub_category", 9)
        bundle.putInt("type", id)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Count, titles and fragments all index into the filtered tabs list, so pager positions follow
     * the order in which setupTabs added them.
     */
    private inner class OfferPagerAdapter(fm: FragmentManager?, private val tabs: ArrayList<CompanyMainTabModels>) : FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            return createTabFragment(tabs[position].id)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabs[position].name
        }

        override fun getCount(): Int {
            return tabs.size
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow behaves like back; other items get the default handling.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

}
