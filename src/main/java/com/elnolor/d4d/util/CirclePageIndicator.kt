/*
 * setViewPager hooks page selection to invalidate, so each page change leads to onDraw, which lays
 * out the dots from the adapter's count and the current item. Before setViewPager, or without an
 * adapter, nothing is drawn.
 */
package com.elnolor.d4d.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** A row of dots under a ViewPager, one per page; the current page's dot is filled. */
class CirclePageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var viewPager: ViewPager? = null
    /**
     * 4 dp in pixels, so on a density 2.0 screen the radius is 8 px.
     */
    private val radius = 4 * resources.displayMetrics.density
    private val filled = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val empty = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = invalidate()
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pager = viewPager ?: return
        val count = pager.adapter?.count ?: 0
        val gap = radius * 3
        // Centres the row: with 3 pages, radius 8 and gap 24, a 200 px wide view gives x = (200 -
        // 48) / 2 = 76, then 100 and 124.
        var x = (width - gap * (count - 1)) / 2f
        for (page in 0 until count) {
            canvas.drawCircle(x, height / 2f, radius, if (page == pager.currentItem) filled else empty)
            x += gap
        }
    }
}
