/*
 * Runs the language-then-country selection flow. A language dialog that cannot be cancelled opens
 * on create, and picking a language applies the locale and then tries the country matched from the
 * SIM. A SIM match is either saved directly or first narrowed through a region list from the same
 * repository, and no match falls back to the full country list. Each final choice writes the
 * country to AppPreferences and to the static AppConstants fields. proceedToHome then reads the
 * stored code back to decide between launching Home and revealing the manual selection panel.
 */
package com.elnolor.d4d.ui.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CountryPreferenceModel
import com.elnolor.d4d.model.LanguageModel
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.LocaleHelper
import com.elnolor.d4d.adapter.CountryListAdapter
import com.elnolor.d4d.adapter.LanguageListAdapter
import com.elnolor.d4d.adapter.RegionListAdapter
import com.elnolor.d4d.databinding.ActivitySelectCountryBinding
import com.elnolor.d4d.databinding.ViewAvailableCountryLayBinding
import com.elnolor.d4d.databinding.ViewAvailableLanguageLayBinding
import com.elnolor.d4d.database.CurrencyRepository2
import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.DeveloperSettings

/**
 * Country and language selection entry screen.
 */
class CountrySelectActivity : AppCompatActivity() {
    // Persistence helpers
    private lateinit var countryStorage: AppPreferences
    /**
     * Repository singleton that supplies the SIM country lookup and every country and region list
     * shown in the dialogs.
     */
    private lateinit var countryStore: CurrencyRepository2
    /**
     * Used here only as the source of the list shown in the language dialog.
     */
    private lateinit var languageStore: DeveloperSettings

    // View binding for the activity
    private lateinit var binding: ActivitySelectCountryBinding

    // Cached country selection dialog data
    private var countryList: ArrayList<CountryPreferenceModel>? = null

    // Flow state for the selection journey
    private var countrySelected = false
    /**
     * Read from the launching intent's "type" extra, 0 when absent; the value 1 together with
     * isAdReady skips selection entirely in handleCountrySelection.
     */
    private var selectionType = 0

    // SIM-detected country candidate
    private var simCountry: CountryPreferenceModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectCountryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        countryStore = CurrencyRepository2.getInstance(applicationContext)
        countryStorage = AppPreferences(applicationContext)
        languageStore = DeveloperSettings(applicationContext)
        selectionType = intent.getIntExtra("type", 0)
        setTitle(R.string.R_select_your_country)
        // Wire up the top-level selection actions, look up the SIM country and ask for a language.
        binding.selectCountry.setOnClickListener { view -> onCountryButtonClicked(view) }
        binding.selectLanguage.setOnClickListener { view -> onLanguageButtonClicked(view) }
        // Resolved once at creation and reused on every language pick; a null result sends
        // handleCountrySelection to the full country list.
        simCountry = countryStore.getCountry(0, getSimCountryCode(), 2)
        // Language comes first: the country step starts only from the language dialog's item
        // click, never directly from onCreate.
        showLanguageDialog()
    }

    private fun onCountryButtonClicked(view: View?) {
        val countries = countryStore.getCountries("", null, 1)
        countryList = countries
        showCountryDialog(countries)
    }

    private fun onLanguageButtonClicked(view: View?) {
        showLanguageDialog()
    }

    /**
     * Returns the SIM's ISO country code upper-cased, e.g. "de" becomes "DE"; a null value becomes
     * an empty string, which is passed to the lookup unchanged.
     */
    private fun getSimCountryCode(): String {
        val tm = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val simCountryIso = tm.simCountryIso
        return if (simCountryIso != null) simCountryIso.uppercase() else ""
    }

    private fun handleCountrySelection(selectionType: Int, country: CountryPreferenceModel?) {
        // This branch ignores country even when it is null; proceedToHome still checks the stored
        // code and shows the panel if none is saved.
        if (countryStorage.isAdReady && selectionType == 1) {
            proceedToHome()
        } else if (country != null) {
            AppConstants.isCountrySelectionDone = true
            countryStorage.setCountrySelected(false)
            // Once true, this stays true for the activity's life and makes every later region
            // dialog impossible to cancel.
            this.countrySelected = true
            // Requires a non-null country code on the SIM match; a non-empty result means a region
            // must be picked before anything is saved.
            val regions: ArrayList<CountryPreferenceModel> =
                countryStore.getCountries(country.country!!, null, 2)
            if (regions.isNotEmpty()) {
                showRegionDialog(regions)
            } else {
                // Unlike the two dialog paths, this path does not set AppConstants.countryNewName.
                countryStorage.saveCountry(country)
                // countryCode must be set before saveCountryCode reads it. The save must also
                // precede proceedToHome, which checks the saved code.
                AppConstants.countryCode = country.country
                countryStorage.saveCountryCode(AppConstants.countryCode)
                proceedToHome()
            }
        } else {
            // No SIM match: fall back to the full list, the same lookup the country button uses.
            val fallbackCountries = countryStore.getCountries("", null, 1)
            countryList = fallbackCountries
            showCountryDialog(fallbackCountries)
        }
    }

    private fun showCountryDialog(countries: ArrayList<CountryPreferenceModel>) {
        val dialogBinding = ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(this))
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Changes the activity's title, not the dialog's, because the dialog has its title feature
        // removed.
        setTitle(R.string.R_select_your_country)
        dialog.setContentView(dialogBinding.getRoot())
        // Cancelable, unlike the language dialog; cancelling saves nothing and leaves the screen
        // as it was.
        dialog.setCancelable(true)
        dialogBinding.titleText.text = getString(R.string.R_select_your_country)
        // Adapter and click handler share the same list, so the clicked position indexes straight
        // into countries.
        dialogBinding.listView.setAdapter(CountryListAdapter(countries, applicationContext))
        dialogBinding.listView.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, view1: View?, i: Int, l: Long ->
                onCountryItemSelected(countries, dialog, i)
            }
        // Skips show() once the activity is finishing, since its window may already be going away.
        if (!isFinishing) {
            dialog.show()
        }
    }

    private fun onCountryItemSelected(
        countries: ArrayList<CountryPreferenceModel>,
        dialog: Dialog,
        position: Int
    ) {
        val selected = countries[position]
        val naveccountry: ArrayList<CountryPreferenceModel> =
            countryStore.getCountries(selected.country!!, null, 2)
        // A country with sub-entries opens the region dialog instead, and the chosen region, not
        // this country, is what gets saved.
        if (naveccountry.isNotEmpty()) {
            showRegionDialog(naveccountry)
        } else {
            binding.selectCountry.text = selected.country_name
            Glide.with(this)
                .load(ApiConfig.BASE_COUNTRY_URL + selected.country_icon)
                .into(binding.countryFlag)
            countryStorage.saveCountry(selected)
            // countryCode must be assigned before saveCountryCode reads it, and both must happen
            // before proceedToHome checks the stored code.
            AppConstants.countryCode = selected.country
            AppConstants.countryNewName = selected.getCountryNewName()
            countryStorage.saveCountryCode(AppConstants.countryCode)
            proceedToHome()
        }
        // Runs after proceedToHome, so the dialog is dismissed even after finish(), and also when
        // the region dialog has opened over it.
        dialog.dismiss()
    }

    private fun showLanguageDialog() {
        val dialogBinding = ViewAvailableLanguageLayBinding.inflate(LayoutInflater.from(this))
        val dialog = Dialog(this)
        setTitle(R.string.R_set_your_language)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogBinding.getRoot())
        // Cannot be cancelled because this choice is the only route from onCreate into the country
        // step.
        dialog.setCancelable(false)
        val languages = languageStore.languages
        // With a null list no dialog appears, and the flow then moves on only through the two
        // buttons.
        if (languages != null) {
            dialogBinding.listView.setAdapter(LanguageListAdapter(languages, applicationContext))
            dialogBinding.listView.onItemClickListener =
                AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, view1: View?, i: Int, l: Long ->
                    onLanguageItemSelected(languages, dialog, i)
                }
            if (!isFinishing) {
                dialog.show()
            }
        }
    }

    private fun onLanguageItemSelected(
        languages: ArrayList<LanguageModel>,
        dialog: Dialog,
        position: Int
    ) {
        applyLanguage(languages[position])
        dialog.dismiss()
    }

    private fun applyLanguage(lang: LanguageModel) {
        // Requires a non-null short_code on the chosen language.
        val mLanguageCode = lang.short_code!!
        LocaleHelper.update(this, mLanguageCode, binding.languageText, false)
        Toast.makeText(applicationContext, R.string.R_pls_wait, Toast.LENGTH_SHORT).show()
        // Uses the SIM country resolved in onCreate, so choosing a language again through the
        // button reruns the whole country step.
        handleCountrySelection(selectionType, simCountry)
    }

    private fun showRegionDialog(naveccountry: ArrayList<CountryPreferenceModel>) {
        val dialogBinding = ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(this))
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setTitle(R.string.R_select_your_region)
        dialog.setContentView(dialogBinding.getRoot())
        // Cancelable only until handleCountrySelection has set countrySelected; after that every
        // region dialog requires a pick.
        dialog.setCancelable(!countrySelected)
        dialogBinding.titleText.text = getString(R.string.R_select_your_region)
        dialogBinding.listView.setAdapter(RegionListAdapter(naveccountry, applicationContext))
        dialogBinding.listView.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, view1: View?, i: Int, l: Long ->
                onRegionItemSelected(naveccountry, dialog, i)
            }
        if (!isFinishing) {
            dialog.show()
        }
    }

    private fun onRegionItemSelected(
        naveccountry: ArrayList<CountryPreferenceModel>,
        dialog: Dialog,
        position: Int
    ) {
        // Regions are terminal: there is no further lookup, the pick is saved and the flow leaves.
        val selected = naveccountry[position]
        binding.selectCountry.text = selected.country_name
        Glide.with(this)
            .load(ApiConfig.BASE_COUNTRY_URL + selected.country_icon)
            .into(binding.countryFlag)
        countryStorage.saveCountry(selected)
        AppConstants.countryCode = selected.country
        AppConstants.countryNewName = selected.getCountryNewName()
        countryStorage.saveCountryCode(AppConstants.countryCode)
        proceedToHome()
        dialog.dismiss()
    }

    private fun proceedToHome() {
        // Goes to Home only with a code of at least two characters, e.g. "DE"; a null or shorter
        // code keeps the user here.
        val countryCode = AppConstants.getCountry(this)

        if (countryCode != null && countryCode.length >= 2) {
            startActivity(Intent(applicationContext, Home::class.java))
            finish()
        } else {
            // Reveals the manual selection panel with the animation instead of leaving the screen.
            binding.selectionPanel.visibility = View.VISIBLE
            binding.selectionPanel.startAnimation(createExitAnimation())
        }
    }

    /**
     * Loads push_right_out as an AnimationSet and delays its start by 300 ms after startAnimation
     * is called.
     */
    private fun createExitAnimation(): AnimationSet =
        (AnimationUtils.loadAnimation(this, R.anim.push_right_out) as AnimationSet).apply {
            startOffset = 300L
        }
}
