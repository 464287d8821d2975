package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/notification_category. */
public class NotificationCategoryBinding extends LayoutBinding {
    public NotificationCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static NotificationCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NotificationCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.notification_category, parent, attachToParent);
    }
}
