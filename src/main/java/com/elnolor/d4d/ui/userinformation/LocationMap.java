package com.elnolor.d4d.ui.userinformation;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elnolor.d4d.R;
import com.elnolor.d4d.util.MapFragmentHelper;

import com.elnolor.d4d.databinding.LocationMapBinding;

/**
 * A simple map showing a business location.
 */

public class LocationMap extends AppCompatActivity implements OnMapReadyCallback,
        MapFragmentHelper.MapReadyListener,
        GoogleMap.OnMarkerClickListener {

    private GoogleMap map;
    private Marker marker;
    private LocationMapBinding binding;

    private String placeName;
    private LatLng location;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.setInfoWindowAdapter(new LocationMap.LocationInfoWindow());
        map.setOnMarkerClickListener(this);
        map.setContentDescription(placeName);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The bounds contain only the passed point, so this centres the camera on it. showLocation
        // later zooms to level 16.
        builder.include(location);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
        showLocation(location, placeName);
    }

    /**
     * Open navigation using real map app.
     *
     * @param view The view that fired the click event.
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
     * Show a geo point on real map app.
     *
     * @param view The view that fired the click event.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.location_map);

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        new MapFragmentHelper(mapFragment, this);

        Intent in = getIntent();
        this.placeName = in.getStringExtra("name");
        // Missing extras default to 0, which puts the marker at latitude 0, longitude 0. As
        // floats, coordinates keep about seven significant digits, which is under a metre of
        // precision.
        float lat = in.getFloatExtra("lat", 0);
        float lng = in.getFloatExtra("lng", 0);

        setTitle(placeName);

        binding.navigateButton.setOnClickListener(this::openNavigation);
        binding.openMapButton.setOnClickListener(this::openGeoPoint);

        location = new LatLng(lat, lng);

        // the following after map is loaded
        new Handler().postDelayed(this::showMarkerDelayed, 1000);
    }

    /**
     * Shows location marker after the map loaded
     */
    private void showMarkerDelayed() {
        if (map != null) {
            showLocation(location, placeName);
        }
    }

    /**
     * Shows location marker
     */
    private void showLocation(LatLng location, String title) {
        if (map != null) {
            // Each call replaces the previous marker, so refreshes leave a single marker.
            if (marker != null) {
                marker.remove();
            }
            marker = map.addMarker(new MarkerOptions()
                    .position(location)
                    .snippet(location.latitude + "-" + location.longitude)
                    .title(title));

            map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 16));
            marker.showInfoWindow();
            binding.mapActions.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the default behaviour of centring the map and showing the info
        // window.
        binding.mapActions.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.nearest_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed(); // close this activity and return to preview activity (if there is any)
                return true;

            // After redrawing the marker, control falls through to the superclass result.
            case R.id.action_o_f_refresh:
                showLocation(location, placeName);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    class LocationInfoWindow implements GoogleMap.InfoWindowAdapter {

        private final View infoView;

        LocationInfoWindow() {
            infoView = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        }

        private void fillInfoWindow(Marker marker, View view) {
            final ImageView img = view.findViewById(R.id.badge);
            img.setImageResource(R.mipmap.ic_launcher);

            String title = marker.getTitle();
            TextView titleUi = view.findViewById(R.id.title);
            if (title != null) {
                SpannableString titleText = new SpannableString(title);
                // The span covers the whole title, so the entire text is drawn red.
                titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
                titleUi.setText(titleText);
            } else {
                titleUi.setText("");
            }

            String snippet = LocationMap.this.placeName;
            final TextView snippetUi = view.findViewById(R.id.snippet);
            snippetUi.setText(snippet);
        }

        @Override
        public View getInfoContents(Marker marker) {
            fillInfoWindow(marker, infoView);
            return infoView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            fillInfoWindow(marker, infoView);
            return infoView;
        }
    }
}
