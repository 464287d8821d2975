/*
 * Carries optional filter and sort options and four read-only search flags, each false by default.
 */
package com.elnolor.d4d.model

class SearchFilter {
    var filter_options: FilterOption? = null

    var sort_options: SortOption? = null

    val filter: Boolean? = false

    val sort: Boolean? = false

    val hot_search: Boolean? = false

    val premium_search: Boolean? = false

}
