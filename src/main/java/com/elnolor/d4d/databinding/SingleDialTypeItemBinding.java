/*
 * Binds layout single_dial_type_item and keeps one reference, the type name TextView, which is
 * found once in the constructor.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_dial_type_item. */
public class SingleDialTypeItemBinding extends LayoutBinding {
    public final TextView typeName;

    public SingleDialTypeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Searches root and its descendants for type_name and takes the first match; if there is
        // none, typeName stays null for the life of the binding, because the field is final.
        typeName = root.findViewById(R.id.type_name);
    }

    public static SingleDialTypeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleDialTypeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_dial_type_item, parent, attachToParent);
    }
}
