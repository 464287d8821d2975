/*
 * Converts dp to pixels with rounding: 3 dp at density 1.5 gives 5 px.
 */
package com.elnolor.d4d.util

import android.content.Context

object DensityUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)
}
