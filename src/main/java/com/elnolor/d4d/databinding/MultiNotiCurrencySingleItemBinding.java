/*
 * Wraps the root of an inflated multi_noti_currency_single_item layout; no views are cached, so
 * each child must be found from getRoot() by the caller.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/multi_noti_currency_single_item. */
public class MultiNotiCurrencySingleItemBinding extends LayoutBinding {
    public MultiNotiCurrencySingleItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static MultiNotiCurrencySingleItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Forwards the inflater, parent and attach flag unchanged to DataBindingUtil, whose generic
     * result is cast to this class on return.
     */
    public static MultiNotiCurrencySingleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.multi_noti_currency_single_item, parent, attachToParent);
    }
}
