/*
 * Binding for the fragment_offers_header layout: a LayoutBinding subclass with no view fields,
 * whose factories inflate the layout id with DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/fragment_offers_header. */
public class FragmentOffersHeaderBinding extends LayoutBinding {
    public FragmentOffersHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FragmentOffersHeaderBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so add the root to a container before
        // relying on its layout parameters.
        return inflate(inflater, null, false);
    }

    public static FragmentOffersHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_offers_header, parent, attachToParent);
    }
}
