/*
 * Binds a blank-page layout through DataBindingUtil. It holds the image and text views found once
 * in the constructor.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/blank_page. */
public class BlankPageBinding extends LayoutBinding {
    public final ImageView emptyImage;
    public final TextView emptyText;

    /**
     * Both lookups run after super, and a missing id leaves its field null.
     */
    public BlankPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        emptyImage = root.findViewById(R.id.empty_image);
        emptyText = root.findViewById(R.id.empty_text);
    }

    /**
     * Inflates without a parent, so the caller places the root.
     */
    public static BlankPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The result type comes from generic inference on DataBindingUtil.inflate for blank_page.
     */
    public static BlankPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.blank_page, parent, attachToParent);
    }
}
