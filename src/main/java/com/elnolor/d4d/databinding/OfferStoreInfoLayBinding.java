/*
 * Gives typed access to the view tree inflated from layout offer_store_info_lay; both static
 * inflate methods end in DataBindingUtil.inflate, and the class keeps no view references of its
 * own.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/offer_store_info_lay. */
public class OfferStoreInfoLayBinding extends LayoutBinding {
    public OfferStoreInfoLayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Passes a null parent and false, so the root comes back detached, and the inflater ignores
     * the layout attributes on the layout's root element.
     */
    public static OfferStoreInfoLayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OfferStoreInfoLayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.offer_store_info_lay, parent, attachToParent);
    }
}
