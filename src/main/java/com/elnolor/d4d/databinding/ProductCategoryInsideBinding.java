package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/product_category_inside. */
public class ProductCategoryInsideBinding extends LayoutBinding {
    public ProductCategoryInsideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ProductCategoryInsideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProductCategoryInsideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.product_category_inside, parent, attachToParent);
    }
}
