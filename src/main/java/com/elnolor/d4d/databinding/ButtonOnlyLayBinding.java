/*
 * Binds the button_only_lay layout and declares no child views. The component and root go only to
 * LayoutBinding.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/button_only_lay. */
public class ButtonOnlyLayBinding extends LayoutBinding {
    public ButtonOnlyLayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Inflates without a parent and leaves attachment to the caller.
     */
    public static ButtonOnlyLayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * DataBindingUtil picks the binding for this layout, and the result is cast by generic
     * inference.
     */
    public static ButtonOnlyLayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.button_only_lay, parent, attachToParent);
    }
}
