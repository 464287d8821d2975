/*
 * Holds the RecyclerView under offer_recycler, found once after LayoutBinding receives the root.
 * DataBindingUtil creates instances in both inflate overloads.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_flayer_with_pages. */
public class ActivityFlayerWithPagesBinding extends LayoutBinding {
    public final RecyclerView offerRecycler;

    public ActivityFlayerWithPagesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        offerRecycler = root.findViewById(R.id.offer_recycler);
    }

    public static ActivityFlayerWithPagesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFlayerWithPagesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With a parent and attachToParent false, the root takes its LayoutParams from parent but
        // is not added to it.
        return DataBindingUtil.inflate(inflater, R.layout.activity_flayer_with_pages, parent, attachToParent);
    }
}
