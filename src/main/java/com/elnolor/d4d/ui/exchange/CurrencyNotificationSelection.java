/*
 * Lets the user choose which currencies to get notifications for, and reports the choice to the
 * server on exit. onCreate splits the saved comma-separated selection into selectedCurrencyIds.
 * refreshCurrencyList then either shows the stored country list or first seeds the repository from
 * a bundled JSON asset. Before the list is shown, the saved ids are written into the repository's
 * selection flags, and each toggle updates both the repository and the id list. On back, the
 * repository's selected ids are saved to preferences and sent in a version-check POST.
 */
package com.elnolor.d4d.ui.exchange;

import com.elnolor.d4d.network.PostStringRequest;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnolor.d4d.R;
import com.elnolor.d4d.model.CurrencyCountryModel;
import com.elnolor.d4d.util.ApiConfig;
import com.elnolor.d4d.util.AppVersion;
import com.elnolor.d4d.util.AssetReader;
import com.elnolor.d4d.util.DeviceInfo;
import com.elnolor.d4d.util.RequestQueueHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elnolor.d4d.adapter.CurrencyListAdapter;

import com.elnolor.d4d.network.RequestParamsHelper;

import com.elnolor.d4d.databinding.ActivityCurrencyNotificationSelectionBinding;

import com.elnolor.d4d.database.CurrencyRepository2;

import com.elnolor.d4d.preferences.AppPreferences;
import com.elnolor.d4d.preferences.LoginSession;
import com.elnolor.d4d.preferences.UserPrefs;

import com.android.volley.VolleyError;

public class CurrencyNotificationSelection extends AppCompatActivity {

    private ActivityCurrencyNotificationSelectionBinding binding;
    private String selectionString;
    /**
     * Ids are held as strings and matched against String.valueOf of each country's id; the list is
     * seeded from preferences and kept in step with toggles.
     */
    private ArrayList<String> selectedCurrencyIds;
    private CurrencyRepository2 currencyRepository;
    private ArrayList<CurrencyCountryModel> countryList;
    private AppPreferences countryPrefs;
    private UserPrefs userPrefs;
    private LoginSession loginPrefs;

    private void sendVersionCheck(){
        // The parameters are read back from preferences in getParams, so the caller must save the
        // new currency selection first, as onBackPressed does.
        PostStringRequest logoutRequest = new PostStringRequest(1, ApiConfig.BASE_URL + "version/checkversiondetails",
                CurrencyNotificationSelection::onVersionResponse,
                CurrencyNotificationSelection::onVersionError){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("device_name", DeviceInfo.getDeviceName());
                params.put("os_version", DeviceInfo.getDeviceOsVersion());
                params.put("version", String.valueOf(new AppVersion(getApplicationContext()).getVersionCode()));
                params.put("gcm_token", userPrefs.getGcmToken());
                params.put("user_selection", userPrefs.getUserSelection());
                params.put("currency_selection", userPrefs.getCurrencySelection());
                params.put("company_selection", userPrefs.getCompanySelection());
                params.put("idlogin", loginPrefs.getLoginId());
                // The map is returned only after RequestParamsHelper.checkParams has processed it.
                return RequestParamsHelper.checkParams(params, getApplicationContext(), "");
            }
        };
        RequestQueueHolder.getInstance(this).addToRequestQueue(logoutRequest);
    }

    private static void onVersionResponse(String response){

    }

    private static void onVersionError(VolleyError error){

    }

    private void loadCountryListFromAsset(){
        try {
            // Expects a JSON object whose currency_country_list array maps onto
            // CurrencyCountryModel fields through Gson.
            JSONObject jsonData = new JSONObject(AssetReader.readAsset(getApplicationContext(), "country_list.json"));
            JSONArray jArray = jsonData.getJSONArray("currency_country_list");
            countryList = new Gson().fromJson(jArray.toString(), new TypeToken<ArrayList<CurrencyCountryModel>>() {
            }.getType());
            currencyRepository.insertAll(countryList);
            // Load state 1 marks the asset as imported, so the next refreshCurrencyList reads the
            // repository instead of the asset.
            countryPrefs.setCountryLoadState(1);
            showCurrencyList();
        } catch (JSONException e) {
            // On a parse error nothing is inserted, the load state stays unchanged and the list is
            // not shown.
            e.printStackTrace();
        }
    }

    private void showCurrencyList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // This must run before the re-query below: it writes 1 or 0 into each row's selection
        // flag, so the adapter gets rows whose flags match the saved ids.
        applySavedSelection();
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        // Re-reads the countries so the adapter gets the flags just written, not the list
        // applySavedSelection iterated.
        countryList = currencyRepository.getCountries("",1);
        binding.currencyRecyclerView.setLayoutManager(layoutManager);
        binding.currencyRecyclerView.setHasFixedSize(true);
        CurrencyListAdapter currencyListAdapter = new CurrencyListAdapter(countryList, getApplicationContext());
        binding.currencyRecyclerView.setAdapter(currencyListAdapter);
        currencyListAdapter.setOnItemClickListener(this::onCountryToggled);
    }

    private void onCountryToggled(Object item,int position, View view, Object payload){
        CurrencyCountryModel model = (CurrencyCountryModel) item;
        ToggleButton tb = (ToggleButton) view;
        // Both the repository flag and the in-memory list are updated; the list follows the
        // button's new checked state, and removal drops the first matching string.
        currencyRepository.updateSelection(position,model.getIdcurrency_country());
        if (tb.isChecked()) {
            selectedCurrencyIds.add(String.valueOf(model.getIdcurrency_country()));
        } else {
            selectedCurrencyIds.remove(String.valueOf(model.getIdcurrency_country()));
        }
    }

    private void refreshCurrencyList(){
        countryList = currencyRepository.getCountries("",1);

        // The asset is imported when the table is empty or when an earlier import never reached
        // load state 1, as after a parse failure.
        if (countryList.isEmpty() || countryPrefs.getCountryLoadState() != 1 ) {
            loadCountryListFromAsset();
        }else{
            showCurrencyList();
        }
    }

    private void applySavedSelection(){
        int is_selected ;
        for (CurrencyCountryModel currencyCountryModel : countryList) {
            // A country is flagged 1 only if its id, as a string, is in the saved list; for
            // example, a saved "3,7" flags ids 3 and 7 and clears every other row.
            is_selected = (selectedCurrencyIds.contains(String.valueOf(currencyCountryModel.getIdcurrency_country()))) ? 1 : 0;
            currencyRepository.setSelected(is_selected, currencyCountryModel.getIdcurrency_country());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        selectionString = "";
        for (String str : selectedCurrencyIds) {
            selectionString = String.format("%s%s", selectionString, "," + str);
        }
        // The stored selection comes from the repository, not from selectedCurrencyIds; a result
        // printed as [3, 7] becomes 3,7, the same comma format onCreate splits.
        String currency_id=currencyRepository.getSelectedIds(1).toString();
        currency_id=currency_id.replace("[","").replace("]","").replace(", ", ",");
        // Saved before sendVersionCheck, whose parameters read the currency selection back from
        // preferences.
        userPrefs.setCurrencySelection(currency_id);
        sendVersionCheck();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_currency_notification_selection);
        userPrefs = new UserPrefs(getApplicationContext());
        loginPrefs = new LoginSession(getApplicationContext());
        countryPrefs = new AppPreferences(getApplicationContext());
        currencyRepository = CurrencyRepository2.getInstance(getApplicationContext());
        selectionString =  userPrefs.getCurrencySelection();
        // With nothing saved, the list starts as the single id "0".
        if (selectionString == null) {
            selectionString = "0";
        }
        String[] split = selectionString.split(",");
        selectedCurrencyIds = new ArrayList<>(Arrays.asList(split));
        refreshCurrencyList();
    }
}
