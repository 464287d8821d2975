/*
 * Wraps an inflated item_horizontal root as a binding with no view fields, so children are reached
 * through getRoot().
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/item_horizontal. */
public class ItemHorizontalBinding extends LayoutBinding {
    public ItemHorizontalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ItemHorizontalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Hands the layout id to DataBindingUtil, which inflates it with the given inflater; the
     * generic result is cast to this class on return.
     */
    public static ItemHorizontalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_horizontal, parent, attachToParent);
    }
}
