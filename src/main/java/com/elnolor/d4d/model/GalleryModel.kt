/*
 * Holds one gallery entry as a mutable set of sixteen fields and gives it value semantics: equals
 * matches all sixteen fields, and hashCode mixes the same sixteen, so equal instances hash alike.
 */
package com.elnolor.d4d.model

class GalleryModel {
    var idgallery: Int = 0
    var idfirm_sub_category: Int = 0
    var idcompany: Int = 0
    var item_id: Int=0
    /**
     * String fields are nullable but start as empty strings, so a fresh instance does not equal
     * one whose strings were set to null.
     */
    var image_url: String? =""
    var thumb_url: String? =""
    var valid_from: String? =""
    var valid_to: String?=""
    var description: String?=""
    var country: String?=""
    var priority: Int=0
    var type: Int=0
    var flag : Int =0
    var search_text: String?=""
    var web_url: String?=""
    var open_browser: Int=0



    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Compares runtime classes, so a null argument, a subclass instance or any other type
        // returns false here.
        if (o?.javaClass != javaClass) return false

        o as GalleryModel

        if (idgallery != o.idgallery) return false
        if (idfirm_sub_category != o.idfirm_sub_category) return false
        if (idcompany != o.idcompany) return false
        if (item_id != o.item_id) return false
        if (image_url != o.image_url) return false
        if (thumb_url != o.thumb_url) return false
        if (valid_from != o.valid_from) return false
        if (valid_to != o.valid_to) return false
        if (description != o.description) return false
        if (country != o.country) return false
        if (priority != o.priority) return false
        if (type != o.type) return false
        if (flag != o.flag) return false
        if (search_text != o.search_text) return false
        if (web_url != o.web_url) return false
        if (open_browser != o.open_browser) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field, wrapping on Int overflow, with null
        // strings adding 0. For example, idgallery 1 and idfirm_sub_category 2 give 31*1+2 = 33
        // after the next line. Every field is a var, so changing one after storing the instance in
        // a hash-based set or map changes its hash.
        var result = idgallery
        result = 31 * result + idfirm_sub_category
        result = 31 * result + idcompany
        result = 31 * result + item_id
        result = 31 * result + (image_url?.hashCode() ?: 0)
        result = 31 * result + (thumb_url?.hashCode() ?: 0)
        result = 31 * result + (valid_from?.hashCode() ?: 0)
        result = 31 * result + (valid_to?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + priority
        result = 31 * result + type
        result = 31 * result + flag
        result = 31 * result + (search_text?.hashCode() ?: 0)
        result = 31 * result + (web_url?.hashCode() ?: 0)
        result = 31 * result + open_browser
        return result
    }

}
