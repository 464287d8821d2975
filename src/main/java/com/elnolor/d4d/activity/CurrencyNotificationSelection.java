/*
 * Lets the user pick which currency countries to get notifications for, then sends the result to
 * the server on leaving the screen. onCreate splits the stored comma-separated currency selection
 * into selectedIds. It then either seeds the repository from the bundled country_list.json asset
 * or reads the countries already stored. Before listing, each country's selection flag in the
 * repository is reset from selectedIds, and each toggle then updates both the repository and
 * selectedIds. On back, the ids the repository reports as selected are joined into a comma string,
 * saved to notification preferences and posted with the other notification settings.
 */
package com.elnolor.d4d.activity;

import android.os.Bundle;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.CurrencyAdapter;
import com.elnolor.d4d.databinding.CurrencyNotificationSelectionBinding;
import com.elnolor.d4d.repository.CurrencyRepository;
import com.elnolor.d4d.preferences.CountryPreferences;
import com.elnolor.d4d.preferences.NotificationPreferences;
import com.elnolor.d4d.preferences.SessionManager;
import com.elnolor.d4d.network.RequestHeaders;
import com.elnolor.d4d.model.CurrencyCountryModel;
import com.elnolor.d4d.util.AssetReader;
import com.elnolor.d4d.util.DeviceInfo;
import com.elnolor.d4d.util.AppVersionHelper;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.NetworkQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyNotificationSelection extends AppCompatActivity {

    private CurrencyNotificationSelectionBinding binding;
    private CountryPreferences countryListStore;
    private ArrayList<CurrencyCountryModel> countries;
    private String savedSelection;
    private SessionManager userPrefs;
    private NotificationPreferences notificationPrefs;
    private CurrencyRepository currencyRepo;
    /**
     * Country ids as strings, seeded from the stored comma list and kept in step with the toggles.
     * They are kept as String.valueOf of the int id because contains and remove compare with
     * equals, so an id must be added and looked up in the same form.
     */
    private ArrayList<String> selectedIds;

    /**
     * Posts device details, the push token, all three notification selections and the login id as
     * form fields to the version-check endpoint. Neither the reply nor an error is acted on.
     * Volley reads getParams when the request is sent, so the fields carry the preference values
     * current then, after onBackPressed has stored the new currency selection.
     */
    private void syncNotificationSettings() {
        StringRequest req = new StringRequest(Request.Method.POST, AppConfig.BASE_URL + "version/checkversiondetails",
                response -> {
                }, error -> {
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("device_name", DeviceInfo.getDeviceName());
                map.put("os_version", DeviceInfo.getOsVersion());
                map.put("version", String.valueOf(new AppVersionHelper(getApplicationContext()).getVersion()));
                map.put("gcm_token", notificationPrefs.getGcmToken());
                map.put("user_selection", notificationPrefs.getUserSelection());
                map.put("currency_selection", notificationPrefs.getCurrencySelection());
                map.put("company_selection", notificationPrefs.getCompanySelection());
                map.put("idlogin", userPrefs.getLoginId());
                RequestHeaders.addCommonParams(map, getApplicationContext());
                return map;
            }
        };
        NetworkQueue.getInstance(this).addToRequestQueue(req);
    }

    /**
     * Seeds the repository from the bundled asset. It takes the currency_country_list array, maps
     * each element to CurrencyCountryModel with Gson, stores them, marks the import done and shows
     * the list. On malformed JSON only the stack trace is printed: nothing is shown and the state
     * is not set to 1, so the next visit tries the import again.
     */
    private void loadCountries() {
        try {
            JSONObject obj = new JSONObject(AssetReader.readAsset(getApplicationContext(), "country_list.json"));
            JSONArray jCountryArray = obj.getJSONArray("currency_country_list");

            Gson parser = new Gson();
            countries = parser.fromJson(jCountryArray.toString(), new TypeToken<ArrayList<CurrencyCountryModel>>() {
            }.getType());

            currencyRepo.insertCountries(countries);

            // State 1 is what loadOrShowCountries checks to skip this import on later visits.
            countryListStore.setCountryListState(1);

            showCountries();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * applySavedSelections runs first, against the countries already in memory, so the repository
     * flags match selectedIds. The list is then reread from the repository after those flags are
     * written.
     */
    private void showCountries() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        applySavedSelections();
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLayoutManager.scrollToPosition(0);

        countries = currencyRepo.getCountries("", 1);

        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setHasFixedSize(true);
        final CurrencyAdapter adapter = new CurrencyAdapter(countries, getApplicationContext());
        binding.recyclerView.setAdapter(adapter);
        // Each tap writes the listener's second argument as the country's selection in the
        // repository and mirrors the toggle in selectedIds; ArrayList.remove drops only the first
        // match and does nothing when the id is absent.
        adapter.setOnItemClickListener((first, second, third, fourth) -> {
            CurrencyCountryModel model = (CurrencyCountryModel) first;
            ToggleButton toggle = (ToggleButton) third;
            currencyRepo.updateSelection(second, model.getIdcurrency_country());

            if (toggle.isChecked()) {
                selectedIds.add(String.valueOf(model.getIdcurrency_country()));
            } else {
                selectedIds.remove(String.valueOf(model.getIdcurrency_country()));
            }
        });
    }

    /**
     * Uses the stored countries only when there are some and the import flag is 1; an empty table
     * or any other flag value triggers a fresh import from the asset.
     */
    private void loadOrShowCountries() {

        countries = currencyRepo.getCountries("", 1);
        if (countries.isEmpty() || countryListStore.getCountryListState() != 1) {
            loadCountries();
        } else {
            showCountries();
        }
    }

    /**
     * Writes 1 for each country whose id is in selectedIds and 0 for the rest, so the repository
     * starts from the saved preference. For example, a stored selection of "3,7" marks countries 3
     * and 7 and clears all others.
     */
    private void applySavedSelections() {
        for (CurrencyCountryModel model : countries) {
            int val = 0;
            if (selectedIds.contains(String.valueOf(model.getIdcurrency_country())))
                val = 1;
            currencyRepo.setSelection(val, model.getIdcurrency_country(), 0);
        }
    }

    /**
     * The value saved is the repository's selected list, not selectedIds. List.toString gives "[3,
     * 7]", and stripping the brackets and the comma-space turns it into "3,7", the format onCreate
     * splits; an empty list becomes an empty string.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        savedSelection = "";
        for (String id : selectedIds) {
            savedSelection = String.format("%s%s", savedSelection, "," + id);
        }

        String selection = currencyRepo.getSelectedIds(1).toString();
        selection = selection.replace("[", "").replace("]", "").replace(", ", ",");

        notificationPrefs.setCurrencySelection(selection);

        syncNotificationSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_currency_notification_selection);
        notificationPrefs = new NotificationPreferences(getApplicationContext());

        userPrefs = new SessionManager(getApplicationContext());
        countryListStore = new CountryPreferences(getApplicationContext());
        currencyRepo = CurrencyRepository.getInstance(getApplicationContext());

        // A missing preference falls back to "0", so split never sees null.
        savedSelection = notificationPrefs.getCurrencySelection();
        if (savedSelection == null) savedSelection = "0";
        String[] selectedValues = savedSelection.split(",");

        selectedIds = new ArrayList<>(Arrays.asList(selectedValues));

        loadOrShowCountries();

    }
}
