package com.elnolor.d4d.util

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A staggered grid for lists whose data changes under them: a layout pass that finds the adapter
 * changed is logged instead of crashing, and the next pass lays the new data out.
 */
class WrapContentStaggeredGridLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("WrapContentGrid", "inconsistent adapter", e)
        }
    }
}
