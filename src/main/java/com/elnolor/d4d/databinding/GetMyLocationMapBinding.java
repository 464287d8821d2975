/*
 * Binds the get_my_location_map layout and exposes a places container with its RecyclerView, a
 * mapActions text view, and three buttons for my location, navigation and opening a map. The
 * constructor resolves all six by id from the given root after LayoutBinding receives it. Callers
 * get instances from DataBindingUtil through the inflate overloads.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/get_my_location_map. */
public class GetMyLocationMapBinding extends LayoutBinding {
    public final LinearLayout placesLayout;
    public final RecyclerView placesRecycler;
    /**
     * The view with id map_actions must be a TextView or a subclass of it, because findViewById's
     * generic result is cast when assigned; any other view type throws a ClassCastException.
     */
    public final TextView mapActions;
    public final Button myLocationButton;
    public final Button navigateButton;
    public final Button openMapButton;

    public GetMyLocationMapBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        placesLayout = root.findViewById(R.id.places_layout);
        placesRecycler = root.findViewById(R.id.places_recycler);
        mapActions = root.findViewById(R.id.map_actions);
        myLocationButton = root.findViewById(R.id.my_location_button);
        navigateButton = root.findViewById(R.id.navigate_button);
        openMapButton = root.findViewById(R.id.open_map_button);
    }

    public static GetMyLocationMapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GetMyLocationMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.get_my_location_map, parent, attachToParent);
    }
}
