/*
 * Shows the user's favourites as tabs. onCreate styles the toolbar and status bar, obtains the
 * ConfigStore and AppPreferences, and then calls setupTabs. setupTabs runs two offer queries and
 * adds a tab for each one that returns rows. If both queries are empty, it hides the tab strip and
 * pager and puts a BookmarkOfferFragment in mainContainer instead. Otherwise TabsPagerAdapter
 * builds one FirmSubCategoryFragment per tab. Both stores must be assigned before setupTabs runs,
 * because it dereferences them with !!.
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
import com.elnolor.d4d.model.OfferCoverPageDetails
import com.elnolor.d4d.model.TabsModel
import com.elnolor.d4d.fragment.FirmSubCategoryFragment
import com.elnolor.d4d.databinding.ActivityTabBinding
import com.elnolor.d4d.database.ConfigStore
import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.fragment.BookmarkOfferFragment

class MyFavListActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate just before setupTabs, which would throw on a null value here.
     */
    private var offerRepository: ConfigStore? = null
    private var tabsStorage: AppPreferences? = null
    /**
     * Filled only by setupTabs and handed to the pager adapter, so the pager has 0, 1 or 2 pages.
     */
    private val tabs: ArrayList<TabsModel> = ArrayList()
    private lateinit var binding: ActivityTabBinding

    /**
     * The fragment manager must be non-null because of fm!!; page count and titles follow the list
     * passed in.
     */
    private inner class TabsPagerAdapter(fm: FragmentManager?, private val tabs: ArrayList<TabsModel>?) : FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            val result: Fragment = FirmSubCategoryFragment()
            // Each page gets a new fragment keyed by that tab's idtab; for example, position 1 is
            // built from the second entry added in setupTabs.
            val idFirmSubCategory = tabs!![position].idtab
            val args = Bundle()
            args.putInt("idfirm_sub_category", idFirmSubCategory)
            result.arguments = args
            return result
        }

        override fun getCount(): Int {
            // A null list yields zero pages rather than a crash.
            return tabs?.size ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence {
            // name is used as a string resource id, so getString resolves it to the visible title.
            return getString(tabs!![position].name)
        }
    }

    private fun setupTabs(tabLayoutViewPager: ViewPager) {
        //getting tabs name
        val offerModel: ArrayList<OfferCoverPageDetails> = offerRepository!!.getOffers(9, 8, 0, "", 0, 0, 0, 0, 0, 0, null, null, null, null, 2)
        // The query results only decide which tabs appear; the lists themselves are not passed to
        // the pages.
        val offerModel2: ArrayList<OfferCoverPageDetails> = offerRepository!!.getOffers(17, 8, 0, "", 0, 0, 0, 0, 0, 0, null, null, null, null, 2)
        // The order of these checks sets the tab order: when both queries have rows, the first
        // query's tab comes first.
        if (offerModel.isNotEmpty())
            tabs.add(tabsStorage?.getTab(10)!!)
        if (offerModel2.isNotEmpty())
            tabs.add(tabsStorage?.getTab(17)!!)

        // This branch runs only when both lists are empty; if just one is empty, the pager is
        // built with a single tab.
        if (offerModel.size <= 0 && offerModel2.size <= 0) {
            binding.tabLayout.visibility = View.GONE
            binding.container.visibility = View.GONE
            binding.mainContainer.visibility = View.VISIBLE
            Toast.makeText(applicationContext, R.string.R_myfav_empty, Toast.LENGTH_SHORT).show()
            showEmptyFragment()
        } else {
            tabLayoutViewPager.adapter = TabsPagerAdapter(supportFragmentManager, tabs)
            binding.tabLayout.setupWithViewPager(tabLayoutViewPager)
        }
    }

    private fun showEmptyFragment() {
        val fragment: Fragment = BookmarkOfferFragment()
        val bundle = Bundle()
        // The "type" value is read by BookmarkOfferFragment to pick its content.
        bundle.putInt("type", 3)
        fragment.arguments = bundle

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.mainContainer, fragment)
        // commit throws IllegalStateException once the activity state has been saved; the fragment
        // is then not shown, and the user only sees a toast.
        try {
            transaction.commit()
        } catch (e: IllegalStateException) {
            Toast.makeText(applicationContext, "Try again", Toast.LENGTH_SHORT).show()
            Log.i("d4d_exception", "Home_updateFragment-IllegalStateException")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTabBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)


        // The window's statusBarColor exists only from API 21, so older devices keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.tab_offer_top)
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Must come before setupTabs, which queries both stores.
        offerRepository = ConfigStore.getInstance(applicationContext)
        tabsStorage = AppPreferences(applicationContext)
        setupTabs(binding.container)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The toolbar's up arrow acts like the back button.
            android.R.id.home -> { onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
