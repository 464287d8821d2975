package com.elnolor.d4d.listener

import android.view.View

/** A currency row's check box changed: the row's ids, its position and the view that changed. */
interface OnCurrencyCheckedListener {
    fun onItemChecked(id1: Any?, id2: Int, view: View?, id3: Any?)
}
