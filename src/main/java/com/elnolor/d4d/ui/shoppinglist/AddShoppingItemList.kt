/*
 * Edits one shopping list in an activity. Item rows live in a local database, are shown grouped by
 * category in a recycler, and are folded back into the list model's item JSON before any upload. A
 * list whose share id contains "D4D" is sent through the add endpoint and then takes the share id
 * the server returns. Other lists are redrawn from local rows and, while live update runs for a
 * shared list, pulled from the update endpoint after about ten timer ticks. A pull sends only the
 * items that differ from originalModel, merges the server copy into the local one by item name,
 * and lists each new or changed item in a banner. Leaving the screen saves, uploads when online,
 * and marks the list as pending when the two models still differ.
 */
package com.elnolor.d4d.ui.shoppinglist

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.elnolor.d4d.adapter.CompanyListAdapter
import com.elnolor.d4d.adapter.ShoppingListAdapter
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.SearchView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.model.MixShoppingListModel
import com.elnolor.d4d.model.ShoppingDummyListModel
import com.elnolor.d4d.model.ShoppingItemModel
import com.elnolor.d4d.model.ShoppingModel
import com.elnolor.d4d.ui.search.SearchStart
import com.elnolor.d4d.util.AdBannerHelper
import com.elnolor.d4d.util.AlarmReceiver
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.AssetReader
import com.elnolor.d4d.util.LocaleHelper
import com.elnolor.d4d.util.NetworkChecker
import com.elnolor.d4d.util.OfferShareHelper
import com.elnolor.d4d.util.ShoppingChangeLabels
import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.database.CompanyRepository
import com.elnolor.d4d.database.ShoppingDbHelper
import com.elnolor.d4d.databinding.CommonDialogBinding
import com.elnolor.d4d.databinding.ActivityAddItemShoppingListBinding
import com.elnolor.d4d.listener.OnShoppingActionListener
import com.elnolor.d4d.listener.OnSearchListener
import com.elnolor.d4d.network.RequestParamsHelper
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class AddShoppingItemList : AppCompatActivity(), View.OnKeyListener, SearchView.OnQueryTextListener {
    companion object {}

    private var currentDate: String? = null
    private var networkCheck: NetworkChecker? = null
    /**
     * Owned by startLiveUpdate; the timer is cancelled on pause, on destroy, on back and when live
     * update is switched off.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set in onPause and cleared at the end of onResume, after updateLiveUpdateState has read it.
     * This order lets a resumed screen restart its cancelled timer even though liveUpdateEnabled
     * is still true.
     */
    private var isPaused: Boolean = false
    /**
     * Timer ticks counted since the last finished pull. Fetch outcomes, onSynced and the
     * live-update-on menu action reset it, but a timer restart does not.
     */
    private var tickCount: Int = 0
    private var adDb: AppPreferences? = null
    private var adHelper: AdBannerHelper? = null
    private var adKeywords: List<String>? = null
    private var binding: ActivityAddItemShoppingListBinding? = null
    private var idshoppinglist = 0
    private var ownerId = 0
    private var currentItem: ShoppingItemModel? = null
    private var companyId: Int = 0
    private var companyRepository: CompanyRepository? = null
    private var glideOptions: RequestOptions? = null
    private var currentModel: ShoppingModel? = null
    /**
     * Snapshot of the list as last loaded or uploaded. buildChangedItemsJson diffs currentModel
     * against it, and saveAndFinish compares the two to decide whether the list must be marked
     * pending.
     */
    private var originalModel: ShoppingModel? = ShoppingModel()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    /**
     * Maps each heading name to its row index in mixList. rebuildMixList writes to it without
     * clearing it first.
     */
    private val headingPositions = HashMap<String?, Int>()
    /**
     * Heading of the removed-items group. rebuildMixList also keys that group's expand state by
     * this text.
     */
    private var removedItemsLabel: String? = ""
    private var userId = 0
    private var shareId: String? = ""
    private var userName: String? = ""
    private var dummyList: ShoppingDummyListModel? = null
    private var autoCompleteAdapter: ArrayAdapter<String>? = null
    /**
     * Change log shown in the banner. buildChangeSpannable appends to it on every pull and nothing
     * clears it, so the check-changes menu action shows every line collected since the activity
     * was created.
     */
    private var spannable = SpannableStringBuilder("")
    /**
     * Latest change code per item name, passed to the adapter with each list update. Entries are
     * added or overwritten but never removed.
     */
    private var changeLabels: HashMap<String, Int> = HashMap()

    /**
     * Sends the list as plain text through ACTION_SEND. The region prefix is the country code when
     * that code has at most two characters; otherwise the main-country tag is used. Either value
     * is trimmed, lowercased and given a trailing dot, so a country of "DE" becomes "de.". The
     * length is checked before trimming.
     */
    private fun shareList(shoppingModel: ShoppingModel) {
        val tag_region: String = if (AppConstants.getCountry(this).length > 2) {
            AppConstants.TAG_MAIN_COUNTRY().trim { it <= ' ' }.lowercase(Locale.ROOT) + "."
        } else {
            AppConstants.getCountry(this).trim { it <= ' ' }.lowercase(Locale.ROOT) + "."
        }

        // The item section comes from buildShareText with no comparison model, so no Added or
        // Deleted marks appear.
        val userData = buildShareText(shoppingModel, null, false)

        val message = getString(R.string.R_shopping_list) + " - " + shoppingModel.name
        val text1: String = getString(R.string.R_view_this_list_d4d) + "\n"
        val link: String = ("https://" + tag_region + "offers.example/site/index?type=2&activity=39&ids=" + shoppingModel.idshoppinglist + "&oid=" + shoppingModel.ownerId + "&share_id=" + shoppingModel.share_id + "&region=" + AppConstants.getCountry(this).trim { it <= ' ' }
            .lowercase(Locale.ROOT) + "&ln=" + AppConstants.language)

        val text2 = "\n" + getString(R.string.R_share_shoppinglist_three)


        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"

        // When the helper reports that messaging app installed, the intent is bound to its
        // package; otherwise any app handling text/plain can receive it.
        if (OfferShareHelper.isWhatsAppInstalled(packageManager)) {
            intent.setPackage("com.whatsapp")
        }
        // The model's share id must be non-null. A share id containing D4D gets no link, only the
        // bold title, the items and the closing line. Any other share id gets a link that carries
        // the list id, owner id, share id, region and language.
        if (!shoppingModel.share_id!!.contains("D4D")) {
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "*" + message + "*\n\n" + userData + text1 + link + text2
            )
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, "*" + message + "*\n\n" + userData + text2)
        }

        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(applicationContext, R.string.R_no_whatsapp, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Opens a date-and-time picker that starts at now and refuses past dates. The picked moment is
     * handed, with the reminder title, to scheduleReminder. currentModel must be non-null, because
     * its name is used as the subtitle.
     */
    private fun showReminderPicker() {
        val calendar = Calendar.getInstance()
        val msg: String = getString(R.string.R_shopping_reminder)

        val builder = SingleDateAndTimePickerDialog.Builder(this)
            .defaultDate(calendar.time)
            .title(msg)
        builder.subtitle(currentModel!!.name)
            .titleTextColor(-1)
            .backgroundColor(-1)
            .mainColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .displayHours(true)
            .displayMinutes(true)
            .displayDays(true)
            .minDateRange(Date())
            .displayListener { _: SingleDateAndTimePicker -> }
            .listener { date: Date ->
                scheduleReminder(date, msg)
            }
            .display()
    }

    /**
     * Cancels any running timer before creating a new one, so only one timer ticks at a time. The
     * timer ticks once per second, and the pull fires only on the tick where tickCount equals
     * maxCount. With maxCount 10, a pull starts after ten ticks. While that request is in flight
     * the count moves past 10, so no second pull starts until a response or error resets the count
     * to 0.
     */
    private fun startLiveUpdate() {
        countDownTimer?.cancel()
        countDownTimer = null

        countDownTimer = object : CountDownTimer(timerInterval, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tickCount++
                Log.i("checkChange", tickCount.toString())
                // The isDestroyed check ignores ticks that arrive after the activity has been torn
                // down.
                if (tickCount == maxCount && !isDestroyed) {
                    if (liveUpdateEnabled) fetchUpdates()
                }
            }

            override fun onFinish() {
                start() // 🔁 auto‑restart lifecycle without resetting tickCount
            }
        }.start()
    }

    /**
     * Length of one timer run in milliseconds. Only its end matters, because onFinish restarts the
     * same timer.
     */
    private var timerInterval = 500000L
    /**
     * Tick count at which a pull fires; ticks are one second apart.
     */
    private var maxCount = 10
    /**
     * Last model parsed from the update endpoint. Its item JSON is replaced with the merged items
     * before onSynced stores it.
     */
    private var remoteModel: ShoppingModel? = ShoppingModel()

    /**
     * Opens an update dialog for one tapped item; a null item shows nothing. The item text is
     * displayed, but only the notes are written back. Confirming stores the notes through
     * updateItemNotes, keyed by item name and share id, and then syncs. The item's name, share id
     * and notes, and userName, must be non-null at that point.
     */
    private fun showItemEditDialog(clickedItem: ShoppingItemModel?) {
        clickedItem?.let { item ->
            val dialogBinding = CommonDialogBinding.inflate(LayoutInflater.from(this))
            val editDialog = Dialog(this)
            editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            editDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            editDialog.setCancelable(false)
            editDialog.setContentView(dialogBinding.root)

            val etItemDialog = dialogBinding.edItemText
            val edNotes = dialogBinding.IdSdNotesEdittext
            dialogBinding.layoutNotes.visibility = View.VISIBLE
            val imgSideCompany = dialogBinding.IdCdImage

            imgSideCompany.setImageDrawable(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.ic_shopping_cart_white_24dp
                )
            )
            dialogBinding.IdSdHeadingText.setText(R.string.R_update)
            dialogBinding.optionalLayout.visibility = View.GONE
            etItemDialog.visibility = View.VISIBLE
            edNotes.visibility = View.VISIBLE
            dialogBinding.extraLayout.visibility = View.GONE
            val yesBtn = dialogBinding.IdSdYesText
            yesBtn.text = getString(R.string.R_add)
            val cancelBtn = dialogBinding.IdSdCancelText
            etItemDialog.setText(item.item)
            edNotes.setText(item.notes)

            // The keyboard request runs 100 ms later, after editDialog.show() has attached the
            // dialog window whose token it uses; it then focuses the notes field.
            Handler(mainLooper).postDelayed({
                val inputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInputFromWindow(
                    edNotes.applicationWindowToken,
                    InputMethodManager.SHOW_FORCED,
                    0
                )
                edNotes.requestFocus()
            }, 100)

            yesBtn.setOnClickListener {
                if (edNotes.text != null) {
                    item.notes = edNotes.text.toString()
                }
                // Only the notes change in the database. An edit to the item text field is
                // dropped.
                dbHelper!!.updateItemNotes(item.item!!, item.share_id!!, item.notes!!, userId, userName!!)
                editDialog.dismiss()
                syncIfOnline()
            }

            cancelBtn.setOnClickListener {
                // The keyboard was forced open when the dialog appeared, so this call closes it
                // before the dialog goes away.
                hideKeyboardAndToggle()
                editDialog.dismiss()
            }

            editDialog.show()
        }
    }

    /**
     * Flips the soft keyboard rather than hiding it: a shown keyboard closes and a hidden one
     * opens.
     */
    private fun hideKeyboardAndToggle() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    private var hasChanges = false

    private var gson: Gson = Gson()
    /**
     * Adapter rows: one entry per non-empty category, then an optional removed-items group.
     * rebuildMixList rebuilds them from the database.
     */
    private var mixList = arrayListOf<MixShoppingListModel>()
    private var shoppingAdapter: ShoppingListAdapter? = null
    private var dbHelper: ShoppingDbHelper? = null
    /**
     * Category rows keyed by category id. groupItemsByCategory needs every item's idcategory to be
     * a key here.
     */
    private var dummyMap: HashMap<Int?, ShoppingDummyListModel?> = HashMap()
    /**
     * Controls whether the timer's pulls run. Menu actions and updateLiveUpdateState switch it.
     */
    private var liveUpdateEnabled = false

    /**
     * Trims every character at or below the space code from both ends. Input made only of spaces
     * or control characters therefore counts as empty and shows a toast. Otherwise addItem
     * re-reads and re-trims the field itself.
     */
    private fun validateAndAddItem() {
        val itemText = binding!!.etItem.text.toString().trim { it <= ' ' }

        if (itemText == "" || itemText.isEmpty()) {
            Toast.makeText(applicationContext, getString(R.string.R_please_enter_valid_item), Toast.LENGTH_SHORT).show()
        } else {
            addItem()
        }
    }


    private fun onAddClick() {
        validateAndAddItem()
    }

    private fun onItemSelected() {
        validateAndAddItem()
    }

    /**
     * Adds the item on the Done action. It returns false, so the editor still runs its default
     * handling for the action.
     */
    private fun onEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            validateAndAddItem()
        }
        return false
    }

    /**
     * Drops the pending item reference together with the typed text.
     */
    private fun onClearClick() {
        currentItem = null
        binding!!.etItem.setText("")
    }

    /**
     * Swaps the selected-company view for the picker strip. The strip is rebuilt on every click.
     */
    private fun onCompanyClick() {
        binding!!.layoutSelectedCompany.visibility = View.GONE
        binding!!.layoutCompanyList.visibility = View.VISIBLE
        setupCompanyRecycler()
    }

    /**
     * Rebuilds rows from the database, pushes them to the adapter and refreshes the counts. Used
     * by the sort menu items, search text changes and onResume.
     */
    private fun refreshList() {
        rebuildMixList()
        shoppingAdapter?.updateList(mixList, 0, changeLabels)
        updateSummaryCounts()
        hideKeyboard()
    }

    /**
     * Replaces this list's database rows with the items parsed from currentModel's JSON, each
     * stamped with the current shareId. The clear runs even when the JSON has no "[" or fails to
     * parse. In that case the exception is swallowed and the list is left with no rows. A D4D
     * share id then goes to uploadShoppingList with action 1, which redraws the rows once the
     * request ends, whether it succeeds or fails.
     */
    private fun loadShoppingModel() {
        dbHelper?.clearShoppingItems(idshoppinglist)
        val ownerIdStr = currentModel?.ownerId ?: "0"
        val ownerId = Integer.parseInt(ownerIdStr)
        val ownerName = currentModel?.ownerName ?: ""

        if (currentModel?.shoppingItemJson?.contains("[") == true) {
            try {
                val json = gson.fromJson<ArrayList<ShoppingItemModel>>(
                    currentModel!!.shoppingItemJson.toString()
                )

                // Every stored item takes the current share id
                for (itemModel in json) {
                    itemModel.share_id = shareId
                }
                if (json.isNotEmpty()) {
                    dbHelper?.insertShoppingItems(json, shareId!!)
                }
            } catch (e: Exception) {
            }
        }

        if (!shareId!!.contains("D4D")) {
            syncShoppingListRemote()
        } else {
            uploadShoppingList(currentModel, 1)
        }
    }

    /**
     * Called after every local edit. Online, it pulls and merges at once, which also sends the
     * changed items; offline, it only redraws from the database.
     */
    private fun syncIfOnline() {
        if (networkCheck!!.isConnected()) {
            fetchUpdates()
        } else {
            refreshOffline()
        }
    }

    private fun refreshOffline() {
        rebuildMixList()
        shoppingAdapter?.updateList(mixList, 0, changeLabels)
        updateSummaryCounts()
        hideKeyboard()
    }

    // Action codes: 1 upload, 2 share, 3 save and close, 5 after a live sync, 6 after adding an item
    private fun handleAction(item: ShoppingModel, action: Int) {
        // Code 4, sent by the delete menu action, matches no branch here, so nothing follows it.
        when (action) {
            3 -> saveAndFinish()
            2 -> shareList(item)
            1 -> syncShoppingListRemote()
            5 -> syncShoppingListRemote()
            6 -> syncShoppingListRemote()
        }
    }

    /**
     * Works only on local data. It rebuilds rows and counts into the existing adapter, or creates
     * the adapter on the first call, which comes from loadShoppingModel during onCreate.
     */
    private fun syncShoppingListRemote() {
        if (shoppingAdapter != null) {
            rebuildMixList()
            updateSummaryCounts()
            shoppingAdapter?.updateList(mixList, 0, changeLabels)
        } else {
            setupItemList()
        }
    }

    /**
     * Stores the merged JSON keyed by share id. It then reloads both models from the database so
     * the next diff starts from the merged list, and rebuilds the item rows from that JSON.
     * loadModels must run before loadShoppingModel, because loadShoppingModel reads currentModel.
     * Resetting tickCount lets the timer schedule the next pull.
     */
    private fun onSynced(model: ShoppingModel) {
        model.sync = 1
        dbHelper!!.updateShoppingItemJson(model.share_id, model.shoppingItemJson!!)
        loadModels() // ✅ ensures originalModel is in-sync with currentModel
        loadShoppingModel()
        handleAction(model, 5)
        tickCount = 0
    }


    /**
     * Serializes this list's database rows into currentModel's item JSON and upserts the model, so
     * every upload and diff works from what the rows hold now. A null reminder date, or one
     * shorter than five characters such as "", becomes "0000-00-00 00:00:00". The editor fields
     * are stamped with the current user.
     */
    private fun saveItemsToDb() {
        val shoppingItemList = dbHelper!!.getShoppingItems(idshoppinglist, ownerId, "", shareId!!, 3)
        val json = gson.toJson(shoppingItemList)

        currentModel!!.shoppingItemJson = json
        if (currentModel!!.remind_date != null){
            if (currentModel!!.remind_date!!.length < 5){
                currentModel!!.remind_date = "0000-00-00 00:00:00"

            }
        }else{
            currentModel!!.remind_date = "0000-00-00 00:00:00"
        }
        currentModel!!.editedById = userId.toString()
        currentModel!!.editedByName = userName!!

        dbHelper!!.upsertShoppingModel(currentModel!!)
    }

    /**
     * Runs on resume. For a shared list that is online, it hides the offline label and starts the
     * timer when live update is off or the screen was paused. For a shared list that is offline,
     * it shows the label and stops the timer. A list that is not shared never live-updates.
     */
    private fun updateLiveUpdateState() {
        if (currentModel!!.shared == 1) {
            if (networkCheck!!.isConnected()) {
                binding!!.tvOffline.visibility = View.GONE

                if (!liveUpdateEnabled || isPaused){
                    liveUpdateEnabled = true
                    startLiveUpdate()
                }
            } else {
                binding!!.tvOffline.visibility = View.VISIBLE

                if (liveUpdateEnabled){
                    liveUpdateEnabled = false
                    countDownTimer?.cancel()
                }
            }
        } else {
            binding!!.tvOffline.visibility = View.GONE
            countDownTimer?.cancel()
            liveUpdateEnabled = false
        }
    }

    private var hasItemChanges = false
    /**
     * Back does not finish directly. submitAction(3) saves and uploads when online, and
     * saveAndFinish then runs the framework's back handling. When online, the screen therefore
     * closes only after the upload responds or fails.
     */
    override fun onBackPressed() {
        hideKeyboard()
        submitAction(3)
        countDownTimer?.cancel()
    }

    /**
     * Shows the total and not-checked counts. Returns true only when countNotChecked is non-zero
     * and equals totalCount: 4 and 4 gives true, 4 and 3 gives false, and 0 and 0 gives false.
     * saveAndFinish stores the result as the model's checked flag.
     */
    private fun updateSummaryCounts(): Boolean {
        val totalCount = dbHelper!!.countItems(shareId!!, 1)
        val countNotChecked = dbHelper!!.countNotCheckedItems(shareId!!)
        binding!!.tvTotalCount.setText(LocaleHelper.formatNumber(totalCount))
        binding!!.tvNotCheckedCount.setText(LocaleHelper.formatNumber(countNotChecked))
        return countNotChecked != 0 && totalCount == countNotChecked
    }

    /**
     * Saves first so currentModel's JSON matches the rows, then compares it with originalModel by
     * item name. An item is sent when its name is new or equalsNew reports a difference; items
     * removed locally never appear. For example, original {Milk, Eggs} and current {Milk with new
     * notes, Eggs, Bread} give [Milk, Bread].
     */
    private fun buildChangedItemsJson(): String {
        saveItemsToDb()
        val changed = mutableListOf<ShoppingItemModel>()
        // Parse the ORIGINAL (before local edit) and CURRENT (after local edit) lists
        val originalMap = parseItemMap(originalModel!!)
        val currentMap = parseItemMap(currentModel!!)
        for ((key, currentItem) in currentMap) {
            val originalItem = originalMap[key]
            if (originalItem == null || !currentItem.equalsNew(originalItem)) {
                changed += currentItem
            }
        }
        return gson.toJson(changed)    // only the locally changed items get sent
    }

    /**
     * Saving comes first so the upload carries the current rows. The task code runs after the
     * upload succeeds or fails, or at once when offline.
     */
    private fun submitAction(task: Int) {
        saveItemsToDb()
        if (networkCheck!!.isConnected()) {
            uploadShoppingList(currentModel!!, task)
        } else {
            handleAction(currentModel!!, task)
        }
    }

    /**
     * Clears the shared static shopping state in AppConstants; called last in onCreate.
     */
    private fun resetStaticState() {
        AppConstants.SHOPPING_STATE_ID = 0
        AppConstants.SHOPPING_STATE_POSITION = 0
        AppConstants.SHOPPING_STATE_TEXT = ""
    }

    /**
     * Build a formatted text representation of a shopping list for sharing.
     */
    private fun buildShareText(
        currentModel: ShoppingModel,
        NewModel: ShoppingModel? = null,
        searchValue: Boolean = false
    ): String {
        // Headings come out in HashMap order, not in the order the items were added.
        val categoryMap = groupItemsByCategory(currentModel)

        val sb = StringBuilder()
        var model: ArrayList<ShoppingItemModel>? = null
        if (NewModel != null) {
            model = gson.fromJson<ArrayList<ShoppingItemModel>>(NewModel.shoppingItemJson.toString())

        }
        val newItems: List<Int?>? = model?.map { it.idcategory }

        for ((heading, items) in categoryMap) {
            sb.append("• *$heading*\n")
            var index = 1
            for (item in items) {
                val itemName = item.item
                // An item whose notes is null throws here. For example, item Milk with notes 2L,
                // checked, gives "  1 - Milk ( 2L ) ✓ " followed by a newline.
                val notes = if (item.notes?.length!! > 0) "( ${item.notes} )" else ""
                val checked = if (item.isChecked) "✓" else ""
                var action = ""

                // With a comparison model, marks are decided by category id rather than by item.
                // An item whose category id is absent from the comparison list is tagged Added
                // when searchValue is true, and Deleted otherwise.
                if (NewModel != null) {
                    action = if (searchValue) {
                        if (item.idcategory in newItems!!) "" else " (Added)"
                    } else {
                        if (item.idcategory in newItems!!) "" else " (Deleted)"
                    }
                }

                sb.append("  $index - $itemName $notes $checked $action\n")
                index++
            }
        }

        sb.append("\n")
        val text = sb.toString()
        return text
    }


    /**
     * Compares local items with the server's by item name. It appends one line per new or changed
     * server item to the spannable field and records that item's code in changeLabels.
     * hasItemChanges ends true when any item is new or differs per equalsNew. A server item
     * missing locally gets code 9; local items missing from the server are not reported.
     */
    private fun buildChangeSpannable(
        originalMap: HashMap<String, ShoppingItemModel>,
        currentMap: HashMap<String, ShoppingItemModel>
    ): SpannableStringBuilder {
        hasItemChanges = false

        for ((key, currentItem) in currentMap) {

            var itemAction = ""

            val originalItem = originalMap[key]
            val changedItem: ShoppingItemModel?
            val actionCode: Int
            if (originalItem == null) {
                hasItemChanges = true
                changedItem = currentItem
                actionCode = 9
            } else if (!currentItem.equalsNew(originalItem)) {
                hasItemChanges = true
                // determine the MOST important change in the priority order below
                val origCat = originalItem
                val newCat  = currentItem
                changedItem = newCat
                // Only the first differing field counts, checked in the order checked, flag,
                // notes. An item that was both checked and given notes records 3. For notes alone,
                // "" to "x" gives 7 and "x" to "y" gives 8.
                actionCode = when {
                    origCat.checked != newCat.checked ->
                        if (newCat.isChecked) 3
                        else 4
                    origCat.flag   != newCat.flag   ->
                        if (newCat.flag == 0) 5
                        else 6
                    origCat.notes  != newCat.notes  ->
                        if (origCat.notes == "") 7
                        else 8
                    else -> 0   // no tracked change
                }
            } else {
                if (!hasItemChanges) {
                    hasItemChanges = false
                }
                changedItem = null
                actionCode = 0
            }

            // Each code is turned into its label by ShoppingChangeLabels. A changed item whose
            // difference lies in none of the three fields gets code 0, so the line appended for it
            // is empty.
            if (actionCode > 0) {
                val label = ShoppingChangeLabels.getLabel(actionCode, applicationContext)
                changeLabels[changedItem!!.item!!] = actionCode
                itemAction = "${changedItem.item} $label ${changedItem.editedByName}\n"
            }

            if (changedItem != null) {
                val spannableString = SpannableString(itemAction)
                spannable.append(spannableString)
            }
        }
        return spannable
    }

    /**
     * Shows the given change text. The close button hides it at once.
     */
    fun showChangesBanner(spannable: SpannableStringBuilder, searchValue: Boolean) {
        binding!!.layoutChanges.visibility = View.VISIBLE
        binding!!.tvChanges.setText(spannable)
        binding!!.btnCloseChanges.setOnClickListener {
            hideChangesBanner()
        }

        // Auto-hide after 5 seconds, or 20 seconds when opened from the menu
        Handler(Looper.getMainLooper()).postDelayed({
            hideChangesBanner()
        }, if (searchValue) 20000 else 5000)
    }

    private fun hideChangesBanner() {
        binding!!.layoutChanges.visibility = View.GONE
    }

    /**
     * Sets the flag on every row in place and hands those rows to the adapter. rebuildMixList
     * later reads these flags to keep the state.
     */
    private fun setAllExpanded(expand: Boolean) {
        val updated = ArrayList<MixShoppingListModel>()
        for (h in mixList) {
            h.isExpand = expand
            updated.add(h)
        }

        mixList = updated
        shoppingAdapter?.updateList(updated, 0, changeLabels)
    }

    /**
     * Rebuilds rows from the database: one row per category for this share id that has items, then
     * a removed-items row flagged true when any removed items exist. The names collected here are
     * the collapsed headings. A heading that was collapsed therefore stays collapsed, and any new
     * heading starts expanded.
     */
    private fun rebuildMixList() {
        // Preserve current expand/collapse states
        val expandedMap = mixList.filter { !it.isExpand }
            .map { it.heading_name }
            .toList()

        mixList = arrayListOf()

        val dummyList = dbHelper!!.getCategories(idshoppinglist, shareId!!, 3)
        dummyList.forEach { model ->
            val categoryName = model.CategoryName()
            val itemList = dbHelper!!.getShoppingItems(
                idshoppinglist,
                0,
                categoryName,
                shareId!!,
                2
            )

            if (itemList.isNotEmpty()) {
                mixList.add(
                    MixShoppingListModel(
                        categoryName,
                        itemList,
                        !expandedMap.contains(categoryName), // ✅ Restored expand state
                        false
                    )
                )
            }
        }

        val removed = dbHelper!!.getShoppingItems(shareId = shareId!!, type = 4)
        if (removed.isNotEmpty()) {
            mixList.add(
                MixShoppingListModel(
                    removedItemsLabel.orEmpty(),
                    removed,
                    !expandedMap.contains(removedItemsLabel),
                    true
                )
            )
        }

        // Positions are written for the current rows. Headings that are gone keep their old
        // entries, because the map is never cleared.
        mixList.forEachIndexed { index, model ->
            headingPositions[model.heading_name] = index
        }
    }

    /**
     * Keys items by name, so of two items with the same name the later one wins. An item with a
     * null name throws inside the try, and the map keeps only the items read before it.
     */
    private fun parseItemMap(model: ShoppingModel): HashMap<String, ShoppingItemModel> {
        val result = hashMapOf<String, ShoppingItemModel>()
        try {
            val json = gson.fromJson<ArrayList<ShoppingItemModel>>(model.shoppingItemJson.toString())
            for (item in json) {
                result[item.item!!] = item
            }
        } catch (e: Exception) { /* unparsable json leaves the map empty */ }
        return result
    }

    /**
     * Groups items under the category name found in dummyMap; an item whose category id has no
     * entry there throws. An item equal to one already in its group is skipped.
     */
    private fun groupItemsByCategory(currentModel: ShoppingModel): HashMap<String, ArrayList<ShoppingItemModel>> {
        val jsonItems = gson.fromJson<ArrayList<ShoppingItemModel>>(currentModel.shoppingItemJson.toString())

        val categoryMap = HashMap<String, ArrayList<ShoppingItemModel>>()

        for (item in jsonItems) {
            val dummyItem = dummyMap[item.idcategory]
            val key = dummyItem!!.CategoryName()

            if (categoryMap[key] != null) {
                val existingList = categoryMap[key]
                if (!existingList!!.contains(item)) {
                    existingList.add(item)
                }
            } else {
                val list = ArrayList<ShoppingItemModel>()
                list.add(item)
                categoryMap[key] = list
            }
        }

        return categoryMap
    }

    /**
     * Body of the update request: changed items, share id and editor.
     * RequestParamsHelper.checkParams turns this nullable map into the final parameter map.
     */
    private fun buildParams(itemJson: String): Map<String, String> {
        val p = HashMap<String, String?>()
        p["shoppingItemJson"] = itemJson
        p["share_id"] = shareId
        p["editedById"] = userId.toString()
        p["editedByName"] = userName
        return RequestParamsHelper.checkParams(p, applicationContext, "")

    }


    /**
     * Pull and merge. In the response handler, originalMap holds currentModel's items and
     * currentMap holds the server's. Once the banner text is built, putAll overlays server items
     * on local ones by name, so local-only items stay. For example, local {Milk, Eggs} and server
     * {Eggs checked, Bread} merge to {Milk, Eggs checked, Bread}, with lines for Eggs (code 3) and
     * Bread (code 9).
     */
    private fun fetchUpdates() {
        AndroidNetworking.post(ApiConfig.BASE_URL + "shopping/getshoppinglistupdate")
            .addBodyParameter(buildParams(buildChangedItemsJson()))
            .setTag(this)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    val spannable: SpannableStringBuilder
                    try {
                        if (response.getInt("success") == 1) {
                            remoteModel = gson.fromJson<ShoppingModel>(response.getJSONObject("model").toString())
                            var originalMap = parseItemMap(currentModel!!)
                            var currentMap = parseItemMap(remoteModel!!)
                            spannable = buildChangeSpannable(originalMap, currentMap)
                            originalMap.putAll(currentMap)
                            // Every outcome of the request ends with tickCount at 0, either here,
                            // in the error paths or in onSynced, which re-arms the timer's next
                            // pull.
                            if (hasItemChanges) showChangesBanner(spannable, false) else tickCount = 0
                            remoteModel!!.shoppingItemJson = gson.toJson(originalMap.values)
                            onSynced(remoteModel!!)
                        } else {
                            tickCount = 0
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        tickCount = 0
                    }
                }

                override fun onError(anError: ANError) {
                    Log.i("error", anError.toString())
                    tickCount = 0
                }
            })
    }


    /**
     * Seeds the category table from a bundled JSON asset, reading the array under
     * dummy_shopping_list, and returns its first entry. An empty array throws.
     */
    private fun loadDummyList(): ShoppingDummyListModel {
        val json = AssetReader.readAsset(applicationContext, "uncategory_shopping_one.json")
        val obj = JSONObject(json)
        val registerArray = obj.getJSONArray("dummy_shopping_list")
        val list = Gson().fromJson<ArrayList<ShoppingDummyListModel>>(registerArray.toString())
        dbHelper!!.insertDummyItems(list)
        return list[0]
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Loads ad keywords from preferences and shows the banner for this screen in the ad container.
     */
    private fun setupAds() {
        adDb = AppPreferences(applicationContext)
        adKeywords = adDb!!.getAdKeywords()
        adDb?.loadAds()

        adHelper = AdBannerHelper(this, adDb!!, adKeywords!!, AppConstants.AD_SHOPPING_LIST_DETAILS_BANNER)
        adHelper!!.showBanner(binding!!.adContainer, false)
    }

    /**
     * Rejects a name already present for this list and share id, with a toast. Otherwise the
     * category comes from a matching dummy item, or is 1 when none matches. When the new model's
     * id is 0, the id becomes one more than the last stored id, so a last id of 41 gives 42. After
     * the insert and the edit-date stamp, a D4D list uploads with action 6 and any other list
     * syncs.
     */
    private fun addItem() {
        val itemText = binding!!.etItem.text.toString().trim { it <= ' ' }
        val isAlreadyAdded = dbHelper?.findShoppingItem(0, idshoppinglist, itemText, shareId!!, 4)


        if (isAlreadyAdded != null) {
            Toast.makeText(applicationContext, getString(R.string.R_already_added), Toast.LENGTH_SHORT).show()
        } else {
            val itemModel = dbHelper?.findDummyItem(1, itemText, 2)
            currentItem = ShoppingItemModel()
            currentItem!!.idshoppinglist = idshoppinglist
            currentItem!!.ownerId = ownerId
            currentItem!!.share_id = shareId
            currentItem!!.checked = currentItem!!.checked
            currentItem!!.editedById = userId
            currentItem!!.editedByName = userName

            if (itemModel != null) {
                currentItem!!.idcategory = itemModel.iddummy_shopping_item
                currentItem!!.item = itemText
            } else {
                currentItem!!.idcategory = 1
                currentItem!!.item = itemText
            }

            if (currentItem!!.id == 0) {
                val id = dbHelper!!.getLastItemId() + 1
                currentItem!!.id = id
            }

            dbHelper!!.insertShoppingItem(currentItem!!)
            // currentDate is refreshed here, so every item added stamps the time it was added.
            currentDate = dateFormat.format(Date())
            currentModel!!.setLastEditDate(currentDate!!)
            dbHelper!!.updateLastEditDate(idshoppinglist, currentDate!!)
            clearInput()

            if (!shareId!!.contains("D4D")){
                syncIfOnline()
            }else{
                uploadShoppingList(currentModel, 6)
            }
        }
    }

    /**
     * After a successful upload both models are the same object, so this block is skipped.
     * Otherwise the model is marked unsynced, stamped, and given checked 1 when
     * updateSummaryCounts returns true. It is then saved, and its id and owner go into the pending
     * fields of AppConstants.
     */
    private fun saveAndFinish() {
        if (originalModel != currentModel) {
            currentModel!!.sync = 0
            currentModel!!.setLastEditDate(dateFormat.format(Date()))
            currentModel!!.checked = if (updateSummaryCounts()) 1 else 0
            dbHelper!!.upsertShoppingModel(currentModel!!)
            AppConstants.PENDING_LIST_ID = idshoppinglist
            AppConstants.PENDING_LIST_OWNER_ID = ownerId
        }

        super.onBackPressed()
        countDownTimer?.cancel()
    }

    /**
     * On success the response model becomes both originalModel and currentModel. handleAction runs
     * with the given code on success, on a success value other than 1, on a JSON error and on a
     * network error, so the caller's follow-up step always runs.
     */
    private fun uploadShoppingList(model: ShoppingModel?, action: Int) {
        AndroidNetworking.post(ApiConfig.BASE_URL + "shopping/addshoppinglist")
            .addBodyParameter(buildShoppingParams(model!!))
            .setTag(this)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    try {
                        if (response.getInt("success") == 1) {
                            val modelOnline = gson.fromJson<ShoppingModel>(response.getJSONObject("model").toString())
                            modelOnline.sync = 1
                            // This reads currentModel's share id before currentModel is replaced
                            // below. A D4D share id is swapped for the server's in shareId and in
                            // the database; any other only gets its sync flag set.
                            if (!currentModel!!.share_id!!.contains("D4D")){
                                dbHelper!!.updateSync(modelOnline.share_id, 1)
                            }else{
                                shareId = modelOnline.share_id
                                dbHelper!!.updateShareId(modelOnline.idshoppinglist, modelOnline.ownerId, modelOnline.share_id, 1)
                            }
                            hasChanges = false
                            originalModel = modelOnline
                            currentModel = modelOnline
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    handleAction(currentModel!!, action)
                }

                override fun onError(anError: ANError) {
                    Log.i("error", anError.toString())
                    handleAction(currentModel!!, action)
                }
            })
    }

    /**
     * Sends the whole model, including its item JSON, to the add endpoint;
     * RequestParamsHelper.checkParams builds the final map.
     */
    private fun buildShoppingParams(model: ShoppingModel): Map<String, String> {
        val p = HashMap<String, String?>()
        p["idshoppinglist"] = model.idshoppinglist.toString()
        p["name"] = model.name
        p["checked"] = model.checked.toString()
        p["remind_date"] = model.remind_date
        p["idcompany"] = model.idcompany.toString()
        p["shoppingItemJson"] = model.shoppingItemJson
        p["ownerId"] = model.ownerId
        p["ownerName"] = model.ownerName
        p["editedById"] = model.editedById
        p["editedByName"] = model.editedByName
        p["shared"] = model.shared.toString()
        p["writePermission"] = model.writePermission
        p["share_id"] = model.share_id
        p["type"] = model.type.toString()
        p["flag"] = model.flag.toString()

        return RequestParamsHelper.checkParams(p, applicationContext, "")
    }

    /**
     * Stores the chosen time in the database and in currentModel in the yyyy-MM-dd HH:mm:ss form,
     * which saveItemsToDb keeps because it is longer than five characters. The extras identify the
     * list and user for AlarmReceiver.
     */
    private fun scheduleReminder(date:Date,msg:String){
        val intent = Intent(applicationContext, AlarmReceiver::class.java)
        intent.putExtra("idshoppinglist", idshoppinglist)
        intent.putExtra("ownerId", ownerId.toString())
        intent.putExtra("userId", userId)
        intent.putExtra("userName", userName)
        intent.putExtra("share_id", shareId)
        intent.putExtra("notification-id", idshoppinglist)
        intent.putExtra("content_text", msg)
        intent.putExtra("sub_text", currentModel!!.name)

        val alarmManager = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The list id is the request code, so each list gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras, and the alarm set below replaces an earlier one
        // for the same list, so one reminder per list is pending at a time.
        val pendingIntent = PendingIntent.getBroadcast(this, idshoppinglist, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        dbHelper!!.updateRemindDate(idshoppinglist, dateFormat.format(date))
        currentModel!!.remind_date = dateFormat.format(date)

        alarmManager.set(AlarmManager.RTC_WAKEUP, date.time, pendingIntent)
    }

    /**
     * companyId set here is also passed as idcompany to the search screen.
     */
    private fun showCompany(model: CompanyDetailsModel) {
        companyId = model.idcompany
        binding!!.layoutCompanyList.visibility = View.GONE
        binding!!.layoutSelectedCompany.visibility = View.VISIBLE
        Glide.with(this).load(ApiConfig.imageBaseUrl + model.getThumbUrl()).apply(glideOptions!!).into(binding!!.imgCompany)
        binding!!.tvCompanyName.text = model.getCompanyName()
    }


    /**
     * Loads companies from the repository into a horizontal strip, with thumbnails cropped to
     * round 100 by 100 images. Tapping one calls onCompanySelected.
     */
    private fun setupCompanyRecycler() {
        val list = companyRepository!!.getCompanies(9, 0, 0, "", 3)
        val opts = RequestOptions().transform(CenterCrop(), RoundedCorners(360)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).override(100, 100)
        val adapter = CompanyListAdapter(list, applicationContext, opts)
        binding!!.rvCompanies.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        binding!!.rvCompanies.isNestedScrollingEnabled = false
        adapter.setOnCompanyClickListener { model, pos -> onCompanySelected(model, pos) }

        binding!!.rvCompanies.adapter = adapter
    }

    /**
     * Stores the company in the database and in currentModel, shows it, and tells the adapter the
     * new id.
     */
    private fun onCompanySelected(model: CompanyDetailsModel, pos: Int) {
        dbHelper!!.updateCompany(idshoppinglist, model.idcompany)
        currentModel!!.idcompany = model.idcompany
        showCompany(model)
        shoppingAdapter?.setCompanyId(model.idcompany)
    }

    /**
     * Creates the adapter on the first rebuild. Every edit the adapter reports, whether an action,
     * a check change or a row change, triggers syncIfOnline. A tap opens the notes dialog, and a
     * search opens SearchStart with mainOption 10, the company id and the input text.
     */
    private fun setupItemList() {
        rebuildMixList()
        shoppingAdapter = ShoppingListAdapter(mixList, applicationContext, companyId, binding!!.IdAdislList, dbHelper!!, userId, userName)
        binding!!.IdAdislList.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        binding!!.IdAdislList.isNestedScrollingEnabled = false
        binding!!.IdAdislList.adapter = shoppingAdapter

        shoppingAdapter!!.setOnItemClickListener { item, pos -> onItemClick(item, pos)  }


        shoppingAdapter!!.setOnSearchListener(object : OnSearchListener {
            override fun onCancel() {
            }

            override fun onSearch(input: String) {
                val intent = Intent(applicationContext, SearchStart::class.java)
                intent.putExtra("mainOption", 10)
                intent.putExtra("idcompany", companyId)
                intent.putExtra("searchInput", input)
                startActivity(intent)
            }
        })

        shoppingAdapter!!.setOnActionListener(object : OnShoppingActionListener {
            override fun onAction(`object`: Any?, position: Int, parentView: View?, action: Any?) {
                syncIfOnline()
            }
        })

        shoppingAdapter!!.setOnCheckChangeListener { item, isChecked, isSaved, pos ->
            onToggle(item, isChecked, isSaved, pos)
        }
        shoppingAdapter!!.setOnItemChangeListener { item, pos -> onRowChanged(item, pos) }
        shoppingAdapter!!.setOnExpandListener { item, pos -> onExpandChanged(item, pos) }

        updateSummaryCounts()
    }

    private fun onToggle(
        any: Any,
        cancellable: Boolean,
        isChecked: Boolean,
        pos: Int
    ) {
        syncIfOnline()
    }

    private fun onRowChanged(item: Any, pos: Int) {
        syncIfOnline()
    }

    /**
     * Copies the adapter's expand flag into the row at pos, so the next rebuild keeps it.
     */
    private fun onExpandChanged(obj: Any, pos: Int) {
        val item = obj as MixShoppingListModel
        mixList[pos].isExpand=item.isExpand
    }

    private fun onItemClick(obj: Any, pos: Int) {
        val item = obj as ShoppingItemModel
        showItemEditDialog(item)
    }

    /**
     * Fills currentModel and originalModel with two separate database calls. A D4D list is looked
     * up without a share id; any other list is looked up by its share id.
     */
    private fun loadModels() {
        if (shareId!!.contains("D4D")) {
            currentModel = dbHelper!!.getShoppingList(idshoppinglist,ownerId,"",3)
            originalModel =  dbHelper!!.getShoppingList(idshoppinglist,ownerId,"",3)
        } else {
            currentModel = dbHelper!!.getShoppingList(idshoppinglist,ownerId,shareId!!,4)
            originalModel =  dbHelper!!.getShoppingList(idshoppinglist,ownerId,shareId!!,4)
        }
    }

    private fun clearInput() {
        binding!!.etItem.setText("")
        binding!!.etItem.setSelection(0)
        binding!!.etItem.requestFocus()
    }

    /**
     * The ownerId extra must be a numeric string; a missing extra throws. The models load first,
     * because the company view, the title and loadShoppingModel all read currentModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAddItemShoppingListBinding.inflate(layoutInflater)
        setContentView(binding!!.root)


        dbHelper = ShoppingDbHelper.getInstance(applicationContext)
        companyRepository = CompanyRepository.getInstance(applicationContext)
        LoginSession(applicationContext)
        networkCheck = NetworkChecker(applicationContext)
        currentDate = dateFormat.format(Date())
        gson = Gson()
        glideOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(360))

        idshoppinglist = intent.getIntExtra("id", 0)
        ownerId = intent.getStringExtra("ownerId")!!.toInt()
        userId = intent.getIntExtra("userId", 0)
        userName = intent.getStringExtra("userName")
        intent.getBooleanExtra("not_uploaded", false)
        shareId = intent.getStringExtra("share_id")
        removedItemsLabel = LocaleHelper.getLocalizedString(applicationContext, R.string.R_removed_items)

        loadModels()

        // When no category row is found, the bundled categories are seeded and their first entry
        // is used.
        dummyList = dbHelper!!.findDummyItem(1, "", 1) ?: loadDummyList()
        // dummyMap is read after this seeding, so on a run that seeds, it holds the seeded rows.
        dummyMap = dbHelper!!.getDummyItemMap(1)

        // A stored list with a company shows that company. With no stored model, the company
        // picker is shown instead.
        if (currentModel != null) {
            title = currentModel!!.name
            if (currentModel!!.idcompany > 0) {
                binding!!.layoutCompanyList.visibility = View.GONE
                binding!!.layoutSelectedCompany.visibility = View.VISIBLE
                val compModel = companyRepository!!.getCompanyDetails(currentModel!!.idcompany)
                if (compModel != null) showCompany(compModel)
            }
        } else {
            setupCompanyRecycler()
        }

        setupAds()
        loadShoppingModel()

        binding!!.etItem.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    binding!!.btnClear.visibility = View.VISIBLE
                } else {
                    binding!!.btnClear.visibility = View.INVISIBLE
                }
            }
        })
        val dummyItems = dbHelper!!.getDummyItemNames()
        autoCompleteAdapter = ArrayAdapter(this, R.layout.shopping_dummy_item, dbHelper!!.getSuggestionList(1, dummyItems)!!)
        // Suggestions from the category items appear after one typed character.
        binding!!.etItem.threshold = 1
        binding!!.etItem.setAdapter(autoCompleteAdapter)

        binding!!.btnAdd.setOnClickListener { onAddClick() }
        binding!!.etItem.setOnItemClickListener { _, _, _, _ -> onItemSelected() }
        binding!!.etItem.setOnEditorActionListener { _, id, _ -> onEditorAction(id) }
        binding!!.btnClear.setOnClickListener { onClearClick() }
        binding!!.btnChangeCompany.setOnClickListener { onCompanyClick() }

        resetStaticState()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_item_shopping_list_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Enter with any text adds the item and consumes the key. Errors from addItem are shown in a
     * toast instead of propagating.
     */
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (binding!!.etItem.text.toString().isNotEmpty()) {
                try {
                    addItem()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                }
                return true
            }
        }
        return false
    }

    /**
     * The three sort items only rebuild rows from the database. Share marks the list as shared
     * before submitAction(2), so the uploaded model carries the flag and the text is sent after
     * the upload. Turning live update on resets tickCount, so the first pull comes about ten ticks
     * later.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_collapse_all -> setAllExpanded(false)
            R.id.action_expand_all -> setAllExpanded(true)
            R.id.action_sort_completed_first,
            R.id.action_sort_none,
            R.id.action_sort_pending_first -> refreshList()

            R.id.action_share -> {
                currentModel!!.shared = 1
                submitAction(2)
            }

            R.id.action_delete -> {
                currentModel!!.flag = 0
                dbHelper!!.deleteShoppingList(currentModel!!.idshoppinglist)
                submitAction(4)
            }

            // Shows the accumulated change text for 20 seconds.
            R.id.action_check_changes -> showChangesBanner(spannable,true)

            R.id.action_live_update_on -> {
                if (!liveUpdateEnabled){
                    liveUpdateEnabled = true
                    tickCount = 0
                    startLiveUpdate()
                }
            }

            R.id.action_live_update_off -> {
                if (liveUpdateEnabled){
                    liveUpdateEnabled = false
                    countDownTimer?.cancel()
                }
            }

            R.id.action_upload ->{
                submitAction(1)
            }

            R.id.action_reminder ->{
                showReminderPicker()
            }

            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stops pulls while the screen is hidden; isPaused lets onResume restart them.
     */
    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
        isPaused = true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        refreshList()
        return true
    }

    /**
     * updateLiveUpdateState runs before isPaused is cleared. Exceptions from refreshing are shown
     * in a toast.
     */
    override fun onResume() {
        try {

            updateLiveUpdateState()
            refreshList()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        }
        isPaused = false
        super.onResume()
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Returning false lets the search view handle submission itself.
        return false
    }
}
