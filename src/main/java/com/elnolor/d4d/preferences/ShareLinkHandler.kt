package com.elnolor.d4d.preferences

import android.content.Context
import com.elnolor.d4d.model.SharedShoppingListModel
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The shopping lists others shared with this device through links: their share ids, and a list
 * shared by its id and owner ("<idshoppinglist>_<ownerId>").
 */
class ShareLinkHandler(context: Context) {
    private val preferences = context.getSharedPreferences("share_links", Context.MODE_PRIVATE)

    fun getShareIdList(): ArrayList<String> =
        ArrayList(preferences.getString(KEY_SHARE_IDS, "").orEmpty().split(",").filter { it.isNotEmpty() })

    fun getShareIdListString(): String = getShareIdList().joinToString(",")

    /** Keeps the share ids; merge adds them to those kept, otherwise they replace them. */
    fun saveShareIds(shareIds: List<String>, merge: Boolean) {
        val ids = if (merge) LinkedHashSet(getShareIdList() + shareIds) else LinkedHashSet(shareIds)
        preferences.edit().putString(KEY_SHARE_IDS, ids.joinToString(",")).apply()
    }

    fun removeShareIds(shareIds: List<String>) {
        saveShareIds(getShareIdList().filter { it !in shareIds }, false)
    }

    fun clearShareIds() {
        preferences.edit().remove(KEY_SHARE_IDS).apply()
    }

    fun handleSharedList(list: SharedShoppingListModel) {
        val json = Gson().toJsonTree(list) as JsonObject
        preferences.edit().putString(KEY_LIST_OWNER, "${json["idshoppinglist"].asInt}_${json["ownerId"].asInt}").apply()
    }

    fun getListOwnerId(): String? = preferences.getString(KEY_LIST_OWNER, null)

    private companion object {
        const val KEY_SHARE_IDS = "share_ids"
        const val KEY_LIST_OWNER = "list_owner"
    }
}
