/*
 * Binds the firm_child_item_new layout the same way as the other LayoutBinding classes here: no
 * view fields, and inflation through DataBindingUtil by layout id.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/firm_child_item_new. */
public class FirmChildItemNewBinding extends LayoutBinding {
    public FirmChildItemNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FirmChildItemNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FirmChildItemNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast to this class is implied by the generic return, so the binding mapped to this
        // layout must match it.
        return DataBindingUtil.inflate(inflater, R.layout.firm_child_item_new, parent, attachToParent);
    }
}
