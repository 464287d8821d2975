/*
 * Holds one link between a company and a facility, with value equality over all five Int fields.
 */
package com.elnolor.d4d.model

class CompanyFacilityModel {
    var idcompany: Int = 0

    var idfacility: Int = 0

    var type: Int = 0

    var flag: Int = 0

    var priority: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as CompanyFacilityModel

        if (idcompany != that.idcompany) return false
        if (idfacility != that.idfacility) return false
        if (type != that.type) return false
        if (flag != that.flag) return false
        return priority == that.priority

    }

    /**
     * Combines the same fields as equals with a multiplier of 31, wrapping on Int overflow;
     * idcompany 1 with the rest 0 gives 31^4 = 923521.
     */
    override fun hashCode(): Int {
        var result = idcompany
        result = 31 * result + idfacility
        result = 31 * result + type
        result = 31 * result + flag
        result = 31 * result + priority
        return result
    }
}
