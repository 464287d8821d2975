/*
 * Gives typed access to the root of an inflated hub_noti_offer_lay layout; it stores no child
 * views, and all inflation goes through the three-argument factory.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/hub_noti_offer_lay. */
public class HubNotiOfferLayBinding extends LayoutBinding {
    public HubNotiOfferLayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static HubNotiOfferLayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The generic result of DataBindingUtil.inflate is cast to this class here, so any other
     * binding type for this layout throws ClassCastException.
     */
    public static HubNotiOfferLayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.hub_noti_offer_lay, parent, attachToParent);
    }
}
