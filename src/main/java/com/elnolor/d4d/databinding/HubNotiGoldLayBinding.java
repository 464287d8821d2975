/*
 * Wraps an inflated hub_noti_gold_lay tree and keeps no child views, so callers reach them through
 * getRoot(); both factories end in DataBindingUtil.inflate.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/hub_noti_gold_lay. */
public class HubNotiGoldLayBinding extends LayoutBinding {
    public HubNotiGoldLayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Without a parent, LayoutInflater ignores the layout_ attributes on the layout's root
     * element, and the view is left unattached.
     */
    public static HubNotiGoldLayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HubNotiGoldLayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.hub_noti_gold_lay, parent, attachToParent);
    }
}
