/*
 * Binds the common_list_heading layout and declares no child views. Its state lives in
 * LayoutBinding.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/common_list_heading. */
public class CommonListHeadingBinding extends LayoutBinding {
    public CommonListHeadingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Inflates without a parent, so the caller attaches the root.
     */
    public static CommonListHeadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent and attachToParent false, the parent only supplies layout params.
     */
    public static CommonListHeadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.common_list_heading, parent, attachToParent);
    }
}
