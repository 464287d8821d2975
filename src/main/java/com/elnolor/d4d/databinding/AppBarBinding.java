/*
 * Binds the app bar layout and nests a HomeBinding over the view with id tabs_include. One
 * AppBarBinding therefore gives access to both the toolbar and the included layout's binding.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/app_bar. */
public class AppBarBinding extends LayoutBinding {
    public final Toolbar toolbar;
    public final HomeBinding tabsInclude;

    public AppBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        // The nested binding reuses the same bindingComponent over the included subtree. If
        // tabs_include is absent, HomeBinding receives a null root.
        tabsInclude = new HomeBinding(bindingComponent, root.findViewById(R.id.tabs_include));
    }

    /**
     * Inflates without a parent and leaves attachment to the caller.
     */
    public static AppBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * DataBindingUtil builds the binding for app_bar, and the nested HomeBinding is created inside
     * this class's constructor.
     */
    public static AppBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.app_bar, parent, attachToParent);
    }
}
