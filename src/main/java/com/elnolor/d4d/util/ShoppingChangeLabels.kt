package com.elnolor.d4d.util

import android.content.Context
import com.elnolor.d4d.R

/** What another user did to a shopping list item, by the list's change code. */
object ShoppingChangeLabels {
    @JvmStatic
    fun getLabel(actionCode: Int, context: Context): String = context.getString(
        when (actionCode) {
            3 -> R.string.change_checked
            4 -> R.string.change_unchecked
            5 -> R.string.change_restored
            6 -> R.string.change_removed
            7 -> R.string.change_note_added
            8 -> R.string.change_note_edited
            9 -> R.string.change_added
            else -> R.string.change_edited
        }
    )
}
