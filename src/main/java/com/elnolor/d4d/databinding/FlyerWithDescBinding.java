package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/flyer_with_desc. */
public class FlyerWithDescBinding extends LayoutBinding {
    public FlyerWithDescBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FlyerWithDescBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FlyerWithDescBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.flyer_with_desc, parent, attachToParent);
    }
}
