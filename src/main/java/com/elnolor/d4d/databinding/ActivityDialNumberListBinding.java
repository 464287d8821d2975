/*
 * Holds the single RecyclerView whose id is Id_dial_number_list. The constructor looks it up after
 * LayoutBinding gets the root, and DataBindingUtil builds instances in inflate.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_dial_number_list. */
public class ActivityDialNumberListBinding extends LayoutBinding {
    public final RecyclerView IdDialNumberList;

    public ActivityDialNumberListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing id yields null here, because findViewById does not throw.
        IdDialNumberList = root.findViewById(R.id.Id_dial_number_list);
    }

    public static ActivityDialNumberListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDialNumberListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_dial_number_list, parent, attachToParent);
    }
}
