/*
 * Identifies a shared shopping list by list id and owner id. Two instances are equal exactly when
 * both ids match, and hashCode combines the same two ids, so equal keys hash alike.
 */
package com.elnolor.d4d.model

class SharedShoppingListModel(private val idshoppinglist: Int, private val ownerId: Int) {

    override fun equals(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (obj == null || javaClass != obj.javaClass) {
            return false
        }
        val that = obj as SharedShoppingListModel?

        if (idshoppinglist != that!!.idshoppinglist) {
            return false
        }
        return if (ownerId != that.ownerId) {
            false
        } else true

    }

    override fun hashCode(): Int {
        var result = idshoppinglist
        result = 31 * result + ownerId
        return result
    }


}
