/*
 * Binding for the guidance_ui layout: a LayoutBinding subclass with no view fields, built by
 * inflating the layout id through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/guidance_ui. */
public class GuidanceUiBinding extends LayoutBinding {
    public GuidanceUiBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static GuidanceUiBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GuidanceUiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root becomes a child of parent only when attachToParent is true and parent is
        // non-null.
        return DataBindingUtil.inflate(inflater, R.layout.guidance_ui, parent, attachToParent);
    }
}
