/*
 * Describes a loyalty card template within a category, with a display name that depends on the app
 * language.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class LoyaltyTemplateModel {
    var idloyalty_template: Int = 0
    var idloyalty_category: Int = 0
    var card_name: String? = null
    var card_name_ar: String? = null
    var country: String? = null
    var website: String? = null
    var instruction: String? = null
    var icon: String? = null
    var thumb_url: String? = null
    var image_url: String? = null
    var priority: Int = 0
    var type: Int = 0
    var flag: Int = 0
    var portrait_image: String? = ""

    /**
     * Only an exact "ar" match picks card_name_ar, and a null card_name_ar is returned as is, with
     * no fallback to card_name.
     */
    val cardNewName: String? get() = if (AppConstants.language == "ar") card_name_ar else card_name
}
