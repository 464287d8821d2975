/*
 * Keeps the RecyclerView under currency_recycler_view, found once after LayoutBinding takes the
 * root. Both inflate overloads go through DataBindingUtil, which creates this object.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_currency_notification_selection. */
public class ActivityCurrencyNotificationSelectionBinding extends LayoutBinding {
    public final RecyclerView currencyRecyclerView;

    public ActivityCurrencyNotificationSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Resolved once. If the id is absent the field stays null, and the failure shows up where
        // the field is read, not here.
        currencyRecyclerView = root.findViewById(R.id.currency_recycler_view);
    }

    public static ActivityCurrencyNotificationSelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCurrencyNotificationSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_currency_notification_selection, parent, attachToParent);
    }
}
