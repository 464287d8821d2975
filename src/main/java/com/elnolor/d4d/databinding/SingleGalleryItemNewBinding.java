/*
 * Binds layout single_gallery_item_new and caches its page ImageView at construction, so callers
 * can load an image into it without searching the tree.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_gallery_item_new. */
public class SingleGalleryItemNewBinding extends LayoutBinding {
    public final ImageView pageImage;

    public SingleGalleryItemNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // If page_image is absent, this yields null; if it is not an ImageView, it throws
        // ClassCastException. Both happen at construction.
        pageImage = root.findViewById(R.id.page_image);
    }

    public static SingleGalleryItemNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleGalleryItemNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_gallery_item_new, parent, attachToParent);
    }
}
