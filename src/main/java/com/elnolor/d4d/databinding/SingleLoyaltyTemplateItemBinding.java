/*
 * Binds layout single_loyalty_template_item and holds a template icon ImageView and a name
 * TextView, found once at construction, so per-item code can fill both without searching the tree.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_loyalty_template_item. */
public class SingleLoyaltyTemplateItemBinding extends LayoutBinding {
    public final ImageView templateIcon;
    public final TextView templateName;

    public SingleLoyaltyTemplateItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The lookups follow the superclass call; an absent id leaves its field null, and a view
        // of the wrong type under that id throws ClassCastException here.
        templateIcon = root.findViewById(R.id.template_icon);
        templateName = root.findViewById(R.id.template_name);
    }

    public static SingleLoyaltyTemplateItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleLoyaltyTemplateItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_loyalty_template_item, parent, attachToParent);
    }
}
