/*
 * Holds four private nullable boolean sort flags, each initialised to false.
 */
package com.elnolor.d4d.model

class SortOption {
    private val price_asc: Boolean? = false
    private val price_desc: Boolean? = false
    private val newest: Boolean? = false
    private val expiring_soon: Boolean? = false
}
