/*
 * Binds layout product_category_inside and keeps direct references to its category spinner and
 * product list. Both are resolved once, when the binding is built, so callers avoid repeated
 * lookups.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/product_category_inside. */
public class ProductCategoryInsideBinding extends LayoutBinding {
    public final Spinner categorySpinner;
    public final RecyclerView productList;

    public ProductCategoryInsideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The lookups run after the superclass call and search root and its descendants; an id
        // absent from the layout leaves the field null rather than failing here.
        categorySpinner = root.findViewById(R.id.category_spinner);
        productList = root.findViewById(R.id.product_list);
    }

    public static ProductCategoryInsideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProductCategoryInsideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.product_category_inside, parent, attachToParent);
    }
}
