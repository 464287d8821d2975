/*
 * Shows one company's branches on a map and in a searchable list, reading rows from the local
 * branch repository and refreshing them from the server. onCreate reads the intent extras and
 * cached data, asks for the map and calls loadBranchData, which builds the list through
 * setupBranchList and, when online, posts a request in fetchBranches. onMapReady stores the map,
 * draws markers through updateMapView and fits the camera to the branch coordinates. The branches
 * field is shared by all these paths and replaced whenever the cache is read again.
 * selectedMarker, set by addMarker or a marker tap, is what the two navigation buttons act on.
 */
package com.elnolor.d4d.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.BranchAdapter;
import com.elnolor.d4d.api.RequestHeaders;
import com.elnolor.d4d.database.BranchRepository;
import com.elnolor.d4d.databinding.CompanyBranchMapBinding;
import com.elnolor.d4d.model.CompanyBranchModel;
import com.elnolor.d4d.model.CompanyDetailsModel;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.MapHelper;
import com.elnolor.d4d.util.NetworkChecker;
import com.elnolor.d4d.util.NetworkQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the map-ready callback in onCreate and as the marker-click listener in onMapReady;
 * it is also passed to the MapHelper constructor as its listener.
 */
public class CompanyBranchMap extends AppCompatActivity implements OnMapReadyCallback, MapHelper.Listener, GoogleMap.OnMarkerClickListener {

    private BranchRepository branchRepository;
    private GoogleMap googleMap;
    /**
     * Set in onCreate before any other use, then replaced by each repository read and by the
     * redraw in fetchBranches; the map, the list and the request body all read it.
     */
    private ArrayList<CompanyBranchModel> branches;
    private BranchAdapter branchAdapter;
    /**
     * Taken from the "idcompany" extra, 0 when the extra is missing; it keys every repository
     * query and the server request.
     */
    private int companyId;
    private InputMethodManager inputMethodManager;
    private CompanyDetailsModel companyDetails;
    private NetworkChecker networkChecker;
    /**
     * Null until a marker is added or tapped, and both navigation buttons do nothing while it is
     * null.
     */
    private Marker selectedMarker;
    /**
     * Built on the first fetch and reused for later ones.
     */
    private ProgressDialog progressDialog;
    private String companyName;
    private CompanyBranchMapBinding binding;

    /**
     * Gives every marker the same view: it is inflated once and refilled on each call, so all
     * markers share one info window whose title and snippet change with the tapped marker.
     */
    class BranchInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View infoView;

        public BranchInfoWindowAdapter() {
            infoView = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            fillInfoWindow(marker, infoView);
            return infoView;
        }

        /**
         * The map asks for contents only when getInfoWindow returns null, which never happens
         * here; this fills the same view all the same.
         */
        @Override
        public View getInfoContents(Marker marker) {
            fillInfoWindow(marker, infoView);
            return infoView;
        }

        private void fillInfoWindow(Marker marker, View view) {

            // Set the image badge.
            ImageView badge = (ImageView) view.findViewById(R.id.badge);
            badge.setImageResource(R.drawable.ic_launcher);

            // Set the title text view.
            String title = marker.c();
            TextView titleUi = ((TextView) view.findViewById(R.id.title));
            // A null title clears the text, so the shared view never keeps the previous marker's
            // title.
            if (title != null) {
                SpannableString titleText = new SpannableString(title);
                // The span covers the whole string, from 0 to its length, with flags 0, so the
                // full title is red.
                titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
                        titleText.length(), 0);
                titleUi.setText(titleText);
            } else {
                titleUi.setText("");
            }

            ((TextView) view.findViewById(R.id.snippet)).setText(companyName);
        }
    }

    /**
     * Does nothing until onMapReady has stored the map. Calls made earlier, for example from
     * setupBranchList during onCreate, are dropped, and updateMapView redraws once the map exists.
     * Each call adds a new marker without removing older ones. selectedMarker tracks the latest,
     * or the last tapped marker, and the navigate buttons act on it.
     */
    private void addMarker(LatLng latLng, String title) {
        if (googleMap != null) {
            MarkerOptions newMarker = new MarkerOptions();
            newMarker.position(latLng);
            newMarker.a(latLng.latitude + "-" + latLng.longitude);
            newMarker.b(title);
            selectedMarker = googleMap.addMarker(newMarker);
            googleMap.a(CameraUpdateFactory.newLatLngZoom(latLng, 12.0F));
            selectedMarker.f();
            // The action buttons appear once there is a marker for them to act on.
            binding.actionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onMapReady. With company details and no cached branches, only the company's own
     * location gets a marker and the list is hidden; otherwise every branch is drawn. When
     * companyDetails is null and branches is empty, the else path runs over an empty list and
     * draws nothing.
     */
    private void updateMapView() {
        if (companyDetails != null && branches.size() == 0) {
            binding.branchListLayout.setVisibility(View.GONE);
            LatLng latLng = new LatLng(companyDetails.getDoubleLatitude(), companyDetails.getDoubleLongitude());
            addMarker(latLng,companyDetails.getCompanyName());
        } else {
            addBranchMarkers();
        }
    }

    /**
     * Unlike addMarker, these markers change neither selectedMarker nor the camera; onMapReady
     * fits the camera afterwards. googleMap is used without a null check, so this runs only after
     * onMapReady has stored the map.
     */
    private void addBranchMarkers() {
        for (CompanyBranchModel branchModel : branches) {
            if (branchModel != null) {
                // A branch whose latitude or longitude is exactly 0 is skipped, so it never gets a
                // marker. It is also left out of the camera bounds in onMapReady.
                if (branchModel.getDoubleLatitude() != 0 && branchModel.getDoubleLongitude() != 0) {
                    LatLng latLng = new LatLng(branchModel.getDoubleLatitude(), branchModel.getDoubleLongitude());
                    MarkerOptions newMarker = new MarkerOptions();
                    newMarker.position(latLng);
                    newMarker.a(branchModel.getLatitude() + "-" + branchModel.getLongitude());
                    newMarker.b(branchModel.getCompanyBranchName());
                    googleMap.addMarker(newMarker);
                }
            }
        }
    }

    /**
     * Reads the cached branches again and rebuilds the list, search box and clear button. Each
     * branch whose flag is 1 gets a marker through addMarker, so the last of them ends up as
     * selectedMarker. Runs from loadBranchData and again after each server reply, so adapters and
     * listeners are recreated every time.
     */
    private void setupBranchList() {
        branches = branchRepository.getBranches(0, companyId, 0, "", 0, 1);
        if (!branches.isEmpty()) {
            binding.branchListLayout.setVisibility(View.VISIBLE);
            for (CompanyBranchModel branchModel : branches) {
                if (branchModel.getFlag() == 1) {
                    addMarker(new LatLng(branchModel.getDoubleLatitude(), branchModel.getDoubleLongitude()), branchModel.getCompanyBranchName());
                }
            }
        } else {
            if (companyDetails != null) {
                binding.branchListLayout.setVisibility(View.GONE);
                LatLng latLng = new LatLng(companyDetails.getDoubleLatitude(), companyDetails.getDoubleLongitude());
                addMarker(latLng, companyDetails.getCompanyName());
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.k(LinearLayoutManager.VERTICAL);
        binding.branchList.setLayoutManager(layoutManager);
        branchAdapter = new BranchAdapter(getApplicationContext(), branches);
        // A tapped row gets a marker and becomes the selected one; earlier markers stay on the
        // map.
        branchAdapter.setOnItemClickListener((item, position) -> {
            CompanyBranchModel branchModel = (CompanyBranchModel) item;
            addMarker(new LatLng(branchModel.getDoubleLatitude(), branchModel.getDoubleLongitude()), branchModel.getCompanyBranchName());
        });
        binding.branchList.setAdapter(branchAdapter);
        // Branch auto suggest
        if (!branches.isEmpty()) {
            ArrayList<String> branchSuggestions = branchRepository.getBranchNames(0, companyId, 0, 1);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, branchSuggestions);
            binding.branchSearch.setAdapter(arrayAdapter);
            // Suggestions appear from the first typed character.
            binding.branchSearch.setThreshold(1);
            binding.branchSearch.setOnItemClickListener((parent, view, position, id) -> {
                String search = parent.getItemAtPosition(position).toString();
                // The keyboard is hidden before the list is narrowed to the chosen name.
                inputMethodManager.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
                ArrayList<CompanyBranchModel> companyList = branchRepository.getBranches(0, companyId, 0, search, 0, 5);
                // An empty result leaves the list as it was instead of blanking it.
                if (!companyList.isEmpty()) branchAdapter.updateList(companyList);
            });
        }
        // Clearing resets the search text and puts the unfiltered rows back into both the adapter
        // and the branches field.
        binding.clearSearch.setOnClickListener(view -> {
            binding.branchSearch.setText("");
            branches = branchRepository.getBranches(0, companyId, 0, "", 0, 1);
            branchAdapter.updateList(branches);
        });
    }

    /**
     * fetchBranches also calls this again after clearing the map, so every step here, from markers
     * and listeners to the camera, has to be repeatable.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.getUiSettings().c(false);
        googleMap.getUiSettings().a(false);
        updateMapView();
        googleMap.setInfoWindowAdapter(new BranchInfoWindowAdapter());
        googleMap.setOnMarkerClickListener(this);
        // Spoken description for accessibility: the company name followed by the branches string.
        googleMap.setContentDescription(companyName + " " + getString(R.string.R_branches));
        // Zoom out to fit all locations
        LatLngBounds.Builder cameraBoundsBuilder = new LatLngBounds.Builder();
        // Like addBranchMarkers, this skips branches whose latitude or longitude is exactly 0.
        boolean hasBoundsPoint = false;
        for (CompanyBranchModel branchModel : branches) {
            if (branchModel != null && branchModel.getDoubleLatitude() != 0 && branchModel.getDoubleLongitude() != 0) {
                cameraBoundsBuilder.include(new LatLng(branchModel.getDoubleLatitude(), branchModel.getDoubleLongitude()));
                hasBoundsPoint = true;
            }
        }
        // The bounds are built only when at least one point was included, because
        // LatLngBounds.Builder.build() throws IllegalStateException with no points.
        if (hasBoundsPoint) {
            // Worked example: on a 1080 by 1920 screen, padding is (int)(1080 × 0.12) = 129, half
            // of that gives 64 pixels, and the bounds are fitted into a 1080 by 960 area, half the
            // screen height.
            int measuredWidth = getResources().getDisplayMetrics().widthPixels;
            int measuredHeight = getResources().getDisplayMetrics().heightPixels;
            double ratio = 0.12;
            int padding = (int)(measuredWidth * ratio);
            // Passing width and height explicitly lets this bounds update be built without the
            // map's own layout size.
            googleMap.b(CameraUpdateFactory.newLatLngBounds(cameraBoundsBuilder.build(), measuredWidth, measuredHeight/2, padding / 2));
        }
    }

    /**
     * The tapped marker becomes the navigation target; returning false lets the map still run its
     * default tap handling, which shows the info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarker = marker;
        binding.actionLayout.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_company_branch_map);
        // Get a handle to the Map Fragment
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        new MapHelper(mapFragment, this);
        // The fields set from here on are read later by onMapReady and the fetch callbacks.
        companyId = getIntent().getIntExtra("idcompany", 0);
        companyName = getIntent().getStringExtra("companyName");
        branchRepository = BranchRepository.getInstance(getApplicationContext());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // May be null; updateMapView, setupBranchList and the fetch callback each check before
        // using the company's coordinates.
        companyDetails = branchRepository.getCompanyDetails(companyId, "", 0, 1);
        networkChecker = new NetworkChecker(getApplicationContext());
        branches = branchRepository.getBranches(0, companyId, 0, "", 0, 1);
        setTitle(companyName);
        binding.navigateButton.setOnClickListener(view -> {
            if (selectedMarker != null) {
                if (selectedMarker.getPosition() != null) {
                    // The position is written as "lat,lng"; a marker at 48.85, 2.35 gives
                    // "google.navigation:q=48.85,2.35", which asks for turn-by-turn directions.
                    String mapString = selectedMarker.getPosition().latitude + "," + selectedMarker.getPosition().longitude;
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + mapString);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
            }
        });
        binding.viewOnMapButton.setOnClickListener(view -> {
            if (selectedMarker != null) {
                if (selectedMarker.getPosition() != null) {
                    String mapString = selectedMarker.getPosition().latitude + "," + selectedMarker.getPosition().longitude;
                    // A geo: URI, such as "geo:48.85,2.35", opens the place in the maps app
                    // instead of starting directions.
                    Uri gmmIntentUri = Uri.parse("geo:" + mapString);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
            }
        });
        // Load branch list
        loadBranchData();
    }

    /**
     * Four cases by cache and connection: empty and offline does nothing, leaving list and markers
     * unbuilt; empty and online builds an empty list, then fetches; cached and offline only
     * builds; cached and online builds from the cache, then fetches.
     */
    private void loadBranchData() {
        branches = branchRepository.getBranches(0, companyId, 0, "", 0, 1);
        if (branches.isEmpty()) {
            if (networkChecker.isConnected()) {
                setupBranchList();
                fetchBranches();
            }
        } else {
            if (!networkChecker.isConnected()) {
                setupBranchList();
            } else {
                setupBranchList();
                fetchBranches();
            }
        }
    }

    /**
     * On a reply with success 1 and rows, they are stored and the map is redrawn if it was drawn
     * from an empty cache; any other success value falls back to the company's own location. Both
     * end with setupBranchList and hideProgress; a JSON parse error or a network error only hides
     * the dialog.
     */
    private void fetchBranches() {
        showProgress();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, String.format("%s%s", AppConfig.URL, "companybranch/getcompanybrancheslimited"), response -> {
            Gson gsonParser = new Gson();
            try {
                JSONObject jObj = new JSONObject(response);
                int success = jObj.getInt("success");
                Log.i("success", "" + success);
                if (success == 1) {
                    binding.branchListLayout.setVisibility(View.VISIBLE);
                    // This local list shadows the branches field, which is reached below as
                    // CompanyBranchMap.this.branches.
                    ArrayList<CompanyBranchModel> branches = ((ArrayList<CompanyBranchModel>) gsonParser.fromJson(jObj.getJSONArray("branch_list").toString(), new TypeToken<List<CompanyBranchModel>>() {
                    }.getType()));
                    if (!branches.isEmpty()) {
                        // Fetched branches go into the repository. A map drawn from an empty
                        // cache is cleared and drawn again with them, all markers and the bounds.
                        // setupBranchList then re-reads the cache to rebuild the list and markers.
                        branchRepository.insertBranches(branches);
                        // The field still holds the rows read before this fetch, so a redraw
                        // happens only when the map had nothing to draw from.
                        if (CompanyBranchMap.this.branches.isEmpty() && googleMap != null) {
                            googleMap.clear();
                            CompanyBranchMap.this.branches = branches;
                            onMapReady(googleMap);
                        }
                    }
                } else {
                    // Here branches is the field again, since the local list exists only inside
                    // the success block.
                    if (companyDetails != null && branches.size() == 0) {
                        binding.branchListLayout.setVisibility(View.GONE);
                        LatLng latLng = new LatLng(companyDetails.getDoubleLatitude(), companyDetails.getDoubleLongitude());
                        addMarker(latLng, companyDetails.getCompanyName());
                    }
                    Log.i("result", "Error");
                }
                // For either success value the list is rebuilt from the repository, and the
                // branches field is replaced by that read.
                setupBranchList();
                hideProgress();
            } catch (JSONException e) {
                e.printStackTrace();
                hideProgress();
            }
        }, error -> hideProgress()) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("idcompany", String.valueOf(companyId));
                // start carries the current size of the branches field and count is fixed at 100;
                // with 20 rows held, the body has start=20 and count=100.
                params.put("start", String.valueOf(branches.size()));
                params.put("count", String.valueOf(100));
                // Common fields from RequestHeaders go into the same parameter map.
                RequestHeaders.append(params, getApplicationContext());
                return params;
            }
        };
        // The callbacks above run on the main thread once the shared queue completes the request.
        NetworkQueue.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * The user can dismiss the dialog with back; nothing ties that to the request, which keeps
     * running.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            String message = getString(R.string.R_updating_data);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
        }
        if (progressDialog != null) progressDialog.show();
    }

    /**
     * Skipped while the activity is finishing; onDestroy dismisses the dialog in that case.
     */
    private void hideProgress() {
        if (!isFinishing()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so no dialog stays attached to the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
