/*
 * Plain view binding for the activity_util layout. It inflates with LayoutInflater directly rather
 * than DataBindingUtil and caches two buttons found by id. Both inflate overloads end in bind,
 * which is the only way to reach the private constructor.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;

/** View binding of layout/activity_util. */
public final class ActivityUtilBinding implements ViewBinding {
    private final View rootView;
    public final Button shoeSizeButton;
    public final Button clothSizeButton;

    /**
     * Both buttons are found once here, and an id absent from rootView leaves that button null.
     */
    private ActivityUtilBinding(View rootView) {
        this.rootView = rootView;
        shoeSizeButton = rootView.findViewById(R.id.shoe_size_button);
        clothSizeButton = rootView.findViewById(R.id.cloth_size_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityUtilBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityUtilBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the parent only supplies layout params, then adds the root itself
        // when attachToParent is set. In that case parent must be non-null, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_util, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Nothing checks that rootView came from activity_util, so ids absent from it give null
     * buttons.
     */
    public static ActivityUtilBinding bind(View rootView) {
        return new ActivityUtilBinding(rootView);
    }
}
