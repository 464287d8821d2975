/*
 * Looks up a toolbar and an app bar directly. The tab area is bound as a CompanyMainOptionsBinding
 * through DataBindingUtil, not constructed here.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_company_special. */
public class ActivityCompanySpecialBinding extends LayoutBinding {
    public final Toolbar toolbar;
    public final AppBarLayout appBar;
    /**
     * Obtained through DataBindingUtil.bind, unlike ActivityCompanyDetailsBinding.tabsLayout,
     * which is built with new.
     */
    public final CompanyMainOptionsBinding tabs;

    public ActivityCompanySpecialBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        appBar = root.findViewById(R.id.app_bar);
        // DataBindingUtil.bind returns the binding already attached to that view if there is one,
        // otherwise it creates one. It uses DataBindingUtil's default component, not the
        // bindingComponent passed to this constructor.
        tabs = DataBindingUtil.bind(root.findViewById(R.id.tabs));
    }

    public static ActivityCompanySpecialBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCompanySpecialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_company_special, parent, attachToParent);
    }
}
