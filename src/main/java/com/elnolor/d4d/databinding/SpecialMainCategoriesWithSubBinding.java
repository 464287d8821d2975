/*
 * Binding for the special_main_categories_with_sub layout with no view fields; both factories
 * inflate it through DataBindingUtil and the constructor forwards to LayoutBinding.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/special_main_categories_with_sub. */
public class SpecialMainCategoriesWithSubBinding extends LayoutBinding {
    public SpecialMainCategoriesWithSubBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Detached inflation with a null parent, so layout params from the root element wait until the
     * view is added somewhere.
     */
    public static SpecialMainCategoriesWithSubBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SpecialMainCategoriesWithSubBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.special_main_categories_with_sub, parent, attachToParent);
    }
}
