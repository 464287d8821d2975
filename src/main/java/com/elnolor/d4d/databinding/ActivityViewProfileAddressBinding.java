/*
 * Binds the profile address layout and declares no child views. Any state lives in LayoutBinding,
 * built from the component and root given to the constructor.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_view_profile_address. */
public class ActivityViewProfileAddressBinding extends LayoutBinding {
    public ActivityViewProfileAddressBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Inflates without a parent, so the caller places the returned root.
     */
    public static ActivityViewProfileAddressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * DataBindingUtil picks the binding for activity_view_profile_address, and the result is cast
     * by generic inference.
     */
    public static ActivityViewProfileAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_view_profile_address, parent, attachToParent);
    }
}
