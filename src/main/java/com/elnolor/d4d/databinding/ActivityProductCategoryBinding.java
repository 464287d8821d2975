/*
 * Binds the product category layout, whose only named view is a FrameLayout container found by id
 * after the LayoutBinding superclass constructor. The inflate overloads create the binding through
 * DataBindingUtil.inflate with this layout's id.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_product_category. */
public class ActivityProductCategoryBinding extends LayoutBinding {
    public final FrameLayout mainContainer;

    public ActivityProductCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // This is null if the layout has no view with this id.
        mainContainer = root.findViewById(R.id.main_container);
    }

    public static ActivityProductCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityProductCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_product_category, parent, attachToParent);
    }
}
