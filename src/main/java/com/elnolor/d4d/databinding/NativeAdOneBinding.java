/*
 * Wraps an inflated native_ad_one root with no view fields; both factories lead to
 * DataBindingUtil.inflate with this layout id.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/native_ad_one. */
public class NativeAdOneBinding extends LayoutBinding {
    public NativeAdOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Gives a detached root; layout_ attributes on its root element are ignored because no parent
     * is passed.
     */
    public static NativeAdOneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NativeAdOneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.native_ad_one, parent, attachToParent);
    }
}
