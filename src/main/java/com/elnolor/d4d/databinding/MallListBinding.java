/*
 * Wraps an inflated mall_list root without any view fields; children are reached only through
 * getRoot().
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/mall_list. */
public class MallListBinding extends LayoutBinding {
    public MallListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static MallListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout id is the only thing specific to this class; DataBindingUtil inflates it and the
     * result is cast to MallListBinding on return.
     */
    public static MallListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.mall_list, parent, attachToParent);
    }
}
