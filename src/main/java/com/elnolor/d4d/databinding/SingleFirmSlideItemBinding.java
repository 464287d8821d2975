/*
 * Binds layout single_firm_slide_item through DataBindingUtil; no child views are cached, and the
 * one-argument inflate hands back a detached root.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_firm_slide_item. */
public class SingleFirmSlideItemBinding extends LayoutBinding {
    public SingleFirmSlideItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static SingleFirmSlideItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a parent with false gives the root's layout attributes a parent to resolve against
     * without adding the view.
     */
    public static SingleFirmSlideItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_firm_slide_item, parent, attachToParent);
    }
}
