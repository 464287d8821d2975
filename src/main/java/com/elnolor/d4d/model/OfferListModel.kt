/*
 * Holds one offer-list entry's ids, text, and image and thumbnail URLs with their sizes. The _ng
 * URLs read as empty rather than null, and they take priority over the plain URLs.
 */
package com.elnolor.d4d.model

class OfferListModel {
    var flag = 0
    var idoffer_list = 0
    var idoffer_company = 0
    var idcompany = 0

    var page_no = 0
    var hdView = 0
    var content_desc: String? = null

    var image_url: String? = null

    var image_url_ng: String? = null
        get() = field.orEmpty()

    var image_width = 0

    var image_height = 0

    var thumb_url: String? = null

    var thumb_url_ng: String? = null
        get() = field.orEmpty()

    var thumb_width = 0

    var thumb_height = 0

    constructor(idoffer_list: Int) {
        this.idoffer_list = idoffer_list
    }

    constructor() {}

    /**
     * Falls back to image_url only when image_url_ng is empty. In that case image_url must be
     * non-null, or the !! throws.
     */
    fun getImageUrl(): String {

        return if (image_url_ng != null  && image_url_ng!= "") this.image_url_ng!! else this.image_url!!
    }

    val thumbUrl: String
        get() = if (thumb_url_ng != null  && thumb_url_ng!= "") this.thumb_url_ng!! else this.thumb_url!!


}
