/*
 * Binds layout option_grid: the one-argument inflate delegates to the three-argument one, which
 * asks DataBindingUtil to inflate the layout and return this binding type; no child views are
 * looked up.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/option_grid. */
public class OptionGridBinding extends LayoutBinding {
    /**
     * There are no fields to fill, so the superclass call is all that construction does.
     */
    public OptionGridBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static OptionGridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OptionGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.option_grid, parent, attachToParent);
    }
}
