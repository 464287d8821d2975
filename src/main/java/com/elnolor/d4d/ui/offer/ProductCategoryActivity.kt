/*
 * Hosts a ProductCategoryFragment in main_container with s_type 0. On every create it also sets
 * the DeveloperSettings flag to enabled. Its menu adds a wishlist action that opens
 * BookmarkOfferActivity with type 2, and the up arrow acts as back.
 */
package com.elnolor.d4d.ui.offer

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elnolor.d4d.R
import com.elnolor.d4d.fragment.ProductCategoryFragment
import com.elnolor.d4d.preferences.DeveloperSettings

class ProductCategoryActivity : AppCompatActivity() {

    private var categoryStore: DeveloperSettings? = null

    private fun showCategoryFragment() {
        val socialFragment = ProductCategoryFragment()
        val args = Bundle()
        // The fragment reads s_type from its arguments; this screen always passes 0.
        args.putInt("s_type", 0)
        socialFragment.arguments = args

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.main_container, socialFragment)
        try {
            // If the state has already been saved, commit throws; the catch shows a toast, and the
            // fragment stays absent until the activity is recreated.
            transaction.commit()
        } catch (e: IllegalStateException) {
            Toast.makeText(applicationContext, "Try again", Toast.LENGTH_SHORT).show()
            Log.i("d4d_exception", "ProductCategoryActivity-IllegalStateException")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_category)
        categoryStore = DeveloperSettings(applicationContext)
        // Runs on every onCreate, so the setting is true whenever this screen has been opened.
        categoryStore!!.setEnabled(true)
        setTitle(R.string.R_product_categories)
        showCategoryFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // add all items in XML file to activity's ActionBar
       menuInflater.inflate(R.menu.special_fragment_menu, menu)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            // Unlike the home branch, this one does not return true, so the result of
            // super.onOptionsItemSelected is returned after the activity starts.
            R.id.action_sfh_wishlist -> {
                    val bookmarkProductIntent = Intent(applicationContext, BookmarkOfferActivity::class.java)
                    bookmarkProductIntent.putExtra("type", 2)
                      startActivity(bookmarkProductIntent)
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
