/*
 * Models a shopping list with its owner, last editor, sharing state, reminder date and items,
 * which are kept as a JSON string. The constructors fill in defaults, and the four-argument one
 * builds a new unshared list with a share id taken from the current time. Dates arrive as text in
 * yyyy-MM-dd HH:mm:ss form, and getUpdateTime turns the last edit date, or failing that the
 * creation date, into dd/MM/yy for display. equals and hashCode cover the same set of stored
 * fields, which leaves out share_id.
 */
package com.elnolor.d4d.model

import android.annotation.SuppressLint
import com.elnolor.d4d.util.AppConstants
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ShoppingModel {
    var idshoppinglist: Int = 0
    var type: Int = 0
    var name: String? = null
    private var LastEditDate: String? = null
    private var CreationDate: String? = null
    var checked: Int = 0
    var remind_date: String? = null
    var idcompany: Int = 0
    /**
     * Starts as the empty JSON array text, so an untouched list holds no items.
     */
    var shoppingItemJson: String? = "[]"
    var ownerId: String? = null
    var ownerName: String? = null
    var editedById: String? = null
    var editedByName: String? = null
    var shared: Int = 0
    var share_id: String? = null
    var writePermission: String? = null
    var flag: Int = 0
    var sync: Int = 0


    /**
     * Never null: an unset creation date reads as an empty string.
     */
    val creationDate: String
        get() = CreationDate ?: ""

    fun setCreationDate(creationDate: String) {
        this.CreationDate = creationDate
    }

    /**
     * Falls back to creationDate when no edit has been recorded, so it returns an empty string
     * only when neither date is set.
     */
    fun getLastEditDate(): String? {
        return LastEditDate ?: creationDate
    }

    fun setLastEditDate(lastEditDate: String) {
        LastEditDate = lastEditDate
    }


    val isChecked: Boolean
        get() = checked == 1

    constructor() {
        shoppingItemJson = "[]"
    }

    constructor(type: Int) {
        shoppingItemJson = "[]"
        this.type = type
    }

    constructor(
        name: String,
        ownerId: String,
        ownerName: String,
        creationDate: String
    ) {
        this.name = name
        this.checked = 0
        this.remind_date = "0000-00-00 00:00:00"
        this.idcompany = 0
        this.shoppingItemJson = "[]"
        this.ownerId = ownerId
        this.ownerName = ownerName
        this.editedById = "0"
        this.editedByName = ""
        this.shared = 0
        this.writePermission = "wr"
        // The type depends on the global account status: it is 1 unless accountStatus is exactly
        // "0", in which case it is 10.
        if (AppConstants.accountStatus != "0") {
            type = 1
        } else {
            type = 10
        }
        this.flag = 1
        this.sync = 0
        this.CreationDate = creationDate
        // The share id is "D4D_" followed by the current time in epoch milliseconds, which today
        // is a 13-digit number.
        this.share_id = "D4D_" + Date().time

    }


    @SuppressLint("SimpleDateFormat")
    private fun getCustomDate(lastDate: String): String {
        val locale = Locale.ENGLISH
        val serverFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale)
        val appFormat = SimpleDateFormat("dd/MM/yy", locale)
        try {
            val pastDate = serverFormat.parse(lastDate)
            return appFormat.format(pastDate!!)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Equal only when the runtime class is the same and every compared field matches; share_id is
     * not compared.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (obj == null || javaClass != obj.javaClass) {
            return false
        }
        val that = obj as ShoppingModel?

        if (idshoppinglist != that!!.idshoppinglist) {
            return false
        }
        if (checked != that.checked) {
            return false
        }
        if (idcompany != that.idcompany) {
            return false
        }
        if (shared != that.shared) {
            return false
        }
        if (sync != that.sync) {
            return false
        }
        if (type != that.type) {
            return false
        }
        if (flag != that.flag) {
            return false
        }
        if (name != that.name) {
            return false
        }
        if (LastEditDate != that.LastEditDate) {
            return false
        }
        if (CreationDate != that.CreationDate) {
            return false
        }
        if (remind_date != that.remind_date) {
            return false
        }
        if (shoppingItemJson != that.shoppingItemJson) {
            return false
        }
        if (ownerId != that.ownerId) {
            return false
        }
        if (ownerName != that.ownerName) {
            return false
        }
        if (editedById != that.editedById) {
            return false
        }
        if (editedByName != that.editedByName) {
            return false
        }
        return if (writePermission != that.writePermission) {
            false
        } else true

    }

    /**
     * Prefers LastEditDate over CreationDate; if neither is set, it returns an empty string
     * without parsing anything.
     */
    fun getUpdateTime(): String {

        return if (LastEditDate != null) {
            getCustomDate(LastEditDate!!)
        } else if (CreationDate != null) {
            getCustomDate(CreationDate!!)
        } else {
            ""
        }
    }

    /**
     * A null string field adds 0 through Kotlin's nullable hashCode extension, so unset fields do
     * not throw here.
     */
    override fun hashCode(): Int {
        var result = idshoppinglist
        result = 31 * result + name.hashCode()
        result = 31 * result + LastEditDate.hashCode()
        result = 31 * result + CreationDate.hashCode()
        result = 31 * result + checked
        result = 31 * result + remind_date.hashCode()
        result = 31 * result + idcompany
        result = 31 * result + shoppingItemJson.hashCode()
        result = 31 * result + ownerId.hashCode()
        result = 31 * result + ownerName.hashCode()
        result = 31 * result + editedById.hashCode()
        result = 31 * result + editedByName.hashCode()
        result = 31 * result + shared
        result = 31 * result + writePermission.hashCode()
        result = 31 * result + sync
        result = 31 * result + type
        result = 31 * result + flag
        return result
    }
}
