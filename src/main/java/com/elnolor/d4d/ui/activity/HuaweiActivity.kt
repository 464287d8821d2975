/*
 * Shows the activity_huawei layout on creation and does nothing more, with no state, listeners or
 * navigation.
 */
package com.elnolor.d4d.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elnolor.d4d.R

class HuaweiActivity : AppCompatActivity() {

    // ---------- LIFECYCLE ----------



    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_huawei)

    }

}
