/*
 * Binds layout orde_cat_item through DataBindingUtil and exposes no child views, so callers reach
 * the inflated tree only through the superclass.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/orde_cat_item. */
public class OrdeCatItemBinding extends LayoutBinding {
    public OrdeCatItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static OrdeCatItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A RecyclerView adds item views itself, so a row inflated for it must pass false here while
     * still giving the parent for layout parameters.
     */
    public static OrdeCatItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.orde_cat_item, parent, attachToParent);
    }
}
