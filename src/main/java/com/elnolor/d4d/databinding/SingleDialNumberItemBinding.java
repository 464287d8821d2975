package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_dial_number_item. */
public class SingleDialNumberItemBinding extends LayoutBinding {
    public SingleDialNumberItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static SingleDialNumberItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleDialNumberItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_dial_number_item, parent, attachToParent);
    }
}
