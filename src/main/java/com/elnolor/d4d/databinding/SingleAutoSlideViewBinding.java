/*
 * Binds layout single_auto_slide_view through DataBindingUtil and caches no child views, so any
 * content set on the slide goes through the root or the superclass.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_auto_slide_view. */
public class SingleAutoSlideViewBinding extends LayoutBinding {
    public SingleAutoSlideViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static SingleAutoSlideViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns whatever DataBindingUtil.inflate yields for this layout id, typed to this class by
     * the generic call.
     */
    public static SingleAutoSlideViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_auto_slide_view, parent, attachToParent);
    }
}
