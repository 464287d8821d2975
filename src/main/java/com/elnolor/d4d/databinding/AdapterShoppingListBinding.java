/*
 * Binds the adapter_shopping_list layout and declares no child views. All state stays in
 * LayoutBinding.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/adapter_shopping_list. */
public class AdapterShoppingListBinding extends LayoutBinding {
    public AdapterShoppingListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Inflates without a parent and leaves attaching to the caller.
     */
    public static AdapterShoppingListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * DataBindingUtil picks the binding for this layout, and the result is cast by generic
     * inference.
     */
    public static AdapterShoppingListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.adapter_shopping_list, parent, attachToParent);
    }
}
