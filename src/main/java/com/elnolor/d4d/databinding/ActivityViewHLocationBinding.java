/*
 * Binds the activity_view_h_location layout through DataBindingUtil. Its only referenced child is
 * a FrameLayout looked up by the camelCase id locationContainer.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_view_h_location. */
public class ActivityViewHLocationBinding extends LayoutBinding {
    public final FrameLayout locationContainer;

    /**
     * The single lookup runs after super, and the field is null if locationContainer is not in
     * root.
     */
    public ActivityViewHLocationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        locationContainer = root.findViewById(R.id.locationContainer);
    }

    /**
     * Inflates without a parent and leaves attaching to the caller.
     */
    public static ActivityViewHLocationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent but attachToParent false, the parent only supplies layout params.
     */
    public static ActivityViewHLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_view_h_location, parent, attachToParent);
    }
}
