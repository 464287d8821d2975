/*
 * Holds an age group label in English and Arabic, read-only outside the class.
 */
package com.elnolor.d4d.model

class AgeGroupModel {
    var age_group: String? = null
        private set
    var age_group_ar: String? = null
        private set
}
