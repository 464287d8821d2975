/*
 * Gives a binding around the root of an inflated nearest_offer_lay layout; it holds no view
 * fields, and its binding passes are empty through LayoutBinding.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/nearest_offer_lay. */
public class NearestOfferLayBinding extends LayoutBinding {
    public NearestOfferLayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * The returned root has no parent, so its root-element layout_ attributes are ignored.
     */
    public static NearestOfferLayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NearestOfferLayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.nearest_offer_lay, parent, attachToParent);
    }
}
