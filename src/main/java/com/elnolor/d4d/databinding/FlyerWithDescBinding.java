/*
 * Binds the flyer_with_desc layout and holds its title, reminder and pages text views. These are
 * found by id under the root right after the LayoutBinding constructor runs, and the factories
 * inflate through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/flyer_with_desc. */
public class FlyerWithDescBinding extends LayoutBinding {
    public final TextView flyerTitle;
    public final TextView reminderText;
    public final TextView pagesText;

    public FlyerWithDescBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A view id absent from the layout gives a null field, not an exception.
        flyerTitle = root.findViewById(R.id.flyer_title);
        reminderText = root.findViewById(R.id.reminder_text);
        pagesText = root.findViewById(R.id.pages_text);
    }

    public static FlyerWithDescBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FlyerWithDescBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The library picks the binding for this layout id, and the return type fixes the class
        // expected.
        return DataBindingUtil.inflate(inflater, R.layout.flyer_with_desc, parent, attachToParent);
    }
}
