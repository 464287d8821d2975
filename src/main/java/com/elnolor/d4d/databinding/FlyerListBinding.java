/*
 * Wraps the flyer_list layout in a LayoutBinding subclass without fields, inflated by layout id
 * through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/flyer_list. */
public class FlyerListBinding extends LayoutBinding {
    public FlyerListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FlyerListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FlyerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Given a non-null parent and attachToParent true, the returned binding's root is already
        // a child of parent.
        return DataBindingUtil.inflate(inflater, R.layout.flyer_list, parent, attachToParent);
    }
}
