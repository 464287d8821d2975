/*
 * Exposes no view fields. Construction only passes the component and root up to LayoutBinding, and
 * inflation goes through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_add_my_map_location. */
public class ActivityAddMyMapLocationBinding extends LayoutBinding {
    public ActivityAddMyMapLocationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ActivityAddMyMapLocationBinding inflate(LayoutInflater inflater) {
        // A null parent with false leaves the root detached, and LayoutInflater then does not turn
        // the root's XML layout_ attributes into LayoutParams.
        return inflate(inflater, null, false);
    }

    public static ActivityAddMyMapLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_add_my_map_location, parent, attachToParent);
    }
}
