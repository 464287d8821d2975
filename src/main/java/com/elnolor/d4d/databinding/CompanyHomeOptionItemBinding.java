/*
 * Provides the binding for the company_home_option_item layout: a LayoutBinding with no fields of
 * its own, built through DataBindingUtil from its layout id.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/company_home_option_item. */
public class CompanyHomeOptionItemBinding extends LayoutBinding {
    public CompanyHomeOptionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static CompanyHomeOptionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CompanyHomeOptionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the root is added to parent; with a null parent the root is
        // simply not attached.
        return DataBindingUtil.inflate(inflater, R.layout.company_home_option_item, parent, attachToParent);
    }
}
