/*
 * Binds the home layout and exposes a "more" section (its container, text and icon) plus a tab
 * RecyclerView. Each is resolved once by id from the root handed to the constructor. Instances
 * come from DataBindingUtil through the two inflate factories.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/home. */
public class HomeBinding extends LayoutBinding {
    public final LinearLayout moreLayout;
    public final TextView moreText;
    public final ImageView moreIcon;
    public final RecyclerView tabRecyclerview;

    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The order of these lookups does not matter: each is an independent search under root,
        // and a missing id leaves only that field null.
        moreLayout = root.findViewById(R.id.more_layout);
        moreText = root.findViewById(R.id.more_text);
        moreIcon = root.findViewById(R.id.more_icon);
        tabRecyclerview = root.findViewById(R.id.tab_recyclerview);
    }

    public static HomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.home, parent, attachToParent);
    }
}
