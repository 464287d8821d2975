/*
 * Two read-only switches, company and price, both always false.
 */
package com.elnolor.d4d.model

class FilterOption {

    val company: Boolean? = false
    val price: Boolean? = false
}
