/*
 * Binds layout single_facility_item through DataBindingUtil and caches no child views; both
 * inflate methods end in the same three-argument call.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_facility_item. */
public class SingleFacilityItemBinding extends LayoutBinding {
    public SingleFacilityItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Suits a caller that adds the root itself, because the returned view has no parent yet.
     */
    public static SingleFacilityItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleFacilityItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_facility_item, parent, attachToParent);
    }
}
