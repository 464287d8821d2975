/*
 * Binding for single_store_branch_list_item exposing no views beyond what LayoutBinding holds;
 * both factories inflate the layout through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_store_branch_list_item. */
public class SingleStoreBranchListItemBinding extends LayoutBinding {
    public SingleStoreBranchListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Inflates detached: a null parent means the root's layout_* attributes are not applied at
     * this point.
     */
    public static SingleStoreBranchListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleStoreBranchListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_store_branch_list_item, parent, attachToParent);
    }
}
