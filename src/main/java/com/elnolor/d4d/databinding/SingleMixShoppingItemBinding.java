/*
 * Binding for single_mix_shopping_item that looks up its heading_name text view once, in the
 * constructor, and keeps it in a final field; inflation goes through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_mix_shopping_item. */
public class SingleMixShoppingItemBinding extends LayoutBinding {
    /**
     * Null when the inflated tree has no view with the heading_name id, since findViewById returns
     * null then.
     */
    public final TextView headingName;

    public SingleMixShoppingItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        headingName = root.findViewById(R.id.heading_name);
    }

    public static SingleMixShoppingItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleMixShoppingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_mix_shopping_item, parent, attachToParent);
    }
}
