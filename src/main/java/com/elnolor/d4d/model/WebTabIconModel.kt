/*
 * Holds two read-only icon strings, default and active, each initialised empty.
 */
package com.elnolor.d4d.model

class WebTabIconModel {
    val default = ""
    val active = ""
}
