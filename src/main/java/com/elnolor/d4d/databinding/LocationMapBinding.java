/*
 * Inflates location_map and caches two Buttons and a TextView, looked up once by id in the
 * constructor after the LayoutBinding base has tagged the root.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/location_map. */
public class LocationMapBinding extends LayoutBinding {
    public final Button navigateButton;
    public final Button openMapButton;
    public final TextView mapActions;

    public LocationMapBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById yields null when an id is absent from this tree, and the generic cast
        // throws ClassCastException when the view has another type, so these fields rely on the
        // layout matching.
        navigateButton = root.findViewById(R.id.navigate_button);
        openMapButton = root.findViewById(R.id.open_map_button);
        mapActions = root.findViewById(R.id.map_actions);
    }

    public static LocationMapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LocationMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.location_map, parent, attachToParent);
    }
}
