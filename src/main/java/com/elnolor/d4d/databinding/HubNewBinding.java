/*
 * Binds the hub_new layout and keeps a loader progress bar, a RecyclerView, reset and favorites
 * buttons and an ad container. All of them are resolved by id from the constructor's root after
 * LayoutBinding is given that root. Callers get instances through the inflate overloads, which
 * delegate to DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/hub_new. */
public class HubNewBinding extends LayoutBinding {
    public final ProgressBar loader;
    public final RecyclerView recyclerView;
    public final Button resetButton;
    public final Button favoritesButton;
    public final LinearLayout adContainer;

    public HubNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each field stays null if its id is missing. The fields are final, so they are set once
        // and never refreshed.
        loader = root.findViewById(R.id.loader);
        recyclerView = root.findViewById(R.id.recycler_view);
        resetButton = root.findViewById(R.id.reset_button);
        favoritesButton = root.findViewById(R.id.favorites_button);
        adContainer = root.findViewById(R.id.ad_container);
    }

    public static HubNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HubNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.hub_new, parent, attachToParent);
    }
}
