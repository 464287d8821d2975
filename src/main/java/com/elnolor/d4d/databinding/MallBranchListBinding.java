package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/mall_branch_list. */
public class MallBranchListBinding extends LayoutBinding {
    public MallBranchListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static MallBranchListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MallBranchListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.mall_branch_list, parent, attachToParent);
    }
}
