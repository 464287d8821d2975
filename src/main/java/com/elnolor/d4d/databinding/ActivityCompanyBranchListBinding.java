/*
 * Holds the one RecyclerView found under recycler_view. DataBindingUtil creates the instance
 * during inflate, and the constructor then performs the lookup after handing root to
 * LayoutBinding.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_company_branch_list. */
public class ActivityCompanyBranchListBinding extends LayoutBinding {
    public final RecyclerView recyclerView;

    public ActivityCompanyBranchListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static ActivityCompanyBranchListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCompanyBranchListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil returns the binding it maps to this layout, and that result is cast to
        // this class. The mapping must therefore produce ActivityCompanyBranchListBinding, or a
        // ClassCastException follows.
        return DataBindingUtil.inflate(inflater, R.layout.activity_company_branch_list, parent, attachToParent);
    }
}
