/*
 * Wraps the root of an inflated offer_by_fashion_tab layout without caching children, so views are
 * found from getRoot(); both factories end in one DataBindingUtil call.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/offer_by_fashion_tab. */
public class OfferByFashionTabBinding extends LayoutBinding {
    public OfferByFashionTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static OfferByFashionTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes all three arguments to DataBindingUtil unchanged; with a null parent, attachToParent
     * has no effect.
     */
    public static OfferByFashionTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.offer_by_fashion_tab, parent, attachToParent);
    }
}
