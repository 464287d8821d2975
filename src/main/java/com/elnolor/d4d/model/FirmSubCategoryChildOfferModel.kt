/*
 * Holds a link between an offer company and a sub-category child, with type and flag. equals and
 * hashCode both use all five integer fields.
 */
package com.elnolor.d4d.model

class FirmSubCategoryChildOfferModel {

    var idfirm_sub_category_child_offer = 0
    var idoffer_company = 0
    var idfirm_sub_category_child = 0
    var type = 0
    var flag = 0

    override fun hashCode(): Int {
        // For example, fields 1, 2, 3, 0, 0 fold as 1, 33, 1026, 31806, 985986 under result = 31 *
        // result + field.
        var result = 0
        result = 31 * result + idfirm_sub_category_child_offer
        result = 31 * result + idoffer_company
        result = 31 * result + idfirm_sub_category_child
        result = 31 * result + type
        result = 31 * result + flag
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so subclass instances never compare equal.
        if (other?.javaClass != javaClass) return false
        val other = other as FirmSubCategoryChildOfferModel
        if (idfirm_sub_category_child_offer != other.idfirm_sub_category_child_offer) return false
        if (idoffer_company != other.idoffer_company) return false
        if (idfirm_sub_category_child != other.idfirm_sub_category_child) return false
        if (type != other.type) return false
        if (flag != other.flag) return false
        return true
    }

}
