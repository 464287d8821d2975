/*
 * Mutable holiday record with two comparisons: equals and hashCode use all four fields, while
 * equalsViaDb leaves out idholiday.
 */
package com.elnolor.d4d.model

class HolidayModel {
    var idholiday: Int = 0
    var flag: Int = 0
    var holiday_date: String? = null
    var country: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass)
            return false

        other as HolidayModel

        if (idholiday != other.idholiday) return false
        if (flag != other.flag) return false
        if (holiday_date != other.holiday_date) return false
        if (country != other.country) return false

        return true
    }

    // Like equals, but ignores idholiday.
    fun equalsViaDb(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass)
            return false

        other as HolidayModel

        // For example, holidays with the same flag, date and country but idholiday 3 and 0 pass
        // here yet fail equals. Their hash codes also differ, so this test does not suit
        // hash-based lookup.
        if (flag != other.flag) return false
        if (holiday_date != other.holiday_date) return false
        if (country != other.country) return false

        return true
    }

    override fun hashCode(): Int {
        var result = idholiday
        result = 31 * result + flag
        result = 31 * result + (holiday_date?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        return result
    }
}
