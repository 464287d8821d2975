package com.elnolor.d4d.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ProgressBar

/** The round spinner the sponsored slide shows while its picture loads, in the colour given. */
class CircularProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    fun setProgressColor(red: Int, green: Int, blue: Int) {
        indeterminateTintList = ColorStateList.valueOf(Color.rgb(red, green, blue))
    }
}
