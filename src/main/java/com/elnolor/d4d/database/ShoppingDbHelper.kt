package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import com.elnolor.d4d.model.ShoppingDummyListModel
import com.elnolor.d4d.model.ShoppingItemModel
import com.elnolor.d4d.model.ShoppingModel

/**
 * The shopping lists (one row per list, found by its id and owner or by its share id), their
 * items (flag 1 = removed from the list) and the dummy items that name the items' categories
 * (an item's idcategory is the id of a dummy item).
 */
class ShoppingDbHelper private constructor(context: Context) {
    private val database = DatabaseManager.initialize(context)

    // Lists

    /** The lists the user owns (ownerId) and those shared with the user (shareIds, comma separated). */
    fun getShoppingLists(shareIds: String, ownerId: Int, filter: String, type: Int): ArrayList<ShoppingModel> {
        val ids = shareIds.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        return lists("WHERE owner_id = ? OR share_id IN (${ids.joinToString(",") { "?" }})", ownerId.toString(), *ids.toTypedArray())
    }

    /** Query type 3: the list with the id and owner; 4: the list with the share id. */
    fun getShoppingList(id: Int = 0, ownerId: Int = 0, shareId: String = "", type: Int): ShoppingModel? =
        if (type == 4) lists("WHERE share_id = ?", shareId).firstOrNull()
        else lists("WHERE idshoppinglist = ? AND owner_id = ?", id.toString(), ownerId.toString()).firstOrNull()

    /** The lists whose changes are not on the server yet (query type 4). */
    fun getUnsyncedShoppingLists(type: Int): ArrayList<ShoppingModel> = lists("WHERE sync = 0")

    /** The highest list id kept, 0 when there is none. */
    val nextId: Int get() = number("SELECT MAX(idshoppinglist) FROM shopping_list")

    fun insertShoppingLists(lists: List<ShoppingModel>) = lists.forEach { upsertShoppingModel(it) }

    /** Keeps the list, replacing the one with the same id and owner. */
    fun upsertShoppingModel(model: ShoppingModel) {
        val values = listValues(model)
        val where = arrayOf(model.idshoppinglist.toString(), model.ownerId.orEmpty())
        if (database.writableDatabase.update("shopping_list", values, "idshoppinglist = ? AND owner_id = ?", where) == 0) {
            database.writableDatabase.insert("shopping_list", null, values)
        }
    }

    /** Drops the list and its items. */
    fun deleteShoppingList(id: Int) {
        database.writableDatabase.delete("shopping_list", "idshoppinglist = ?", arrayOf(id.toString()))
        clearShoppingItems(id)
    }

    fun clearShoppingLists() {
        database.writableDatabase.delete("shopping_list", null, null)
    }

    fun updateSync(shareId: String?, sync: Int) = editLists("share_id = ?", shareId.orEmpty()) { it.sync = sync }

    /** The server's share id for a list first saved here, and its items with it. */
    fun updateShareId(id: Int, ownerId: String?, shareId: String?, sync: Int) {
        val oldShareId = getShoppingList(id, ownerId?.toIntOrNull() ?: 0, type = 3)?.share_id ?: return
        editLists("share_id = ?", oldShareId) { it.share_id = shareId; it.sync = sync }
        editItems("share_id = ?", oldShareId) { it.share_id = shareId }
    }

    /** The lists with these share ids are the ones shared with the user; the others are not. */
    fun updateShareIds(shareIds: List<String>) = editLists("1") { it.shared = if (shareIds.contains(it.share_id)) 1 else 0 }

    fun updateShoppingItemJson(shareId: String?, json: String) = editLists("share_id = ?", shareId.orEmpty()) { it.shoppingItemJson = json }

    fun updateLastEditDate(id: Int, date: String) = editLists("idshoppinglist = ?", id.toString()) { it.setLastEditDate(date) }

    fun updateRemindDate(id: Int, date: String) = editLists("idshoppinglist = ?", id.toString()) { it.remind_date = date }

    fun updateCompany(id: Int, companyId: Int) = editLists("idshoppinglist = ?", id.toString()) { it.idcompany = companyId }

    // Items

    /** Keeps the items under the list with the share id. */
    fun insertShoppingItems(items: List<ShoppingItemModel>, shareId: String) = items.forEach {
        it.share_id = shareId
        insertShoppingItem(it)
    }

    fun insertShoppingItem(item: ShoppingItemModel) {
        database.writableDatabase.insert("shopping_item", null, itemValues(item))
    }

    /** Drops the items of the list, or of every list. */
    fun clearShoppingItems(id: Int? = null) {
        if (id == null) database.writableDatabase.delete("shopping_item", null, null)
        else database.writableDatabase.delete("shopping_item", "idshoppinglist = ?", arrayOf(id.toString()))
    }

    /**
     * A list's items (by share id). Query type 2: those of the category named categoryName that are
     * on the list; 3: all of them; 4: the removed ones.
     */
    fun getShoppingItems(
        id: Int = 0, ownerId: Int = 0, categoryName: String = "", shareId: String, type: Int
    ): ArrayList<ShoppingItemModel> = when (type) {
        2 -> {
            val categories = getDummyItemMap(1)
            ArrayList(items("WHERE share_id = ? AND flag != 1", shareId).filter { categories[it.idcategory]?.CategoryName() == categoryName })
        }
        4 -> items("WHERE share_id = ? AND flag = 1", shareId)
        else -> items("WHERE share_id = ?", shareId)
    }

    /** The item of the list (by share id) with the name, or null. */
    fun findShoppingItem(id: Int, listId: Int, name: String, shareId: String, type: Int): ShoppingItemModel? =
        items("WHERE share_id = ? AND item = ?", shareId, name).firstOrNull()

    fun updateItemNotes(name: String, shareId: String, notes: String, userId: Int, userName: String) =
        editItems("share_id = ? AND item = ?", shareId, name) {
            it.notes = notes
            it.editedById = userId
            it.editedByName = userName
        }

    /** Keeps an item's checked and removed state, stamped with who changed it. */
    fun updateItemState(item: ShoppingItemModel, userId: Int, userName: String) =
        editItems("share_id = ? AND item = ?", item.share_id.orEmpty(), item.item.orEmpty()) {
            it.checked = item.checked
            it.flag = item.flag
            it.editedById = userId
            it.editedByName = userName
        }

    /** Type 1: the items on the list (not removed). */
    fun countItems(shareId: String, type: Int): Int = number("SELECT COUNT(*) FROM shopping_item WHERE share_id = ? AND flag != 1", shareId)

    fun countNotCheckedItems(shareId: String): Int =
        number("SELECT COUNT(*) FROM shopping_item WHERE share_id = ? AND flag != 1 AND checked = 0", shareId)

    /** The highest item id kept, 0 when there is none. */
    fun getLastItemId(): Int = number("SELECT MAX(id) FROM shopping_item")

    // Dummy items and categories

    fun insertDummyItems(items: List<ShoppingDummyListModel>) =
        database.saveAll("shopping_dummy", items) { ContentValues().apply { put("iddummy_shopping_item", it.iddummy_shopping_item) } }

    /** Query type 1: the dummy item with the id; 2: the one named name (in either language). */
    fun findDummyItem(id: Int, name: String, type: Int): ShoppingDummyListModel? =
        if (type == 2) dummyItems().firstOrNull { name.equals(it.item, true) || name.equals(it.item_ar, true) }
        else database.readJson("SELECT json FROM shopping_dummy WHERE iddummy_shopping_item = ?", arrayOf(id.toString()),
            ShoppingDummyListModel::class.java).firstOrNull()

    /** The dummy items by id. */
    fun getDummyItemMap(type: Int): HashMap<Int?, ShoppingDummyListModel?> = HashMap(dummyItems().associateBy { it.iddummy_shopping_item })

    /** The categories of a list's items (by share id), one dummy item for each category name. */
    fun getCategories(id: Int, shareId: String, type: Int): List<ShoppingDummyListModel> {
        val categories = getDummyItemMap(1)
        return items("WHERE share_id = ?", shareId).mapNotNull { categories[it.idcategory] }.sortedBy { it.iddummy_shopping_item }
            .distinctBy { it.CategoryName() }
    }

    fun getDummyItemNames(): ArrayList<String> = ArrayList(dummyItems().map { it.ItemName() }.filter { it.isNotEmpty() })

    /** The names to suggest: the dummy items' names, their suggestions and the names of the items kept. */
    fun getSuggestionList(type: Int, names: List<String>): ArrayList<String>? {
        val suggestions = dummyItems().flatMap { it.suggestions?.split(",").orEmpty() } + items("").mapNotNull { it.item }
        return ArrayList((names + suggestions.map { it.trim() }).filter { it.isNotEmpty() }.distinct())
    }

    private fun dummyItems() = database.readJson("SELECT json FROM shopping_dummy ORDER BY iddummy_shopping_item", emptyArray(),
        ShoppingDummyListModel::class.java)

    private fun lists(where: String, vararg args: String) =
        database.readJson("SELECT json FROM shopping_list $where ORDER BY rowid", arrayOf(*args), ShoppingModel::class.java)

    private fun items(where: String, vararg args: String) =
        database.readJson("SELECT json FROM shopping_item $where ORDER BY rowid", arrayOf(*args), ShoppingItemModel::class.java)

    private fun listValues(model: ShoppingModel) = ContentValues().apply {
        put("idshoppinglist", model.idshoppinglist)
        put("owner_id", model.ownerId.orEmpty())
        put("share_id", model.share_id)
        put("sync", model.sync)
        put("json", database.toJson(model))
    }

    private fun itemValues(item: ShoppingItemModel) = ContentValues().apply {
        put("id", item.id)
        put("idshoppinglist", item.idshoppinglist)
        put("share_id", item.share_id)
        put("item", item.item)
        put("flag", item.flag)
        put("checked", item.checked)
        put("json", database.toJson(item))
    }

    /** Changes the lists that match where, in their columns and their JSON. */
    private fun editLists(where: String, vararg args: String, change: (ShoppingModel) -> Unit) =
        edit("shopping_list", where, args, ShoppingModel::class.java) { change(it); listValues(it) }

    private fun editItems(where: String, vararg args: String, change: (ShoppingItemModel) -> Unit) =
        edit("shopping_item", where, args, ShoppingItemModel::class.java) { change(it); itemValues(it) }

    private fun <T> edit(table: String, where: String, args: Array<out String>, type: Class<T>, change: (T) -> ContentValues) {
        val db = database.writableDatabase
        db.rawQuery("SELECT rowid, json FROM $table WHERE $where", arrayOf(*args)).use { cursor ->
            while (cursor.moveToNext()) {
                val values = change(database.fromJson(cursor.getString(1), type))
                db.update(table, values, "rowid = ?", arrayOf(cursor.getLong(0).toString()))
            }
        }
    }

    private fun number(sql: String, vararg args: String): Int =
        database.readableDatabase.rawQuery(sql, arrayOf(*args)).use { if (it.moveToFirst()) it.getInt(0) else 0 }

    companion object {
        @Volatile private var instance: ShoppingDbHelper? = null

        @JvmStatic
        fun getInstance(context: Context): ShoppingDbHelper =
            instance ?: synchronized(this) { instance ?: ShoppingDbHelper(context).also { instance = it } }
    }
}
