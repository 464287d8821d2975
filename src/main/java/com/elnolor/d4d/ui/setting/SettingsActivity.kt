/*
 * Implements the settings screen where the user picks a country or region and a language, switches
 * daily notifications, edits the session token and clears cached images with a progress animation;
 * some controls stay hidden until tapped repeatedly or until the user has the right privilege.
 * onCreate reads the stored preferences once, fills the views and attaches every click listener,
 * and the dialogs later write the choices back through AppPreferences, LoginSession and
 * LocaleHelper. A country or region choice also sets the global AppConstants.countryChanged flag.
 * onBackPressed reads that flag to decide between a normal back and a version check followed by a
 * fresh start of Home. onResume refreshes the user place label each time the screen returns to the
 * front.
 */
package com.elnolor.d4d.ui.setting

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CountryPreferenceModel
import com.elnolor.d4d.model.LanguageModel
import com.elnolor.d4d.ui.activity.Home
import com.elnolor.d4d.ui.login.LoginPage
import com.elnolor.d4d.ui.offer.FavoriteCompanySelection
import com.elnolor.d4d.ui.userinformation.GetMyLocationMap
import com.elnolor.d4d.ui.webview.D4DWebView
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.AppVersion
import com.elnolor.d4d.util.CountryLookup
import com.elnolor.d4d.util.DeviceIdHelper
import com.elnolor.d4d.util.ImageLoader
import com.elnolor.d4d.util.LocaleHelper
import com.elnolor.d4d.util.NetworkChecker
import com.elnolor.d4d.util.VersionChecker
import java.io.File
import com.elnolor.d4d.adapter.CountryListAdapter
import com.elnolor.d4d.adapter.LanguageListAdapter
import com.elnolor.d4d.adapter.RegionListAdapter
import com.elnolor.d4d.databinding.ViewAvailableCountryLayBinding
import com.elnolor.d4d.databinding.CommonDialogBinding
import com.elnolor.d4d.databinding.DialogTokenBinding
import com.elnolor.d4d.databinding.ActivitySettingsBinding
import com.elnolor.d4d.database.ConfigStore
import com.elnolor.d4d.database.CurrencyRepository2
import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.preferences.DeveloperSettings
import com.elnolor.d4d.preferences.MapPreferences
import com.elnolor.d4d.preferences.UserPrefs

class SettingsActivity : AppCompatActivity() {
    /**
     * Cache-clear progress from 0 to 100. The worker thread writes it and the main thread reads it
     * in posted updates; each new run sets it back to 0.
     */
    private var progress = 0
    /**
     * True while a cache-clear run is in progress, so that a second tap on the clear-cache row is
     * ignored until the worker thread's final post sets it back to false.
     */
    private var clearing = false
    private lateinit var notificationSettings: UserPrefs
    private lateinit var progressLabel: TextView
    private lateinit var binding: ActivitySettingsBinding
    private lateinit var countryList: ArrayList<CountryPreferenceModel>
    private lateinit var imageLoader: ImageLoader
    private lateinit var countryPreferenceStore: AppPreferences
    private lateinit var repository: CurrencyRepository2
    /**
     * Taken from the "visibleCountry" intent extra; when true, one tap on the country name opens
     * the picker instead of requiring the tap sequence.
     */
    private var showCountry = false
    /**
     * One counter shared by the country name listener and the developer unlock listener, so taps
     * on either row add to the same count.
     */
    private var tapCount = 0
    private lateinit var accountManager: DeveloperSettings
    private lateinit var userPlaceManager: MapPreferences
    private lateinit var sessionManager: LoginSession
    private val tapLimit = 3
    /**
     * Bound to the main looper so the cache-clear worker thread can post view updates back to the
     * UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Shows the saved place name when MapPreferences reports one, preferring the repository's
     * selected place with id 1 and falling back to the current place from preferences; a null name
     * shows as blank, and with no place at all the label shows the R_update string instead.
     */
    private fun updateUserPlace() {
        val userPlaceName: String
        if (userPlaceManager.hasUserPlace()) {
            val securityStore =
                repository.getSelectedPlace(1) ?: userPlaceManager.getCurrentPlace()
            userPlaceName = securityStore.userPlaceName ?: ""
        } else {
            userPlaceName = getString(R.string.R_update)
        }
        binding.userPlaceText.text = userPlaceName
    }

    /**
     * Shows the developer menu row only while DeveloperSettings has it marked visible, which the
     * developer unlock listener turns on.
     */
    private fun updateLayoutVisibility() {
        binding.developerMenuView.visibility =
            if (accountManager.isDeveloperVisible()) View.VISIBLE else View.GONE
    }

    /**
     * Glide's clearDiskCache must not run on the main thread, so it runs inside an AsyncTask's
     * doInBackground; the caller does not wait for it to finish.
     */
    private fun clearGlideCache() {
        @SuppressLint("StaticFieldLeak")
        val clearCacheTask: AsyncTask<Void, Void, Void> = object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void): Void? {
                Glide.get(this@SettingsActivity.applicationContext).clearDiskCache()
                Log.d("clear_cache", "clearCache_Complete")
                return null
            }
        }
        clearCacheTask.execute(null, null, null)
    }

    /**
     * Empties Glide's bitmap pool from an AsyncTask. The cache-clear loop starts this task and
     * moves on without waiting for it.
     */
    private fun clearImageCache() {
        @SuppressLint("StaticFieldLeak")
        val clearImageCacheTask: AsyncTask<Void, Void, Void> = object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void): Void? {
                Glide.get(this@SettingsActivity.applicationContext)
                    .bitmapPool.clearMemory()
                Log.d("clear_cache", "clearImageCache_Complete")
                return null
            }
        }
        clearImageCacheTask.execute(null, null, null)
    }

    /**
     * Asks before turning daily notifications off. The dialog can't be cancelled, so one of the
     * two buttons decides: yes keeps the toggle off and saves the off state, no turns the toggle
     * back on and saves nothing.
     */
    private fun showNotificationOffDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setTitle(R.string.R_enable_daily_notification_off)
        dialogBuilder.setPositiveButton(getString(R.string.R_yes)) { dialogInterface: DialogInterface?, i: Int ->
            binding.notificationToggle.isChecked = false
            notificationSettings.setNotificationOff(true)
        }
        dialogBuilder.setNegativeButton(getString(R.string.R_no)) { dialogInterface: DialogInterface, i: Int ->
            binding.notificationToggle.isChecked = true
            dialogInterface.dismiss()
        }
        dialogBuilder.create().show()
    }

    /**
     * Deletes only files in the app's files directory whose names end in ".urlimage", on a
     * background task; other files are left alone, and each deletion logs success or failure.
     */
    fun clearDownloadedFiles() {
        @SuppressLint("StaticFieldLeak")
        val deleteFilesTff: AsyncTask<Void, Void, Void> = object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void): Void? {
                try {
                    // list() returns null when the directory can't be read, and the task then
                    // stops without deleting anything.
                    val files = filesDir.list() ?: return null
                    val fileCount = files.size
                    for (index in 0 until fileCount) {
                        val fileName = files[index]
                        if (fileName.endsWith(".urlimage")) {
                            val fileToDelete = File(filesDir.absolutePath + "/" + fileName)
                            if (fileToDelete.delete()) {
                                Log.d("clear_cache", "deleteFiles_success")
                            } else {
                                Log.d("clear_cache", "deleteFiles_fail")
                            }
                        }
                    }
                    Log.d("clear_cache", "deleteFiles_Complete")
                } catch (e: Exception) {
                    Log.d("clear_cache", "deleteFiles_Exception")
                    e.printStackTrace()
                }
                return null
            }
        }
        deleteFilesTff.execute(null, null, null)
    }

    /**
     * When a country or region was changed in this screen, back does not simply close it. It sends
     * a version check if the network is up, then starts Home with the given intent flags;
     * otherwise the normal back behaviour applies.
     */
    override fun onBackPressed() {
        if (AppConstants.countryChanged) {
            if (NetworkChecker(this
                    .applicationContext
                ).isConnected()
            ) VersionChecker(this.applicationContext).sendRequest("version/checkversiondetails")
            // The flag is cleared before Home starts, so a later back press on a new settings
            // screen takes the normal path unless the country changes again.
            AppConstants.countryChanged = false
            val intent = Intent(this.applicationContext, Home::class.java)
            intent.flags = 268468224
            this.startActivity(intent)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Builds every helper from the application context, reads the current country and the country
     * list once, and wires all listeners. Calls that depend on extras or stored state, such as the
     * token refresh, developer menu visibility and the openProfile dialog, run at the end, after
     * the bindings exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(this.layoutInflater)
        this.setContentView(binding.getRoot())
        imageLoader = ImageLoader()
        countryPreferenceStore = AppPreferences(this.applicationContext)
        repository =
            CurrencyRepository2.getInstance(this.applicationContext)
        accountManager =
            DeveloperSettings(this.applicationContext)
        userPlaceManager =
            MapPreferences(this.applicationContext)
        sessionManager = LoginSession(
            this.applicationContext
        )
        notificationSettings =
            UserPrefs(this.applicationContext)
        val countryModel = repository.getCountry(
            0,
            AppConstants.getCountry(this),
            2
        )
        // Read once here; the change-country listener below uses this same record, so a later
        // change to its change_country value only takes effect after the screen is recreated.
        val countryTagModel =
            repository.getCountry(0, AppConstants.TAG_REAL_COUNTRY, 2)
        // The list the country picker shows; the region lists are fetched later, one per picked
        // country, inside the picker's click handler.
        countryList = repository.getCountries("", null, 1)
        binding.versionText.setText(
            String.format(
                "v%s",
                AppVersion(this.applicationContext).getVersionName()
            )
        )
        // Fills the country name and flag and sets the AppConstants country fields from the stored
        // country; a null record leaves them untouched.
        updateCountryDisplay(countryModel)
        this.setTitle(R.string.R_settings)
        showCountry = intent.getBooleanExtra("visibleCountry", false)
        val openProfile = intent.getBooleanExtra("openProfile", false)
        binding.countryName.setOnClickListener{
                v: View? ->
            if (showCountry) {
                showCountryDialog(countryList)
            } else {
                // Country selection opens after repeated taps
                if (tapCount > tapLimit) {
                    tapCount = 0
                    showCountryDialog(countryList)
                    return@setOnClickListener
                }
                tapCount = tapCount + 1

            }
        }

        // Shows the circular progress layout and starts one worker thread that counts progress
        // from 0 to 100. It starts each clearing task when the count reaches that task's value and
        // posts every new value to the progress bar and label.
        binding.clearCacheView.setOnClickListener { v: View? ->
            if (clearing) return@setOnClickListener
            clearing = true
            progress = 0
            binding.clearProgressLayout.visibility = View.VISIBLE
            val mProgress = findViewById<ProgressBar>(R.id.circularProgressbar)!!
            mProgress.progress = 0
            mProgress.secondaryProgress = 100
            mProgress.max = 100
            mProgress.progressDrawable = ContextCompat.getDrawable(this, R.drawable.circular)
            progressLabel = findViewById<TextView>(R.id.tv)!!
            // Each cache-clearing step starts at a fixed progress value
            Thread(Runnable {
                // progress is reset on each tap, and a tap while a run is still going is ignored,
                // so only one loop runs at a time.
                while (progress < 100) {
                    // progress rises by exactly one each pass, so each of the four steps starts
                    // once per run. The AsyncTasks run on their own, and the bar may reach 100
                    // before they finish.
                    when (progress) {
                        5 -> clearGlideCache()
                        25 -> clearImageCache()
                        55 -> clearDownloadedFiles()
                        75 -> {
                            val configManager = ConfigStore.getInstance(applicationContext)
                            configManager?.refresh()
                        }
                    }
                    progress++
                    mainHandler.post { // Setting current progress to the Progress Bar
                        mProgress.progress = progress
                        // At 100 the label is not set to "100%". binding.clearProgressLayout is hidden and binding.clearDoneView
                        // shown instead.
                        if (progress == 100) {
                            binding.clearProgressLayout.visibility = View.INVISIBLE
                            binding.clearDoneView.visibility = View.VISIBLE
                        } else {
                            progressLabel.text = "$progress%"
                        }
                    }
                    try {
                        // 100 passes with a 10 ms pause each make a run last at least about one
                        // second.
                        Thread.sleep(10)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
                // Posted instead of assigned directly so the guard is cleared on the main thread,
                // where the click listener reads it.
                mainHandler.post { clearing = false }
            }).start()
        }
        binding.languageView.setOnClickListener{v: View? ->
            showLanguageDialog(accountManager.languages)
        }
        binding.favoriteCompaniesView.setOnClickListener{
                v: View? ->
            val favoriteIntent = Intent(this.applicationContext, FavoriteCompanySelection::class.java)
            favoriteIntent.putExtra("idfirm_sub_category", 9)
            favoriteIntent.putExtra("type", 1)
            this.startActivity(favoriteIntent)
        }

        binding.termsView.setOnClickListener{
                v: View? ->
            val intent = Intent(this.applicationContext, D4DWebView::class.java)
            intent.putExtra("url", "https://deals.example/terms")
            intent.putExtra("name", getString(R.string.R_terms_privacy_policy))
            this.startActivity(intent)
        }
        binding.privacyView.setOnClickListener{
                v: View? ->
            val intent = Intent(this.applicationContext, D4DWebView::class.java)
            intent.putExtra("url", "https://deals.example/privacy")
            intent.putExtra("name", getString(R.string.R_terms_privacy_policy))
            this.startActivity(intent)
        }
        // The my-location row is shown only when AppConstants.allowAllUsers is set or the user is
        // an admin.
        binding.myLocationView.visibility = if (!AppConstants.allowAllUsers && !AppConstants.isAdmin()) View.GONE else View.VISIBLE
        binding.myLocationView.setOnClickListener{
                v: View? ->
            startActivity(Intent(this.applicationContext, GetMyLocationMap::class.java))
        }
        binding.changeCountryView.setOnClickListener{
                v: View? ->
            if (AppConstants.isAdmin() || (countryTagModel != null && countryTagModel.change_country == 1)) {
                showCountryDialog(countryList)
            }
        }

        binding.developerUnlockView.setOnClickListener{
                v: View? ->
            // Reveals the developer menu after repeated taps
            if (AppConstants.isAdmin() || AppConstants.privilege == 2) {
                if (tapCount > tapLimit) {
                    tapCount = 0
                    accountManager.setDeveloperVisible(true)
                    updateLayoutVisibility()
                } else {
                    tapCount = tapCount + 1
                }
            }
        }
        binding.developerMenuView.setOnClickListener{
                v: View? ->
            this.startActivity(Intent(this, DeveloperPage::class.java))
        }
        binding.versionText.setOnClickListener{
                v: View? ->
            if (AppConstants.privilege == 1) {
                val deviceId = DeviceIdHelper.getDeviceId(this)
                // An empty id can't be registered, so the user gets a short toast instead.
                if (deviceId != "") {
                    MobileAds.setRequestConfiguration(
                        RequestConfiguration.Builder()
                            .setTestDeviceIds(
                                listOf(deviceId)
                            ).build()
                    )
                } else {
                    val toast = Toast.makeText(this, "Cannot get device id", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }

        // The stored flag is a negative (notification off), so the toggle shows its inverse.
        binding.notificationToggle.isChecked = !notificationSettings.isNotificationOff()

        binding.notificationToggle.setOnClickListener{
                v: View ->
            val toggleButton = v as ToggleButton
            // By the time the click listener runs, the ToggleButton has already flipped, so an
            // unchecked state means the user is trying to turn notifications off.
            if (!toggleButton.isChecked) {
                showNotificationOffDialog()
            } else {
                // Turning notifications on needs no confirmation and is saved right away.
                notificationSettings.setNotificationOff(false)
            }
        }

        binding.tokenView.setOnClickListener{v: View? ->
            showTokenDialog()
        }


        // Copies the stored session token into AppConstants.userToken and the token label before
        // the first draw.
        refreshUserToken()

        updateLayoutVisibility()
        showLanguageLabel()

        // The "openProfile" extra opens the token dialog as soon as the screen is set up.
        if (openProfile) {
            showTokenDialog()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow goes through the same country-change check as the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so a place picked in GetMyLocationMap shows up
        // without recreating the activity.
        updateUserPlace()
    }

    /**
     * A null record changes nothing. Otherwise it shows the country's name from CountryLookup, or
     * blank when the lookup fails, loads the flag from ApiConfig.BASE_URL plus the record's icon
     * path, and updates two global fields.
     */
    private fun updateCountryDisplay(countryModel: CountryPreferenceModel?) {
        if (countryModel != null) {
            val country = CountryLookup.find(countryModel.country)
            if (country != null) {
                binding.countryName.text = country.getEnArName()
            } else binding.countryName.text = ""

            // viewCountOnly becomes true only when view_count is exactly 1; any other value makes
            // it false.
            AppConstants.viewCountOnly = countryModel.view_count == 1
            AppConstants.storedCountryId = countryPreferenceStore.storedId
            imageLoader.load(
                binding.countryFlag,
                ApiConfig.BASE_URL + countryModel.country_icon
            )
        }
    }

    private fun refreshUserToken() {
        AppConstants.userToken = sessionManager.token
        binding.tokenText.text = AppConstants.userToken
    }

    private fun showLanguageLabel(){
        binding.languageText.setText(AppConstants.currentLanguage)
    }

    /**
     * Shows the given countries in a cancelable list dialog. Picking a country with regions opens
     * the region dialog and saves nothing yet; picking one without regions saves it and updates
     * the display at once.
     */
    private fun showCountryDialog(countryList: ArrayList<CountryPreferenceModel>) {
        val country = ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(this))

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(country.getRoot())
        dialog.setTitle("Deals")
        dialog.setCancelable(true)

        country.titleText.setText(getString(R.string.R_select_your_country))
        val countryListAdapter = CountryListAdapter(countryList, applicationContext)
        country.listView.adapter = countryListAdapter

        country.listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val selected = countryList[position]
            val countryId = selected.country!!
            // Regions come from the same repository call with the picked country's id as the first
            // argument, and a null or empty result means the country has no regions.
            val regionList = repository.getCountries(countryId, null, 2)
            if (!regionList.isNullOrEmpty()) {
                showRegionDialog(regionList)
            } else {
                countryPreferenceStore.saveCountry(selected)
                updateCountryDisplay(selected)
                // countryChanged is true only when the pick differs from AppConstants.getCountry;
                // picking the current country again clears any earlier change made in this screen.
                if (AppConstants.getCountry(this) == countryId) {
                    AppConstants.countryChanged = false
                } else {
                    AppConstants.countryChanged = true
                    AppConstants.countryCode = countryId
                }
            }
            // Runs on both paths; the region dialog is a separate Dialog, so closing this one does
            // not close it.
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * A null list leaves the dialog unbuilt and unshown, so the tap does nothing. Otherwise
     * picking a row passes that LanguageModel to applyLanguage and closes the dialog.
     */
    private fun showLanguageDialog(languageList: ArrayList<LanguageModel>?) {
        val language = ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(this))

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(language.getRoot())
        dialog.setCancelable(true)
        if (languageList != null) {
            val countryListAdapter = LanguageListAdapter(languageList, applicationContext)
            language.listView.adapter = countryListAdapter
            language.listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                val countryPosition = languageList[position]
                applyLanguage(countryPosition)
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Offers a move to LoginPage with "fromType" 2. It can't be cancelled, so the user must either
     * log in or leave: cancel closes the dialog and runs onBackPressed, which closes settings or
     * restarts Home.
     */
    private fun showLoginDialog() {
        val loginBinding = CommonDialogBinding.inflate(
            LayoutInflater.from(this)
        )
        val dialog = Dialog(this@SettingsActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        // With no window the dialog is built but never shown.
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setTitle("Deals")
            dialog.setCancelable(false)
            dialog.setContentView(loginBinding.root)
            loginBinding.IdCdImage.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.logout_n_small
                )
            )
            loginBinding.IdSdHeadingText.setText(R.string.R_login)
            loginBinding.IdSdContentText.setText(R.string.R_please_login_to_continue)
            loginBinding.IdSdLaterText.visibility = View.GONE
            loginBinding.IdSdYesText.text = getString(R.string.R_login)
            loginBinding.IdSdYesText.setOnClickListener{
                dialog.dismiss()
                val intent = Intent(this.applicationContext, LoginPage::class.java)
                intent.putExtra("fromType", 2)
                this.startActivity(intent)
            }
            loginBinding.IdSdCancelText.setOnClickListener {
                dialog.dismiss()
                this.onBackPressed()
            }
            // A dialog shown while the activity is finishing would have no valid window, so the
            // show is skipped in that case.
            if (!this.isFinishing) {
                dialog.show()
            }
        }
    }

    /**
     * Works like the country picker's second step: picking a region saves that record as the
     * country, updates the flag and name, and sets or clears countryChanged by comparing its
     * country with AppConstants.getCountry.
     */
    private fun showRegionDialog(regionList: ArrayList<CountryPreferenceModel>) {
        val region = ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(this))

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(region.getRoot())
        dialog.setTitle("Deals")
        dialog.setCancelable(true)

        region.titleText.setText(getString(R.string.R_select_your_region))
        val regionListAdapter = RegionListAdapter(regionList, applicationContext)
        region.listView.adapter = regionListAdapter

        region.listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val selected = regionList[position]
            countryPreferenceStore.saveCountry(selected)
            updateCountryDisplay(selected)
            // When the region belongs to a different country, countryCode takes that country so
            // the next back press can restart Home for it.
            if (AppConstants.getCountry(this) == selected.country) {
                AppConstants.countryChanged = false
            } else {
                AppConstants.countryChanged = true
                AppConstants.countryCode = selected.country
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Lets the user view and overwrite the stored token. Save writes whatever is typed, empty text
     * included, and refreshes the labels; the second label reads "log in" or "cancel" depending on
     * the session.
     */
    private fun showTokenDialog() {
        val dialogBinding = DialogTokenBinding.inflate(LayoutInflater.from(this))
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(false)
            dialog.setContentView(dialogBinding.root)

            val tokenInput = dialogBinding.tokenInput
            tokenInput.setText(sessionManager.token)
            val loginLabel = dialogBinding.loginLabel
            // Logged-out users see a log-in label, and logged-in users see cancel.
            loginLabel.setText(getString(if (!sessionManager.isLoggedIn()) R.string.R_log_in else R.string.R_cancel))
            dialogBinding.saveButton.setOnClickListener{ v:View? ->
                val token = dialogBinding.tokenInput.text.toString()
                sessionManager.token = token
                // refreshUserToken rereads the token from the session rather than using the typed
                // text, so AppConstants.userToken and the label show what LoginSession stored.
                refreshUserToken()
                dialog.dismiss()
            }
            dialogBinding.cancelButton.setOnClickListener{ v: View? ->
                dialog.dismiss()
            }
            // For a logged-in user this only closes the dialog, as the cancel label says; for a
            // logged-out user it opens the login prompt.
            dialogBinding.loginLabel.setOnClickListener{ v: View? ->
                dialog.dismiss()
                if (!sessionManager.isLoggedIn()) {
                    showLoginDialog()
                }
            }
            dialog.show()
        }
    }

    /**
     * Passes the language's short code and the language label to LocaleHelper.update; a model with
     * a null short_code throws here.
     */
    private fun applyLanguage(language: LanguageModel) {
        LocaleHelper.update(this, language.short_code!!, binding.languageText, true)
    }

}
