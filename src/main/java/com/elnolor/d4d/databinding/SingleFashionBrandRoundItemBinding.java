/*
 * Binds layout single_fashion_brand_round_item with no fields of its own; instances come from
 * DataBindingUtil.inflate through the static methods.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_fashion_brand_round_item. */
public class SingleFashionBrandRoundItemBinding extends LayoutBinding {
    public SingleFashionBrandRoundItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static SingleFashionBrandRoundItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The generic return of DataBindingUtil.inflate is typed to this class here, so a layout bound
     * to another binding class fails at the cast.
     */
    public static SingleFashionBrandRoundItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_fashion_brand_round_item, parent, attachToParent);
    }
}
