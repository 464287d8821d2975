package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import com.elnolor.d4d.model.DialNumberModel
import com.elnolor.d4d.model.DialTypeModel
import com.google.gson.Gson

/** The SOS dial types and their numbers, as the server last sent them. */
class DialNumberRepository private constructor(context: Context) {
    private val database = DatabaseManager.initialize(context)
    private val gson = Gson()

    fun hasDialTypes(): Boolean = database.readableDatabase.rawQuery("SELECT 1 FROM dial_type LIMIT 1", null).use { it.moveToFirst() }

    fun getDialTypes(): ArrayList<DialTypeModel> =
        read("SELECT json FROM dial_type ORDER BY priority, iddial_type", emptyArray(), DialTypeModel::class.java)

    fun saveDialTypes(dialTypes: List<DialTypeModel>) = database.writableDatabase.run {
        beginTransaction()
        try {
            delete("dial_type", null, null)
            for (type in dialTypes) {
                insert("dial_type", null, ContentValues().apply {
                    put("iddial_type", type.iddial_type)
                    put("priority", type.priority)
                    put("json", gson.toJson(type))
                })
            }
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    fun saveDialNumbers(dialNumbers: List<DialNumberModel>) = database.writableDatabase.run {
        beginTransaction()
        try {
            delete("dial_number", null, null)
            for (number in dialNumbers) {
                insert("dial_number", null, ContentValues().apply {
                    put("iddial_number", number.iddial_number)
                    put("iddial_type", number.iddial_type)
                    put("priority", number.priority)
                    put("name", number.name)
                    put("name_ar", number.name_ar)
                    put("phone", number.phone)
                    put("json", gson.toJson(number))
                })
            }
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    /**
     * queryType 1 lists the numbers of dial type dialTypeId; queryType 2 searches the numbers of
     * dial type searchTypeId whose name, Arabic name or phone contains query ("All" matches all).
     */
    fun getDialNumberList(dialTypeId: Int, query: String?, searchTypeId: Int, queryType: Int): ArrayList<DialNumberModel> {
        val order = " ORDER BY priority, iddial_number"
        return if (queryType == 2) {
            val text = if (query == null || query == "All") "" else query
            val like = "%$text%"
            read(
                "SELECT json FROM dial_number WHERE iddial_type = ? AND (name LIKE ? OR name_ar LIKE ? OR phone LIKE ?)$order",
                arrayOf(searchTypeId.toString(), like, like, like), DialNumberModel::class.java
            )
        } else {
            read("SELECT json FROM dial_number WHERE iddial_type = ?$order", arrayOf(dialTypeId.toString()), DialNumberModel::class.java)
        }
    }

    private fun <T> read(sql: String, args: Array<String>, type: Class<T>): ArrayList<T> =
        database.readableDatabase.rawQuery(sql, args).use { cursor ->
            ArrayList<T>().apply { while (cursor.moveToNext()) add(gson.fromJson(cursor.getString(0), type)) }
        }

    companion object {
        @Volatile private var instance: DialNumberRepository? = null

        @JvmStatic
        fun getInstance(context: Context): DialNumberRepository =
            instance ?: synchronized(this) { instance ?: DialNumberRepository(context).also { instance = it } }
    }
}
