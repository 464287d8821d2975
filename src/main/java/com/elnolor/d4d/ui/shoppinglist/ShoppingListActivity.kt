/*
 * Shows the user's shopping lists in a RecyclerView, split into a recent group and an old group,
 * and keeps them in step with a server through a local ShoppingDbHelper database. onCreate builds
 * the adapter from a database query, and onResume reloads the session and then either syncs with
 * the server or just refreshes from the database. Edits, deletes and uploads first write to the
 * database or post to the server. Successful responses rewrite the database and end in
 * refreshList, which queries again, re-partitions the rows and may open a deep-linked list. The
 * fields localList, activeItems, oldItems and pendingList are shared by these paths and are
 * replaced on each query, partition or request.
 */
package com.elnolor.d4d.ui.shoppinglist

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.appevents.AppEventsLogger
import com.github.salomonbrys.kotson.fromJson
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.elnolor.d4d.R
import com.elnolor.d4d.model.ShoppingDummyListModel
import com.elnolor.d4d.model.ShoppingItemModel
import com.elnolor.d4d.model.ShoppingModel
import com.elnolor.d4d.ui.setting.SettingsActivity
import com.elnolor.d4d.util.AdBannerHelper
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.ErrorLogger
import com.elnolor.d4d.util.NetworkChecker

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError

import com.androidnetworking.interfaces.JSONObjectRequestListener

import org.json.JSONException
import org.json.JSONObject

import com.elnolor.d4d.adapters.ShoppingAdapter

import com.elnolor.d4d.databinding.ActivityShoppingListBinding
import com.elnolor.d4d.databinding.CommonDialogBinding

import com.elnolor.d4d.listener.OnUploadClickListener

import com.elnolor.d4d.network.RequestParamsHelper

import com.elnolor.d4d.database.ShoppingDbHelper

import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.preferences.ShareLinkHandler

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ShoppingListActivity : AppCompatActivity() {

    /**
     * String form of the stored share ids. It is passed to every list query and to the adapter,
     * and it is replaced after a successful single-list fetch.
     */
    private var shareIdList: String? = null
    /**
     * Owner ids read from ShareLinkHandler. A null or "[]" value makes checkAndSync upload instead
     * of fetching shared lists.
     */
    private var listOwnerId: String? = null
    private lateinit var shareManager: ShareLinkHandler
    /**
     * Both ids stay 0 until onResume loads the session, which runs after onCreate has already
     * built the adapter and run the first query.
     */
    private var gcmId = 0
    private var userId = 0
    private lateinit var database: ShoppingDbHelper
    private var adapter: ShoppingAdapter? = null
    /**
     * Set once in onCreate, so every list created while this activity lives gets the same creation
     * date string.
     */
    private var timestamp: String? = null
    /**
     * Latest database result. updateEmptyViews reads it and deleteOldLists re-partitions it.
     */
    private var localList: ArrayList<ShoppingModel>? = null
    /**
     * Reset at the start of every request, and filled only by a successful fetch in
     * requestShoppingSync.
     */
    private var pendingList = ArrayList<ShoppingModel>()
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var binding: ActivityShoppingListBinding
    private lateinit var networkChecker: NetworkChecker
    private lateinit var session: LoginSession
    private lateinit var facebookLogger: AppEventsLogger
    private lateinit var adDataLoader: AppPreferences
    private var adBannerHelper: AdBannerHelper? = null
    private var adIdList: List<String>? = null

    /**
     * Locale.ENGLISH keeps the digits ASCII, so partitionByAge can compare formatted dates as
     * plain strings.
     */
    private val englishDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

    /**
     * Rebuilt by every partitionByAge call. deleteOldLists reads oldItems, so it sees the groups
     * from the most recent partition.
     */
    private var activeItems = ArrayList<ShoppingModel>()
    private var oldItems = ArrayList<ShoppingModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShoppingListBinding.inflate(layoutInflater)
        // Binding must be set before the listeners, setupAds and setupRecyclerView below touch its
        // views.
        setContentView(binding.root)

        database = ShoppingDbHelper.getInstance(applicationContext)
        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
        session = LoginSession(applicationContext)
        networkChecker = NetworkChecker(applicationContext)
        shareManager = ShareLinkHandler(applicationContext)
        facebookLogger = AppEventsLogger.newLogger(applicationContext)

        setTitle(R.string.R_shopping_list)

        // Captured once here and reused by saveShoppingModel for new lists.
        timestamp = englishDateFormat.format(Date())

        // Logs both analytics events around opening the dialog in create mode (no model, not an
        // update).
        binding.addButton.setOnClickListener {
            logScreenEvent()
            showEditDialog(null, false)
            logListEvent()

        }

        binding.profileButton.setOnClickListener {
            val intent = Intent(applicationContext, SettingsActivity::class.java)
            // The openProfile extra asks SettingsActivity to start on its profile part.
            intent.putExtra("openProfile", true)
            startActivity(intent)
        }

        setupAds()

        // shareIdList must be read before setupRecyclerView, which dereferences it with !!.
        listOwnerId = shareManager.getListOwnerId()
        shareIdList = shareManager.getShareIdListString()

        setupRecyclerView()
    }

    /**
     * Reads ad keywords, starts loading ads, and then places a banner in adContainer.
     */
    private fun setupAds() {
        adDataLoader = AppPreferences(applicationContext)
        adIdList = adDataLoader.getAdKeywords()
        adDataLoader.loadAds()

        // adIdList!! throws if getAdKeywords returns null.
        adBannerHelper = AdBannerHelper(
            this,
            adDataLoader,
            adIdList!!,
            AppConstants.AD_SHOPPING_LIST_BANNER
        )
        adBannerHelper?.showBanner(binding.adContainer, false)
    }

    /**
     * Queries the lists, partitions them into groups, toggles the empty state, then builds the
     * adapter and wires its four callbacks.
     */
    private fun setupRecyclerView() {
        localList = database.getShoppingLists(shareIdList!!, gcmId, "", 6)

        // displayList holds the group entries added by partitionByAge as well as the lists;
        // updateEmptyViews still looks only at localList.
        val displayList = partitionByAge(localList!!)
        updateEmptyViews()

        binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        adapter = ShoppingAdapter(
            displayList, database, applicationContext,
            userId, gcmId, shareIdList!!
        )
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isSaveEnabled = true
        binding.recyclerView.clipToPadding = false
        binding.recyclerView.adapter = adapter

        // Tapping a row opens the item screen as an existing list (isNew false, not_uploaded
        // false).
        adapter?.setOnItemClickListener { obj, _ ->
            openAddItemScreen(obj as ShoppingModel, false, false)
        }

        adapter?.setOnOptionsClickListener(object : ShoppingAdapter.OptionsClickListener {
            override fun onOptionsClick(
                shoppingModel: ShoppingModel,
                position: Int,
                btnOptions: ImageView?
            ) {
                val wrapper = ContextThemeWrapper(applicationContext, R.style.PopupMenu)
                val popup = PopupMenu(wrapper, btnOptions)
                popup.inflate(R.menu.shopping_options_menu)
                // menu1 edits, menu2 deletes and menu3 uploads the tapped list; the listener
                // returns false after dispatching.
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.menu1 -> showEditDialog(shoppingModel, true)
                        R.id.menu2 -> showDeleteDialog(shoppingModel, false)
                        R.id.menu3 -> uploadSingleItem(shoppingModel)
                    }
                    false
                }
                popup.show()
            }
        })

        adapter?.setOnUploadClickListener(object : OnUploadClickListener {
            // Wraps the one model in a list and uploads it directly, with no connectivity check
            // and no remind_date change, unlike menu3 which goes through uploadSingleItem.
            override fun onUploadClick(obj: Any?, pos: Int, btnUpload: View?, tvDate: Any?) {
                val model = obj as ShoppingModel
                val list = ArrayList<ShoppingModel>()
                list.add(model)
                uploadShoppingLists(list)
            }
        })

        // The listener ignores its arguments, so a click on either group header opens the
        // delete-old-lists dialog.
        adapter?.setOnHeaderClickListener { _, _, _, _ ->
            showDeleteDialog(null, true)
        }
    }

    /**
     * Both ownerId and gcmId carry the ownerId argument. With a null ownerId, the ownerId key
     * holds null while gcmId holds the string "null" from toString.
     */
    private fun buildShareParams(
        id: Int,
        ownerId: String?,
        share_id: String?
    ): Map<String, String?> {
        val params: MutableMap<String, String?> = HashMap()
        params["ownerId"] = ownerId
        params["gcmId"] = ownerId.toString()
        params["share_id"] = share_id
        params["share_id_list"] = shareManager.getShareIdListString()
        params["idshoppinglist_ownerId"] = listOwnerId
        params["idshoppinglist"] = id.toString()
        return RequestParamsHelper.checkParams(params, applicationContext, "")
    }

    /**
     * Posts to the delete endpoint or the fetch endpoint depending on isDelete. On success == 1 a
     * fetch merges server lists into the database, and both modes then finish with uploadAllLists.
     */
    private fun requestShoppingSync(
        id: Int,
        ownerId: String?, share_id: String?,
        isDelete: Boolean
    ) {
        pendingList = ArrayList()
        val api: String = if (isDelete) {
            ApiConfig.BASE_URL + "shopping/deleteshoppinglist"
        } else {
            ApiConfig.BASE_URL + "shopping/getsingleshoppinglist"
        }

        AndroidNetworking.post(api)
            .addBodyParameter(buildShareParams(id, ownerId, share_id))
            .setTag(this)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    val gson = Gson()
                    try {
                        if (response.getInt("success") == 1) {
                            if (!isDelete) {
                                // Example: shopping_list1 holds lists with share ids a and b, and
                                // shopping_list2 holds one more list. The ids a and b are saved,
                                // then all three lists are inserted.
                                var shoppingList1 = gson.fromJson<ArrayList<ShoppingModel>>(
                                    response.getJSONArray("shopping_list1").toString()
                                )
                                val shoppingList2 = gson.fromJson<ArrayList<ShoppingModel>>(
                                    response.getJSONArray("shopping_list2").toString()
                                )

                                if (shoppingList1.isNotEmpty()) {
                                    // The !! requires every list in shopping_list1 to carry a
                                    // share_id; one missing value throws before anything is
                                    // inserted.
                                    val shareList = shoppingList1.map { it.share_id!! }
                                    shareManager.saveShareIds(shareList, true)
                                    // The refreshed string is copied into shareIdList before
                                    // clearShareIds, so this activity keeps using it after the
                                    // stored ids are cleared.
                                    shareIdList = shareManager.getShareIdListString()
                                    shareManager.clearShareIds()
                                }

                                if (shoppingList2.isNotEmpty()) {
                                    shoppingList1.addAll(shoppingList2)
                                }

                                // Server lists with flag 1 are collected so that matching local
                                // lists, found through ShoppingModel equality, are left out of
                                // pendingList.
                                val removeModel = ArrayList<ShoppingModel>()
                                for (model in shoppingList1) {
                                    if (model.flag == 1) removeModel.add(model)
                                }

                                if (shoppingList1.isNotEmpty()) {
                                    database.insertShoppingLists(shoppingList1)
                                    for (model in localList!!) {
                                        if (!removeModel.contains(model)) pendingList.add(model)
                                    }
                                    for (model in shoppingList1) {
                                        // Items are parsed per list, so malformed item JSON for
                                        // one list is skipped while the remaining lists still get
                                        // their items.
                                        try {
                                            val itemList = gson.fromJson<ArrayList<ShoppingItemModel>>(
                                                model.shoppingItemJson.toString()
                                            )
                                            if (itemList.isNotEmpty()) {
                                                database.insertShoppingItems(
                                                    itemList,
                                                    model.share_id!!
                                                )
                                            }
                                        } catch (e: JsonSyntaxException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                            // Runs for both delete and fetch, but only when success is 1.
                            uploadAllLists()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onError(anError: ANError) {
                    // The params are rebuilt for logging, so they reflect the share-id list at the
                    // moment of the error.
                    ErrorLogger.logError(api, buildShareParams(id, ownerId, share_id), anError)
                    Log.i("error", anError.toString())
                }
            })
    }

    /**
     * One dialog serves two modes: deleting every old list, or removing one list. For one list,
     * the owner deletes it locally and on the server, while any other user only drops its share
     * id.
     */
    private fun showDeleteDialog(model: ShoppingModel?, isAllOldLists: Boolean) {
        try {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.delete_question)
            val msg = if (isAllOldLists) {
                "Do you want to delete old lists ?"
            } else {
                getString(R.string.want_delete_item) + " '" + model?.name + "'?"
            }
            builder.setMessage(msg)
            builder.setNegativeButton(R.string.R_no, null)
            builder.setPositiveButton(R.string.R_yes) { _: DialogInterface?, _: Int ->
                try {
                    if (isAllOldLists) {
                        deleteOldLists()
                    } else {
                        // Ownership is decided by comparing the list's ownerId with userId as a
                        // string.
                        if (model?.ownerId == userId.toString()) {
                            database.deleteShoppingList(model!!.idshoppinglist)
                            refreshList()
                            // The local delete and refresh happen even when offline; the server
                            // delete is sent only when connected.
                            if (networkChecker.isConnected()) {
                                requestShoppingSync(
                                    model.idshoppinglist, model.ownerId,
                                    model.share_id, true
                                )
                            }
                        } else {
                            // Passes only this list's share id to updateShareIdList.
                            updateShareIdList(arrayListOf(model!!.share_id!!))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                }
            }
            builder.show()
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Drops from ShareLinkHandler every stored share id that is not in the argument, then passes
     * the argument to the database. Example: stored a, b, c with argument [b] removes a and c and
     * keeps b.
     */
    private fun updateShareIdList(all_share_id: ArrayList<String>) {
        val unusedShareId = ArrayList<String>()
        val currentList = shareManager.getShareIdList()
        for (id in currentList) {
            if (!all_share_id.contains(id)) {
                unusedShareId.add(id)
            }
        }
        if (unusedShareId.isNotEmpty()) {
            shareManager.removeShareIds(unusedShareId)
        }
        database.updateShareIds(all_share_id)
    }

    /**
     * Collects the share ids of every old list and uploads the old lists this user owns with flag
     * reset to 0. Example: three old lists with one owned send all three ids to updateShareIdList
     * and upload one list.
     */
    private fun deleteOldLists() {
        val uploadList: ArrayList<ShoppingModel> = ArrayList()
        val all_share_id = ArrayList<String>()
        // When no partition has filled oldItems yet, this repartitions localList only to fill
        // oldItems; the returned display list is discarded.
        if (oldItems.isEmpty()) partitionByAge(localList!!)
        if (oldItems.isNotEmpty()) {
            for (model in oldItems) {
                all_share_id.add(model.share_id!!)
                // Ownership here is tested against AppConstants.USER_ID, not against the userId
                // field that showDeleteDialog uses.
                if (model.ownerId == AppConstants.USER_ID) {
                    model.flag = 0
                    uploadList.add(model)
                }
            }
        }
        updateShareIdList(all_share_id)
        // The screen refreshes only after a successful upload, through uploadShoppingLists.
        if (uploadList.isNotEmpty()) {
            uploadShoppingLists(uploadList)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main_app_menu, menu)
        // Returning true makes the menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add -> {
                showEditDialog(null, false)
                return true
            }

            // Refresh uploads without a connectivity check and, lacking its own return, falls
            // through to the superclass call below.
            R.id.action_refresh -> uploadAllLists()
            R.id.action_upload_all -> {
                if (networkChecker.isConnected()) {
                    uploadAllLists()
                } else {
                    Toast.makeText(applicationContext, R.string.R_network_error, Toast.LENGTH_SHORT)
                        .show()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Loads the session, settles the user id, and then syncs when online or only refreshes from
     * the database when offline.
     */
    override fun onResume() {
        super.onResume()
        loadUserSession()
        // Overrides the value loadUserSession just set. Example: when USER_ID gives 0, the next
        // check falls back to session.getId().
        userId = AppConstants.USER_ID.toInt()
        gcmId = session.getId()

        if (userId == 0) userId = session.getId()

        // Returns early only when the user is both logged out and without a token; either one
        // alone is enough to continue.
        if (!session.isLoggedIn() && session.token.isNullOrEmpty()) {
            return
        }

        // While a pending list id and owner id are both positive, being online only resets them to
        // 0 with no sync on this resume; being offline refreshes the list from the database.
        if (AppConstants.PENDING_LIST_ID > 0 && AppConstants.PENDING_LIST_OWNER_ID > 0) {
            if (networkChecker.isConnected()) {
                AppConstants.PENDING_LIST_OWNER_ID = 0
                AppConstants.PENDING_LIST_ID = 0
            } else {
                refreshList()
            }
        } else {
            if (networkChecker.isConnected()) {
                checkAndSync()
            } else {
                refreshList()
            }
        }
    }

    /**
     * A null model means a new list, and isUpdate picks the update or add wording. The dialog
     * cannot be cancelled, so only the Yes, Done and Cancel actions close it.
     */
    private fun showEditDialog(model: ShoppingModel?, isUpdate: Boolean) {
        val dialogBinding = CommonDialogBinding.inflate(LayoutInflater.from(this))
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // All setup, including dialog.show, sits inside window?.apply, so a null window means no
        // dialog appears.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(false)
            dialog.setContentView(dialogBinding.root)

            dialogBinding.IdCdImage.setImageDrawable(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.ic_shopping_cart_white_24dp
                )
            )
            dialogBinding.IdSdHeadingText.text = getString(if (isUpdate) R.string.R_update else R.string.new_list)
            dialogBinding.IdSdContentText.visibility = View.GONE
            dialogBinding.IdSdNotesEdittext.visibility = View.VISIBLE
            dialogBinding.IdSdLaterText.visibility = View.GONE
            dialogBinding.IdSdYesText.text =
                getString(if (isUpdate) R.string.R_update else R.string.R_add)

            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

            if (model != null) dialogBinding.IdSdNotesEdittext.setText(model.name)

            // show keyboard
            Handler(Looper.getMainLooper()).postDelayed({
                imm.toggleSoftInputFromWindow(
                    dialogBinding.IdSdNotesEdittext.applicationWindowToken,
                    InputMethodManager.SHOW_FORCED, 0
                )
                dialogBinding.IdSdNotesEdittext.requestFocus()
            }, 100)

            // The Yes button and the IME Done action below share the same rule: an empty name only
            // shows a toast, and any other name hides the keyboard, closes the dialog and saves.
            dialogBinding.IdSdYesText.setOnClickListener {
                val name = dialogBinding.IdSdNotesEdittext.text.toString()
                if (name.isNotEmpty()) {
                    imm.hideSoftInputFromWindow(dialogBinding.IdSdNotesEdittext.applicationWindowToken, 0)
                    dialog.dismiss()
                    saveShoppingModel(name, model, isUpdate)
                } else {
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    val toast = Toast.makeText(this@ShoppingListActivity, "Please enter name", 0)
                    toast.show()
                }
            }

            val listener = TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val name = dialogBinding.IdSdNotesEdittext.text.toString()
                    if (name.isNotEmpty()) {
                        imm.hideSoftInputFromWindow(dialogBinding.IdSdNotesEdittext.applicationWindowToken, 0)
                        dialog.dismiss()
                        saveShoppingModel(name, model, isUpdate)
                    } else {
                        val toast = Toast.makeText(
                            applicationContext,
                            "Please enter name",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                }
                // Returning false leaves the editor action to the default handling as well.
                false
            }

            dialogBinding.IdSdNotesEdittext.setOnEditorActionListener(listener)

            dialogBinding.IdSdCancelText.setOnClickListener {
                imm.hideSoftInputFromWindow(dialogBinding.IdSdNotesEdittext.applicationWindowToken, 0)
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Creates a list from session data or edits the given one, stores it, and refreshes. An edit
     * is then uploaded, while a new list opens the item screen marked as new and not uploaded.
     */
    private fun saveShoppingModel(
        name: String, model: ShoppingModel?, isUpdate: Boolean
    ) {
        var newModel = model ?: ShoppingModel(
            name, session.userId,
            session.getUsername(), timestamp!!
        )

        // An unset id takes the next value from the database. Example: nextId 41 gives 42.
        if (newModel.idshoppinglist == 0) newModel.idshoppinglist = (database.nextId + 1)

        // For an edited list, resets sync to 0 and records the new name and the editor.
        if (model != null) {
            newModel.sync = 0
            newModel.name = name
            newModel.editedById = userId.toString()
            newModel.editedByName = AppConstants.USERNAME
        }

        database.upsertShoppingModel(newModel)

        refreshList()

        if (isUpdate) {
            uploadSingleItem(newModel)
        } else {
            openAddItemScreen(newModel, true, true)
        }
    }

    /**
     * Wraps the serialized lists with session identity. idshoppinglist is always sent as "0", and
     * shared_list carries the current share-id string.
     */
    private fun buildSyncParams(gson: String): Map<String, String?> {
        val params: MutableMap<String, String?> = HashMap()
        params["shoppingGson"] = gson
        params["idlogin"] = session.getLoginId()
        params["userId"] = userId.toString()
        params["gcmId"] = gcmId.toString()
        params["old_gcmId"] = session.getOldGcmId().toString()
        params["username"] = session.getUsername()
        params["idshoppinglist"] = "0"
        params["shared_list"] = shareManager.getShareIdListString()
        return RequestParamsHelper.checkParams(params, applicationContext, "")
    }

    /**
     * Posts the lists as JSON. On success_2 equal to 1, the server answer replaces local data:
     * both tables are cleared, then the server lists and dummy items are inserted and the view
     * refreshes.
     */
    private fun uploadShoppingLists(shoppingList: ArrayList<ShoppingModel>) {
        pendingList = ArrayList()
        val api = ApiConfig.BASE_URL + "shopping/getlatestshoppinglist"

        val gson = Gson()
        // An empty input still serializes to "[]" and still triggers the full clear and replace on
        // success.
        val shoppingGson: String = gson.toJson(shoppingList)
        AndroidNetworking.post(api).addBodyParameter(buildSyncParams(shoppingGson))
            .setTag(this).setPriority(Priority.MEDIUM).build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    try {
                        if (response.getInt("success_2") == 1) {
                            // Shopping items are cleared here and not reinserted by this path.
                            database.clearShoppingLists()
                            database.clearShoppingItems()

                            val result = gson.fromJson<ArrayList<ShoppingModel>>(
                                response.getJSONArray("shopping_list").toString()
                            )
                            val dummyList = gson.fromJson<ArrayList<ShoppingDummyListModel>>(
                                response.getJSONArray("dummy_list").toString()
                            )
                            if (dummyList.isNotEmpty()) database.insertDummyItems(dummyList)
                            if (result.isNotEmpty()) database.insertShoppingLists(result)
                            refreshList()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onError(anError: ANError) {
                    ErrorLogger.logError(api, buildSyncParams(shoppingGson), anError)
                    Log.i("error", anError.toString())
                }
            })
    }

    /**
     * A deep-linked share id wins over an id and owner pair. Because every refreshList calls this
     * and nothing here clears those constants, each refresh reopens the linked list while they
     * stay set.
     */
    private fun openSharedList() {
        var model: ShoppingModel? = null
        if (AppConstants.DL_SHOPPING_LIST_SHARE_ID != "") {
            model = database.getShoppingList(shareId = AppConstants.DL_SHOPPING_LIST_SHARE_ID, type = 4)
        } else if (AppConstants.DL_SHOPPING_LIST_ID > 0 && AppConstants.DL_SHOPPING_LIST_OWNER_ID > 0) {
            model = database.getShoppingList(
                AppConstants.DL_SHOPPING_LIST_ID,
                AppConstants.DL_SHOPPING_LIST_OWNER_ID, type = 3
            )
        }
        if (model != null) openAddItemScreen(model, true, false)
    }

    /**
     * Passes the list's identity and the current user to AddShoppingItemList through intent
     * extras.
     */
    private fun openAddItemScreen(
        model: ShoppingModel,
        isFromAdd: Boolean, isNotUploaded: Boolean
    ) {
        val intent = Intent(applicationContext, AddShoppingItemList::class.java)
        intent.putExtra("isNew", isFromAdd)
        intent.putExtra("id", model.idshoppinglist)
        intent.putExtra("ownerId", model.ownerId)
        intent.putExtra("userId", userId)
        intent.putExtra("userName", AppConstants.USERNAME)
        intent.putExtra("share_id", model.share_id)
        intent.putExtra("not_uploaded", isNotUploaded)
        startActivity(intent)
    }

    /**
     * Does nothing until setupRecyclerView has created the adapter; after that it re-queries,
     * re-partitions, updates the adapter and empty views, and checks for a deep link.
     */
    private fun refreshList() {
        if (adapter != null) {
            localList = database.getShoppingLists(shareIdList!!, gcmId, "", 6)
            val displayList: ArrayList<ShoppingModel> = partitionByAge(localList!!)
            adapter!!.updateItems(displayList)
            updateEmptyViews()
            openSharedList()
        }
    }

    private fun uploadAllLists() {
        // Even an empty result is uploaded, and a success then still replaces local data with the
        // server's.
        val upListNew = database.getUnsyncedShoppingLists(type = 4)
        uploadShoppingLists(upListNew)
    }

    /**
     * Re-reads owner ids each time. With none stored it only uploads; otherwise it first fetches
     * shared lists, which then upload in turn.
     */
    private fun checkAndSync() {
        listOwnerId = shareManager.getListOwnerId()
        if (listOwnerId == null || listOwnerId == "[]") {
            uploadAllLists()
        } else {
            requestShoppingSync(0, userId.toString(), "", false)
        }
    }

    /**
     * Uploads one list when online and shows a network toast otherwise. The passed model is
     * changed in place before it is sent.
     */
    private fun uploadSingleItem(model: ShoppingModel) {
        if (networkChecker.isConnected()) {
            val shoppingList = ArrayList<ShoppingModel>()
            // A null remind_date, or one shorter than 5 characters, becomes the all-zero date
            // string; 5 or more characters are kept.
            if (model.remind_date != null) {
                if (model.remind_date!!.length < 5) model.remind_date = "0000-00-00 00:00:00"
            } else {
                model.remind_date = "0000-00-00 00:00:00"
            }
            model.editedById = userId.toString()
            model.editedByName = AppConstants.USERNAME
            shoppingList.add(model)
            uploadShoppingLists(shoppingList)
        } else {
            Toast.makeText(applicationContext, R.string.R_network_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Both analytics calls send the same country and language values; the Facebook event also
     * carries a value of 1.0.
     */
    private fun logScreenEvent() {
        val bundle = Bundle()
        bundle.putString("app_country", AppConstants.getCountry(this))
        bundle.putString("app_language", AppConstants.language)
        firebaseAnalytics.logEvent("shopping_list_activity", bundle)
    }

    private fun logListEvent() {
        val bundle = Bundle()
        bundle.putString("app_country", AppConstants.getCountry(this))
        bundle.putString("app_language", AppConstants.language)
        val parameters: Bundle = bundle
        facebookLogger.logEvent("shopping_list_activity_fb", 1.0, parameters)
    }

    /**
     * Also publishes the username through AppConstants.USERNAME, which later edits and item
     * screens read.
     */
    private fun loadUserSession() {
        userId = session.userId.toInt()
        AppConstants.USERNAME = session.getUsername()
        binding.userName.text = AppConstants.USERNAME
        gcmId = session.getId()
    }

    /**
     * Goes by localList rather than the display list: a null or empty localList shows the empty
     * layout and hides the list.
     */
    private fun updateEmptyViews() {
        binding.emptyLayout.visibility = if (localList != null && localList!!.isNotEmpty()) View.GONE else View.VISIBLE
        binding.recyclerView.visibility = if (localList != null && localList!!.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Splits the lists around a cutoff 30 days before now. Example: a list created 40 days ago but
     * edited 10 days ago stays active, while one created 40 days ago and never edited becomes old,
     * since its empty edit date sorts before any date.
     */
    private fun partitionByAge(source: ArrayList<ShoppingModel>): ArrayList<ShoppingModel> {
        val cutoffCal = Calendar.getInstance()
        cutoffCal.add(Calendar.DATE, -30)
        val cutoffStr = englishDateFormat.format(cutoffCal.time)

        val result = ArrayList<ShoppingModel>()
        activeItems = ArrayList()
        oldItems = ArrayList()

        for (item in source) {

            // Lists neither created nor edited after the cutoff are old;
            // the "yyyy-MM-dd HH:mm:ss" strings compare in date order
            if (item.creationDate.compareTo(cutoffStr) <= 0 && item.getLastEditDate().orEmpty().compareTo(cutoffStr) <= 0) {
                oldItems.add(item)
            } else {
                activeItems.add(item)
            }
        }

        // Each non-empty group is preceded by one extra entry: ShoppingModel(100) for active lists
        // and ShoppingModel(200) for old ones. Example: two active and no old lists give three
        // entries.
        if (activeItems.size > 0) {
            result.add(ShoppingModel(100))
            result.addAll(activeItems)
        }

        if (oldItems.size > 0) {
            result.add(ShoppingModel(200))
            result.addAll(oldItems)
        }

        return result
    }

}
