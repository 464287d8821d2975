/*
 * Binds layout single_currency_rate_item and caches its currency name and rate TextViews at
 * construction, so callers write both strings straight to the fields.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_currency_rate_item. */
public class SingleCurrencyRateItemBinding extends LayoutBinding {
    /**
     * The favourite-currency binding uses the same id, but each class searches only its own root,
     * so two bindings never share a view.
     */
    public final TextView currencyName;
    public final TextView rateText;

    public SingleCurrencyRateItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        currencyName = root.findViewById(R.id.currency_name);
        rateText = root.findViewById(R.id.rate_text);
    }

    public static SingleCurrencyRateItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleCurrencyRateItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_currency_rate_item, parent, attachToParent);
    }
}
