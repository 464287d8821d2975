/*
 * Binds the fragment_dial_type layout and keeps its dial-type RecyclerView and a LinearLayout
 * named rootLayout. Both are looked up by id from the root passed to the constructor, and
 * inflation goes through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/fragment_dial_type. */
public class FragmentDialTypeBinding extends LayoutBinding {
    public final RecyclerView dialTypeList;
    /**
     * Found by id under root, so this view is the root itself or one of its descendants, and need
     * not be the binding's root view.
     */
    public final LinearLayout rootLayout;

    public FragmentDialTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        dialTypeList = root.findViewById(R.id.dial_type_list);
        rootLayout = root.findViewById(R.id.root_layout);
    }

    public static FragmentDialTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentDialTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dial_type, parent, attachToParent);
    }
}
