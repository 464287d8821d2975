/*
 * Holds one item of a shopping list: its owner and last editor, text, notes, category and checked
 * state. equalsNew compares the stored fields one by one, and hashCode folds the same fields into
 * one value with the multiply-by-31 scheme.
 */
package com.elnolor.d4d.model

class ShoppingItemModel {
    var id: Int = 0
    var idshoppinglist: Int = 0
    var ownerId: Int = 0
    var editedById: Int = 0
    /**
     * The getter turns a stored null into an empty string, so the non-null assertion on this field
     * in hashCode holds.
     */
    var editedByName: String? = ""
        get() = if (field == null) {
            ""
        } else field
    var item: String? = ""
    var share_id: String? = ""
    var checked: Int = 0
    var idcategory: Int = 0
    var notes: String? = ""
        get() = if (field == null) {
            ""
        } else field
    var type: Int = 0
    var flag: Int = 0
    /**
     * True only when checked is exactly 1; any other value, such as 0 or 2, reads as unchecked.
     */
    val isChecked: Boolean
        get() = checked == 1

    /**
     * Returns false for null or for a different runtime class, and otherwise at the first field
     * that differs. isChecked is compared last, although it follows from checked.
     */
    fun equalsNew(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (obj == null || javaClass != obj.javaClass) {
            return false
        }
        val that = obj as ShoppingItemModel?

        if (idshoppinglist != that!!.idshoppinglist) {
            return false
        }
        if (ownerId != that.ownerId) {
            return false
        }
        if (editedById != that.editedById) {
            return false
        }
        if (editedByName != that.editedByName) {
            return false
        }
        if (item != that.item) {
            return false
        }
        if (share_id != that.share_id) {
            return false
        }
        if (checked != that.checked) {
            return false
        }
        if (idcategory != that.idcategory) {
            return false
        }
        if (notes != that.notes) {
            return false
        }
        if (type != that.type) {
            return false
        }
        if (flag != that.flag) {
            return false
        }
        return isChecked == that.isChecked
    }

    override fun hashCode(): Int {
        var result = idshoppinglist
        result = 31 * result + ownerId
        result = 31 * result + editedById
        result = 31 * result + editedByName!!.hashCode()
        result = 31 * result + item.hashCode()
        result = 31 * result + share_id.hashCode()
        result = 31 * result + checked
        result = 31 * result + idcategory
        result = 31 * result + notes!!.hashCode()
        result = 31 * result + type
        result = 31 * result + flag
        result = 31 * result + isChecked.hashCode()
        return result
    }
}
