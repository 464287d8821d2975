/*
 * Binds layout single_dial_number_item and resolves a name TextView, a phone TextView, and call
 * and location Buttons once when it is built. Callers fill the texts and attach listeners to the
 * two buttons through these final fields.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_dial_number_item. */
public class SingleDialNumberItemBinding extends LayoutBinding {
    public final TextView numberName;
    public final TextView numberPhone;
    public final Button callButton;
    public final Button locationButton;

    public SingleDialNumberItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        numberName = root.findViewById(R.id.number_name);
        numberPhone = root.findViewById(R.id.number_phone);
        // Both buttons are cast to Button, so a different widget under call_button or
        // location_button makes construction throw ClassCastException instead of failing later.
        callButton = root.findViewById(R.id.call_button);
        locationButton = root.findViewById(R.id.location_button);
    }

    public static SingleDialNumberItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleDialNumberItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_dial_number_item, parent, attachToParent);
    }
}
