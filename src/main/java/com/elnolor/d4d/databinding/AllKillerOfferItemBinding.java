/*
 * Binds an offer item layout. DataBindingUtil inflates it, and the constructor finds the product
 * image, name and price plus a bookmark ImageView, each once, so callers can fill them for each
 * item.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/all_killer_offer_item. */
public class AllKillerOfferItemBinding extends LayoutBinding {
    public final ImageView productImage;
    public final TextView productName;
    public final TextView productPrice;
    /**
     * This is an ImageView, not a Button, so any click handling must be set on it by the caller.
     */
    public final ImageView bookmarkButton;

    /**
     * The four lookups run after super, and an absent id leaves its field null.
     */
    public AllKillerOfferItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        productImage = root.findViewById(R.id.product_image);
        productName = root.findViewById(R.id.product_name);
        productPrice = root.findViewById(R.id.product_price);
        bookmarkButton = root.findViewById(R.id.bookmark_button);
    }

    /**
     * Inflates without a parent, so the caller attaches the root.
     */
    public static AllKillerOfferItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent and attachToParent false, the parent only supplies layout params.
     */
    public static AllKillerOfferItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.all_killer_offer_item, parent, attachToParent);
    }
}
