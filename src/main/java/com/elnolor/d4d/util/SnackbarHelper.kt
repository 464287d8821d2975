package com.elnolor.d4d.util

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Shows a message at the bottom of a screen (none without one); an indefinite one stays until it is swiped away. */
object SnackbarHelper {
    @JvmStatic
    fun show(context: Context, view: View?, messageId: Int, indefinite: Boolean) {
        show(context, view, context.getString(messageId), indefinite)
    }

    @JvmStatic
    @JvmOverloads
    fun show(context: Context, view: View?, message: String, indefinite: Boolean = false) {
        if (view == null) return
        Snackbar.make(view, message, if (indefinite) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG).show()
    }
}
