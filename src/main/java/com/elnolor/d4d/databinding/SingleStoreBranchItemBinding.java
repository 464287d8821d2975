/*
 * Binding for single_store_branch_item that keeps a branch's two text views and its three action
 * buttons in final fields found by id at construction; inflation goes through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_store_branch_item. */
public class SingleStoreBranchItemBinding extends LayoutBinding {
    public final TextView branchName;
    public final TextView branchAddress;
    public final Button callButton;
    public final Button directionsButton;
    public final Button whatsappButton;

    /**
     * All five lookups use the root given here, so constructing this on a root of another layout
     * yields null fields rather than an error.
     */
    public SingleStoreBranchItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        branchName = root.findViewById(R.id.branch_name);
        branchAddress = root.findViewById(R.id.branch_address);
        callButton = root.findViewById(R.id.call_button);
        directionsButton = root.findViewById(R.id.directions_button);
        whatsappButton = root.findViewById(R.id.whatsapp_button);
    }

    public static SingleStoreBranchItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The cast on return fails if DataBindingUtil maps this layout to another binding class.
     */
    public static SingleStoreBranchItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_store_branch_item, parent, attachToParent);
    }
}
