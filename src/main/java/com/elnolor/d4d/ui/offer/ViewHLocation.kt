/*
 * Reads idcompany, idBranch and companyName from the launching intent. It passes them, together
 * with s_type 0, to a LocationFragment placed in locationContainer.
 */
package com.elnolor.d4d.ui.offer

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elnolor.d4d.R
import com.elnolor.d4d.fragment.LocationFragment

class ViewHLocation : AppCompatActivity() {

    private fun showLocationFragment(idcompany: Int, companyName: String?, outletId: Int) {
        val locationFragment = LocationFragment()
        val args = Bundle()
        args.putInt("s_type", 0)
        args.putInt("idcompany", idcompany)
        // The intent's idBranch arrives here as outletId, because the parameter order is company,
        // name, outlet.
        args.putInt("idBranch", outletId)
        args.putString("companyName", companyName)
        locationFragment.arguments = args

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.locationContainer, locationFragment)
        try {
            // If the state has already been saved, commit throws, and the map fragment is not
            // shown.
            transaction.commit()
        } catch (e: IllegalStateException) {
            Toast.makeText(applicationContext, "Try again", Toast.LENGTH_SHORT).show()
            Log.i("d4d_exception", "ProductCategoryActivity-IllegalStateException")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_h_location)
        setTitle(R.string.R_location)
        // Missing int extras default to 0, and a missing companyName is passed on as null.
        val idcompany = intent.getIntExtra("idcompany", 0)
        val idBranch = intent.getIntExtra("idBranch", 0)
        val companyName = intent.getStringExtra("companyName")
        showLocationFragment(idcompany, companyName, idBranch)
    }
}
