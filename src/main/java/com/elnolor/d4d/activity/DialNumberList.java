/*
 * Shows the dial numbers for one dial type passed in as JSON, with tap-to-call, open-in-maps and a
 * search box. onCreate decodes the DialTypeModel from the intent, picks the browse or the search
 * query from the isSearch flag, and builds the list. The search callbacks re-query the repository
 * into dialNumbers and rebuild the adapter each time. Opening the screen and each call tap log a
 * select-content analytics event.
 */
package com.elnolor.d4d.activity;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.DialNumberAdapter;
import com.elnolor.d4d.databinding.DialNumberListBinding;
import com.elnolor.d4d.repository.DialRepository;
import com.elnolor.d4d.model.DialNumberModel;
import com.elnolor.d4d.model.DialTypeModel;

import java.util.ArrayList;
import java.util.Locale;

public class DialNumberList extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private DialNumberListBinding binding;
    private ArrayList<DialNumberModel> dialNumbers;
    /**
     * Tracks whether dialNumbers holds search results; only the intent and the search callbacks
     * set it.
     */
    private boolean searchMode;
    private SearchView searchView;
    private String searchQuery;
    private DialTypeModel dialType;
    private DialRepository dialRepo;
    private FirebaseAnalytics analytics;

    /**
     * Builds a directions link whose destination is "lat,lon (name)". It tries the Google Maps app
     * first, then any app that handles the link, and shows a toast only when neither can be
     * started. Locale.US keeps the decimal point a dot, since a comma-decimal locale would break
     * the lat,lon pair; %f prints six decimals, so 33.5 becomes 33.500000.
     */
    private void openInMaps(DialNumberModel model) {
        // add intent to open in the google maps
        String map = "http://maps.google.com/maps?daddr=";
        String lat = String.format(Locale.US, "%f", model.getLatitude()) + ",";
        String lon = String.format(Locale.US, "%f", model.getLongitude()) + " (" + model.getName() + ")";
        String url = map + lat + lon;
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mapIntent.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        try {
            startActivity(mapIntent);
        } catch (ActivityNotFoundException ex) {
            try {
                Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(unrestrictedIntent);
            } catch (ActivityNotFoundException innerEx) {
                Toast.makeText(getApplicationContext(), R.string.R_pls_install_map_app,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Logs the standard select-content event with the given item id and content type.
     */
    private void logSelectContent(String item_id, String content_type) {
        //log firebase event on view item
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content_type);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Rebuilds the layout manager and adapter from the current dialNumbers each time, so callers
     * must assign dialNumbers before calling it.
     */
    private void populateList() {
        // init recyclerview
        RecyclerView mRecyclerView = binding.recyclerView;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DialNumberAdapter mAdapter = new DialNumberAdapter(dialNumbers);
        mAdapter.setOnCallClickListener((item, position) -> {

            DialNumberModel model = (DialNumberModel) item;

            //log firebase event
            logSelectContent("Call_click", "DialNumber");

            // ACTION_DIAL only opens the dialer with the number filled in, so the app needs no
            // call permission.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + model.getPhone()));
            startActivity(intent);
        });

        mAdapter.setOnLocationClickListener(item -> {
            DialNumberModel model = (DialNumberModel) item;

            openInMaps(model);
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get layout binding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dial_number_list);
        //init repo
        dialRepo = DialRepository.getInstance(getApplicationContext());
        //init firebase analytics
        analytics = FirebaseAnalytics.getInstance(this);
        //parse intent extras
        Gson parser = new Gson();
        String mDialType = getIntent().getStringExtra("dialTypeModel");
        searchMode = getIntent().getBooleanExtra("isSearch", false);
        searchQuery = getIntent().getStringExtra("sQuery");
        // The caller must supply dialTypeModel as JSON; Gson returns null for a null string, and
        // the next line dereferences the result.
        dialType = parser.fromJson(mDialType, DialTypeModel.class);
        //set activity title
        setTitle(dialType.getDialTypeName());
        //check search mode and init list
        if (searchMode) {

            // Search passes 0 first, the query, the type id third and mode 2, while browsing
            // passes the type id first, an empty query, 0 and mode 1; the search callbacks repeat
            // these same two calls, so a change here must be mirrored there.
            dialNumbers = dialRepo.getDialNumbers(0, searchQuery, dialType.getIddial_type(), 2);
        } else {

            dialNumbers = dialRepo.getDialNumbers(dialType.getIddial_type(), "", 0, 1);
        }
        //log firebase event
        logSelectContent("DialNumber", "Main option");
        populateList();
    }


    /**
     * Wires the search action of doctor_menu to this activity. Closing the search view rebuilds
     * the list from dialNumbers as it stands, so it shows whatever was last loaded.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.doctor_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_dm_search).getActionView();

        // getSystemService may return null, in which case no searchable info is set.
        searchView.setSearchableInfo(searchManager != null ? searchManager.getSearchableInfo(getComponentName()) : null);
        searchView.setQueryHint("Search for sos");
        searchView.setOnQueryTextListener(this);

        searchView.setOnCloseListener(() -> {
            searchMode = false;
            populateList();
            return false;
        });

        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {

        // Only an emptied box acts, reloading the full browse list; typing alone does not filter,
        // since results come on submit. Returning false leaves the default handling to the
        // SearchView.
        if (text.length() <= 0) {
            searchMode = false;
            dialNumbers = dialRepo.getDialNumbers(dialType.getIddial_type(), "", 0, 1);
            populateList();
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {

        // Dropping focus closes the soft keyboard before the results are shown.
        searchView.clearFocus();
        searchMode = true;
        searchQuery = text;
        dialNumbers = dialRepo.getDialNumbers(0, searchQuery, dialType.getIddial_type(), 2);
        populateList();
        return false;
    }
}
