/*
 * Shows a view, or hides it so it takes no space.
 */
package com.elnolor.d4d.util

import android.view.View

object ViewUtils {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
