/*
 * Links an offer to a company, a branch and a mall by integer ids, with a flag and a nullable
 * country; two records with equal content compare equal.
 */
package com.elnolor.d4d.model

class OfferCompanyCoverPageModel {
    var idoffer_company: Int = 0
    var idcompany: Int = 0
    var idcompany_branch: Int = 0
    var idmall: Int = 0
    var flag: Int = 0
    var country: String? = null

    /**
     * All six fields must match. country uses a null-safe check, so two null countries match.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val model = o as OfferCompanyCoverPageModel

        if (idoffer_company != model.idoffer_company) return false
        if (idcompany != model.idcompany) return false
        if (idcompany_branch != model.idcompany_branch) return false
        if (idmall != model.idmall) return false
        if (flag != model.flag) return false
        return if (country != null) country == model.country else model.country == null

    }

    /**
     * Uses the same six fields in the same order as equals. For example, idoffer_company 1 and
     * idcompany 2 give 31*1+2 = 33 after the second step.
     */
    override fun hashCode(): Int {
        var result = idoffer_company
        result = 31 * result + idcompany
        result = 31 * result + idcompany_branch
        result = 31 * result + idmall
        result = 31 * result + flag
        result = 31 * result + if (country != null) country.hashCode() else 0
        return result
    }
}
