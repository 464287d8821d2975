/*
 * Drives a side drawer panel. It inflates the drawer layout, shows the current country and
 * language, and sends each tapped entry to an activity launch, a dialog or a helper call. The
 * preference and repository helpers are created once the view is built, and only while o() is
 * non-null. Country choices are written both to CountryPreferences and to the static AppState
 * fields. Picking a country opens a region list when the repository returns regions for it;
 * otherwise, or once a region is picked, the choice is saved and Home may be started in a cleared
 * task. The host must call setDrawerLayout before any drawer tap.
 */
package com.elnolor.d4d.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.LanguageAdapter;
import com.elnolor.d4d.adapter.CountryAdapter;
import com.elnolor.d4d.adapter.RegionAdapter;
import com.elnolor.d4d.databinding.NavigationDrawerBinding;
import com.elnolor.d4d.database.CurrencyRepository;
import com.elnolor.d4d.database.FirmSubCategoryDao;
import com.elnolor.d4d.preference.LanguagePreferences;
import com.elnolor.d4d.preference.CountryPreferences;
import com.elnolor.d4d.preference.SessionManager;
import com.elnolor.d4d.model.CountriesArabicModel;
import com.elnolor.d4d.model.CountryPreferenceModel;
import com.elnolor.d4d.model.FirmSubCategory;
import com.elnolor.d4d.model.LanguageModel;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.AppHelper;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.CountryLookup;
import com.elnolor.d4d.util.ImageLoader;
import com.elnolor.d4d.util.RegularTextView;

import java.util.ArrayList;
import java.util.Locale;

public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {
    /**
     * Used for managing the Country related activity
     */
    private CurrencyRepository countryPreferenceDao;
    /*---- drawer layout ----*/
    private DrawerLayout drawerLayout;
    /**
     * Application package name, read when the view is built and passed to appHelper.rateApp.
     */
    private String packageName;
    /**
     * Supplied by setDrawerLayout and used for the rate and share taps; the help tap builds its
     * own AppHelper instead.
     */
    private AppHelper appHelper;
    /**
     * Shared instance from getInstance, used to copy subcategory lists when the selected country
     * changes.
     */
    private FirmSubCategoryDao firmSubCategoryDao;
    /**
     * Loads the country icon into the binding's image view from AppConfig.imageBaseUrl plus the
     * model's icon path.
     */
    private ImageLoader imageLoader;
    /**
     * Loaded once when the view is built, with arguments ("", 1), and reused by every tap on the
     * country text, so it is not reloaded while this view lives.
     */
    private ArrayList<CountryPreferenceModel> countryList;
    /**
     * Used for checking the session details
     */
    private SessionManager session;
    /**
     * Used for managing the user selected language details
     */
    private LanguagePreferences languagePreferences;
    /**
     * For maintaining the user current or default country details
     */
    private CountryPreferences countryPreferences;
    /*--- binding ---*/
    private NavigationDrawerBinding binding;

    /**
     * Inflates navigation_drawer and attaches the binding. When o() is non-null it builds the
     * session, preference and repository helpers, loads the preference row for the current country
     * plus the country list, and shows that country. Click listeners and the login and language
     * labels are set after that block either way.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.navigation_drawer, container, false);
        binding = androidx.databinding.f_2.a(rootView);
        if (o() != null) {
            packageName = o().getApplicationInfo().packageName;
            session = new SessionManager(o());
            languagePreferences = new LanguagePreferences(o());
            countryPreferenceDao = CurrencyRepository.getInstance(o());
            countryPreferences = new CountryPreferences(o());
            firmSubCategoryDao = FirmSubCategoryDao.getInstance(o());
            imageLoader = new ImageLoader();
            // Looks up the row for AppState.currentCountry; if it is null, updateCountryDisplay
            // leaves the country views untouched.
            final CountryPreferenceModel currencyPreferenceModel = countryPreferenceDao.getCountryPreference(0, AppState.currentCountry, 2);
            countryList = countryPreferenceDao.getCountryPreferences("", 1);
            updateCountryDisplay(currencyPreferenceModel);
        }
        binding.outletView.setOnClickListener(this);
        binding.shoppingView.setOnClickListener(this);
        binding.notificationView.setOnClickListener(this);
        binding.languageView.setOnClickListener(this);
        binding.myFavoriteView.setOnClickListener(this);
        binding.favoriteView.setOnClickListener(this);
        binding.sosView.setOnClickListener(this);
        binding.barcodeView.setOnClickListener(this);
        binding.contactView.setOnClickListener(this);
        binding.suggestionView.setOnClickListener(this);
        binding.logoutView.setOnClickListener(this);
        binding.rateView.setOnClickListener(this);
        binding.helpView.setOnClickListener(this);
        binding.settingView.setOnClickListener(this);
        binding.shareView.setOnClickListener(this);
        // The login entry's label follows the session state; g0 repeats the same check.
        if (session.isLoggedIn())
            binding.loginText.setText(R.string.R_log_out);
        else
            binding.loginText.setText(R.string.R_login);
        // Copies the stored language name into the shared AppState field before showing it, so
        // other readers of AppState see the same value.
        AppState.languageName = languagePreferences.getLanguageName();
        binding.languageText.setText(AppState.languageName);
        // The picker opens only when AppState.countryChangeEnabled is 1 or the default country's
        // row has change_country equal to 1. For example, a flag of 0 with a row whose
        // change_country is 1 still opens it, while a flag of 0 with a null row ignores the tap.
        binding.countryText.setOnClickListener(v -> {
            CountryPreferenceModel currencyPreferenceModel = countryPreferenceDao.getCountryPreference(0, AppState.defaultCountry, 2);
            if (AppState.countryChangeEnabled == 1 || (currencyPreferenceModel != null && currencyPreferenceModel.getChange_country() == 1)) {
                showCountryDialog(countryList);
            }
        });
        return rootView;
    }

    /**
     * Handles only request code 12, the code requestCameraPermission sends. If the first result is
     * granted it starts the barcode scanner; otherwise, including when the result array is empty,
     * it shows a toast asking for the permission.
     */
    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                a(new Intent(o(), SampleBarCodeScanner.class));
            else
                Toast.makeText(o(), a(R.string.R_please_grant_permission), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setor for the DrawerLayout
     *
     * @param drawerLayout - for Setting the Drawer Layout
     * @param appHelper    - for helping the application based operation as like calling the share, rating and opening the Help Dialog
     */
    public void setDrawerLayout(DrawerLayout drawerLayout, AppHelper appHelper) {
        // onClick dereferences both references without a null check, so this call must come before
        // the first drawer tap.
        this.drawerLayout = drawerLayout;
        this.appHelper = appHelper;
    }

    /**
     * To display the list of Available Language
     *
     * @param languageList- for getting the application language with corresponding drawable
     */
    public void showLanguageDialog(final ArrayList<LanguageModel> languageList) {
        // Nothing is shown when o() is null.
        if (o() != null) {
            final Dialog languageDialog = new Dialog(o());
            languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            languageDialog.setContentView(R.layout.view_available_language_lay);
            languageDialog.setCancelable(true);
            final ListView languageListView = languageDialog.findViewById(R.id.Id_view_lang_listview);
            languageListView.setAdapter(new LanguageAdapter(languageList, o()));
            // A tap applies the chosen language, which also starts Home, and then dismisses the
            // dialog.
            languageListView.setOnItemClickListener((parent, view, position, id) -> {
                changeLanguage(languageList.get(position));
                languageDialog.dismiss();
            });
            languageDialog.show();
        }
    }

    /**
     * Refreshes the login label. When a session exists, it also copies the session's user id into
     * AppState.userId.
     */
    @Override
    public void g0() {
        super.g0();
        if (session.isLoggedIn()) {
            AppState.userId = session.getUserId();
            binding.loginText.setText(R.string.R_log_out);
        } else
            binding.loginText.setText(R.string.R_login);
    }

    /**
     * Dispatches on the tapped view's id. Most ids start an activity, and the contact, suggestion
     * and login screens get an int extra "type" of 2. Whichever branch runs, default included,
     * drawerLayout.a(Gravity.START) is called at the end.
     */
    @Override
    public void onClick(View view) {
        final Intent intent;
        switch (view.getId()) {
            case R.id.Id_nd_barcode_view:
                requestCameraPermission();
                break;
            case R.id.Id_nd_outlet_view:
                intent = new Intent(o(), OutletsActivity.class);
                a(intent);
                break;
            case R.id.Id_nd_favorite_view:
                intent = new Intent(o(), FavoriteListActivity.class);
                a(intent);
                break;
            case R.id.Id_nd_lang_view:
                showLanguageDialog(languagePreferences.getLanguages());
                break;
            // The same entry confirms a logout when a session exists and opens the login page
            // otherwise.
            case R.id.Id_nd_logout_view:
                if (session.isLoggedIn())
                    showLogoutDialog();
                else {
                    intent = new Intent(o(), LoginPage.class);
                    intent.putExtra("type", 2);
                    a(intent);
                }
                break;
            case R.id.Id_nd_notification_view:
                intent = new Intent(o(), GcmRecords.class);
                a(intent);
                break;
            case R.id.Id_nd_rate_view:
                appHelper.rateApp(packageName);
                break;
            case R.id.Id_nd_share_view:
                appHelper.shareApp();
                break;
            // Builds a fresh AppHelper from o() and the language preferences rather than using the
            // field. Any exception is only printed, and the drawer call after the switch still
            // runs.
            case R.id.Id_nd_help_view:
                try {
                    AppHelper appHelper = new AppHelper(o(), languagePreferences);
                    appHelper.showHelpDialog(o());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.Id_nd_contact_view:
                intent = new Intent(o(), ContactUs.class);
                intent.putExtra("type", 2);
                a(intent);
                break;
            case R.id.Id_nd_suggestion_view:
                intent = new Intent(o(), Suggestion.class);
                intent.putExtra("type", 2);
                a(intent);
                break;
            case R.id.Id_nd_myfav_view:
                intent = new Intent(o(), BookmarkOfferActivity.class);
                a(intent);
                break;
            case R.id.Id_nd_setting_view:
                intent = new Intent(o(), SettingsActivity.class);
                // Settings is opened with the extra visibleCountry set to false.
                intent.putExtra("visibleCountry", false);
                a(intent);
                break;
            case R.id.Id_nd_shopping_view:
                intent = new Intent(o(), ShoppingListActivity.class);
                a(intent);
                break;
            case R.id.Id_nd_sos_view:
                intent = new Intent(o(), SOSHome.class);
                a(intent);
                break;
            default:
                break;
        }
        drawerLayout.a(Gravity.START);
    }

    /**
     * To display the log out dialog
     */
    private void showLogoutDialog() {
        if (o() != null) {
            final Dialog logoutDialog = new Dialog(o());
            logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            logoutDialog.setContentView(R.layout.common_dialog);
            // Not cancelable, so only the cancel or log-out text closes it.
            logoutDialog.setCancelable(false);
            final BoldTextView headingTxt = logoutDialog.findViewById(R.id.Id_sd_heading_text);
            final RegularTextView contentTxt = logoutDialog.findViewById(R.id.Id_sd_content_text);
            final RegularTextView cancelTxt = logoutDialog.findViewById(R.id.Id_sd_cancel_text);
            final RegularTextView laterTxt = logoutDialog.findViewById(R.id.Id_sd_later_text);
            final RegularTextView yesTxt = logoutDialog.findViewById(R.id.Id_sd_yes_text);
            ImageView icon = logoutDialog.findViewById(R.id.Id_cd_image);
            icon.setImageDrawable(androidx.core.content.a.c(o(), R.drawable.logout_n_small));
            headingTxt.setText(R.string.R_log_out);
            contentTxt.setText(R.string.R_title_logout);
            // The shared common_dialog layout has a third option, which this dialog hides.
            laterTxt.setVisibility(View.GONE);
            yesTxt.setText(a(R.string.R_log_out));
            // Confirming dismisses the dialog before calling session.logout. The login label is
            // not changed here, only in the view-building method and g0.
            yesTxt.setOnClickListener(view -> {
                logoutDialog.dismiss();
                session.logout();
            });
            cancelTxt.setOnClickListener(view -> logoutDialog.dismiss());
            logoutDialog.show();
        }
    }

    /**
     * To update the country details to the UI
     */
    private void updateCountryDisplay(CountryPreferenceModel countryPreferenceModel) {
        // A null model leaves every view and flag unchanged. Otherwise the name comes from
        // CountryLookup, or empty text if there is no match.
        if (countryPreferenceModel != null) {
            CountriesArabicModel countriesArabicModel = CountryLookup.getCountry(countryPreferenceModel.getCountry());
            if (countriesArabicModel != null) {
                binding.countryText.setText(countriesArabicModel.getEnArName());
            } else {
                binding.countryText.setText("");
            }
            // Set to true only when view_count is exactly 1; any other value, such as 0 or 2,
            // gives false.
            AppState.showViewCount = (countryPreferenceModel.getView_count() == 1);
            countryPreferences.refresh();
            imageLoader.loadImage(binding.countryImage, AppConfig.imageBaseUrl + countryPreferenceModel.getCountry_icon());
        }
    }

    /**
     * To change the application language based on the user selected language
     *
     * @param languageModel -for getting the language details
     */
    private void changeLanguage(LanguageModel languageModel) {
        if (o() != null) {
            // The language's short code becomes the JVM default locale and is applied to a copy of
            // the base context's resource configuration.
            final Locale locale = new Locale(languageModel.getShort_code());
            Locale.setDefault(locale);
            final Resources resources = o().getBaseContext().getResources();
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            final Configuration configuration = new Configuration(resources.getConfiguration());
            // setLocale exists from API 17; older versions assign the public locale field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            resources.updateConfiguration(configuration, displayMetrics);
            // Stores the short code so the choice persists, then starts Home with NEW_TASK and
            // CLEAR_TASK, which clears the existing task.
            languagePreferences.setLanguage(languageModel.getShort_code());
            binding.languageText.setText(AppState.languageName);
            androidx.core.app.a.a(o());
            Intent intent = new Intent(o(), Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a(intent);
        }
    }

    /**
     * To display the list of Country List
     *
     * @param countryList - for getting the application country with corresponding details
     */
    private void showCountryDialog(final ArrayList<CountryPreferenceModel> countryList) {
        if (o() != null) {
            final Dialog countryDialog = new Dialog(o());
            countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            countryDialog.setContentView(R.layout.view_available_country_lay);
            countryDialog.setTitle("D4D");
            countryDialog.setCancelable(true);
            final RegularTextView txtTitle = countryDialog.findViewById(R.id.Id_view_layout_title);
            final ListView countryListView = countryDialog.findViewById(R.id.Id_view_layout_listview);
            txtTitle.setText(a(R.string.R_select_your_country));
            final CountryAdapter countryAdapter = new CountryAdapter(countryList, o());
            countryListView.setAdapter(countryAdapter);
            countryListView.setOnItemClickListener((parent, view, position, id) -> {
                final CountryPreferenceModel countryPreferenceModel = countryList.get(position);
                // Asks the repository for regions under the tapped country, with a second argument
                // of 2. A non-empty list hands saving over to showRegionDialog.
                final ArrayList<CountryPreferenceModel> region = countryPreferenceDao.getCountryPreferences(countryPreferenceModel.getCountry(), 2);
                if (!region.isEmpty()) {
                    showRegionDialog(region);
                } else {
                    countryPreferences.saveCountry(countryPreferenceModel);
                    updateCountryDisplay(countryPreferenceModel);
                    // countryChanged records whether the pick differs from
                    // AppState.currentCountry. Only a real change updates currentCountry and saves
                    // the list from getSubCategories(1) back through saveSubCategories, and only
                    // when that list is non-empty.
                    if (AppState.currentCountry.equals(countryPreferenceModel.getCountry()))
                        AppState.countryChanged = false;
                    else {
                        AppState.countryChanged = true;
                        AppState.currentCountry = countryPreferenceModel.getCountry();
                        ArrayList<FirmSubCategory> suggFirmSubCatList = firmSubCategoryDao.getSubCategories(1);
                        if (!suggFirmSubCatList.isEmpty())
                            firmSubCategoryDao.saveSubCategories(suggFirmSubCatList);
                    }
                    // In this path Home is opened whether or not the country changed.
                    openHome();
                }
                // The country dialog closes in both paths, so the region dialog stays open on its
                // own.
                countryDialog.dismiss();
            });
            countryDialog.show();
        }
    }

    /**
     * To display the list of Region List
     *
     * @param regionList - for getting the application region with corresponding details
     */
    private void showRegionDialog(final ArrayList<CountryPreferenceModel> regionList) {
        if (o() != null) {
            final Dialog regionDialog = new Dialog(o());
            regionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            regionDialog.setContentView(R.layout.view_available_country_lay);
            regionDialog.setTitle("D4D");
            regionDialog.setCancelable(true);
            final RegularTextView txtTitle = regionDialog.findViewById(R.id.Id_view_layout_title);
            final ListView countryListView = regionDialog.findViewById(R.id.Id_view_layout_listview);
            txtTitle.setText(a(R.string.R_select_your_region));
            final RegionAdapter regionAdapter = new RegionAdapter(regionList, o());
            countryListView.setAdapter(regionAdapter);
            countryListView.setOnItemClickListener((parent, view, position, id) -> {
                final CountryPreferenceModel countryPreferenceModel = regionList.get(position);
                // Saves and shows the region before comparing, so the display updates even when
                // the country is unchanged.
                countryPreferences.saveCountry(countryPreferenceModel);
                updateCountryDisplay(countryPreferenceModel);
                // Unlike the country path, Home is opened only when the region's country differs
                // from AppState.currentCountry.
                if (AppState.currentCountry.equals(countryPreferenceModel.getCountry()))
                    AppState.countryChanged = false;
                else {
                    AppState.countryChanged = true;
                    AppState.currentCountry = countryPreferenceModel.getCountry();
                    ArrayList<FirmSubCategory> suggSubCatList = firmSubCategoryDao.getSubCategories(2);
                    // The list from getSubCategories(1) is saved only when getSubCategories(2)
                    // returns nothing. For example, if the second list holds 3 entries, no copy is
                    // made.
                    if (suggSubCatList.size() == 0) {
                        ArrayList<FirmSubCategory> suggFirmSubCatList = firmSubCategoryDao.getSubCategories(1);
                        if (!suggFirmSubCatList.isEmpty())
                            firmSubCategoryDao.saveSubCategories(suggFirmSubCatList);
                    }
                    openHome();
                }
                regionDialog.dismiss();
            });
            regionDialog.show();
        }
    }

    /**
     * Used for request camera permission
     */
    private void requestCameraPermission() {
        // The result arrives in the a(int, String[], int[]) override above under code 12.
        a(new String[]{Manifest.permission.CAMERA}, 12);
    }

    private void openHome() {
        // NEW_TASK together with CLEAR_TASK removes the activities already in the task before Home
        // starts.
        final Intent intent = new Intent(o(), Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        a(intent);
    }
}
