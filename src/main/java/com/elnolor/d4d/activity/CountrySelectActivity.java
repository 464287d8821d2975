/*
 * Runs a setup flow that picks the app language, then a country and possibly a region, and saves
 * the choice to CountryPreferences and AppState before opening Home. onCreate guesses the country
 * from the SIM's ISO code and shows a language dialog that cannot be dismissed. Choosing a
 * language applies the locale and passes the guessed country to onCountryChosen. That step either
 * finishes straight away, opens the full country list, or opens the region list of the guessed
 * country. Paths that reach finishSelection seed grouped categories and then go to Home or reveal
 * the country panel.
 */
package com.elnolor.d4d.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.CountryAdapter;
import com.elnolor.d4d.adapter.LanguageAdapter;
import com.elnolor.d4d.adapter.RegionAdapter;
import com.elnolor.d4d.database.CurrencyRepository;
import com.elnolor.d4d.database.FirmSubCategoryDao;
import com.elnolor.d4d.databinding.CountrySelectBinding;
import com.elnolor.d4d.model.CountryPreferenceModel;
import com.elnolor.d4d.model.FirmSubCategory;
import com.elnolor.d4d.model.LanguageModel;
import com.elnolor.d4d.preferences.CountryPreferences;
import com.elnolor.d4d.preferences.LanguagePreferences;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.RegularTextView;

import java.util.ArrayList;
import java.util.Locale;

public class CountrySelectActivity extends AppCompatActivity {

    private CountrySelectBinding binding;
    private CurrencyRepository countryRepo;
    private FirmSubCategoryDao categoryRepo;
    private CountryPreferences countryPrefs;
    private LanguagePreferences languagePrefs;
    private ArrayList<CountryPreferenceModel> countries;
    /**
     * Launch mode from the "type" extra, 0 when absent; a value of 1 lets a saved country skip the
     * pickers.
     */
    private int type;
    /**
     * Set when the region list opens for the guessed country, which makes that region dialog
     * non-cancelable.
     */
    private boolean isSubRegionSelection = false;
    /**
     * The country matching the SIM code; null when there is no match, which leads to the full
     * country list.
     */
    private CountryPreferenceModel selectedCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_country);
        countryRepo = CurrencyRepository.getInstance(getApplicationContext());
        countryPrefs = new CountryPreferences(getApplicationContext());
        languagePrefs = new LanguagePreferences(getApplicationContext());
        categoryRepo = FirmSubCategoryDao.getInstance(getApplicationContext());
        type = getIntent().getIntExtra("type", 0);
        setTitle(R.string.R_select_your_country);
        // Tapping the country text reloads the list each time and lets the user pick again.
        binding.countryText.setOnClickListener(view -> {
            countries = countryRepo.getCountries("", 1);
            showCountryDialog(countries);
        });
        binding.languageSelector.setOnClickListener(view -> {
            showLanguageDialog();
        });
        // The SIM code is "" when no telephony service is available, and that empty code is what
        // gets looked up.
        selectedCountry = countryRepo.getCountry(0, getSimCountry(), 2);
        showLanguageDialog();
    }

    /**
     * With type 1 and a stored country it finishes at once. Otherwise a null country opens the
     * full list, while a known one clears stored preferences and opens its regions, or saves the
     * country itself when it has none.
     */
    private void onCountryChosen(int type, CountryPreferenceModel hasSubRegion) {
        // Preference is set.
        if (countryPrefs.hasCountry() && type == 1) finishSelection();
        else {
            if (hasSubRegion == null) {
                // Refresh countries.
                countries = countryRepo.getCountries("", 1);
                // Show available countries for user to select.
                showCountryDialog(countries);
            } else {
                // Reset preferences;
                countryPrefs.clear();
                isSubRegionSelection = true;
                // Show available regions for selected country.
                ArrayList<CountryPreferenceModel> regions = countryRepo.getCountries(hasSubRegion.getCountry(), 2);
                // With no regions, the country's code is stored as both country and market code.
                if (!regions.isEmpty()) showRegionDialog(regions);
                else {
                    /* No region found, take the country itself. */
                    //Save selected region.
                    countryPrefs.saveCountry(hasSubRegion);
                    //Save region code to member.
                    AppState.countryCode = hasSubRegion.getCountry();
                    AppState.marketCode = hasSubRegion.getCountry();
                    //Save region code to preference.
                    countryPrefs.saveCountryCode(AppState.marketCode);
                    finishSelection();
                }
            }
        }
    }

    /**
     * Applies the chosen language to this app's resources, saves its short code, then continues to
     * the country step with the guessed country.
     */
    private void applyLanguage(LanguageModel languageModel) {
        // Set default locale for application.
        Locale locale = new Locale(languageModel.getShort_code());
        Locale.setDefault(locale);
        Resources resources = getBaseContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration config = new Configuration(resources.getConfiguration());
        // setLocale exists from Jelly Bean MR1 on; older versions set the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // Strings loaded after this call use the new locale; text already on screen is not
        // redrawn.
        resources.updateConfiguration(config, displayMetrics);
        // Set preference.
        languagePrefs.saveLanguage(languageModel.getShort_code());
        // Refresh text for language selection.
        binding.languageText.setText(AppState.languageLabel);
        Toast.makeText(getApplicationContext(), R.string.R_pls_wait, Toast.LENGTH_SHORT).show();
        onCountryChosen(type, selectedCountry);
    }

    /**
     * Each tap either opens the country's region list or, if it has none, shows and saves the
     * country and finishes; the dialog is dismissed in both cases.
     */
    private void showCountryDialog(ArrayList<CountryPreferenceModel> countries) {
        //Selected market dialog.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTitle(R.string.R_select_your_country);
        dialog.setContentView(R.layout.view_available_country_lay);
        dialog.setCancelable(true);

        RegularTextView tv_market_set_text = dialog.findViewById(R.id.Id_view_layout_title);
        ListView lv = dialog.findViewById(R.id.Id_view_layout_listview);
        tv_market_set_text.setText(getString(R.string.R_select_your_country));

        lv.setAdapter(new CountryAdapter(countries, getApplicationContext()));
        lv.setOnItemClickListener((adapterView, view, i, l) -> {
            CountryPreferenceModel country = countries.get(i);
            // Fetch from region list.
            ArrayList<CountryPreferenceModel> regions = countryRepo.getCountries(country.getCountry(), 2);
            if (!regions.isEmpty()) {
                showRegionDialog(regions);
            } else {
                //Set market name to the textView
                binding.countryText.setText(country.getCountry_name());
                //Load image into view.
                Glide.with(this).load(AppConfig.imageUrl + country.getCountry_icon()).into(binding.countryFlag);
                //Save selected market.
                countryPrefs.saveCountry(country);
                //Save market code to member.
                AppState.countryCode = country.getCountry();
                AppState.marketCode = country.getCountry();
                //Save market code to preference.
                countryPrefs.saveCountryCode(AppState.marketCode);
                finishSelection();
            }

            dialog.dismiss();
        });
        // A dialog needs a live window, so none is shown once the activity is finishing.
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    private void showRegionDialog(ArrayList<CountryPreferenceModel> regions) {
        //Selected region dialog.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTitle(R.string.R_select_your_region);
        dialog.setContentView(R.layout.view_available_country_lay);
        // Cancelable when opened from the country list; not cancelable after onCountryChosen has
        // cleared the stored country.
        dialog.setCancelable(!isSubRegionSelection);

        RegularTextView tv_market_set_text = dialog.findViewById(R.id.Id_view_layout_title);
        ListView lv = dialog.findViewById(R.id.Id_view_layout_listview);
        tv_market_set_text.setText(getString(R.string.R_select_your_region));

        lv.setAdapter(new RegionAdapter(regions, getApplicationContext()));
        lv.setOnItemClickListener((adapterView, view, i, l) -> {
            CountryPreferenceModel region = regions.get(i);
            //Set region name to the textView
            binding.countryText.setText(region.getCountry_name());
            //Load image into view.
            Glide.with(this).load(AppConfig.imageUrl + region.getCountry_icon()).into(binding.countryFlag);
            //Save selected region.
            countryPrefs.saveCountry(region);
            //Save region code to member.
            AppState.countryCode = region.getCountry();
            AppState.marketCode = region.getCountry();
            //Save region code to preference.
            countryPrefs.saveCountryCode(AppState.marketCode);
            //Proceed finish country selection process.
            finishSelection();
            dialog.dismiss();
        });
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Loads push_right_out and delays its start by 300 ms.
     */
    private AnimationSet createExitAnimation() {
        // Setup exit animation for next screen.
        AnimationSet exit_an = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        exit_an.setStartOffset(300);
        return exit_an;
    }

    /**
     * Seeds the grouped categories from the full main list only when none are stored yet, so
     * repeat visits keep what is already stored.
     */
    private void finishSelection() {
        /* Check grouped main categories availability. */
        if (categoryRepo.getCategories(2).size() == 0) {
            ArrayList<FirmSubCategory> allMainCategories = categoryRepo.getCategories(1);
            if (!allMainCategories.isEmpty()) categoryRepo.saveCategories(allMainCategories);
        }
        /* Navigate to next screen. */
        if (AppState.countryCode == null || AppState.countryCode.length() < 2) {
            binding.countryPanel.setVisibility(View.VISIBLE);
            binding.countryPanel.startAnimation(createExitAnimation());
        } else {
            startActivity(new Intent(getApplicationContext(), Home.class));
            finish();
        }
    }

    /**
     * Not cancelable, so a language must be picked before the country step runs.
     */
    private void showLanguageDialog() {
        //Language selection dialog.
        Dialog dialog = new Dialog(this);
        setTitle(R.string.R_set_your_language);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_available_language_lay);
        dialog.setCancelable(false);
        ListView lv = dialog.findViewById(R.id.Id_view_lang_listview);
        final ArrayList<LanguageModel> languageModels = languagePrefs.getLanguages();
        lv.setAdapter(new LanguageAdapter(languageModels, getApplicationContext()));
        lv.setOnItemClickListener((adapterView, view, i, l) -> {
            applyLanguage(languageModels.get(i));
            dialog.dismiss();
        });
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Returns the SIM country ISO code in upper case, so "us" becomes "US", or "" when no
     * telephony service is available.
     */
    private String getSimCountry() {
        String country = "";
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            country = mgr.getSimCountryIso().toUpperCase();
        }
        return country;
    }
}
