/*
 * Keeps the SOS dial types and their numbers in the shared database and reads them back in
 * priority order. saveDialTypes and saveDialNumbers each replace their whole table in one
 * transaction, so a save drops any rows the server no longer sends. getDialNumberList either lists
 * one type's numbers or searches one type for a substring across name, Arabic name and phone.
 */
package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import com.elnolor.d4d.model.DialNumberModel
import com.elnolor.d4d.model.DialTypeModel

/** The SOS dial types and their numbers, as the server last sent them. */
class DialNumberRepository private constructor(context: Context) {
    /**
     * Every store shares this one helper, so all of them reach the same database file.
     */
    private val database = DatabaseManager.initialize(context)

    fun hasDialTypes(): Boolean = database.hasRows("dial_type")

    fun getDialTypes(): ArrayList<DialTypeModel> =
        database.readJson("SELECT json FROM dial_type ORDER BY priority, iddial_type", emptyArray(), DialTypeModel::class.java)

    /**
     * Passing no where clause clears the whole table before the new types are inserted.
     */
    fun saveDialTypes(dialTypes: List<DialTypeModel>) = database.replaceAll("dial_type", dialTypes) { type ->
        ContentValues().apply {
            put("iddial_type", type.iddial_type)
            put("priority", type.priority)
        }
    }

    fun saveDialNumbers(dialNumbers: List<DialNumberModel>) = database.replaceAll("dial_number", dialNumbers) { number ->
        ContentValues().apply {
            put("iddial_number", number.iddial_number)
            put("iddial_type", number.iddial_type)
            put("priority", number.priority)
            put("name", number.name)
            put("name_ar", number.name_ar)
            put("phone", number.phone)
        }
    }

    /**
     * queryType 1 lists the numbers of dial type dialTypeId; queryType 2 searches the numbers of
     * dial type searchTypeId whose name, Arabic name or phone contains query ("All" matches all).
     */
    fun getDialNumberList(dialTypeId: Int, query: String?, searchTypeId: Int, queryType: Int): ArrayList<DialNumberModel> {
        // Ordering by id after priority gives a fixed order among numbers that share a priority.
        val order = " ORDER BY priority, iddial_number"
        return if (queryType == 2) {
            // A null query or "All" gives the pattern "%%", which LIKE matches against any
            // non-null value; for example, query "12" gives "%12%".
            val text = if (query == null || query == "All") "" else query
            val like = "%$text%"
            database.readJson(
                "SELECT json FROM dial_number WHERE iddial_type = ? AND (name LIKE ? OR name_ar LIKE ? OR phone LIKE ?)$order",
                arrayOf(searchTypeId.toString(), like, like, like), DialNumberModel::class.java
            )
        } else {
            // Every queryType other than 2 takes this path, where query and searchTypeId play no
            // part.
            database.readJson("SELECT json FROM dial_number WHERE iddial_type = ?$order", arrayOf(dialTypeId.toString()), DialNumberModel::class.java)
        }
    }

    companion object {
        @Volatile private var instance: DialNumberRepository? = null

        @JvmStatic
        fun getInstance(context: Context): DialNumberRepository =
            instance ?: synchronized(this) { instance ?: DialNumberRepository(context).also { instance = it } }
    }
}
