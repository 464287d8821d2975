/*
 * Binds layout single_loyalty_card_design_type through DataBindingUtil and caches no child views;
 * the static inflate methods are the way to get an instance from the layout.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_loyalty_card_design_type. */
public class SingleLoyaltyCardDesignTypeBinding extends LayoutBinding {
    public SingleLoyaltyCardDesignTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static SingleLoyaltyCardDesignTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false with a parent suits list items: the owning list adds the view itself, and
     * adding a view that already has a parent throws IllegalStateException.
     */
    public static SingleLoyaltyCardDesignTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_loyalty_card_design_type, parent, attachToParent);
    }
}
