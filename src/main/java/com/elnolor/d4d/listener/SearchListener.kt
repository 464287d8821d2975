package com.elnolor.d4d.listener

/** The search row of a list: its button, and text typed in it. */
interface SearchListener {
    fun onSearchClicked()

    fun onSearchText(searchText: String)
}
