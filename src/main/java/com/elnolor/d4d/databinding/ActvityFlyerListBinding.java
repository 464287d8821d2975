/*
 * Binds the actvity_flyer_list layout and declares no child views. The component and root go
 * straight to LayoutBinding.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/actvity_flyer_list. */
public class ActvityFlyerListBinding extends LayoutBinding {
    public ActvityFlyerListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Inflates without a parent, so the caller must place the root.
     */
    public static ActvityFlyerListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The resource name actvity_flyer_list must match the layout file exactly as spelled.
     */
    public static ActvityFlyerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.actvity_flyer_list, parent, attachToParent);
    }
}
