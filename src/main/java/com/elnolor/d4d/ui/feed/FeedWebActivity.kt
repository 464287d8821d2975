/*
 * Shows a FeedFragment full-screen inside the activity_web_view layout, passing it an argument
 * bundle with "s_type" set to 0 and swapping it into main_container when the activity is created.
 * The toolbar's home arrow is routed to the normal back handling.
 */
package com.elnolor.d4d.ui.feed

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.elnolor.d4d.R
import com.elnolor.d4d.fragment.FeedFragment

class FeedWebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        showFeedFragment()
    }

    private fun showFeedFragment() {
        val fragment: Fragment = FeedFragment()
        val bundle = Bundle()
        // The fragment receives 0 under the "s_type" key, and the bundle is attached before the
        // transaction so the arguments are in place when the fragment is created.
        bundle.putInt("s_type", 0)
        fragment.arguments = bundle
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.main_container, fragment)
        try {
            // commit throws IllegalStateException if the activity's state has already been saved;
            // that case is caught, a short toast and a log line are emitted, and no feed is shown.
            fragmentTransaction.commit()
        } catch (ex: IllegalStateException) {
            Toast.makeText(applicationContext, "Try again", Toast.LENGTH_SHORT).show()
            Log.i("d4d_exception", "Home_updateFragment-IllegalStateException")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The action bar's Up arrow behaves like a back press, and returning true marks the
            // event as consumed.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }
}
