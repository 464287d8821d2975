package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/shopping_list_heading. */
public class ShoppingListHeadingBinding extends LayoutBinding {
    public ShoppingListHeadingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ShoppingListHeadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ShoppingListHeadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.shopping_list_heading, parent, attachToParent);
    }
}
