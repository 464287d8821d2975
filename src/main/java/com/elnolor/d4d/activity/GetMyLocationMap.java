/*
 * Shows a map of company branches and lets the user set a current place from a device location
 * fix, a map point, a tapped marker or a stored list of user places. onMapReady registers this
 * activity's listeners, frames the company markers and calls locateUser, which tries location
 * sources in turn and passes the first fix to showLocation. showLocation geocodes the point into
 * placeName and adds a marker. Depending on the shared flags locationRequested, fromUserTap and
 * hasSavedPlace, it may also overwrite currentPlace, write it to preferences and reset the stored
 * list. The place list comes from placeDb, refreshed by a POST to the server when connected, and
 * two buttons hand the current marker's position to the Google Maps app.
 */
package com.elnolor.d4d.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnolor.d4d.R;
import com.elnolor.d4d.d.PlaceAdapter;
import com.elnolor.d4d.e.GetMyLocationMapBinding;
import com.elnolor.d4d.h.CurrencyRepository;
import com.elnolor.d4d.h.BranchRepository;
import com.elnolor.d4d.i.UserPlacePreferences;
import com.elnolor.d4d.j.RequestHeaders;
import com.elnolor.d4d.model.CompanyDetailsModel;
import com.elnolor.d4d.model.UserPlaceListPosition;
import com.elnolor.d4d.model.UserPlaceModel;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.GeocoderHelper;
import com.elnolor.d4d.util.NetworkQueue;
import com.elnolor.d4d.util.NetworkChecker;
import com.elnolor.d4d.util.MapHelper;
import com.elnolor.d4d.util.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map-ready callback, MapHelper.LocationListener and four GoogleMap interfaces;
 * onMapReady registers this instance for the GoogleMap ones and onCreate passes it to MapHelper,
 * and the a and g0 overrides below are the callbacks those registrations require.
 */
public class GetMyLocationMap extends AppCompatActivity implements OnMapReadyCallback, MapHelper.LocationListener,
        GoogleMap.c_3, GoogleMap.d_2,
        GoogleMap.e_2, GoogleMap.b_2 {
    /**
     * Supplies the random hue and values applied to a tapped marker in a(Marker).
     */
    private final Random random = new Random();
    private NetworkChecker connectionChecker;
    private UserPlacePreferences placePrefs;
    private GeocoderHelper geocoder;
    private PlaceAdapter placeAdapter;
    /**
     * pendingPermissionDenied carries a denial from onRequestPermissionsResult to f.
     * locationRequested is set by a(Location), a(LatLng) and g0 and cleared by a list pick;
     * hasSavedPlace is set only by a list pick; fromUserTap and myLocationClicked are settled in
     * g0. Together they decide whether showLocation overwrites and saves currentPlace.
     */
    private boolean pendingPermissionDenied = false, locationRequested,
            hasSavedPlace, fromUserTap, myLocationClicked;
    private GoogleMap map;
    /**
     * Keeps its previous value when the geocoder returns no address, so a failed lookup reuses the
     * last name found.
     */
    private String placeName = "";
    /**
     * Written only by the fused-location success listener in fetchLastFusedLocation.
     */
    private Location lastLocation = null;
    /**
     * Latest marker added by showLocation; the navigate and open-in-maps buttons read its
     * position.
     */
    private Marker currentMarker;
    private GetMyLocationMapBinding binding;
    private ArrayList<UserPlaceModel> userPlaces;
    private ArrayList<CompanyDetailsModel> companies;
    private CurrencyRepository placeDb;
    /**
     * Loaded in onCreate from preferences, else from the repository's selected place; afterwards
     * replaced by a checked list pick or overwritten by a requested fix.
     */
    private UserPlaceModel currentPlace;

    /**
     * Indefinite snackbar whose OK action calls b() and then onBackPressed, so acknowledging the
     * message also leaves this screen. The background and text colours are set on the view
     * returned by g().
     */
    private void showSnackbar(Context context, View viewLayout, String message) {
        Snackbar snackbar;
        snackbar = Snackbar.make(viewLayout, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.R_ok, view -> {
            snackbar.b();
            onBackPressed();
        });
        snackbar.e(ContextCompat.getColor(context,
                R.color.colorPrimaryDark));

        View snackbarView = snackbar.g();
        snackbarView.setBackgroundColor(ContextCompat.getColor(context,
                R.color.login_bg));
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.BLACK);
        snackbar.l();
    }

    /**
     * Redraws the map with the company markers plus a single marker and centres on it at zoom 12. It may also overwrite
     * currentPlace, save it and refresh the stored list, depending on locationRequested,
     * fromUserTap and hasSavedPlace.
     */
    private void showLocation(Double latitude, Double longitude) {
        // Calls made before onMapReady has set map do nothing at all, including the one
        // setupPlaceList may make while onCreate loads the place list.
        if (map != null) {
            map.a();
            addCompanyMarkers();
            String contry = "";
            // Name fallback order is locality, thoroughfare, sub-locality, feature name, admin
            // area, then country, else empty. For example an address with no locality but a
            // thoroughfare yields the thoroughfare, while contry always takes the country name for
            // the marker.
            Address address = geocoder.getAddress(latitude, longitude);
            if (address != null) {
                contry = address.getCountryName();
                if (address.getLocality() != null) {
                    placeName = address.getLocality();
                } else {
                    if (address.getThoroughfare() != null) {
                        placeName = address.getThoroughfare();
                    } else {
                        if (address.getSubLocality() != null) {
                            placeName = address.getSubLocality();
                        } else {
                            if (address.getFeatureName() != null) {
                                placeName = address.getFeatureName();
                            } else {
                                if (address.getAdminArea() != null) {
                                    placeName = address.getAdminArea();
                                } else {
                                    if (address.getCountryName() == null) {
                                        placeName = "";
                                    } else {
                                        placeName = address.getCountryName();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            currentMarker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .a(contry)
                    .b(placeName));
            // Names of two characters or fewer, including the empty fallback, only raise a toast;
            // the marker, camera move and saving still go ahead.
            if (placeName.length() <= 2) {
                Toast.makeText(getApplicationContext(), R.string.R_couldnt_find_place_name,
                        Toast.LENGTH_SHORT).show();
            }
            // Only a requested fix that did not come from a plain tap on the built-in button
            // overwrites currentPlace, a new place when none was chosen before. Both name
            // fields get the same geocoded name.
            if (locationRequested && !fromUserTap) {
                if (currentPlace == null) currentPlace = new UserPlaceModel();
                currentPlace.setCountry(AppState.getCountry());
                currentPlace.setLatitude(String.valueOf(latitude));
                currentPlace.setLongitude(String.valueOf(longitude));
                currentPlace.setName(placeName);
                currentPlace.setName_ar(placeName);
            }
            // Centres on the new point at zoom 12, then calls f() on the marker just added.
            map.a(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
                    longitude), 12f));
            currentMarker.f();

            // The action buttons appear once any place has been shown.
            binding.locationActions.setVisibility(View.VISIBLE);


            // Saving happens for a list pick (hasSavedPlace true, locationRequested false) or a
            // requested fix, never while fromUserTap is true. After a list pick currentPlace is
            // already the picked place, so its stored coordinates and names are what get saved.
            if (!fromUserTap && (hasSavedPlace || locationRequested)) {
                placePrefs.saveCurrentPlace(currentPlace);
                // Compares coordinate strings with AppState's, so only an exact textual match
                // counts as unchanged; "24.7" against "24.70" sets locationChanged to true.
                AppState.locationChanged = !currentPlace.getLatitude().equals(AppState.latitude) || !currentPlace.getLongitude().equals(AppState.longitude);
                showSnackbar(getApplicationContext(), binding.getRoot(), getString(R.string.R_your_location_changed_to) + "\n'" + placeName + "'");
            }

            // When placeDb still returns a selected place, a new requested fix clears all stored
            // positions and reloads the list.
            if (locationRequested && !fromUserTap && !(placeDb.getSelectedPlace(1) == null)) {
                placeDb.resetPositions();
                refreshPlaceList();
            }
        }
    }

    /**
     * Adds one marker per company with its description and name; companies is loaded in onCreate
     * and must be set before onMapReady or showLocation runs.
     */
    private void addCompanyMarkers() {
        for (CompanyDetailsModel company : companies) {
            LatLng latLng = new LatLng(company.getDoubleLatitude(), company.getDoubleLongitude());
            map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .a(company.getDescription())
                    .b(company.getCompanyName()));
        }
    }

    /**
     * Without fine-location permission this asks for it with request code 1, which
     * onRequestPermissionsResult matches; with permission and a ready map it calls map.a(true).
     * After a grant the result handler calls this again, which then takes the second branch.
     */
    private void enableMyLocationLayer() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermission(this, 1, Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (map != null) {
            map.a(true);
        }
    }

    /**
     * Returns the most accurate last-known fix across all enabled providers, or null when the
     * service is missing, no provider has a fix, or neither location permission is held.
     */
    private Location getLastKnownLocationFromProviders() {
        LocationManager mLocationManager = (LocationManager)
                getApplicationContext()
                        .getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager != null) {

            Location bestLocation = null;
            List<String> providers = mLocationManager.getProviders(true);
            for (String provider : providers) {
                // The permission check runs before each provider lookup; with no enabled providers
                // the loop never runs and null is returned.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }
                // A smaller accuracy radius wins: fixes of 65 m and 20 m leave the 20 m one as
                // bestLocation.
                if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = location;
                }
            }
            return bestLocation;
        } else return null;
    }

    /**
     * Starts an asynchronous request through client.g() and returns lastLocation as it stands at
     * that moment. When a non-null fix later arrives, the success listener stores it and calls
     * showLocation itself, so the place can appear even after locateUser has shown its error
     * toast.
     */
    private Location fetchLastFusedLocation() {
        final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        Task<Location> locationResult = client.g();
        locationResult
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        lastLocation = location;
                        showLocation(location.getLatitude(), location.getLongitude());
                    }
                })
                .addOnFailureListener(e -> {
                    Log.d("MapDemoActivity", "Error trying to get last GPS location");
                    e.printStackTrace();
                });

        return lastLocation;
    }

    /**
     * Builds the adapter and recycler for the places from placeDb.getPlaces(1) and installs the
     * item click handler; refreshPlaceList calls it only while placeAdapter is null, and later
     * refreshes only swap the data.
     */
    private void setupPlaceList() {

        UserPlaceListPosition userPlaceListPosition = null;
        // The stored position of currentPlace is looked up before the list is read; without a
        // current place no position is restored.
        if (currentPlace != null) {
            userPlaceListPosition = placeDb.getPlacePosition(currentPlace.getIduser_place(), 1);
        }
        userPlaces = placeDb.getPlaces(1);
        binding.placesLayout.setVisibility(userPlaces.isEmpty() ? View.GONE : View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.k(RecyclerView.VERTICAL);
        placeAdapter = new PlaceAdapter(userPlaces);
        binding.placesRecycler.setLayoutManager(new WrapContentStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        binding.placesRecycler.setAdapter(placeAdapter);
        RecyclerView.LayoutManager layoutManager = binding.placesRecycler.getLayoutManager();
        // A stored position p of zero or more passes p - 1 to the layout manager's i and shows
        // currentPlace on the map, so p = 3 passes 2; a negative position passes 0.
        if (userPlaceListPosition != null) {
            if (userPlaceListPosition.getPosition() >= 0) {
                layoutManager.i(userPlaceListPosition.getPosition() - 1);
                if (currentPlace != null && currentPlace.getLatitude() != null && currentPlace.getLongitude() != null) {
                    showLocation(Double.parseDouble(currentPlace.getLatitude()), Double.parseDouble(currentPlace.getLongitude()));
                }
            } else {
                layoutManager.i(0);
            }
        }

        // On each click the previously chosen place is set to position 0, all positions are reset,
        // then the clicked item gets its own. Only a checked toggle makes it currentPlace: with
        // locationRequested false and hasSavedPlace true, showLocation keeps the stored
        // coordinates and names and saves them, unless fromUserTap is still true.
        placeAdapter.setOnItemClickListener((item, position, view, old) -> {
            final UserPlaceModel place = (UserPlaceModel) item;
            final UserPlaceModel oldPlace = (UserPlaceModel) old;
            ToggleButton addresetLay = (ToggleButton) view;
            if (oldPlace != null) {
                placeDb.setPosition(0, oldPlace.getIduser_place());
            }
            placeDb.resetPositions();
            placeDb.setPosition(position, place.getIduser_place());
            if (addresetLay.isChecked()) {
                locationRequested = false;
                hasSavedPlace = true;
                placePrefs.saveCurrentPlace(place);
                currentPlace = place;
                showLocation(Double.parseDouble(currentPlace.getLatitude()),
                        Double.parseDouble(currentPlace.getLongitude()));
            }
        });
    }

    /**
     * Stored places are shown at once when there are any; in both cases the server is asked only
     * when connected, so offline the list stays as placeDb holds it.
     */
    private void loadUserPlaces() {
        userPlaces = placeDb.getPlaces(1);
        if (!userPlaces.isEmpty()) {
            refreshPlaceList();
            if (!connectionChecker.isConnected()) {
                return;
            }
        } else {
            if (!connectionChecker.isConnected()) {
                return;
            }
        }
        fetchUserPlacesFromServer();
    }

    /**
     * POSTs to location/getuserplaces under AppConfig.baseUrl. Only a response with success equal
     * to 1 is parsed from its user_place array and saved to placeDb; other responses or JSON
     * errors leave the repository unchanged, yet the list is still refreshed. The error listener
     * is empty.
     */
    private void fetchUserPlacesFromServer() {
        StringRequest request = new StringRequest(Request.Method.POST,
                String.format("%s%s", AppConfig.baseUrl, "location/getuserplaces"),
                response -> {
                    Gson gson = new Gson();
                    ArrayList<UserPlaceModel> userPlaceModels = new ArrayList<>();
                    boolean hasPlaces = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int success = jsonObject.getInt("success");
                        if (success == 1) {
                            userPlaceModels = gson
                                    .fromJson(jsonObject.getJSONArray("user_place").toString()
                                    , new TypeToken<ArrayList<UserPlaceModel>>() {
                                    }.getType());
                            hasPlaces = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (hasPlaces) {
                        placeDb.savePlaces(userPlaceModels);
                    }
                    refreshPlaceList();
                }, error -> {
        }) {

            // The parameter map returned by this override is filled by RequestHeaders.addParams
            // with the application context.
            @Override
            protected Map<String, String> r() {
                HashMap<String, String> params = new HashMap<>();
                RequestHeaders.addParams(params, getApplicationContext());
                return params;
            }
        };
        // Queued on the shared NetworkQueue instance; the response handler runs later, after this
        // method has returned.
        NetworkQueue.getInstance(GetMyLocationMap.this).addToRequestQueue(request);
    }

    /**
     * When a fix was requested the order is the best enabled provider's last fix, then the most
     * accurate fix of all providers, then the fused provider, else an error toast. Otherwise
     * stored currentPlace coordinates take priority over the provider fix. Without either location
     * permission it returns before reading any fix.
     */
    private void locateUser() {
        LocationManager locationManager;
        String provider;
        Location location;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Initializing Criteria class
        Criteria criteria = new Criteria();
        // Getting the name of the best provider
        provider = locationManager.getBestProvider(criteria, true);
        //noinspection ResourceType

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getBestProvider returns null when no provider is enabled, and then no fix is read here.
        location = provider != null ? locationManager.getLastKnownLocation(provider) : null;
        if (locationRequested) {
            if (location != null) {
                showLocation(location.getLatitude(), location.getLongitude());
            } else {
                location = getLastKnownLocationFromProviders();
                if (location != null) {
                    showLocation(location.getLatitude(), location.getLongitude());
                } else {
                    // Returns null until an earlier fused result has set lastLocation, so a first
                    // attempt reaches the toast while the pending listener may still show the fix
                    // afterwards.
                    location = fetchLastFusedLocation();
                    if (location != null) {
                        showLocation(location.getLatitude(), location.getLongitude());
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.R_location_gps_error,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            //set current loaction from database
            if (currentPlace != null && currentPlace.getLatitude() != null && currentPlace.getLongitude() != null) {
                showLocation(Double.parseDouble(currentPlace.getLatitude()), Double.parseDouble(currentPlace.getLongitude()));
            } else {
                if (location != null) {
                    showLocation(location.getLatitude(), location.getLongitude());
                } else {
                    Toast.makeText(getApplicationContext(), R.string.R_location_gps_error,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Called only from f, after a denial recorded by onRequestPermissionsResult.
     */
    private void showPermissionDialog() {
        PermissionHelper.PermissionDeniedDialog.newInstance(true).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Re-reads the places from placeDb into the existing adapter and hides the section when the
     * list is empty; the first call builds everything through setupPlaceList.
     */
    private void refreshPlaceList() {
        if (placeAdapter != null) {
            userPlaces = placeDb.getPlaces(1);
            placeAdapter.updatePlaces(userPlaces);
            binding.placesLayout.setVisibility(userPlaces.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            setupPlaceList();
        }
    }

    /**
     * A location received here counts as requested, so showLocation overwrites and saves
     * currentPlace unless fromUserTap is still true from g0.
     */
    @Override
    public void a(Location location) {
        locationRequested = true;
        showLocation(location.getLatitude(), location.getLongitude());
    }

    /**
     * Stores the map first so later showLocation calls are not skipped, registers this activity
     * for the GoogleMap listener types, adds company markers with the custom info window, frames
     * them, then enables the location layer and locates the user.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.a((GoogleMap.d_2) this);
        map.a((GoogleMap.e_2) this);
        map.a((GoogleMap.b_2) this);
        map.b().c(false);
        map.b().a(false);
        googleMap.b().b(true);
        addCompanyMarkers();
        map.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
        map.a((GoogleMap.c_3) this);
        map.setContentDescription("Locations");
        // Frames all companies in half the screen height: on a 1080 x 1920 screen the bounds use
        // 1080 x 960 with padding 129 / 2 = 64 pixels. With no companies the camera is left alone,
        // since an empty builder cannot be built.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (CompanyDetailsModel place : companies) {
            boundsBuilder.include(new LatLng(place.getDoubleLatitude(), place.getDoubleLongitude()));
        }
        if (!companies.isEmpty()) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            final int padding =
                    (int) (width * 0.12); // offset from edges of the map 12% of screen
            map.b(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), width, (height / 2), padding / 2));
        }

        // Runs after map is set so the showLocation calls from locateUser take effect; without
        // permission the layer request is made and locateUser returns early.
        enableMyLocationLayer();
        locateUser();
    }

    /**
     * A point received here is treated as a requested location and shown, so it may be saved as
     * currentPlace.
     */
    @Override
    public void a(LatLng latLng) {
        locationRequested = true;
        showLocation(latLng.latitude, latLng.longitude);
    }

    /**
     * Gives the marker a random hue of nextFloat times 360, so 0.5 gives 180, calls a with another
     * random value and b with d() + 1, then shows the marker's position. locationRequested is left
     * as it was, so earlier flags decide whether this place is saved.
     */
    @Override
    public boolean a(Marker marker) {
        marker.setIcon(BitmapDescriptorFactory.defaultMarker(random.nextFloat() * 360));
        marker.a(random.nextFloat());
        marker.b(marker.d() + 1);
        showLocation(marker.getPosition().latitude, marker.getPosition().longitude);
        // We return false to indicate that we have not consumed the event and that we wish
        // for the default behavior to occur (which is for the camera to move such that the
        // marker is centered and for the marker's info window to open, if it has one).
        return false;
    }

    /**
     * Calls super.f() first, then shows the denial dialog left by onRequestPermissionsResult and
     * clears the flag so it appears once per denial.
     */
    @Override
    protected void f() {
        super.f();
        if (pendingPermissionDenied) {
            showPermissionDialog();
            pendingPermissionDenied = false;
        }
    }

    /**
     * Marks the fix as requested. If the custom button set myLocationClicked, fromUserTap becomes
     * false so showLocation saves the place, and the flag is cleared for next time; otherwise
     * fromUserTap becomes true and the shown place is not saved.
     */
    @Override
    public boolean g0() {
        locationRequested = true;
        if (myLocationClicked) {
            fromUserTap = false;
            myLocationClicked = false;
        } else {
            fromUserTap = true;
        }
        locateUser();
        return false;
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Companies and currentPlace are loaded before loadUserPlaces, so setupPlaceList can
        // restore the current place's list position and onMapReady has companies to mark.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.get_my_location_map);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Initialize the helper class
        new MapHelper(mapFragment, this);
        connectionChecker = new NetworkChecker(getApplicationContext());
        geocoder = new GeocoderHelper(getApplicationContext());
        userPlaces = new ArrayList<>();
        placePrefs = new UserPlacePreferences(getApplicationContext());
        placeDb = CurrencyRepository.getInstance(getApplicationContext());

        // Loaded once here; onMapReady and every showLocation call add markers from this list.
        companies = BranchRepository.getInstance(getApplicationContext()).getCompanies(9, 0, 0, 0, 1);

        Intent intent = getIntent();
        int from = intent.getIntExtra("from_where", 0);

        currentPlace = placePrefs.getCurrentPlace();
        // if there is no current place, pick from list or the first place in the list
        if (currentPlace == null) {
            currentPlace = placeDb.getSelectedPlace(1);
        }

        loadUserPlaces();
        // Finds a view through the hierarchy returned by the fragment's P() using fixed ids, and
        // sets myLocationClicked before clicking it so g0 clears fromUserTap on this path.
        binding.myLocationButton.setOnClickListener(v -> {
            // Tap the map's built-in my-location button
            View locationButton = ((View) mapFragment.P().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            myLocationClicked = true;
            locationButton.performClick();
        });
        binding.navigateButton.setOnClickListener(v -> {
            // Builds a navigation query such as google.navigation:q=24.7,46.6 from the current
            // marker and limits it to the Maps app package; currentMarker is only set once
            // showLocation has run.
            if (currentMarker.getPosition() != null) {
                // Create a Uri from an intent string. Use the result to create an Intent.
                String params = currentMarker.getPosition().latitude + "," + currentMarker.getPosition().longitude;
                Uri gmmIntentUri = Uri.parse("google.navigation:q="+params);

                // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Make the Intent explicit by setting the Google Maps package
                mapIntent.setPackage("com.google.android.apps.maps");
                // Attempt to start an activity that can handle the Intent
                startActivity(mapIntent);
            }
        });

        binding.openInMapsButton.setOnClickListener(v -> {
            // Uses the same marker position as a geo URI, for example geo:24.7,46.6, for the Maps
            // app.
            if (currentMarker.getPosition() != null) {
                // Create a Uri from an intent string. Use the result to create an Intent.
                String params = currentMarker.getPosition().latitude + "," + currentMarker.getPosition().longitude;
                Uri gmmIntentUri = Uri.parse("geo:"+params);

                // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Make the Intent explicit by setting the Google Maps package
                mapIntent.setPackage("com.google.android.apps.maps");
                // Attempt to start an activity that can handle the Intent
                startActivity(mapIntent);
            }
        });
        setTitle(R.string.R_set_my_location);
    }

    /**
     * The home item behaves like back; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle action bar actions click
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.i("LocationCheck", "onPointerCaptureChanged");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 1, the one sent by enableMyLocationLayer, is handled here.
        if (requestCode != 1) {
            return;
        }

        // A grant enables the layer at once; a denial only sets the flag, and f shows the dialog
        // later.
        if (PermissionHelper.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            pendingPermissionDenied = false;
            enableMyLocationLayer();
        } else {
            pendingPermissionDenied = true;
        }
    }

    /**
     * Custom info window for the map markers.
     */
    class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * One view inflated with a null parent serves every marker and is returned by both a and
         * b, each call overwriting its text.
         */
        private final View infoView = getLayoutInflater().inflate(R.layout.custom_info_window, null);


        /**
         * A null title becomes empty text, while the snippet from marker.b() is set as it is.
         */
        private void fillInfoWindow(Marker marker, View view) {
            // Set the title and snippet for the custom info window
            String title = marker.c();
            TextView titleUi = view.findViewById(R.id.title);
            if (title != null) {
                titleUi.setText(title);
            } else {
                titleUi.setText("");
            }

            String snippet = marker.b();
            TextView snippetUi = view.findViewById(R.id.snippet);
            snippetUi.setText(snippet);
        }

        @Override
        public View a(Marker marker) {
            fillInfoWindow(marker, infoView);
            return infoView;
        }

        @Override
        public View b(Marker marker) {
            fillInfoWindow(marker, infoView);
            return infoView;
        }
    }
}
