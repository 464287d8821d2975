/*
 * Shows the settings screen and applies its choices: country or region, interface language, daily
 * notifications, and clearing of cached data. Country and region picks go through two list
 * dialogs. Each dialog saves the pick and redraws the country row; when the country code changes
 * it also sets AppState.countryChanged and refreshes the stored sub-categories. onBackPressed
 * later reads that flag to restart Home. A language pick updates the resource locale, saves it and
 * restarts Home at once. Cache clearing runs on a worker thread that starts four clearing steps at
 * set progress values and posts the progress to the screen through a Handler.
 */
package com.elnolor.d4d.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import c.a.a.u.k_2;
import c.c.a.c_2;

import com.beloo.widget.chipslayoutmanager.p.d.d_2;
import com.elnolor.d4d.R;
import com.elnolor.d4d.d.LanguageAdapter;
import com.elnolor.d4d.d.CountryAdapter;
import com.elnolor.d4d.d.RegionAdapter;
import com.elnolor.d4d.e.ActivitySettingsBinding;
import com.elnolor.d4d.h.FirmSubCategoryDao;
import com.elnolor.d4d.h.CurrencyRepository;
import com.elnolor.d4d.h.OfferRepository;
import com.elnolor.d4d.i.LanguagePreferences;
import com.elnolor.d4d.i.CountryPreferences;
import com.elnolor.d4d.i.UserPlacePreferences;
import com.elnolor.d4d.i.NotificationPreferences;
import com.elnolor.d4d.model.CountriesArabicModel;
import com.elnolor.d4d.model.CountryPreferenceModel;
import com.elnolor.d4d.model.FirmSubCategory;
import com.elnolor.d4d.model.LanguageModel;
import com.elnolor.d4d.model.UserPlaceModel;
import com.elnolor.d4d.util.RegularTextView;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.CountryLookup;
import com.elnolor.d4d.util.ImageLoader;
import com.elnolor.d4d.util.AppVersionHelper;
import com.elnolor.d4d.util.VersionCheckTask;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.NetworkChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Source of the country lists, single country records and the stored user place used on this
     * screen.
     */
    private CurrencyRepository countryRepository;
    private CountryPreferences countryPreferences;
    /**
     * Top-level country list, loaded once in onCreate and reused each time the country dialog
     * opens.
     */
    private ArrayList<CountryPreferenceModel> countries;
    /**
     * Read from the "visibleCountry" intent extra; when true, the hidden country button opens the
     * list on the first tap.
     */
    private boolean visibleCountry;
    private FirmSubCategoryDao firmSubCategoryRepository;
    private LanguagePreferences languagePreferences;
    private UserPlacePreferences userPlacePreferences;
    private NotificationPreferences notificationPreferences;
    /**
     * Taps counted on the hidden country button; it is reset to zero each time the list opens.
     */
    private int tapCount = 0;


    private ImageLoader imageLoader;
    /**
     * Percent shared by the clearing thread, which raises it, and the runnables that thread posts,
     * which read it when they run.
     */
    private int progress = 0;
    /**
     * Created with the activity, so runnables posted from the clearing thread run on the main
     * thread, where views may be changed.
     */
    private Handler handler = new Handler();
    private ActivitySettingsBinding binding;

    /**
     * Redraws the country row for one record. The name comes from CountryLookup, or is blank when
     * the code is unknown, and the flag is loaded from AppConfig.imageBaseUrl plus the record's
     * icon path. A null record leaves the row unchanged, which happens when onCreate finds no
     * record for the current code.
     */
    private void showCountry(CountryPreferenceModel defaultCountry) {
        if (defaultCountry != null) {
            CountriesArabicModel CountriesArabicModel = CountryLookup.findCountry(defaultCountry.getCountry());
            if (CountriesArabicModel != null)
                binding.countryNameText.setText(CountriesArabicModel.getEnArName());
            else
                binding.countryNameText.setText("");

            // The global view-count flag follows each country shown: only a view_count of exactly
            // 1 turns it on, and any other value turns it off.
            AppState.showViewCount = defaultCountry.getView_count() == 1;

            // Re-reads the preferences so that later reads see the values the dialogs saved just
            // before.
            countryPreferences.reload();
            imageLoader.loadImage(binding.countryFlagImage, AppConfig.imageBaseUrl + defaultCountry.getCountry_icon());


        }
    }
    /**
     * Switches the interface language and restarts the task so every screen is rebuilt in it. The
     * short code builds a Locale, which becomes the JVM default and is written into a copy of the
     * current resource configuration. The code is then saved so the choice persists.
     */
    private void applyLanguage(LanguageModel languageModel) {
        String languageToLoad = languageModel.getShort_code();
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Resources resources = getBaseContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        android.content.res.Configuration conf = new android.content.res.Configuration(resources.getConfiguration());

        // API 17 and later use setLocale; older releases only offer the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            conf.setLocale(locale);
        else
            conf.locale = locale;

        resources.updateConfiguration(conf, dm);
        languagePreferences.saveLanguage(languageModel.getShort_code());

        updateLanguageLabel();
        androidx.core.app.a.a(SettingsActivity.this);


        // Home starts with NEW_TASK and CLEAR_TASK after finish(), so the whole back stack is
        // replaced and no screen keeps the old language.
        Intent intent = new Intent(getApplicationContext(), Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }
    /**
     * Lists the top-level countries. Picking one asks the repository for its entries at level 2.
     * If any exist, the choice continues in showRegionDialog and nothing is saved here; otherwise
     * the country itself is saved and shown. The dialog closes after either branch.
     */
    private void showCountryDialog(ArrayList<CountryPreferenceModel> countries) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_available_country_lay);
        dialog.setTitle("DealApp");
        dialog.setCancelable(true);
        RegularTextView title = dialog.findViewById(R.id.Id_view_layout_title);
        ListView listView = dialog.findViewById(R.id.Id_view_layout_listview);
        title.setText(getString(R.string.R_select_your_country));
        CountryAdapter countryAdapter = new CountryAdapter(countries, getApplicationContext());
        listView.setAdapter(countryAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CountryPreferenceModel selectedCountry = countries.get(position);
            ArrayList<CountryPreferenceModel> regionCountries = countryRepository.getCountries(selectedCountry.getCountry(), 2);
            if (!regionCountries.isEmpty())
                showRegionDialog(regionCountries);
            else {
                countryPreferences.saveCountry(selectedCountry);
                showCountry(selectedCountry);
                // Picking the current country again clears the changed flag, so leaving the screen
                // takes the normal back path.
                if (AppState.countryCode.equals(selectedCountry.getCountry())) {
                    AppState.countryChanged = false ;
                } else {
                    AppState.countryChanged = true ;
                    AppState.countryCode = selectedCountry.getCountry();



                    // A new country replaces the stored sub-categories with those fetched for
                    // argument 1, but only when that fetch returns something; an empty result
                    // keeps the old ones.
                    ArrayList<FirmSubCategory> categories = firmSubCategoryRepository.getSubCategories(1);
                    if (!categories.isEmpty())
                        firmSubCategoryRepository.saveSubCategories(categories);
                }
            }

            dialog.dismiss();

        });
        dialog.show();
    }
    /**
     * Second step of country selection, listing the entries found for the picked country. The pick
     * is saved and shown before the code is compared.
     */
    private void showRegionDialog(ArrayList<CountryPreferenceModel> countries) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_available_country_lay);
        dialog.setTitle("DealApp");
        dialog.setCancelable(true);
        RegularTextView content = dialog.findViewById(R.id.Id_view_layout_title);
        ListView listView = dialog.findViewById(R.id.Id_view_layout_listview);
        content.setText(getString(R.string.R_select_your_region));
        RegionAdapter regionAdapter = new RegionAdapter(countries, getApplicationContext());
        listView.setAdapter(regionAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CountryPreferenceModel countryPreferenceModel = countries.get(position);
            countryPreferences.saveCountry(countryPreferenceModel);
            showCountry(countryPreferenceModel);

            if (AppState.countryCode.equals(countryPreferenceModel.getCountry())) {
                AppState.countryChanged = false ;
            } else {
                AppState.countryChanged = true ;
                AppState.countryCode = countryPreferenceModel.getCountry();

                // When the code changes, sub-categories for argument 2 are tried first. Only when
                // that list is empty are those for argument 1 fetched and saved; a non-empty
                // argument-2 list is not saved here.
                ArrayList<FirmSubCategory> subCategories = firmSubCategoryRepository.getSubCategories(2);
                if (subCategories.size() == 0) {
                    subCategories = firmSubCategoryRepository.getSubCategories(1);
                    if (!subCategories.isEmpty())
                        firmSubCategoryRepository.saveSubCategories(subCategories);
                }
            }

            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * Fills the place row. With a saved place, it prefers the repository's place record 1 and
     * falls back to the one in preferences, showing an empty name when the name is null. Without a
     * saved place, it shows the update prompt. Because it runs from onResume, the label is current
     * after returning from the location map screen.
     */
    private void refreshPlaceLabel(){
        if (userPlacePreferences.hasUserPlace()) {
            UserPlaceModel userPlace = countryRepository.getUserPlace(1);
            if (userPlace == null) {
                userPlace = userPlacePreferences.getUserPlace();
            }
            String placeName = "";
            if (userPlace.getUserPlaceName() != null)
                placeName = userPlace.getUserPlaceName();
            binding.placeText.setText(placeName);
        } else {
            binding.placeText.setText(getString(R.string.R_update));
        }
    }

    /**
     * Runs the c_2 call and then the d_2.c call on an AsyncTask background thread, so the clearing
     * thread only starts this work and does not wait for it.
     */
    private void clearDiskCache(){
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... lParams) {
                c_2.b(SettingsActivity.this.getApplicationContext()).a();
                d_2.c("clear_cache","clearCache_Complete");
                return null;
            }
        }.execute(null, null, null);
    }

    /**
     * Same pattern as clearDiskCache, using the k_2 call; it also returns before the work
     * finishes.
     */
    private void clearImageCache(){
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... lParams) {
                (k_2.a(SettingsActivity.this.getApplicationContext())).a().clear();
                d_2.c("clear_cache","clearImageCache_Complete");
                return null;
            }
        }.execute(null, null, null);
    }

    /**
     * Asks before turning daily notifications off. The dialog cannot be cancelled, so one of the
     * two buttons decides. Yes keeps the toggle off and stores the disabled flag; No turns the
     * toggle back on and leaves the stored setting unchanged.
     */
    private void confirmNotificationOff(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.R_enable_daily_notification_off);

        builder.setPositiveButton(getString(R.string.R_yes),
                (dialog, id) -> {
                    binding.notificationToggle.setChecked(false);
                    notificationPreferences.setNotificationDisabled(true);
                });

        builder.setNegativeButton(getString(R.string.R_no),
                (dialog, id) -> {
                    binding.notificationToggle.setChecked(true);
                    dialog.dismiss();
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void updateLanguageLabel(){
        binding.languageText.setText(AppState.languageName);
    }
    /**
     * Percent label, found again on each clear-cache click and updated by runnables posted from
     * the clearing thread.
     */
    TextView percentText ;

    /**
     * When the country has changed, back runs a version check (only with a network connection),
     * clears the flag and restarts Home in a cleared task instead of returning. Otherwise it is a
     * normal back press.
     */
    @Override
    public void onBackPressed() {

        if(AppState.countryChanged){

            NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
            if (networkChecker.isConnected()) {
                VersionCheckTask task = new VersionCheckTask(getApplicationContext());
                task.checkVersion("version/checkversiondetails");
            }
            // Cleared before Home starts, so a later back press does not restart Home again.
            AppState.countryChanged = false ;
            Intent intent = new Intent(getApplicationContext(), Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds every helper before the first showCountry call, which needs countryPreferences and
     * imageLoader. Two records are read: one for AppState.countryCode, shown in the country row,
     * and one for AppState.userCountryCode, whose change_country value decides whether the country
     * button responds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        imageLoader = new ImageLoader();
        countryPreferences = new CountryPreferences(getApplicationContext());
        countryRepository = CurrencyRepository.getInstance(getApplicationContext());
        languagePreferences = new LanguagePreferences(getApplicationContext());
        userPlacePreferences = new UserPlacePreferences(getApplicationContext());
        firmSubCategoryRepository = FirmSubCategoryDao.getInstance(getApplicationContext());
        notificationPreferences = new NotificationPreferences(getApplicationContext());
        final CountryPreferenceModel countryPreferenceModel = countryRepository.getCountry(0, AppState.countryCode, 2);
        final CountryPreferenceModel countryPreferenceModel1 = countryRepository.getCountry(0, AppState.userCountryCode, 2);
        countries = countryRepository.getCountries("", 1);
        AppVersionHelper appVersionHelper = new AppVersionHelper(getApplicationContext());
        binding.versionText.setText(String.format("v%s", appVersionHelper.getVersionName()));

        showCountry(countryPreferenceModel);

        setTitle(R.string.R_settings);

        visibleCountry = getIntent().getBooleanExtra("visibleCountry", false);

        // Unless visibleCountry is set, the country list only opens after several taps
        binding.hiddenCountryButton.setOnClickListener(view -> {

            if (!visibleCountry) {
                // With the check at 3, taps one to four raise the count from 0 to 4; the fifth tap
                // sees 4, resets the count and opens the dialog.
                if (tapCount <= 3)
                    tapCount++;
                else {
                    tapCount = 0;
                    showCountryDialog(countries);
                }
            } else {
                showCountryDialog(countries);
            }
        });

        binding.clearCacheButton .setOnClickListener(view -> {

            binding.progressLayout .setVisibility(View.VISIBLE);

            Drawable user_progress_circle = getResources().getDrawable(R.drawable.circular);

            //Find Views
            final ProgressBar progressBar = (ProgressBar) findViewById(R.id.circularProgressbar);
            progressBar.setProgress(0);
            progress = 0;
            progressBar.setSecondaryProgress(100);
            progressBar.setMax(100);
            progressBar.setProgressDrawable(user_progress_circle);
            percentText = (TextView) findViewById(R.id.tv);

            // Runs the cache clearing steps at fixed points of the progress
            new Thread(() -> {
                while (progress < 100) {
                    if(progress == 5)
                        clearDiskCache();
                    else if (progress == 25)
                        clearImageCache();
                    else if (progress == 55)
                        deleteCachedFiles();
                    else if (progress == 75){
                        OfferRepository.getInstance(getApplicationContext()).clearAll();
                    }
                    progress += 1;
                    handler.post(() -> {
                        progressBar.setProgress(progress);
                        // At 100 the progress layout is hidden and the cache-cleared layout is
                        // shown; below 100 the label shows the value, such as 42%.
                        if (progress == 100) {
                            binding.progressLayout .setVisibility(View.INVISIBLE);
                            binding.cacheClearedLayout.setVisibility(View.VISIBLE);
                        } else {
                            percentText.setText(progress + "%");
                        }
                    });
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        });


        binding.languageButton.setOnClickListener(view -> showLanguageDialog(languagePreferences.getLanguages()));

        binding.favoriteCompaniesButton.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), FavoriteCompanySelection.class);
            intent.putExtra("idfirm_sub_category", 9);
            intent.putExtra("type", 1);
            startActivity(intent);
        });

        binding.termsButton.setOnClickListener(view -> {
            Intent privacyPolicyIntent = new Intent(getApplicationContext(), PrivacyPolicy.class);
            privacyPolicyIntent.putExtra("url", "https://dealapp.example/terms");
            startActivity(privacyPolicyIntent);
        });

        binding.privacyButton.setOnClickListener(view -> {
            Intent privacyPolicyIntent = new Intent(getApplicationContext(), PrivacyPolicy.class);
            privacyPolicyIntent.putExtra("url", "https://dealapp.example/privacy");
            startActivity(privacyPolicyIntent);
        });

        // The location row is shown when location is enabled or the access level is 1, and hidden
        // otherwise.
        if (AppState.locationEnabled || AppState.userAccessLevel == 1)
            binding.locationButton.setVisibility(View.VISIBLE);
        else
            binding.locationButton.setVisibility(View.GONE);

        binding.locationButton.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), GetMyLocationMap.class)));

        binding.countryButton.setOnClickListener(view -> {
            // Taps do nothing unless the access level is 1, or the user's own country record
            // exists and has change_country equal to 1.
            if(AppState.userAccessLevel == 1 || (countryPreferenceModel1 != null && countryPreferenceModel1.getChange_country() == 1)) {
                showCountryDialog(countries);
            }
        });

        binding.inactiveRow.setOnClickListener(view -> {

        });

        // The toggle starts checked unless the disabled flag is stored.
        binding.notificationToggle.setChecked(!notificationPreferences.isNotificationDisabled());
        binding.notificationToggle.setOnClickListener(view -> {
            // The toggle has already flipped when the click arrives, so unchecked means the user
            // is turning notifications off. Turning them on is stored at once, without asking.
            if (!((ToggleButton) view).isChecked()) {
                confirmNotificationOff();
            } else {
                notificationPreferences.setNotificationDisabled(false);
            }
        });

        updateLanguageLabel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home arrow goes through onBackPressed, so it also restarts Home after a
        // country change.
        if (item.getItemId() == android.R.id.home) {
        onBackPressed();
        return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPlaceLabel();
    }


    /**
     * Deletes files ending in .urlimage from the app's internal files directory on an AsyncTask
     * thread, passing each result and the end to d_2.c. A null listing ends the work early. Any
     * exception is caught and stops the remaining deletions, so the worker does not crash.
     */
    public void deleteCachedFiles(){
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String[] savedImagesList = getFilesDir().list();
                    if (savedImagesList == null)
                        return null;
                    for (String deleteImage : savedImagesList) {
                        if (deleteImage.endsWith(".urlimage")) {
                            File file = new File(getFilesDir().getAbsolutePath() + "/" + deleteImage);
                            boolean deleted = file.delete();
                            d_2.c("clear_cache", deleted ? "deleteFiles_success" : "deleteFiles_fail");
                        }
                    }

                    d_2.c("clear_cache", "deleteFiles_Complete");
                } catch (Exception ex) {
                    d_2.c("clear_cache", "deleteFiles_Exception");
                    ex.printStackTrace();
                }
                return null;
            }

        }.execute(null, null, null);
    }

    /**
     * Shows the language choices. A pick calls applyLanguage, which finishes this activity and
     * restarts Home before the dialog is dismissed.
     */
    public void showLanguageDialog(final ArrayList<LanguageModel> languages) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_available_language_lay);
        dialog.setCancelable(true);

        ListView listView = dialog.findViewById(R.id.Id_view_lang_listview);
        LanguageAdapter languageAdapter = new LanguageAdapter(languages, getApplicationContext());
        listView.setAdapter(languageAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            applyLanguage(languages.get(position));
            dialog.dismiss();
        });

        dialog.show();
    }
}
