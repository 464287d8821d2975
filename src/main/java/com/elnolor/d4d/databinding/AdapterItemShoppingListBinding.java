/*
 * Binds one shopping list row layout through DataBindingUtil. It exposes a checkbox and search and
 * remove buttons, found once in the constructor.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/adapter_item_shopping_list. */
public class AdapterItemShoppingListBinding extends LayoutBinding {
    public final CheckBox itemCheck;
    public final Button searchButton;
    public final Button removeButton;

    /**
     * Each instance does its own lookups, so every inflated row gets a separate binding holding
     * its own three views.
     */
    public AdapterItemShoppingListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        itemCheck = root.findViewById(R.id.item_check);
        searchButton = root.findViewById(R.id.search_button);
        removeButton = root.findViewById(R.id.remove_button);
    }

    /**
     * Inflates without a parent, so the row's layout params are not resolved against a container.
     */
    public static AdapterItemShoppingListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent and attachToParent false, the parent only supplies layout params, and the
     * returned root is not yet attached.
     */
    public static AdapterItemShoppingListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.adapter_item_shopping_list, parent, attachToParent);
    }
}
