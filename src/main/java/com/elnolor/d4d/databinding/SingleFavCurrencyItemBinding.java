/*
 * Binds layout single_fav_currency_item and resolves a currency name TextView and a CheckBox once
 * at construction. Callers then show the name and read or set the checked state.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_fav_currency_item. */
public class SingleFavCurrencyItemBinding extends LayoutBinding {
    public final TextView currencyName;
    public final CheckBox currencyCheck;

    public SingleFavCurrencyItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        currencyName = root.findViewById(R.id.currency_name);
        // The CheckBox keeps its checked state with the view, so a reused view shows the last
        // state set until that state is set again.
        currencyCheck = root.findViewById(R.id.currency_check);
    }

    public static SingleFavCurrencyItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleFavCurrencyItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_fav_currency_item, parent, attachToParent);
    }
}
