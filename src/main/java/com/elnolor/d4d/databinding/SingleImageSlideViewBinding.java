/*
 * Binds layout single_image_slide_view and holds its slide ImageView, looked up once in the
 * constructor so each slide can set its image directly.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_image_slide_view. */
public class SingleImageSlideViewBinding extends LayoutBinding {
    public final ImageView slideImage;

    public SingleImageSlideViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Found from root downward after the superclass call; if slide_image is absent, the field
        // stays null, since it is final and never reassigned.
        slideImage = root.findViewById(R.id.slide_image);
    }

    public static SingleImageSlideViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleImageSlideViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_image_slide_view, parent, attachToParent);
    }
}
