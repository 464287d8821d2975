// Stand-in for Smart Location Library (see SmartLocation): told each new location.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
