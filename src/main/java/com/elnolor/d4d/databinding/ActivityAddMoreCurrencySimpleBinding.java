/*
 * Looks up the RecyclerView under currency_list once in the constructor, after the component and
 * root are passed to LayoutBinding. Both inflate overloads hand layout inflation to
 * DataBindingUtil, which also builds this object.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_add_more_currency_simple. */
public class ActivityAddMoreCurrencySimpleBinding extends LayoutBinding {
    /**
     * This is null if no view under root carries currency_list, because findViewById returns null
     * rather than throwing.
     */
    public final RecyclerView currencyList;

    public ActivityAddMoreCurrencySimpleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        currencyList = root.findViewById(R.id.currency_list);
    }

    public static ActivityAddMoreCurrencySimpleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAddMoreCurrencySimpleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_add_more_currency_simple, parent, attachToParent);
    }
}
