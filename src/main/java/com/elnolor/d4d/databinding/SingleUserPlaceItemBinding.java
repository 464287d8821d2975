/*
 * Binding for single_user_place_item that holds a place's name text and its ToggleButton, both
 * found by id in the constructor; factories inflate via DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_user_place_item. */
public class SingleUserPlaceItemBinding extends LayoutBinding {
    public final TextView placeName;
    /**
     * The checked state lives on the view itself, so reusing this binding for another place keeps
     * the old state until it is set again.
     */
    public final ToggleButton placeToggle;

    public SingleUserPlaceItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        placeName = root.findViewById(R.id.place_name);
        placeToggle = root.findViewById(R.id.place_toggle);
    }

    public static SingleUserPlaceItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleUserPlaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_user_place_item, parent, attachToParent);
    }
}
