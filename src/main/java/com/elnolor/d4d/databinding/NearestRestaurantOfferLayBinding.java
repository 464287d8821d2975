/*
 * Wraps an inflated nearest_restaurant_offer_lay root; no child is looked up, so callers find
 * views through getRoot(), and all inflation goes through the three-argument factory.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/nearest_restaurant_offer_lay. */
public class NearestRestaurantOfferLayBinding extends LayoutBinding {
    public NearestRestaurantOfferLayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static NearestRestaurantOfferLayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent supplies layout params for the root even when attachToParent is false;
     * only true adds the view to it.
     */
    public static NearestRestaurantOfferLayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.nearest_restaurant_offer_lay, parent, attachToParent);
    }
}
