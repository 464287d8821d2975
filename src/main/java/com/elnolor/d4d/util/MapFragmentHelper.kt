package com.elnolor.d4d.util

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment

/** Asks a map fragment for its map and hands the map to the screen once it is ready. */
class MapFragmentHelper(mapFragment: SupportMapFragment, listener: MapReadyListener) {
    interface MapReadyListener {
        fun onMapReady(googleMap: GoogleMap)
    }

    init {
        mapFragment.getMapAsync { listener.onMapReady(it) }
    }
}
