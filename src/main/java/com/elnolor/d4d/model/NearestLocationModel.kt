/*
 * Identifies a nearby item by its id, sub-category and text coordinates, and carries a distance
 * that equality ignores.
 */
package com.elnolor.d4d.model

class NearestLocationModel {
    val item_id: Int = 0
    private val idfirm_sub_category: Int = 0
    private val distance: Int = 0
    private val latitude: String? = null
    private val longitude: String? = null

    /**
     * distance is left out, so two records with the same item and coordinates but distances 5 and
     * 10 are equal. hashCode uses the same four fields, which keeps equal objects at equal hashes.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val model = o as NearestLocationModel

        if (item_id != model.item_id) return false
        if (idfirm_sub_category != model.idfirm_sub_category) return false
        if (if (latitude != null) latitude != model.latitude else model.latitude != null) return false
        return if (longitude != null) longitude == model.longitude else model.longitude == null

    }

    override fun hashCode(): Int {
        var result = item_id
        result = 31 * result + idfirm_sub_category
        result = 31 * result + if (latitude != null) latitude.hashCode() else 0
        result = 31 * result + if (longitude != null) longitude.hashCode() else 0
        return result
    }
}
