/*
 * Shows a list of dial types, read from the local repository when it already holds them and a
 * version is stored under key 11, and otherwise fetched from the server first. fetchDialTypes
 * posts a Volley request, parses the dial type, dial number and tag view arrays with Gson, and
 * saves each non-empty list to its store. It then records the model version and sets an expiry one
 * hour ahead before building the list. The shared isSearch flag decides whether setupList reloads
 * dialTypes from the repository, and it is forwarded to DialNumberList when a row is tapped. The
 * refresh menu item repeats the fetch; onResume only warns when the device is offline.
 */
package com.elnolor.d4d.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.DialTypeAdapter;
import com.elnolor.d4d.database.DialNumberRepository;
import com.elnolor.d4d.database.FirmSubCategoryDao;
import com.elnolor.d4d.database.TagViewStore;
import com.elnolor.d4d.databinding.FragmentDialTypeBinding;
import com.elnolor.d4d.model.DialNumberModel;
import com.elnolor.d4d.model.DialTypeModel;
import com.elnolor.d4d.model.TagViewModel;
import com.elnolor.d4d.network.RequestParamsHelper;
import com.elnolor.d4d.preferences.ExpiryStore;
import com.elnolor.d4d.ui.sos.DialNumberList;
import com.elnolor.d4d.util.ApiConfig;
import com.elnolor.d4d.util.NetworkChecker;
import com.elnolor.d4d.util.RequestQueueHolder;
import com.elnolor.d4d.util.SnackbarHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SOSHome extends AppCompatActivity {

    private ProgressDialog progressDialog;
    /**
     * Filled either by the repository in setupList or by the Gson parse in fetchDialTypes; the
     * adapter is built from whichever value is current.
     */
    private ArrayList<DialTypeModel> dialTypes;
    /**
     * Only filled by a successful fetch; read only when that fetch set result to true.
     */
    private ArrayList<DialNumberModel> dialNumbers;
    private ArrayList<TagViewModel> tagViews;
    private FragmentDialTypeBinding binding;
    private DialNumberRepository dialTypeStore;
    private ExpiryStore expiryStore;
    private TagViewStore tagViewStore;
    /**
     * When false, setupList replaces dialTypes with the repository's copy; when true, the existing
     * list must already be non-null. The value is also passed on to DialNumberList.
     */
    private boolean isSearch;
    private FirmSubCategoryDao versionStore;
    private FirebaseAnalytics analytics;


    /**
     * Sends a Firebase SELECT_CONTENT event carrying the given item id and content type.
     */
    private void logSelectEvent(String id, String contentType) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);

        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Rebuilds the adapter on every call, so after a refresh the RecyclerView gets a fresh adapter
     * rather than an updated one.
     */
    private void setupList() {

        RecyclerView recyclerView = binding.dialTypeList;

        if (!isSearch) {
            dialTypes = dialTypeStore.getDialTypes();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));

        DialTypeAdapter dialTypeAdapter = new DialTypeAdapter(dialTypes, getApplicationContext());

        dialTypeAdapter.setOnItemClickListener((item, position) -> {

            // The adapter hands back an untyped item, so it is cast to the model type it was built
            // with.
            DialTypeModel activeModel = (DialTypeModel) item;

            logSelectEvent("Item click", "DialType");

            Gson jsonParser = new Gson();

            Intent intent = new Intent(getApplicationContext(), DialNumberList.class);
            // The model crosses the Intent as a Gson JSON string, so DialNumberList must parse it
            // back with a matching model class.
            intent.putExtra("dialTypeModel", jsonParser.toJson(activeModel));
            intent.putExtra("sQuery", "All");
            intent.putExtra("isSearch", isSearch);
            startActivity(intent);
        });

        recyclerView.setAdapter(dialTypeAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // binding must exist before loadData, because setupList reads binding.dialTypeList.
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_dial_type);

        dialTypeStore = DialNumberRepository.getInstance(getApplicationContext());
        expiryStore = new ExpiryStore(getApplicationContext());
        tagViewStore = TagViewStore.getInstance(getApplicationContext());
        versionStore = FirmSubCategoryDao.getInstance(getApplicationContext());

        analytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // Runs after all four stores are created, since both branches of loadData use them.
        loadData();

        logSelectEvent("DialType", "Main option");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exchange_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so it is not left attached to a destroyed
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_refresh_exchange:
                // Breaks instead of returning true, so the call still falls through to the
                // superclass handler.
                fetchDialTypes();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData() {

        // Both checks must pass to use the cache: stored dial types alone are not enough without a
        // saved version for key 11.
        if (dialTypeStore.hasDialTypes() && versionStore.hasVersion(11)) {

            setupList();

        } else {

            fetchDialTypes();

        }

    }

    private void fetchDialTypes() {

        showProgress();

        // Resetting the flag makes the closing setupList call reload dialTypes from the
        // repository, which now holds the freshly saved rows.
        isSearch = false;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,

                String.format("%s%s", ApiConfig.BASE_URL, "dial/getdialtypenumbersnew"), response -> {

                    Gson jsonParser = new Gson();
                    // Stays false when success is not 1 or when any JSON read throws, and then
                    // nothing is saved and the list is not rebuilt.
                    boolean result = false;
                    try {

                        JSONObject obj = new JSONObject(response);
                        int success = obj.getInt("success");

                        Log.i("DialTypeList", "json" + obj.toString());
                        Log.i("success", success + "");

                        if (success == 1) {

                            int modelVersion = obj.getInt("model_version");

                            JSONArray dialTypeArray = obj.getJSONArray("dial_type");

                            JSONArray dialNumberArray = obj.getJSONArray("dial_number");

                            JSONArray tagViewArray = obj.getJSONArray("tag_view");

                            dialTypes = jsonParser.fromJson(dialTypeArray.toString(), new TypeToken<ArrayList<DialTypeModel>>() {
                            }.getType());
                            dialNumbers = jsonParser.fromJson(dialNumberArray.toString(), new TypeToken<ArrayList<DialNumberModel>>() {
                            }.getType());
                            tagViews = jsonParser.fromJson(tagViewArray.toString(), new TypeToken<ArrayList<TagViewModel>>() {
                            }.getType());

                            // The version is written as soon as parsing succeeds, before the lists
                            // are saved further down.
                            versionStore.saveVersion(11, modelVersion);

                            result = true;

                        } else {
                            Log.i("result", "Error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs for success, server failure and parse failure alike, so the dialog
                    // never stays open after a response.
                    hideProgress();

                    if (result) {

                        // Each save is skipped for an empty array, so an empty server list does
                        // not reach the store.
                        if (!dialTypes.isEmpty()) {
                            dialTypeStore.saveDialTypes(dialTypes);
                        }

                        if (!dialNumbers.isEmpty()) {
                            dialTypeStore.saveDialNumbers(dialNumbers);
                        }

                        if (!tagViews.isEmpty()) {
                            tagViewStore.saveTagViews(tagViews);
                        }

                        // Expiry is the current time plus 3,600,000 ms; a fetch at time 1,000,000
                        // ms stores 3,601,000.
                        expiryStore.setExpiry(new Date().getTime() + TimeUnit.HOURS.toMillis(1));

                        setupList();

                    }

                }, error -> hideProgress()) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                RequestParamsHelper.checkParams(params, SOSHome.this.getApplicationContext(), "");
                return params;
            }


        };

        RequestQueueHolder.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Creates the dialog at most once and reuses it; while the activity is finishing and no dialog
     * exists yet, nothing is shown.
     */
    private void showProgress() {

        if (!isFinishing() && progressDialog == null) {

            progressDialog = new ProgressDialog(this);

            progressDialog.setMessage(getString(R.string.R_updating_data));

            progressDialog.setCancelable(true);

        }

        if (progressDialog != null) {

            progressDialog.show();

        }

    }

    /**
     * Skipped while finishing; onDestroy then dismisses any dialog that is still showing.
     */
    private void hideProgress() {

        if (!isFinishing()) {

            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.cancel();

            }

        }

    }


    @Override
    public void onResume() {

        super.onResume();
        NetworkChecker networkUtil = new NetworkChecker(this.getApplicationContext());

        if (!networkUtil.isConnected()) {

            SnackbarHelper.show(getApplicationContext(), binding.rootLayout, R.string.R_no_internet, false);

        }

    }

}
