/*
 * Inflates offer_category_list and keeps its RecyclerView, found by id once in the constructor
 * after the base constructor has tagged the root.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/offer_category_list. */
public class OfferCategoryListBinding extends LayoutBinding {
    public final RecyclerView offerList;

    public OfferCategoryListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Null if offer_list is missing; the binding sets no adapter, and a RecyclerView without
        // one shows no items until the caller supplies it.
        offerList = root.findViewById(R.id.offer_list);
    }

    public static OfferCategoryListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OfferCategoryListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.offer_category_list, parent, attachToParent);
    }
}
