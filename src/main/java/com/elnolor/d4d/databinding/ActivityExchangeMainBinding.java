/*
 * Exposes the FrameLayout under main_container, found once in the constructor. DataBindingUtil
 * performs inflation and creates this object.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_exchange_main. */
public class ActivityExchangeMainBinding extends LayoutBinding {
    public final FrameLayout mainContainer;

    public ActivityExchangeMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // ActivityCompanyDetailsBinding also looks up main_container. R.id values are shared
        // across layouts, but this lookup searches only this root.
        mainContainer = root.findViewById(R.id.main_container);
    }

    public static ActivityExchangeMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityExchangeMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_exchange_main, parent, attachToParent);
    }
}
