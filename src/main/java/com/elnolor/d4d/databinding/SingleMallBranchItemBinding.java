/*
 * Binding for the single_mall_branch_item layout with no view fields of its own; the one-argument
 * inflate delegates to the three-argument one, which asks DataBindingUtil to inflate and bind.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_mall_branch_item. */
public class SingleMallBranchItemBinding extends LayoutBinding {
    public SingleMallBranchItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static SingleMallBranchItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleMallBranchItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil's result is cast to this class on return, so the call throws if the
        // layout maps to another binding type.
        return DataBindingUtil.inflate(inflater, R.layout.single_mall_branch_item, parent, attachToParent);
    }
}
