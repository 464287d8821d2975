/*
 * Wraps the root of an inflated layout_authentication_item layout; no child views are cached, and
 * bindings do nothing because the LayoutBinding base sets no variables.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/layout_authentication_item. */
public class LayoutAuthenticationItemBinding extends LayoutBinding {
    public LayoutAuthenticationItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Returns an unattached root whose root-element layout_ attributes are ignored, as no parent
     * is passed.
     */
    public static LayoutAuthenticationItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutAuthenticationItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_authentication_item, parent, attachToParent);
    }
}
