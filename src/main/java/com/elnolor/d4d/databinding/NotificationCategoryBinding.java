/*
 * Inflates notification_category and caches four RelativeLayout containers, each paired with a
 * TextView row, plus a ToggleButton, all looked up once in the constructor. Nothing here reads the
 * toggle or sets text, so state and listeners belong to the caller.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/notification_category. */
public class NotificationCategoryBinding extends LayoutBinding {
    /**
     * Fields come in container-and-row pairs; adding a category means one field of each type and
     * two matching lookups below.
     */
    public final RelativeLayout offerLayout;
    public final TextView offerRow;
    public final RelativeLayout currencyLayout;
    public final TextView currencyRow;
    public final RelativeLayout category17Layout;
    public final TextView category17Row;
    public final RelativeLayout category23Layout;
    public final TextView category23Row;
    /**
     * Its checked state is neither restored nor saved by this binding.
     */
    public final ToggleButton dailyNotificationToggle;

    public NotificationCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        offerLayout = root.findViewById(R.id.offer_layout);
        offerRow = root.findViewById(R.id.offer_row);
        currencyLayout = root.findViewById(R.id.currency_layout);
        currencyRow = root.findViewById(R.id.currency_row);
        category17Layout = root.findViewById(R.id.category17_layout);
        category17Row = root.findViewById(R.id.category17_row);
        category23Layout = root.findViewById(R.id.category23_layout);
        category23Row = root.findViewById(R.id.category23_row);
        dailyNotificationToggle = root.findViewById(R.id.daily_notification_toggle);
    }

    public static NotificationCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Forwards unchanged to DataBindingUtil; the generic result is cast to this class, throwing
     * ClassCastException if another binding type is produced for this layout.
     */
    public static NotificationCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.notification_category, parent, attachToParent);
    }
}
