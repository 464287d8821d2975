/*
 * Binds the company_details_header_side layout through LayoutBinding and adds no view references.
 * The one-argument factory delegates to the three-argument one, which lets DataBindingUtil inflate
 * the layout id.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/company_details_header_side. */
public class CompanyDetailsHeaderSideBinding extends LayoutBinding {
    public CompanyDetailsHeaderSideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static CompanyDetailsHeaderSideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CompanyDetailsHeaderSideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The generic result is inferred from the return type, so the binding the library produces
        // for this layout has to be this class or a subclass.
        return DataBindingUtil.inflate(inflater, R.layout.company_details_header_side, parent, attachToParent);
    }
}
