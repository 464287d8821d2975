/*
 * Start screen that shows a full-screen hub of offers, currency rates and related items, fetched
 * in one POST. onCreate loads stored preferences into the global AppState (country, device id,
 * version code, language), applies a saved language, registers for a push token when none is
 * stored, then calls fetchHubDetails and loadAd. A successful reply is split into several lists
 * that are written to local stores, and its "hub" object is turned into the model that showHub
 * hands to HubAdapter. The hub's buttons and callbacks lead to Home, favourite selection, company
 * offers and the exchange screen, and back also goes to Home.
 */
package com.elnolor.d4d.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.HubAdapter;
import com.elnolor.d4d.databinding.HubBinding;
import com.elnolor.d4d.listener.OnOfferItemClickListener;
import com.elnolor.d4d.database.CurrencyRepository;
import com.elnolor.d4d.database.CurrencyStore;
import com.elnolor.d4d.database.FirmSubCategoryDao;
import com.elnolor.d4d.preferences.CountryPreferences;
import com.elnolor.d4d.preferences.LanguagePreferences;
import com.elnolor.d4d.preferences.NotificationPreferences;
import com.elnolor.d4d.preferences.SessionManager;
import com.elnolor.d4d.network.RequestHeaders;
import com.elnolor.d4d.model.MultiNotificationObjectModel;
import com.elnolor.d4d.model.OfferCompanyModelList;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.DeviceInfo;
import com.elnolor.d4d.util.AppVersionHelper;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.NetworkQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class MainD4DHub extends AppCompatActivity {

    /**
     * Holds the push token and the user, currency and company selections sent with each hub
     * request.
     */
    private NotificationPreferences userPrefs;
    private SessionManager loginPrefs;
    private FirmSubCategoryDao categoryCache;
    /**
     * Receives holidays and country preferences from the reply and is also handed to HubAdapter.
     */
    private CurrencyRepository offerCache;
    private LanguagePreferences languagePrefs;

    private HubBinding binding;


    /**
     * Called only after a successful reply; it replaces the placeholder with a one-column list and
     * attaches every listener before hubAdapter.load() runs.
     */
    private void showHub(MultiNotificationObjectModel multi) {
        binding.placeholder.setVisibility(View.GONE);


        binding.recyclerView.setLayoutManager(new WrapContentStaggeredGridLayoutManager(1,RecyclerView.VERTICAL));
        HubAdapter hubAdapter = new HubAdapter(getApplicationContext(), multi,offerCache);

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setSaveEnabled(true);

        binding.recyclerView.setClipToPadding(false);

        binding.recyclerView.setAdapter(hubAdapter);

        // The adapter's close action finishes this activity.
        hubAdapter.setOnCloseListener(MainD4DHub.this::finish);

        hubAdapter.setOnOfferItemClickListener(new OnOfferItemClickListener() {
            @Override
            public void onItemClick(Object view1, int position) {

                OfferCompanyModelList multiObj = (OfferCompanyModelList) view1;

                Intent intent = new Intent(getApplicationContext(), CompanySpecialHome.class);
                intent.putExtra("idcompany",multiObj.getIdcompany());
                intent.putExtra("item_id",multiObj.getIdoffer_company());
                // Company offers are always opened with sub-category 9 and "latest" true, whatever
                // item was tapped.
                intent.putExtra("idfirm_sub_category",9);

                intent.putExtra("latest", true);
                startActivity(intent);
            }
        });

        // An empty hub triggers no action.
        hubAdapter.setOnEmptyListener(() -> {});

        hubAdapter.load();

        // Refresh turns off ads, clears the notification preferences and restarts from Home.
        binding.refreshButton.setOnClickListener(v -> {
            AppState.showAds = false;
            userPrefs.clear();
            openHome();
        });

        binding.favoritesButton.setOnClickListener(v -> {
            AppState.showAds = false;
            Intent intent = new Intent(getApplicationContext(), FavoriteCompanySelection.class);
            // Favourite selection is opened for sub-category 9 with type 2.
            intent.putExtra("idfirm_sub_category", 9);
            intent.putExtra("type", 2);
            startActivity(intent);

        });

        hubAdapter.setOnExchangeClickListener(() -> {
            Intent intent = new Intent(getApplicationContext(), ExchangeMain.class);
            // NEW_TASK starts the exchange screen in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });


    }

    @Override
    public void onBackPressed() {
        // Back does not close the hub; it starts Home with the task cleared.
        openHome();
    }

    /**
     * Applies the language to this activity's base resources and the JVM default locale, then
     * stores it so later starts pick it up; the new Configuration carries only the locale.
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        languagePrefs.saveLanguage(lang);
    }

    /**
     * Requests all hub data in one POST. Every key is read and every list converted before
     * anything is saved, so a reply missing any key (for example "holiday_list") writes nothing
     * and shows the network error toast.
     */
    private void fetchHubDetails() {
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                String.format("%s%s", AppConfig.baseUrl, "notification/fetchappdetailsnew"),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        boolean success = false;
                        Gson gson = new Gson();
                        // Currency rates go to this store, separate from the repository that gets
                        // holidays and country preferences.
                        CurrencyStore ratesCache = CurrencyStore.getInstance(getApplicationContext());


                        int slide = 0;
                        ArrayList currencyList = new ArrayList<>();

                        ArrayList countryPreferenceModelList = new ArrayList<>();

                        ArrayList holidayModelList = new ArrayList<>();

                        MultiNotificationObjectModel multi = new MultiNotificationObjectModel();

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // A missing or non-boolean "success" throws JSONException and ends in
                            // the error toast.
                            boolean suc = jsonObject.getBoolean("success");


                            if (suc) {

                                slide = jsonObject.getInt("have_slide");
                                JSONArray category = jsonObject.getJSONArray("model_version");

                                JSONArray holidays = jsonObject.getJSONArray("holiday_list");

                                JSONArray country_pref = jsonObject.getJSONArray("country_pref");

                                JSONObject hubObject = jsonObject.getJSONObject("hub");

                                // Currency rates sit inside the "hub" object; the other lists are
                                // at the top level.
                                JSONArray currencyRates = hubObject.getJSONArray("currency_rates");

                                currencyList = gson.fromJson(currencyRates.toString(),
                                        new CurrencyRatesType(MainD4DHub.this).getType());
                                ArrayList categoryVersionModelList = gson.fromJson(category.toString(),
                                        new CategoryVersionType(MainD4DHub.this).getType());

                                holidayModelList = gson.fromJson(holidays.toString(),
                                        new HolidayType(MainD4DHub.this).getType());

                                countryPreferenceModelList = gson.fromJson(country_pref.toString(),
                                        new CountryPrefType(MainD4DHub.this).getType());

                                // Set before the saves so that reaching this line means every
                                // required key was present.
                                success = true;

                                // Only exactly 1 turns the slide on; 0 or 2, for example, both
                                // leave hasSlide false.
                                if (slide == 1) {
                                    AppState.hasSlide = true;
                                }
                                else {
                                    AppState.hasSlide =false;
                                }

                                // Each list is saved only when non-empty, so an empty array keeps
                                // the stored data instead of clearing it.
                                if(!categoryVersionModelList.isEmpty()) {
                                    categoryCache.saveSubCategories(categoryVersionModelList);
                                }

                                if(!holidayModelList.isEmpty()) {
                                    offerCache.saveHolidays(holidayModelList);
                                }

                                if(!countryPreferenceModelList.isEmpty()) {
                                    // Country preferences are both saved and used to refresh the
                                    // stored countries.
                                    offerCache.saveCountryPrefs(countryPreferenceModelList);
                                    offerCache.refreshCountries(countryPreferenceModelList);
                                }

                                if(!currencyList.isEmpty()) {
                                    ratesCache.saveCurrencies(currencyList);
                                }

                                // The whole "hub" object, currency rates included, becomes the
                                // model handed to the adapter.
                                multi = gson.fromJson(hubObject.toString(),MultiNotificationObjectModel.class);


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (success)
                        {

                            showHub(multi);

                        } else {
                            // Shown for both a reply without success and a JSON error; the hub
                            // stays hidden behind its placeholder.
                            Toast.makeText(getApplicationContext(),R.string.R_network_error,Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors get the same toast as a failed reply.
                        Toast.makeText(getApplicationContext(),R.string.R_network_error,Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                params.put("imei", AppState.imei);
                params.put("device_name", DeviceInfo.getDeviceName());
                params.put("os_version", DeviceInfo.getOsVersion());
                params.put("gcm_token",userPrefs.getGcmToken());
                params.put("user_language", Locale.getDefault().getLanguage());
                params.put("user_selection", userPrefs.getUserSelection());
                params.put("currency_selection", userPrefs.getCurrencySelection());
                params.put("company_selection", userPrefs.getCompanySelection());
                params.put("idlogin", loginPrefs.getLoginId());

                // Added after the screen's own fields.
                RequestHeaders.addHeaders(params, getApplicationContext());

                return params;
            }

        };


        NetworkQueue.getInstance(MainD4DHub.this).add(postRequest);
    }

    private void openHome() {
        Intent intent = new Intent(getApplicationContext(), Home.class);
        // NEW_TASK together with CLEAR_TASK starts Home as the root of a fresh task, clearing the
        // earlier activities.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView below, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding = DataBindingUtil.setContentView(this, R.layout.hub_new);
        userPrefs = new NotificationPreferences(getApplicationContext());
        loginPrefs = new SessionManager(getApplicationContext());
        categoryCache = FirmSubCategoryDao.getInstance(getApplicationContext());
        offerCache = CurrencyRepository.getInstance(getApplicationContext());
        CountryPreferences prefs = new CountryPreferences(getApplicationContext());
        AppVersionHelper versionHelper = new AppVersionHelper(getApplicationContext());
        languagePrefs = new LanguagePreferences(getApplicationContext());

        userPrefs.init();
        // The stored token is looked up by the current version code; an empty result triggers
        // registerDevice further down.
        String token = userPrefs.getToken(versionHelper.getVersionCode());

        if (prefs.hasCountry()){
            AppState.selectedCountry = prefs.getCountry();
        }


        TimeZone tz = TimeZone.getDefault();
        tz.getID();

        // Must be set before registerDevice, whose callback parses it back to an int; for example
        // version code 42 is stored as "42" and parsed back to 42.
        AppState.versionCode = String.valueOf(versionHelper.getVersionCode());

        getSimCountry();

        // The ANDROID_ID value is what gets sent as "imei".
        AppState.imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        AppState.languageCode = languagePrefs.getLanguage();
        AppState.countryCode = languagePrefs.getCountryCode();
        // A stored language is applied and saved again; without one the device language is used
        // and nothing is applied or stored.
        if (AppState.languageCode !=null){
            setLocale(AppState.languageCode);
        }
        else {
            AppState.languageCode = Locale.getDefault().getLanguage();
            AppState.countryCode =languagePrefs.getCountryCode();
        }

        // Registration is asynchronous, so the hub request below may still go out with the old,
        // empty token.
        if (token.isEmpty()) {
            registerDevice();
        }

        fetchHubDetails();
        // Runs right after queueing the request, so the ad can load while the hub data is still
        // pending.
        loadAd();
    }

    private void loadAd() {
        CountryPreferences countries = new CountryPreferences(getApplicationContext());
        // Ads load only when AppState.countryKey is among the stored countries; otherwise the ad
        // view is hidden entirely.
        if (countries.getStoredCountries().contains(AppState.countryKey)){
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.adView.loadAd(adRequest);
        }else {
            binding.adView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the SIM country code in upper case, or null when no telephony service is available.
     */
    private String getSimCountry() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getSimCountryIso().toUpperCase();
        }
        return null;
    }

    private void registerDevice() {

        // The listener is tied to this activity, and on success the new token is saved with the
        // current version code.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this,instanceIdResult -> {

            String regToken = instanceIdResult.getToken();
            Log.e("Device registered,ID=", regToken);
            userPrefs.saveDeviceToken(regToken,Integer.parseInt(AppState.versionCode));
        });

    }
}
