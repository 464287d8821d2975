/*
 * Lets the user choose their own location on a Google map and save it: they can tap the map, use
 * the device's current position, or pick a saved place from a list. onCreate loads the company
 * list and the remembered place, and loads the place list from a local store, which is refreshed
 * from the server through Volley when online. onMapReady draws the company markers, turns on the
 * my-location layer and moves to a starting point. The ways of picking a point lead to
 * showLocation, which redraws the map and names the point from an address lookup. Depending on the
 * useCurrentLocation, userSelected and skipSavingLocation flags, it then writes the point to
 * preferences and reports it in a snackbar.
 */
package com.elnolor.d4d.ui.userinformation;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnolor.d4d.R;
import com.elnolor.d4d.model.CompanyDetailsModel;
import com.elnolor.d4d.model.UserPlaceListPosition;
import com.elnolor.d4d.model.UserPlaceModel;
import com.elnolor.d4d.util.AddressResolver;
import com.elnolor.d4d.util.ApiConfig;
import com.elnolor.d4d.util.AppConstants;
import com.elnolor.d4d.util.MapFragmentHelper;
import com.elnolor.d4d.util.NetworkChecker;
import com.elnolor.d4d.util.PermissionHelper;
import com.elnolor.d4d.util.RequestQueueHolder;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import com.elnolor.d4d.adapter.UserPlaceAdapter;
import com.elnolor.d4d.network.RequestParamsHelper;

import com.elnolor.d4d.databinding.GetMyLocationMapBinding;

import com.elnolor.d4d.database.CompanyRepository;
import com.elnolor.d4d.database.CurrencyRepository2;

import com.elnolor.d4d.preferences.MapPreferences;

/**
 * An activity to get the user location, save it and use it to present business locations on a map.
 */

public class GetMyLocationMap extends AppCompatActivity implements
        OnMapReadyCallback, MapFragmentHelper.MapReadyListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        GoogleMap.OnMapClickListener {

    /**
     * Request code for location permission request.
     *
     * @see #onRequestPermissionsResult(int, String[], int[])
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    /**
     * Null until onMapReady runs; enableMyLocation and showLocation check it before touching the
     * map.
     */
    private GoogleMap map;
    private GetMyLocationMapBinding binding;

    // flag indicating user rejected location permission
    private boolean permissionDenied = false;

    // companies shown as markers on the map
    private ArrayList<CompanyDetailsModel> companies;

    // random marker colors
    private final Random random = new Random();

    /**
     * Replaced by each read from placeStore, so the adapter and this field hold the latest
     * database snapshot.
     */
    private ArrayList<UserPlaceModel> userPlaces;
    private AddressResolver addressResolver;

    /**
     * Written by showLocation and reused there as the marker title, the saved place name and the
     * snackbar text.
     */
    private String placeName = "";
    /**
     * The single point marker added by showLocation; openNavigation and openGeoPoint read its
     * position, and it stays null until showLocation has run with a ready map.
     */
    private Marker marker;

    // True when the user location is set from the map or the current location.
    private boolean useCurrentLocation;
    // True when we want to set the user location to the last selected from the list.
    private boolean userSelected;

    /**
     * Preference store that keeps the place last chosen; onCreate reads it first and showLocation
     * and onPlaceToggled write it.
     */
    private MapPreferences placeSelection;

    private NetworkChecker networkStatus;
    /**
     * Local place store holding the places, the list position of each and which one is selected;
     * every call here passes 1 as the last argument.
     */
    private CurrencyRepository2 placeStore;
    /**
     * Current place; showLocation builds a new one when useCurrentLocation is set and none exists
     * yet.
     */
    private UserPlaceModel selectedPlace;
    /**
     * Null until setupPlaceList runs; refreshPlaceList uses that to choose between a full setup
     * and a data update.
     */
    private UserPlaceAdapter placeAdapter;

    /**
     * Assigned only in onMyLocationButtonClick and false at start, so its value carries over to
     * later map clicks and location clicks until that method runs again.
     */
    private boolean skipSavingLocation;

    // Flag to remember the location was requested through our own my location button.
    private boolean fromMyLocationButton;

    /**
     * Last fix delivered by the fused provider, kept so requestFusedLocation has something to
     * return before its asynchronous task finishes.
     */
    private Location lastLocation = null;

    /**
     * Display all current companies as markers on the map.
     */
    private void addCompanyMarkers() {
        // Called from onMapReady and again after every map.clear in showLocation, because clearing
        // the map also removes these markers.
        for (CompanyDetailsModel company : companies) {
            LatLng location = new LatLng(company.getDoubleLatitude(), company.getDoubleLongitude());
            map.addMarker(new MarkerOptions().position(location).snippet(company.getDescription())
                    .title(company.getCompanyName()));
        }
    }

    /**
     * Enables the My Location layer if the fine location permission has been granted.
     */
    @SuppressLint("MissingPermission")
    private void enableMyLocation() {
        // Only the fine permission is checked here; without it the request goes out and the answer
        // comes back in onRequestPermissionsResult with LOCATION_PERMISSION_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing. Show rationale and request permission
            PermissionHelper.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
                    ACCESS_FINE_LOCATION, true);
        } else {
            if (map != null) {
                // map is not null.
                map.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Returns the most accurate last-known fix over all enabled providers, or null when none has a
     * fix or neither location permission is granted.
     */
    @RequiresPermission(allOf = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION})
    private Location findLastKnownLocation() {
        Location last = null;
        LocationManager locationManager =
                (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // getProviders(true) lists only enabled providers, so disabled ones are never asked
            // for a fix.
            for (String provider : locationManager.getProviders(true)) {
                if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // location permission is missing
                    return null;
                }
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // Accuracy is a radius in metres, so a smaller value wins; with fixes of 30 m and
                // then 12 m, the 12 m fix is kept.
                if (last == null || l.getAccuracy() < last.getAccuracy()) {
                    last = l;
                }
            }
        }
        return last;
    }

    /**
     * Asks the fused provider for its last location and returns the cached lastLocation at once,
     * without waiting for the answer.
     */
    @RequiresPermission(allOf = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION})
    private Location requestFusedLocation() {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);

        if (ContextCompat.checkSelfPermission(this,
                ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // location permission is missing
            return null;
        }
        // The task completes asynchronously, so the value returned below is whatever an earlier
        // success stored. A fix that comes later is stored and shown.
        client.getLastLocation().addOnSuccessListener(this::updateLastLocation)
                .addOnFailureListener(GetMyLocationMap::logLocationError);
        return lastLocation;
    }

    /**
     * Failures of the places request are dropped, so the list keeps showing whatever the local
     * store already holds.
     */
    private static void ignoreVolleyError(VolleyError v) {

    }

    /**
     * Builds the place list from the store, attaches the adapter and toggle listener, and scrolls
     * to and redraws the selected place when the store has a position for it.
     */
    private void setupPlaceList() {
        boolean isPosition = false;
        UserPlaceListPosition pos = null;
        if (selectedPlace != null) {
            // The position lookup needs the id of the place chosen earlier, so it only runs when
            // selectedPlace exists.
            pos = placeStore.getPlacePosition(selectedPlace.getIduser_place(), 1);
            isPosition = pos != null;
        }

        userPlaces = placeStore.getPlaces(1);

        // The whole places section is hidden when the store has no places.
        binding.placesLayout.setVisibility(userPlaces.isEmpty() ? View.GONE : View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        placeAdapter = new UserPlaceAdapter(userPlaces);
        // A one-column staggered grid, so places stack vertically in a single column.
        binding.placesRecycler.setLayoutManager(new WrapContentStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        binding.placesRecycler.setAdapter(placeAdapter);

        RecyclerView.LayoutManager layoutManager = binding.placesRecycler.getLayoutManager();

        if (isPosition) {
            if (pos.getPosition() >= 0) {
                if (layoutManager != null) {
                    // Scrolls one row above the stored position; with a stored 5 the list scrolls
                    // to row 4.
                    layoutManager.scrollToPosition(pos.getPosition() - 1);
                }

                // load the marker of the selected place again
                if (selectedPlace != null && selectedPlace.getLatitude() != null && selectedPlace.getLongitude() != null) {
                    // Stored coordinates are strings and are parsed here; the check before it
                    // avoids parsing a null latitude or longitude.
                    showLocation(Double.parseDouble(selectedPlace.getLatitude()), Double.parseDouble(selectedPlace.getLongitude()));
                }
            } else {
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(0);
                }
            }
        }

        // Set after the adapter exists, so each toggle goes to onPlaceToggled.
        placeAdapter.setOnToggleListener(this::onPlaceToggled);
    }

    /**
     * Success callback of the fused last-location task; a null result (no fix available) leaves
     * lastLocation and the map as they are.
     */
    private void updateLastLocation(Location l) {
        if (l != null) {
            lastLocation = l;
            showLocation(l.getLatitude(), l.getLongitude());
        }
    }

    // Helper functions
    private static void logLocationError(Exception e) {
        // The failure is written to the debug log with its stack trace, and the map is left as it
        // was.
        Log.d("MapDemoActivity", "Error trying to get last GPS location");
        e.printStackTrace();
    }

    /**
     * Toggle callback from the adapter: current and old are the newly toggled and previously
     * selected places, and position is the row of the new one.
     */
    private void onPlaceToggled(Object current, int position, View view, Object old) {
        UserPlaceModel place = (UserPlaceModel) current;
        UserPlaceModel previous = (UserPlaceModel) old;

        ToggleButton toggle = (ToggleButton) view;

        if (previous != null) {
            // The previous place's position is reset to 0 before the new one is stored, so that
            // only the latest toggled place keeps a position.
            placeStore.setPlacePosition(0, previous.getIduser_place());
        }

        // Selection is cleared in the store whether the toggle turned on or off, so turning a
        // place off leaves nothing selected there.
        placeStore.clearSelection();

        // Runs before the checked test, so even an unchecking toggle records this place's
        // position.
        placeStore.setPlacePosition(position, place.getIduser_place());

        // Choosing a list place switches from current-location mode to list mode, so showLocation
        // saves this place instead of overwriting it with map coordinates.
        if (toggle.isChecked()) { // is selected
            useCurrentLocation = false;
            userSelected = true;
            placeSelection.saveSelectedPlace(place);
            selectedPlace = place;

            if (selectedPlace.getLatitude() != null && selectedPlace.getLongitude() != null) {
                showLocation(Double.parseDouble(selectedPlace.getLatitude())
                        , Double.parseDouble(selectedPlace.getLongitude()));
            }
        }
    }

    /**
     * Finds a view under the map fragment's root and then a second view under the same parent,
     * using the ids parsed here, and clicks it.
     */
    private void clickMyLocationButton(SupportMapFragment mapFragment, View view) {
        View locationButton = ((View) mapFragment.getView()
                .findViewById(Integer.parseInt("1")).getParent())
                .findViewById(Integer.parseInt("2"));

        // Set before performClick, which runs the click handling synchronously, so
        // onMyLocationButtonClick can see it and clear it during this call.
        fromMyLocationButton = true;

        locationButton.performClick();
    }

    /**
     * Starts turn-by-turn navigation in the Google Maps app to the current marker; a marker at
     * 30.05, 31.23 gives the URI google.navigation:q=30.05,31.23.
     */
    private void openNavigation(View view) {
        if (marker.getPosition() != null) {
            String codes = marker.getPosition().latitude + "," + marker.getPosition().longitude;
            // Create a Uri from an intent string. Use the result to create an Intent.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + codes);
            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Make the Intent explicit by setting the Google Maps package
            mapIntent.setPackage("com.google.android.apps.maps");
            // Attempt to start an activity that can handle the Intent
            startActivity(mapIntent);
        }
    }

    /**
     * Opens the marker's point in the Google Maps app with a geo URI; a marker at 30.05, 31.23
     * gives geo:30.05,31.23.
     */
    private void openGeoPoint(View view) {
        if (marker.getPosition() != null) {
            String codes = marker.getPosition().latitude + "," + marker.getPosition().longitude;
            // show the point on the map.
            Uri gmmIntentUri = Uri.parse("geo:" + codes);
            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Make the Intent explicit by setting the Google Maps package
            mapIntent.setPackage("com.google.android.apps.maps");
            // Attempt to start an activity that can handle the Intent
            startActivity(mapIntent);
        }
    }

    /**
     * Parses the server reply and saves the places; on a non-1 success value or malformed JSON
     * nothing is stored, but the list is still refreshed from the store.
     */
    private void onPlacesLoaded(String response) {
        boolean success = false;
        Gson gson = new Gson();

        ArrayList<UserPlaceModel> places = new ArrayList<>();

        try {
            JSONObject jsonResponse = new JSONObject(response);
            // getInt throws JSONException when the key is missing or not a number, and that is
            // caught below just like malformed JSON.
            if (jsonResponse.getInt("success") == 1) {
                Type listType = new TypeToken<ArrayList<UserPlaceModel>>() {
                }.getType();
                // The user_place array is turned back into text so that Gson can map it onto a
                // list of UserPlaceModel through the TypeToken type.
                places = gson.fromJson(jsonResponse.getJSONArray("user_place").toString(), listType);
                success = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (success) {
            // place the places in database
            placeStore.insertPlaces(places);
        }

        // Refreshes even after a failure, so a first load still builds the list from whatever the
        // store holds.
        refreshPlaceList();
    }

    /**
     * Action of the location-changed snackbar; pressing OK both hides it and leaves the screen.
     */
    private void dismissSnackbar(Snackbar snackbar, View v) {
        snackbar.dismiss();
        // close the activity
        onBackPressed();
    }

    /**
     * Shows stored places at once when there are any, then refreshes them from the server when a
     * network is available.
     */
    private void loadPlaces() {

        // if places exists, then display them
        userPlaces = placeStore.getPlaces(1);
        // An empty store with no network skips both refresh paths, so the list is not built until
        // a later refresh.
        if (!userPlaces.isEmpty()) {
            refreshPlaceList();
            // update from the server
            if (networkStatus.isConnected()) {
                requestPlaces();
            }
        } else {
            // places are new to the app, we have to check from server
            if (networkStatus.isConnected()) {
                requestPlaces();
            }
        }
    }

    /**
     * POSTs to the user-places endpoint under ApiConfig.BASE_URL; Volley hands the reply to
     * onPlacesLoaded and any error to ignoreVolleyError.
     */
    private void requestPlaces() {
        StringRequest placesRequest = new StringRequest(
                Request.Method.POST,
                String.format("%s%s", ApiConfig.BASE_URL, "location/getuserplaces"),
                this::onPlacesLoaded,
                GetMyLocationMap::ignoreVolleyError) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The shared helper fills the form parameters, starting from an empty map and an
                // empty string.
                params = RequestParamsHelper.checkParams(params, GetMyLocationMap.this.getApplicationContext(), "");
                return params;
            }
        };

        // Add the request to the RequestQueue.
        RequestQueueHolder.getInstance(this).addToRequestQueue(placesRequest);
    }

    /**
     * Picks a point to show: in current-location mode it tries each device source in turn,
     * otherwise the saved place and then the device; it shows a toast when none gives a point.
     */
    @RequiresPermission(ACCESS_FINE_LOCATION)
    private void moveToCurrentLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // An empty Criteria sets no requirements, so getBestProvider may choose any enabled
        // provider, or return null when none is enabled.
        Criteria criteria = new Criteria();
        Location location = null;

        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The true flag limits the choice to enabled providers; a null result skips the lookup and
        // falls to the next source.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        Location lastKnownLocation = bestProvider != null ? locationManager.getLastKnownLocation(bestProvider) : null;

        // Order in this mode: best provider, then the most accurate fix of any provider, then the
        // fused provider's cached fix.
        if (useCurrentLocation) {
            if (lastKnownLocation != null) {
                showLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            } else {
                location = findLastKnownLocation();
                if (location != null) {
                    showLocation(location.getLatitude(), location.getLongitude());
                } else {
                    // if no recent user location, then fall back to the fused location provider
                    location = requestFusedLocation();
                    if (location != null) {
                        showLocation(location.getLatitude(), location.getLongitude());
                    } else {
                        Toast.makeText(
                                getApplicationContext(), R.string.R_location_gps_error, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        } else {
            // Outside current-location mode the saved place wins over the device's fix, so
            // reopening the screen shows the place chosen before.
            if (selectedPlace != null && selectedPlace.getLatitude() != null && selectedPlace.getLongitude() != null) {
                showLocation(Double.parseDouble(selectedPlace.getLatitude()), Double.parseDouble(selectedPlace.getLongitude()));
            } else {
                if (lastKnownLocation != null) {
                    showLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                } else {
                    Toast.makeText(
                            getApplicationContext(), R.string.R_location_gps_error, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Redraws the company markers plus a single marker at the given point. It may also save the
     * point as the user's place, depending on useCurrentLocation, userSelected and
     * skipSavingLocation.
     */
    private void showLocation(final Double latitude, final Double longitude) {
        // Does nothing before onMapReady, so early calls neither draw nor save anything.
        if (map != null) {
            // Clearing removes every marker, the previous point marker included, so the company
            // markers are added again right away.
            map.clear();
            addCompanyMarkers();

            String country = "";

            // When the address lookup returns null, placeName and the snippet stay empty.
            this.placeName = "";
            // The resolved address supplies the marker snippet (country) and the title
            // (placeName).
            Address location = addressResolver.getAddress(latitude, longitude);

            if (location != null) {
                // The country can be null here, which leaves the marker snippet null; the info
                // window then shows no snippet.
                country = location.getCountryName();
                // Picks the first non-null of locality, thoroughfare, sublocality, feature name,
                // admin area and country, so a city name is preferred over a street.
                if (location.getLocality() != null) {
                    this.placeName = location.getLocality();
                } else if (location.getThoroughfare() != null) {
                    this.placeName = location.getThoroughfare();
                } else if (location.getSubLocality() != null) {
                    this.placeName = location.getSubLocality();
                } else if (location.getFeatureName() != null) {
                    this.placeName = location.getFeatureName();
                } else if (location.getAdminArea() != null) {
                    this.placeName = location.getAdminArea();
                } else if (location.getCountryName() != null) {
                    this.placeName = location.getCountryName();
                } else {
                    this.placeName = "";
                }
            }

            marker = map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
                    .snippet(country)
                    .title(placeName));

            // A name of two characters or fewer counts as not found; an empty name (length 0)
            // shows the couldn't-find toast, while the marker and any saving still go ahead.
            if (this.placeName.length() <= 2) {
                Toast.makeText(
                        getApplicationContext(), R.string.R_couldnt_find_place_name, Toast.LENGTH_SHORT)
                        .show();
            }

            // update the selected place unless saving the location is skipped
            if(useCurrentLocation && !skipSavingLocation) {
                // With no place chosen before, the point becomes a new place.
                if (selectedPlace == null) selectedPlace = new UserPlaceModel();
                // Coordinates are stored as strings from String.valueOf, and the same name goes
                // into both name fields.
                selectedPlace.setCountry(AppConstants.getCountry(this));
                selectedPlace.setLatitude(String.valueOf(latitude));
                selectedPlace.setLongitude(String.valueOf(longitude));
                selectedPlace.setName(this.placeName);
                selectedPlace.setName_ar(this.placeName);
            }

            // Zoom level 12 keeps the area around the point in view.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12));
            marker.showInfoWindow();
            // The map action buttons become visible only once a point has been shown.
            binding.mapActions.setVisibility(View.VISIBLE);

            // save the selection when the location was picked on the map,
            // from the current location or from the places list.
            if (!skipSavingLocation && (userSelected || useCurrentLocation)) {
                // After saving, locationChanged compares the coordinate strings with the app's
                // current ones, so the same point written in a different text form still counts as
                // changed.
                placeSelection.saveSelectedPlace(selectedPlace);

                // flag whether the user location has changed
                AppConstants.locationChanged = !selectedPlace.getLatitude().equals(AppConstants.currentLatitude)
                        || !selectedPlace.getLongitude().equals(AppConstants.currentLongitude);

                // The snackbar stays until the user presses OK, and OK also leaves the screen.
                showLocationSnackbar(getApplicationContext(),
                        binding.getRoot(),
                        getString(R.string.R_your_location_changed_to) + "\n'" + this.placeName + "'");
            }
            // A point picked from the map or device replaces any list selection, so the store's
            // selection is cleared and the list redrawn to match.
            if (useCurrentLocation && !skipSavingLocation && placeStore.getSelectedPlace(1) != null) {
                placeStore.clearSelection();
                refreshPlaceList();
            }
        }
    }

    /**
     * Builds an indefinite snackbar with an OK action and recolours its background, action text
     * and message text.
     */
    private void showLocationSnackbar(Context context, View v, String text) {
        Snackbar snackbar = Snackbar.make(v, text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.R_ok, view -> dismissSnackbar(snackbar, view));
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.login_bg));

        // snackbar_text is the message view inside the Material snackbar layout; black text is set
        // for contrast on the custom background.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.BLACK);

        snackbar.show();
    }

    /**
     * Displays a dialog with error message explaining that the location permission is missing.
     */
    private void showPermissionDialog() {
        // The dialog is created with true and shown through the support fragment manager.
        PermissionHelper.PermissionDeniedDialog.newInstance(true).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Reloads the places into the existing adapter, or builds the list from scratch when no
     * adapter has been set up yet.
     */
    private void refreshPlaceList() {

        if (placeAdapter != null) {
            userPlaces = placeStore.getPlaces(1);
            placeAdapter.updatePlaces(userPlaces);
            binding.placesLayout.setVisibility(userPlaces.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            setupPlaceList();
        }

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The dialog waits for this callback instead of being shown from
        // onRequestPermissionsResult, so it is added only once the activity's fragments have
        // resumed; the flag is reset so it shows once per denial.
        if (permissionDenied) {
            // Permission was not granted, display error dialog.
            showPermissionDialog();
            permissionDenied = false;
        }
    }

    @SuppressLint({"MissingPermission", "PotentialBehaviorOverride"})
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first because enableMyLocation, moveToCurrentLocation and showLocation all skip
        // their work while the map field is null.
        map = googleMap;
        googleMap.setOnMyLocationButtonClickListener(this);
        map.setOnMyLocationClickListener(this);
        map.setOnMapClickListener(this);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        // Company markers are drawn before any point marker, and showLocation redraws them after
        // each clear.
        addCompanyMarkers();
        // The custom info window is used for every marker, company markers included.
        map.setInfoWindowAdapter(new GetMyLocationMap.MarkerInfoWindow());
        map.setOnMarkerClickListener(this);
        map.setContentDescription("Locations");

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (CompanyDetailsModel s : companies) {
            builder.include(new LatLng(s.getDoubleLatitude(), s.getDoubleLongitude()));
        }

        // LatLngBounds.Builder cannot build from zero points, so the camera fit only runs when
        // companies exist.
        if (!companies.isEmpty()) {
            // change the camera position
            final int width = getResources().getDisplayMetrics().widthPixels;
            final int height = getResources().getDisplayMetrics().heightPixels;
            // padding relative to the screen width
            final int padding = (int) (width * 0.12);

            // Fits all companies into a box the full screen width and half its height; on a 1080
            // by 1920 screen that is 1080 by 960 with (int)(1080 * 0.12) / 2 = 64 pixels of
            // padding.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height / 2, padding / 2));
        }

        // Enabling the my-location layer may trigger a permission request; moveToCurrentLocation
        // does nothing while neither location permission is granted.
        enableMyLocation();
        moveToCurrentLocation();
    }

    /**
     * A map tap enters current-location mode, so showLocation saves the tapped point unless
     * skipSavingLocation is still set.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        useCurrentLocation = true;
        showLocation(latLng.latitude, latLng.longitude);
    }

    /**
     * Recolours and fades the tapped marker with a random hue and alpha, then shows its point;
     * returning false keeps the map's default marker-click behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.setIcon(BitmapDescriptorFactory.defaultMarker(random.nextFloat() * 360));
        marker.setAlpha(random.nextFloat());
        marker.setZIndex(marker.getZIndex() + 1);
        showLocation(marker.getPosition().latitude, marker.getPosition().longitude);
        return false;
    }

    /**
     * Sets up the layout, the map callbacks, the stores and the place list, and loads the
     * remembered place before the map is ready.
     */
    @SuppressLint("PotentialBehaviorOverride")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBinding inflates the layout and returns the binding used for all later view access.
        binding = DataBindingUtil.setContentView(this, R.layout.get_my_location_map);
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // With no map fragment no map callback is registered, so map stays null and drawing is
        // skipped.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
            // Built with the fragment and this activity as listener; the helper object itself is
            // not kept in a field.
            new MapFragmentHelper(mapFragment, this);
        }

        // init network checker
        networkStatus = new NetworkChecker(this.getApplicationContext());

        addressResolver = new AddressResolver(this.getApplicationContext());

        userPlaces = new ArrayList<>();
        placeSelection = new MapPreferences(this.getApplicationContext());
        // The same store instance is returned for the application context, shared by the list, the
        // toggles and showLocation.
        placeStore = CurrencyRepository2.getInstance(this.getApplicationContext());

        // Loaded once here; addCompanyMarkers and onMapReady read this list and never reload it.
        companies =
                CompanyRepository.getInstance(this.getApplicationContext()).getCompanies(9, 0, 0,
                        0, 1);

        // Preferences take priority; the store's selected place is used only when no place was
        // saved there.
        selectedPlace = placeSelection.getSelectedPlace();
        if (selectedPlace == null) {
            selectedPlace = placeStore.getSelectedPlace(1);
        }

        // load places locations
        loadPlaces();

        // The captured mapFragment is the one looked up above, which is null if the layout has no
        // map fragment.
        binding.myLocationButton.setOnClickListener(v -> clickMyLocationButton(mapFragment, v));
        binding.navigateButton.setOnClickListener(this::openNavigation);
        binding.openMapButton.setOnClickListener(this::openGeoPoint);
        setTitle(R.string.R_set_my_location);
    }

    /**
     * Runs both for the built-in button and for the click made by clickMyLocationButton, which
     * sets fromMyLocationButton first.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        // Current-location mode is set in both cases; only the skip flag differs.
        useCurrentLocation = true;
        // check if the request from the my location button and change skip saving location flag
        // accordingly
        if(fromMyLocationButton) {
            // Only the app's own button saves the found location, and the one-shot flag is reset
            // here so the next built-in tap does not count as the app's own.
            skipSavingLocation = false;
            fromMyLocationButton = false;
        } else {
            // A tap on the map's built-in button shows the location without saving it, and this
            // stays in force for later map clicks.
            skipSavingLocation = true;
        }

        // moveToCurrentLocation and the default camera move both run, since returning false does
        // not consume the click.
        moveToCurrentLocation();
        return false;
    }

    /**
     * Tapping the blue location dot selects it like a map tap, with saving again controlled by
     * skipSavingLocation.
     */
    @Override
    public void onMyLocationClick(@NonNull Location location) {
        useCurrentLocation = true;
        showLocation(location.getLatitude(), location.getLongitude());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // close this activity and return to preview activity (if there is any)
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only logs the change; no capture state is kept.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.i("LocationCheck", "onPointerCaptureChanged");
    }

    /**
     * Handles only LOCATION_PERMISSION_REQUEST_CODE; the fine permission decides between enabling
     * the layer and scheduling the error dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // The helper looks up the fine-location entry in the arrays returned with the request
            // result.
            if (PermissionHelper.isPermissionGranted(permissions, grantResults,
                    ACCESS_FINE_LOCATION)) {
                // Enable the my location layer if the permission has been granted.
                permissionDenied = false;
                enableMyLocation();
            } else {
                // Display the missing permission error dialog when the fragments resume.
                permissionDenied = true;
            }
        }
    }

    /**
     * Info window adapter that reuses one inflated view for every marker, filling it with the
     * marker's title and snippet each time.
     */
    class MarkerInfoWindow implements GoogleMap.InfoWindowAdapter {

        private final View infoView;

        MarkerInfoWindow() {
            // Inflated once with no parent; each call refills the same view instead of inflating a
            // new one.
            infoView = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        }

        private void fillInfoWindow(Marker marker, View view) {

            String title = marker.getTitle();
            TextView titleUi = view.findViewById(R.id.title);
            // A null title is shown as empty text so the view does not keep the previous marker's
            // title.
            if (title != null) {
                titleUi.setText(title);
            } else {
                titleUi.setText("");
            }

            String snippet = marker.getSnippet();
            final TextView snippetUi = view.findViewById(R.id.snippet);
            // The snippet is set even when null, which clears the text left from the last marker.
            snippetUi.setText(snippet);

        }

        /**
         * The Maps API calls this only when getInfoWindow returns null, which it never does here.
         */
        @Override
        public View getInfoContents(Marker marker) {
            fillInfoWindow(marker, infoView);
            return infoView;
        }

        /**
         * Returning a non-null view makes it replace the whole default info window, frame
         * included.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            fillInfoWindow(marker, infoView);
            return infoView;
        }
    }
}
