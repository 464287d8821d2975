/*
 * Inflates mall_branch_list and keeps its ToggleButton and RecyclerView, both found by id in the
 * constructor after the base constructor has tagged the root.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/mall_branch_list. */
public class MallBranchListBinding extends LayoutBinding {
    public final ToggleButton toggleNearby;
    public final RecyclerView recyclerView;

    public MallBranchListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Only references are stored: no listener, adapter, layout manager or checked state is set
        // on either view here, so the caller configures both.
        toggleNearby = root.findViewById(R.id.toggle_nearby);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static MallBranchListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MallBranchListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.mall_branch_list, parent, attachToParent);
    }
}
