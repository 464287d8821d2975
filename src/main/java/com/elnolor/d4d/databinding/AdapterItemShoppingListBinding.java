package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/adapter_item_shopping_list. */
public class AdapterItemShoppingListBinding extends LayoutBinding {
    public AdapterItemShoppingListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static AdapterItemShoppingListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AdapterItemShoppingListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.adapter_item_shopping_list, parent, attachToParent);
    }
}
