/*
 * Hosts ExchangeFragment in main_container, titles the screen "exchange" and handles the up arrow
 * as back. If committing the fragment throws IllegalStateException, the user gets a "Try again"
 * toast and a log entry instead of a crash.
 */
package com.elnolor.d4d.ui.exchange

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elnolor.d4d.R
import com.elnolor.d4d.fragment.ExchangeFragment

class ExchangeMain : AppCompatActivity() {

    /**
     * A new fragment replaces whatever sits in main_container, including one restored after
     * recreation, because onCreate calls this every time.
     */
    private fun showMainFragment() {
        val fragment = ExchangeFragment()
        val args = Bundle()
        args.putInt("s_type", 0)

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.main_container, fragment)
        try {
            // commit throws IllegalStateException when the activity's state has already been
            // saved; here it is caught so the screen opens empty instead of crashing.
            fragmentTransaction.commit()
        } catch (e: IllegalStateException) {
            Toast.makeText(applicationContext, "Try again", Toast.LENGTH_SHORT).show()
            Log.i("d4d_exception", "ProductCategoryActivity-IllegalStateException")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_main)
        setTitle(R.string.R_exchange)
        showMainFragment()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
