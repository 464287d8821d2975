package com.elnolor.d4d.listener

import android.view.View

/** An action on a shopping list item row: the item, its position, the row and the action. */
interface OnShoppingActionListener {
    fun onAction(`object`: Any?, position: Int, parentView: View?, action: Any?)
}
