/*
 * Exposes a ScrollGalleryView from the com.veinhorn.scrollgalleryview library, found once in the
 * constructor after LayoutBinding receives the root. DataBindingUtil does the inflation and
 * creates this object.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;
/** Binding of layout/activity_gallery_slide. */
public class ActivityGallerySlideBinding extends LayoutBinding {
    public final ScrollGalleryView scrollGalleryView;

    public ActivityGallerySlideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The layout must declare that library class, or a subclass, under scroll_gallery_view, or
        // this assignment throws ClassCastException.
        scrollGalleryView = root.findViewById(R.id.scroll_gallery_view);
    }

    public static ActivityGallerySlideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGallerySlideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_gallery_slide, parent, attachToParent);
    }
}
