/*
 * Value-compared link between a main product category and an offer company, with a flag. equals
 * and hashCode use exactly these three fields.
 */
package com.elnolor.d4d.model

class ProductCategoryOfferModel {
    /**
     * All three fields are vals initialised to 0, so Kotlin code cannot reassign them.
     */
    val idproduct_main_category = 0
    val idoffer_company = 0
    val flag = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ProductCategoryOfferModel
        if (idproduct_main_category != other.idproduct_main_category) return false
        if (idoffer_company != other.idoffer_company) return false
        return if (flag != other.flag) false else true
    }

    /**
     * For example, fields 1, 2 and 0 hash to (31*1+2)*31+0 = 1023.
     */
    override fun hashCode(): Int {
        var result = idproduct_main_category
        result = 31 * result + idoffer_company
        result = 31 * result + flag
        return result
    }
}
