/*
 * Binding for store_location_home that holds the screen's RecyclerView and the SwitchCompat
 * toggleNearby, both found by id in the constructor; inflation goes through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/store_location_home. */
public class StoreLocationHomeBinding extends LayoutBinding {
    /**
     * No layout manager or adapter is set here; a RecyclerView lays out no items until a caller
     * supplies both.
     */
    public final RecyclerView recyclerView;
    public final SwitchCompat toggleNearby;

    public StoreLocationHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recyclerView = root.findViewById(R.id.recycler_view);
        toggleNearby = root.findViewById(R.id.toggle_nearby);
    }

    public static StoreLocationHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static StoreLocationHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.store_location_home, parent, attachToParent);
    }
}
