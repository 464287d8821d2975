package com.elnolor.d4d.adapter

import android.content.Context
import android.widget.ArrayAdapter

/** A list of plain texts, as the app's picker dialogs show them. */
open class StringArrayAdapter(strings: List<String>, context: Context) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, strings) {
    constructor(strings: Array<String>, context: Context) : this(strings.asList(), context)
}
