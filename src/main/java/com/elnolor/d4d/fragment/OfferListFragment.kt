package com.elnolor.d4d.fragment

/**
 * All the stored offers of a firm sub-category, or of one company on its page ("idcompany"). As a Home tab
 * it is made for the tab's sub-category, since Home hands its tabs no sub-category argument.
 */
class OfferListFragment() : FirmSubCategoryFragment() {
    constructor(subCategoryId: Int) : this() {
        tabSubCategory = subCategoryId
    }

    override fun queryType() = 1
}
