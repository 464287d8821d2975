/*
 * Binding for the dummy_ad_view layout: a LayoutBinding subclass with no view fields, obtained by
 * inflating its layout id through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/dummy_ad_view. */
public class DummyAdViewBinding extends LayoutBinding {

    public DummyAdViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static DummyAdViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DummyAdViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent and attachToParent go straight to the inflater, so a null parent yields an
        // unattached view.
        return DataBindingUtil.inflate(inflater, R.layout.dummy_ad_view, parent, attachToParent);
    }
}
