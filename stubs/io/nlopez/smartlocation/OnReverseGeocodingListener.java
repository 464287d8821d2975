// Stand-in for Smart Location Library (see SmartLocation): told the addresses found for a location.
package io.nlopez.smartlocation;

import android.location.Address;
import android.location.Location;

import java.util.List;

public interface OnReverseGeocodingListener {
    void onAddressResolved(Location location, List<Address> results);
}
