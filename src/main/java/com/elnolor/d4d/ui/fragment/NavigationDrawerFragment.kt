/*
 * Builds the app's side navigation drawer: it inflates its view binding, creates the session,
 * settings, repository and preference helpers from the host activity, and shows the selected
 * country, language, version, login label and premium state. Taps on drawer rows go through
 * onClick, which launches an activity or a dialog and then closes the drawer, so the host must
 * call setUp before any row is tapped. Choosing a country moves from a country dialog either to a
 * region dialog or straight to saving the choice, updating shared AppConstants values and
 * restarting Home in a fresh task. Language and logout choices each use their own dialog, and
 * binding is usable only between onCreateView and onDestroyView.
 */
package com.elnolor.d4d.ui.fragment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CountryPreferenceModel
import com.elnolor.d4d.model.LanguageModel
import com.elnolor.d4d.ui.activity.Home
import com.elnolor.d4d.ui.contact.ContactUs
import com.elnolor.d4d.ui.contact.Suggestion
import com.elnolor.d4d.ui.login.LoginPage
import com.elnolor.d4d.ui.notification.GcmRecords
import com.elnolor.d4d.ui.offer.BookmarkOfferActivity
import com.elnolor.d4d.ui.offer.OutletsActivity
import com.elnolor.d4d.ui.premium.InAppSubscriptionActivity
import com.elnolor.d4d.ui.qrcode.SampleBarCodeScanner
import com.elnolor.d4d.ui.setting.SettingsActivity
import com.elnolor.d4d.ui.shoppinglist.ShoppingListActivity
import com.elnolor.d4d.activity.SOSHome
import com.elnolor.d4d.util.AdsManager
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.CountryLookup
import com.elnolor.d4d.util.ImageLoader
import com.elnolor.d4d.util.LocaleHelper
import com.elnolor.d4d.adapter.CountryListAdapter
import com.elnolor.d4d.adapter.LanguageListAdapter
import com.elnolor.d4d.adapter.RegionListAdapter
import com.elnolor.d4d.databinding.ViewAvailableCountryLayBinding
import com.elnolor.d4d.databinding.ViewAvailableLanguageLayBinding
import com.elnolor.d4d.databinding.CommonDialogBinding
import com.elnolor.d4d.databinding.NavigationDrawerBinding
import com.elnolor.d4d.database.CurrencyRepository2
import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.preferences.DeveloperSettings
import com.elnolor.d4d.preferences.SubscriptionPrefs

class NavigationDrawerFragment : Fragment(), View.OnClickListener {

    /**
     * Supplied by setUp and closed with !! at the end of every onClick, so it must be set before
     * the first tap.
     */
    private var drawerLayout: DrawerLayout? = null
    private var _binding: NavigationDrawerBinding? = null
    private var session: LoginSession? = null
    private var appSettings: DeveloperSettings? = null
    private var packageName: String? = null
    /**
     * Also supplied by setUp; the rate and share rows call it with !!.
     */
    private var showDialogueWindow: AdsManager? = null
    private var countryRepository: CurrencyRepository2? = null
    private var countryStore: AppPreferences? = null
    /**
     * Loaded once in onCreateView and later handed to the country dialog, so dialog positions
     * index into this list.
     */
    private var countryModels: ArrayList<CountryPreferenceModel>? = null
    private var imageLoader: ImageLoader? = null

    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    /**
     * Runs on every resume, so changes made in activities opened from the drawer, such as logging
     * in or subscribing, show up when the user returns. When logged in it also publishes the
     * session's user id to AppConstants.loginId.
     */
    override fun onResume() {
        super.onResume()
        showAppVersion()
        if (session!!.isLoggedIn()) {
            AppConstants.loginId = session!!.userId
            binding.logoutText.setText(R.string.R_log_out)
        } else {
            binding.logoutText.setText(R.string.R_login)
        }

        val deviceIdProvider = SubscriptionPrefs(requireContext())

        // Exactly one of the two premium views is visible: subscribed users get the premium row,
        // everyone else gets the promo.
        if (deviceIdProvider.isSubscribed()) {
            binding.premiumPromoView.visibility = View.GONE
            binding.d4dPremium.visibility = View.VISIBLE
        } else {
            binding.premiumPromoView.visibility = View.VISIBLE
            binding.d4dPremium.visibility = View.GONE
        }
    }

    /**
     * Must be called by the host before any drawer row is clicked, because onClick dereferences
     * drawerLayout and the rate and share rows dereference showDialogueWindow.
     */
    fun setUp(drawerLayout: DrawerLayout, showDialogueWindow: AdsManager) {
        this.drawerLayout = drawerLayout
        this.showDialogueWindow = showDialogueWindow
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = NavigationDrawerBinding.inflate(inflater, container, false)
        val view = binding.root

        // Helpers are built only while the fragment is attached, and the rest of the class reads
        // them with !!.
        if (activity != null) {
            packageName = requireActivity().applicationInfo.packageName
            session = LoginSession(requireActivity())
            appSettings = DeveloperSettings(requireActivity())
            countryRepository = CurrencyRepository2.getInstance(requireActivity())
            countryStore = AppPreferences(requireActivity())
            imageLoader = ImageLoader()

            val selectedCountryCode = AppConstants.getCountry(activity)
            // Looks up the record for the stored country code to fill the drawer's flag and name,
            // and loads the list that the country dialog offers later.
            val selectedCountry = countryRepository!!.getCountry(0, selectedCountryCode, 2)
            countryModels = countryRepository!!.getCountries("", null, 1)
            updateCountryUi(selectedCountry)
        }

        binding.IdNdBarcodeView.setOnClickListener(this)
        binding.IdNdHelpView.setOnClickListener(this)
        binding.d4dPremium.setOnClickListener(this)
        binding.IdNdContactView.setOnClickListener(this)
        binding.IdNdLogoutView.setOnClickListener(this)
        binding.IdNdMyfavView.setOnClickListener(this)
        binding.IdNdNotificationView.setOnClickListener(this)
        binding.IdNdOutletView.setOnClickListener(this)
        binding.IdNdPremiumView.setOnClickListener(this)
        binding.IdNdRateView.setOnClickListener(this)
        binding.IdNdSettingView.setOnClickListener(this)
        binding.IdNdShareView.setOnClickListener(this)
        binding.IdNdShoppingView.setOnClickListener(this)
        binding.IdNdSosView.setOnClickListener(this)
        binding.IdNdSuggestionView.setOnClickListener(this)
        binding.IdNdLangLay.setOnClickListener(this)

        // The help row is hidden only when the active mode equals noHelpMode.
        binding.IdNdHelpView.visibility =
            if (AppConstants.activeMode == AppConstants.noHelpMode) View.GONE else View.VISIBLE

        if (session!!.isLoggedIn()) {
            binding.logoutText.setText(R.string.R_log_out)
        } else {
            binding.logoutText.setText(R.string.R_login)
        }
        // The language from developer settings is copied into the global
        // AppConstants.currentLanguage and shown as the row label.
        AppConstants.currentLanguage = appSettings!!.currentLanguage()
        binding.languageText.text = AppConstants.currentLanguage
        // The country row opens the picker only when onCountryClick allows it; tapping the version
        // label opens settings on the profile.
        binding.countryView.setOnClickListener { onCountryClick(this, it) }
        binding.versionText.setOnClickListener { openProfile(this, it) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding views that have been
        // destroyed; the binding getter throws after this point.
        _binding = null
    }

    /**
     * Dispatches on the clicked view's id. After every branch, including ids that match none of
     * them, the drawer is closed toward its start edge. The barcode row only asks for permission;
     * the scanner is opened later in onRequestPermissionsResult.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.Id_nd_barcode_view -> requestCameraPermission()
            R.id.Id_nd_contact_view -> startActivity(Intent(requireActivity(), ContactUs::class.java))
            // A failure while showing help is only printed, so execution continues and the drawer
            // still closes.
            R.id.Id_nd_help_view -> try {
                AdsManager(
                    requireActivity(),
                    appSettings
                ).showHelp(requireActivity())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            R.id.Id_nd_lang_lay -> showLanguageDialog(appSettings?.languages)
            // The same row serves two purposes: when logged in it asks for logout confirmation,
            // otherwise it opens LoginPage with type 2.
            R.id.Id_nd_logout_view -> {
                if (session!!.isLoggedIn()) {
                    showLogoutDialog()
                } else {
                    val intent = Intent(activity, LoginPage::class.java)
                    intent.putExtra("type", 2)
                    startActivity(intent)
                }
            }

            R.id.Id_nd_myfav_view -> startActivity(Intent(requireActivity(), BookmarkOfferActivity::class.java))
            R.id.Id_nd_notification_view -> startActivity(Intent(requireActivity(), GcmRecords::class.java))
            R.id.Id_nd_outlet_view -> startActivity(Intent(requireActivity(), OutletsActivity::class.java))
            R.id.Id_nd_premium_view -> startActivity(Intent(requireActivity(), InAppSubscriptionActivity::class.java))
            R.id.Id_nd_rate_view -> showDialogueWindow!!.rateApp(packageName!!)
            R.id.Id_nd_setting_view -> {
                val setting = Intent(activity, SettingsActivity::class.java)
                // Settings is opened with visibleCountry set to false.
                setting.putExtra("visibleCountry", false)
                startActivity(setting)
            }

            R.id.Id_nd_share_view -> showDialogueWindow!!.shareApp()
            R.id.Id_nd_shopping_view -> startActivity(Intent(requireActivity(), ShoppingListActivity::class.java))
            R.id.Id_nd_sos_view -> startActivity(Intent(requireActivity(), SOSHome::class.java))
            R.id.Id_nd_suggestion_view -> startActivity(Intent(requireActivity(), Suggestion::class.java))
            R.id.d4d_premium -> startActivity(Intent(requireActivity(), InAppSubscriptionActivity::class.java))
        }
        drawerLayout!!.closeDrawer(Gravity.START)
    }

    /**
     * Opens SettingsActivity with openProfile set to true through the fragment that was passed in.
     */
    private fun openProfile(fragment: NavigationDrawerFragment, view: View) {


        val setting = Intent(fragment.activity, SettingsActivity::class.java)
        setting.putExtra("openProfile", true)
        fragment.startActivity(setting)


    }

    /**
     * The picker opens only for admins or when the record stored under
     * AppConstants.TAG_REAL_COUNTRY has change_country equal to 1. For example, a non-admin whose
     * record has change_country 0, or who has no record at all, gets no response to the tap.
     */
    private fun onCountryClick(fragment: NavigationDrawerFragment, view: View) {
        val country = fragment.countryRepository!!.getCountry(0, AppConstants.TAG_REAL_COUNTRY, 2)
        if (AppConstants.isAdmin() || country != null && country.change_country == 1) {
            fragment.showCountryDialog(fragment.countryModels)
        }
    }

    /**
     * Request code 12 links this request to the check in onRequestPermissionsResult.
     */
    private fun requestCameraPermission() {
        requestPermissions(arrayOf<String>(Manifest.permission.CAMERA), 12)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == 12) {
            // An empty result array, as when the request is interrupted, counts as a denial. Only
            // the first entry is checked because only CAMERA was requested.
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(activity, SampleBarCodeScanner::class.java))
            } else {
                Toast.makeText(
                    activity,
                    getString(R.string.R_please_grant_permission),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Does nothing if the fragment is detached or the list is null. Tapping a row applies that
     * language and closes the dialog.
     */
    private fun showLanguageDialog(languageModelArrayList: ArrayList<LanguageModel>?) {
        if (activity != null && languageModelArrayList != null) {
            val dialogLanguageBinding = ViewAvailableLanguageLayBinding.inflate(
                LayoutInflater.from(requireActivity())
            )
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.view_available_language_lay)
            dialog.setCancelable(true)
            // The binding's root replaces the layout set just above, so the list the adapter and
            // listener are attached to is the one actually shown.
            dialog.setContentView(dialogLanguageBinding.root)
            val languageAdapter = LanguageListAdapter(
                languageModelArrayList,
                requireActivity()
            )
            dialogLanguageBinding.listView.adapter = languageAdapter
            val fragment = this
            dialogLanguageBinding.listView.onItemClickListener =
                OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                    onLanguageItemClick(
                        languageModelArrayList,
                        fragment,
                        dialog,
                        parent,
                        view,
                        position,
                        id
                    )
                }
            dialog.show()
        }
    }

    /**
     * Hands the model's short_code and the drawer's language label to LocaleHelper.update; a null
     * short_code throws.
     */
    private fun changeLanguage(languageModel: LanguageModel) {
        LocaleHelper.update(
            activity,
            languageModel.short_code!!,
            binding.languageText,
            true
        )
    }

    private fun onLanguageItemClick(
        languageModelArrayList: ArrayList<LanguageModel>?,
        fragment: NavigationDrawerFragment,
        dialog: Dialog,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The position indexes the same list that backs the adapter, so the tapped row and the
        // model match.
        val languageModel = languageModelArrayList!![position]
        fragment.changeLanguage(languageModel)
        dialog.dismiss()
    }

    /**
     * Lists the countries passed in with CountryListAdapter; a tap is handled by
     * onCountryItemClick, which decides between showing regions and saving directly.
     */
    private fun showCountryDialog(countryModelArrayList: ArrayList<CountryPreferenceModel>?) {
        if (activity != null) {
            val dialogCountryBinding =
                ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(requireActivity()))
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setTitle("D4D")
            dialog.setCancelable(true)
            dialog.setContentView(dialogCountryBinding.root)

            dialogCountryBinding.titleText.text = getString(R.string.R_select_your_country)

            val countryAdapter = CountryListAdapter(
                countryModelArrayList,
                activity!!
            )
            dialogCountryBinding.listView.adapter = countryAdapter
            val fragment = this
            dialogCountryBinding.listView.onItemClickListener =
                OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                    onCountryItemClick(
                        countryModelArrayList,
                        fragment,
                        dialog,
                        parent,
                        view,
                        position,
                        id
                    )
                }
            dialog.show()
        }
    }

    private fun onCountryItemClick(
        countryModelArrayList: ArrayList<CountryPreferenceModel>?,
        fragment: NavigationDrawerFragment,
        dialog: Dialog,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // If the chosen country has regions, saving is put off until a region is picked in the
        // region dialog. With no regions, the country is saved and shown at once.
        val selectedCountryModel = countryModelArrayList!![position]
        val regionModelArrayList =
            fragment.countryRepository!!.getCountries(selectedCountryModel.country!!, null, 2)

        if (regionModelArrayList.isNotEmpty()) {
            fragment.showRegionDialog(regionModelArrayList)
        } else {
            fragment.countryStore!!.saveCountry(selectedCountryModel)
            fragment.updateCountryUi(selectedCountryModel)

            // countryChanged records whether the choice differs from AppConstants.getCountry; only
            // when it differs is the new code published in countryCode. On this path Home is
            // reopened either way, for example also when the same country is picked again.
            if (AppConstants.getCountry(fragment.activity) == selectedCountryModel.country) {
                AppConstants.countryChanged = false
            } else {
                AppConstants.countryChanged = true
                AppConstants.countryCode = selectedCountryModel.country
            }
            fragment.openHome()
        }
        // The country dialog is dismissed on both paths; the region dialog, if any, is a separate
        // dialog.
        dialog.dismiss()
    }

    /**
     * NEW_TASK together with CLEAR_TASK discards the existing back stack, so Home starts fresh
     * under the new country settings.
     */
    private fun openHome() {
        val intent = Intent(activity, Home::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    private fun showRegionDialog(regionModelArrayList: ArrayList<CountryPreferenceModel>) {
        if (activity != null) {
            val dialogCountryBinding =
                ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(requireActivity()))
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.view_available_country_lay)
            dialog.setTitle("D4D")
            dialog.setCancelable(true)
            dialog.setContentView(dialogCountryBinding.root)

            dialogCountryBinding.titleText.text = getString(R.string.R_select_your_region)

            val regionAdapter = RegionListAdapter(
                regionModelArrayList,
                requireActivity()
            )
            dialogCountryBinding.listView.adapter = regionAdapter
            val fragment = this
            dialogCountryBinding.listView.onItemClickListener =
                OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                    onRegionItemClick(
                        regionModelArrayList,
                        fragment,
                        dialog,
                        parent,
                        view,
                        position,
                        id
                    )
                }
            dialog.show()
        }
    }

    /**
     * Unlike the country path, Home is reopened only when the region's country differs from the
     * current one, and in that case changedCountryNewName is also set. Picking a region of the
     * same country just saves it, refreshes the drawer and closes the dialog.
     */
    private fun onRegionItemClick(
        countryModels: ArrayList<CountryPreferenceModel>,
        fragment: NavigationDrawerFragment,
        dialog: Dialog,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val countryModel = countryModels[position]
        fragment.countryStore!!.saveCountry(countryModel)
        fragment.updateCountryUi(countryModel)
        if (AppConstants.getCountry(fragment.activity) == countryModel.country) {
            AppConstants.countryChanged = false
        } else {
            AppConstants.countryChanged = true
            AppConstants.countryCode = countryModel.country
            AppConstants.changedCountryNewName = countryModel.getCountryNewName()
            fragment.openHome()
        }
        dialog.dismiss()
    }

    /**
     * A null model is ignored, which covers a stored code with no matching record. The display
     * name comes from CountryLookup and is blank when no entry is found.
     */
    private fun updateCountryUi(countryModel: CountryPreferenceModel?) {

        if (countryModel == null) {
            return
        }

        val countriesArabicModel = CountryLookup.find(countryModel.country)

        if (countriesArabicModel != null) {
            binding.countryName.text = countriesArabicModel.getEnArName()
        } else {
            binding.countryName.text = ""
        }
        // Updates two global flags: showViewCount is true only when view_count is 1, and
        // isCountryRestricted is copied from the preference store.
        AppConstants.showViewCount = countryModel.view_count == 1
        AppConstants.isCountryRestricted = countryStore!!.isRestricted
        // The flag URL is ApiConfig.imageBaseUrl followed by the model's country_icon; a null icon
        // throws.
        imageLoader!!.load(
            binding.countryFlag,
            ApiConfig.imageBaseUrl + countryModel.country_icon!!
        )
    }

    /**
     * The label reads as the current language, a space, then the session's version name, and
     * onResume refreshes it.
     */
    private fun showAppVersion() {
        binding.versionText.text = LocaleHelper.getLanguage(
            requireActivity().applicationContext
        ) + " " + session!!.versionName()
    }

    /**
     * The dialog cannot be cancelled, so only its cancel and confirm buttons close it. The "later"
     * button is hidden, and the window background is made transparent so the layout's own shape
     * shows.
     */
    private fun showLogoutDialog() {
        if (activity != null) {

            val dialogResetPasswordBinding = CommonDialogBinding.inflate(
                LayoutInflater.from(requireActivity())
            )

            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(false)
            dialog.setContentView(dialogResetPasswordBinding.root)

            dialogResetPasswordBinding.IdCdImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.logout_n_small
                )
            )
            dialogResetPasswordBinding.IdSdHeadingText.setText(R.string.R_log_out)
            dialogResetPasswordBinding.IdSdContentText.setText(R.string.R_title_logout)
            dialogResetPasswordBinding.IdSdLaterText.visibility = View.GONE
            dialogResetPasswordBinding.IdSdYesText.text = getString(R.string.R_log_out)

            val fragment = this

            dialogResetPasswordBinding.IdSdYesText.setOnClickListener {
                onLogoutConfirm(
                    dialog,
                    fragment,
                    it
                )
            }
            dialogResetPasswordBinding.IdSdCancelText.setOnClickListener {
                onLogoutCancel(
                    dialog,
                    it
                )
            }
            dialog.show()
        }
    }

    /**
     * Closes the dialog and ends the session. The drawer's login label is not changed here;
     * onResume and onCreateView set it from the session.
     */
    private fun onLogoutConfirm(
        dialog: Dialog,
        fragment: NavigationDrawerFragment,
        view: View
    ) {
        dialog.dismiss()
        fragment.session!!.logout()
    }

    private fun onLogoutCancel(dialog: Dialog, view: View) {
        dialog.dismiss()
    }
}
