package com.elnolor.d4d.listener

/** The search box of a list: a search for the typed text, or the search closed. */
interface OnSearchListener {
    fun onCancel()

    fun onSearch(input: String)
}
