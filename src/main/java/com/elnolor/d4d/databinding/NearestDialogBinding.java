/*
 * Wraps an inflated nearest_dialog root without caching any child view; the single-argument
 * factory forwards with no parent and no attach.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/nearest_dialog. */
public class NearestDialogBinding extends LayoutBinding {
    public NearestDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static NearestDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * DataBindingUtil's generic return is cast to this class here, so the layout id and binding
     * type must stay paired.
     */
    public static NearestDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.nearest_dialog, parent, attachToParent);
    }
}
