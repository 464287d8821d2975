package com.elnolor.d4d.listener

/** A tap on a list row: the row's model and its position. */
fun interface OnItemClickListener {
    fun onItemClick(item: Any?, position: Int)
}
