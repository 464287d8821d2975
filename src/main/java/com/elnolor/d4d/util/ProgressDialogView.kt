package com.elnolor.d4d.util

import android.app.Activity
import android.app.ProgressDialog

/** The progress dialog a screen shows while it waits for the server. */
class ProgressDialogView(activity: Activity, message: String, cancelable: Boolean) {
    private val dialog = ProgressDialog(activity).apply {
        setMessage(message)
        setCancelable(cancelable)
    }

    fun show() = dialog.show()

    fun hide() = dialog.hide()

    fun dismiss() = dialog.dismiss()
}
