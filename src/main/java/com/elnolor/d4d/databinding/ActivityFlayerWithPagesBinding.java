package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_flayer_with_pages. */
public class ActivityFlayerWithPagesBinding extends LayoutBinding {
    public ActivityFlayerWithPagesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ActivityFlayerWithPagesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFlayerWithPagesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_flayer_with_pages, parent, attachToParent);
    }
}
