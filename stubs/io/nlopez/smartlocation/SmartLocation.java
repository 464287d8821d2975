// Stand-in for Smart Location Library (io.nlopez.smartlocation:library), which no registry serves: the
// device's location as Android's LocationManager reports it, and addresses for a location from Android's
// Geocoder.
package io.nlopez.smartlocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class SmartLocation {
    private final Context context;

    private SmartLocation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SmartLocation with(Context context) {
        return new Builder(context).build();
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public GeocodingControl geocoding() {
        return new GeocodingControl(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The flag is ignored here; the library turns its logging on or off with it.
         */
        public Builder logging(boolean logging) {
            return this;
        }

        public SmartLocation build() {
            return new SmartLocation(context);
        }
    }

    /** Location updates: the last known fix at once, then each new one, until stopped. */
    public static class LocationControl {
        private static LocationListener active;
        private final LocationManager manager;

        LocationControl(Context context) {
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        @SuppressLint("MissingPermission")
        public void start(OnLocationUpdatedListener listener) {
            stop();
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    listener.onLocationUpdated(last);
                    break;
                }
            }
            active = listener::onLocationUpdated;
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, active, Looper.getMainLooper());
        }

        public void stop() {
            if (active != null) manager.removeUpdates(active);
            active = null;
        }
    }

    /** Addresses for a location, from Android's Geocoder. */
    public static class GeocodingControl {
        private final Context context;

        GeocodingControl(Context context) {
            this.context = context;
        }

        public void reverse(Location location, OnReverseGeocodingListener listener) {
            List<Address> addresses;
            try {
                // The lookup runs on the caller's thread and blocks until it is done; the library
                // resolves addresses in the background.
                addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                addresses = null;
            }
            listener.onAddressResolved(location, addresses == null ? Collections.emptyList() : addresses);
        }

        public void stop() {
        }
    }
}
