/*
 * Mutable pair of a search text and an integer point, starting null and 0.
 */
package com.elnolor.d4d.model

class UserSearchHistoryShort {
    var point: Int = 0
    var search_text: String? = null
}
