/*
 * Represents a tag linked to an item and a firm subcategory. Every property is read-only outside
 * the class, and equality covers all six fields, with hashing kept in step.
 */
package com.elnolor.d4d.model

class TagViewModel {
    var idtag_list = 0
        private set
    var tag_name: String? = null
        private set
    var idtags = 0
        private set
    var item_id = 0
        private set
    var idfirm_sub_category = 0
        private set
    var flag = 0
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || TagViewModel::class.java != other.javaClass) return false
        val that = other as TagViewModel?
        if (idtag_list != that!!.idtag_list) return false
        if (idtags != that.idtags) return false
        if (item_id != that.item_id) return false
        if (idfirm_sub_category != that.idfirm_sub_category) return false
        // Compares flag first, then tag_name, treating two null names as equal and null versus
        // non-null as different.
        return if (flag != that.flag) false else if (if (tag_name != null) tag_name != that.tag_name else that.tag_name != null) false else true
    }

    /**
     * Uses the same six fields as equals, so equal tags produce equal hashes. A null tag_name
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = idtag_list
        result = 31 * result + idtags
        result = 31 * result + item_id
        result = 31 * result + idfirm_sub_category
        result = 31 * result + flag
        result = 31 * result + if (tag_name != null) tag_name.hashCode() else 0
        return result
    }
}
