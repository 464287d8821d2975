/*
 * Carries one special offer's ids, bilingual header and footer text, validity strings, image and
 * thumbnail URLs with sizes, store link and prices. The accessors pick display values: a non-empty
 * _ng URL wins over the plain one, and AppConstants.language chooses between the Arabic and
 * English text. equals and hashCode cover the same fields and leave out favorite, selected_store
 * and both _ng URLs, so hashed collections stay consistent with equality.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class OfferSpecialView {
    var idoffer_special = 0
    var idoffer_company = 0
    var idcompany = 0
    var idproduct_category = 0
    var idoffer_list = 0
    var featured = 0
    var category = 0
    var flag = 0
    var priority = 0
    var admin_id = 0
    var reviewed_by = 0
    var text_header_en = ""
    var text_header_ar = ""
    var text_footer_en = ""
    var text_footer_ar = ""
    var valid_from = ""
    var valid_to = ""
    var thumb_url = ""
    var image_url = ""
    /**
     * The field starts as null, but its getter maps null to empty, so reads never see null.
     * getImageUrl treats the empty value as absent.
     */
    var image_url_ng: String? = null
        get() = field.orEmpty()
    /**
     * Starts empty rather than null, and the getter also maps any later null to empty.
     */
    var thumb_url_ng: String? = ""
        get() = field.orEmpty()
    var thumb_width = 0
    var thumb_height = 0
    var image_width = 0
    var image_height = 0
    var country = ""
    var company_thumb_url = ""
    var creationDate = ""
    var store_url = ""
    var selected_store = 0
    var store_url_text = 0
    /**
     * Prices are kept as text and default to "0.0". Equality compares the strings, so "5" and
     * "5.0" count as different.
     */
    var price = "0.0"
    var was_price = "0.0"
    /**
     * Left out of equals and hashCode, so toggling it keeps a view equal to a copy made before the
     * change.
     */
    var favorite = 0


    constructor() {}

    constructor(idoffer_special: Int) {
        this.idoffer_special = idoffer_special
    }

    /**
     * Returns image_url_ng when it is non-empty, otherwise image_url. For example, with
     * image_url_ng unset and image_url "a.jpg", the result is "a.jpg".
     */
    fun getImageUrl(): String {

        return if (image_url_ng != null  && image_url_ng!= "") this.image_url_ng!! else this.image_url
    }

    fun getThumbUrl(): String {
        return if (thumb_url_ng != null  && thumb_url_ng!= "") this.thumb_url_ng!! else this.thumb_url
     }

    /**
     * Only the exact value "ar" selects the Arabic header. Any other language, such as "AR" or
     * "en", gives the English one, and footerText follows the same rule.
     */
    val headerText: String?
        get() = if (AppConstants.language == "ar") text_header_ar else text_header_en
    val footerText: String?
        get() = if (AppConstants.language == "ar") text_footer_ar else text_footer_en

    /**
     * Compares every id, size, text, date, URL, store and price field except favorite,
     * selected_store, image_url_ng and thumb_url_ng. Two views that differ only in those fields
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OfferSpecialView

        if (idoffer_special != other.idoffer_special) return false
        if (idoffer_company != other.idoffer_company) return false
        if (idcompany != other.idcompany) return false
        if (idproduct_category != other.idproduct_category) return false
        if (idoffer_list != other.idoffer_list) return false
        if (featured != other.featured) return false
        if (category != other.category) return false
        if (flag != other.flag) return false
        if (priority != other.priority) return false
        if (admin_id != other.admin_id) return false
        if (reviewed_by != other.reviewed_by) return false
        if (thumb_width != other.thumb_width) return false
        if (thumb_height != other.thumb_height) return false
        if (image_width != other.image_width) return false
        if (image_height != other.image_height) return false
        if (text_header_en != other.text_header_en) return false
        if (text_header_ar != other.text_header_ar) return false
        if (text_footer_en != other.text_footer_en) return false
        if (text_footer_ar != other.text_footer_ar) return false
        if (valid_from != other.valid_from) return false
        if (valid_to != other.valid_to) return false
        if (thumb_url != other.thumb_url) return false
        if (image_url != other.image_url) return false
        if (country != other.country) return false
        if (company_thumb_url != other.company_thumb_url) return false
        if (creationDate != other.creationDate) return false
        if (store_url != other.store_url) return false
        if (price != other.price) return false
        if (was_price != other.was_price) return false
        if (store_url_text != other.store_url_text) return false

        return true
    }

    /**
     * Folds the same fields as equals, in order, multiplying by 31 before each addition. For
     * example, idoffer_special 2 followed by idoffer_company 3 gives 31*2+3 = 65. Int overflow
     * wraps around silently.
     */
    override fun hashCode(): Int {
        var result = idoffer_special
        result = 31 * result + idoffer_company
        result = 31 * result + idcompany
        result = 31 * result + idproduct_category
        result = 31 * result + idoffer_list
        result = 31 * result + featured
        result = 31 * result + category
        result = 31 * result + flag
        result = 31 * result + priority
        result = 31 * result + admin_id
        result = 31 * result + reviewed_by
        result = 31 * result + thumb_width
        result = 31 * result + thumb_height
        result = 31 * result + image_width
        result = 31 * result + image_height
        result = 31 * result + (text_header_en?.hashCode() ?: 0)
        result = 31 * result + (text_header_ar?.hashCode() ?: 0)
        result = 31 * result + (text_footer_en?.hashCode() ?: 0)
        result = 31 * result + (text_footer_ar?.hashCode() ?: 0)
        result = 31 * result + (valid_from?.hashCode() ?: 0)
        result = 31 * result + (valid_to?.hashCode() ?: 0)
        result = 31 * result + (thumb_url?.hashCode() ?: 0)
        result = 31 * result + (image_url?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (company_thumb_url?.hashCode() ?: 0)
        result = 31 * result + (creationDate?.hashCode() ?: 0)
        result = 31 * result + (store_url?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (was_price?.hashCode() ?: 0)
        result = 31 * result + store_url_text
        return result
    }

    /**
     * Any favorite value other than 1, such as 0 or 2, reads as false.
     */
    fun isFavorite(): Boolean {
        return favorite == 1
    }
}
