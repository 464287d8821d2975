/*
 * Binding for the flyer_description_reminder layout. It adds no view references to LayoutBinding
 * and is built by the inflate factories through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/flyer_description_reminder. */
public class FlyerDescriptionReminderBinding extends LayoutBinding {
    public FlyerDescriptionReminderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FlyerDescriptionReminderBinding inflate(LayoutInflater inflater) {
        // Equivalent to the three-argument form with a null parent and no attach, so the caller
        // decides where the root goes.
        return inflate(inflater, null, false);
    }

    public static FlyerDescriptionReminderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.flyer_description_reminder, parent, attachToParent);
    }
}
