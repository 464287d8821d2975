/*
 * Holds one notification's record: related company, sub-category and offer ids, two title and text
 * pairs, a url, a date and integer type fields.
 */
package com.elnolor.d4d.model

class NotificationModel {
    var idgcm_record: Int = 0
    var n_type: Int = 0
    private var read: Int = 0
    var n_date: String? = null
    var n_text: String? = null
    var n_title: String? = null
    var m_type: Int = 0
    var m_text: String? = null
    var m_title: String? = null
    var url: String? = null
    private var country: String? = null
    var idcompany: Int = 0
    var idfirm_sub_category: Int = 0
    var idoffer_company: Int = 0
    var idoffer_list: Int = 0
    var google_ad: Int = 0

    /**
     * read and country are private and have setters but no getters, so outside code can write them
     * but only this class reads them.
     */
    fun setRead(read: Int) {
        this.read = read
    }

    fun setCountry(country: String?) {
        this.country = country
    }
}
