/*
 * Binds the company_main_options layout and exposes its tabs RecyclerView, which is looked up once
 * from the root when the binding is built. Inflation goes through DataBindingUtil with the layout
 * id.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/company_main_options. */
public class CompanyMainOptionsBinding extends LayoutBinding {
    public final RecyclerView tabsRecycler;

    public CompanyMainOptionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null when the layout has no tabs_recycler view, so the field would
        // be null rather than failing here.
        tabsRecycler = root.findViewById(R.id.tabs_recycler);
    }

    public static CompanyMainOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CompanyMainOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.company_main_options, parent, attachToParent);
    }
}
