/*
 * Exposes a toolbar, an app bar, a FrameLayout container and a nested CompanyMainOptionsBinding
 * for the tab area. The nested binding is constructed directly around the view with id tabs_layout
 * and is handed this binding's own component, so both bindings share it.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.google.android.material.appbar.AppBarLayout;

/** Binding of layout/activity_company_details. */
public class ActivityCompanyDetailsBinding extends LayoutBinding {
    public final CompanyMainOptionsBinding tabsLayout;
    public final Toolbar toolbar;
    public final AppBarLayout appBar;
    public final FrameLayout mainContainer;

    public ActivityCompanyDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Built with new rather than DataBindingUtil.bind, so no binding already attached to that
        // view is looked up or reused. A fresh nested instance is made each time this constructor
        // runs.
        tabsLayout = new CompanyMainOptionsBinding(bindingComponent, root.findViewById(R.id.tabs_layout));
        toolbar = root.findViewById(R.id.toolbar);
        appBar = root.findViewById(R.id.app_bar);
        mainContainer = root.findViewById(R.id.main_container);
    }

    public static ActivityCompanyDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCompanyDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_company_details, parent, attachToParent);
    }
}
