/*
 * Binds layout single_company_notify_item and resolves a company name TextView and a notify
 * ToggleButton once at construction. Callers then set the name and read or change the toggle state
 * for each item.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_company_notify_item. */
public class SingleCompanyNotifyItemBinding extends LayoutBinding {
    public final TextView companyName;
    /**
     * A ToggleButton keeps its own checked state, so a reused item view shows the previous item's
     * state until code sets it again.
     */
    public final ToggleButton notifyToggle;

    public SingleCompanyNotifyItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        companyName = root.findViewById(R.id.company_name);
        notifyToggle = root.findViewById(R.id.notify_toggle);
    }

    public static SingleCompanyNotifyItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleCompanyNotifyItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_company_notify_item, parent, attachToParent);
    }
}
