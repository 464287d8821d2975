/*
 * Wraps the fragment_restaurant_menu layout in a LayoutBinding subclass that declares no views and
 * is created through DataBindingUtil by layout id.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/fragment_restaurant_menu. */
public class FragmentRestaurantMenuBinding extends LayoutBinding {
    public FragmentRestaurantMenuBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FragmentRestaurantMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentRestaurantMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The arguments pass unchanged to DataBindingUtil; with attachToParent false, parent still
        // shapes the root's layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_restaurant_menu, parent, attachToParent);
    }
}
