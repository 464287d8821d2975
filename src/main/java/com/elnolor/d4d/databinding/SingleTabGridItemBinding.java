/*
 * Binding for single_tab_grid_item that resolves the tab_name text view once when constructed;
 * factories inflate the layout through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_tab_grid_item. */
public class SingleTabGridItemBinding extends LayoutBinding {
    /**
     * Final and set only in the constructor; null if the layout tree lacks a tab_name view.
     */
    public final TextView tabName;

    public SingleTabGridItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tabName = root.findViewById(R.id.tab_name);
    }

    /**
     * Null parent, no attaching: the caller decides where the root goes.
     */
    public static SingleTabGridItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleTabGridItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_tab_grid_item, parent, attachToParent);
    }
}
