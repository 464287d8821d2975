/*
 * Wraps an inflated offer_descpage_image_card_item root without any view fields; its constructor
 * only runs the LayoutBinding base, which tags the root.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/offer_descpage_image_card_item. */
public class OfferDescpageImageCardItemBinding extends LayoutBinding {
    public OfferDescpageImageCardItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Returns a detached root with its root-element layout_ attributes ignored, since no parent is
     * given to resolve them.
     */
    public static OfferDescpageImageCardItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OfferDescpageImageCardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.offer_descpage_image_card_item, parent, attachToParent);
    }
}
