/*
 * Binding for view_loyalty_temp_list with no view fields; construction goes to LayoutBinding and
 * both factories inflate the layout through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/view_loyalty_temp_list. */
public class ViewLoyaltyTempListBinding extends LayoutBinding {
    public ViewLoyaltyTempListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Null parent and no attaching, so the returned root is detached and its layout_* attributes
     * are not yet applied.
     */
    public static ViewLoyaltyTempListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewLoyaltyTempListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_loyalty_temp_list, parent, attachToParent);
    }
}
