/*
 * Binding for single_warranty_item that keeps a warranty row's name, category and term text views
 * in final fields found by id when constructed; inflation goes through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_warranty_item. */
public class SingleWarrantyItemBinding extends LayoutBinding {
    public final TextView warrantyName;
    public final TextView warrantyCategory;
    public final TextView warrantyTerm;

    /**
     * Nothing is written to the text views here; they keep whatever text the layout defines until
     * a caller sets them.
     */
    public SingleWarrantyItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        warrantyName = root.findViewById(R.id.warranty_name);
        warrantyCategory = root.findViewById(R.id.warranty_category);
        warrantyTerm = root.findViewById(R.id.warranty_term);
    }

    public static SingleWarrantyItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleWarrantyItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_warranty_item, parent, attachToParent);
    }
}
