package com.elnolor.d4d.listener

import android.view.View

/** The upload button of a shopping list row: the list, its position, the button and its date label. */
interface OnUploadClickListener {
    fun onUploadClick(obj: Any?, pos: Int, btnUpload: View?, tvDate: Any?)
}
