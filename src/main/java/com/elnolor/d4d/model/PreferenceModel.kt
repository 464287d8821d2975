/*
 * Holds an optional search filter and an ad_priority string list; both start as null.
 */
package com.elnolor.d4d.model

import java.util.ArrayList

class PreferenceModel {
    var search: SearchFilter? = null
    /**
     * A val initialised to null, so Kotlin code cannot assign a list to it.
     */
    val ad_priority: ArrayList<String>? = null


}
