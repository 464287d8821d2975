/*
 * Wraps the single_main_cat_admin_item layout in a binding with no view fields: both factories
 * inflate through DataBindingUtil, and the constructor just forwards to LayoutBinding.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_main_cat_admin_item. */
public class SingleMainCatAdminItemBinding extends LayoutBinding {
    public SingleMainCatAdminItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * With a null parent the layout root's layout_* attributes go unresolved until the caller adds
     * the view to a container.
     */
    public static SingleMainCatAdminItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleMainCatAdminItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_main_cat_admin_item, parent, attachToParent);
    }
}
