/*
 * Inflates hub_single_gallery_item and wraps its root without looking up any child view; the
 * LayoutBinding base makes every binding pass a no-op.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/hub_single_gallery_item. */
public class HubSingleGalleryItemBinding extends LayoutBinding {
    public HubSingleGalleryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static HubSingleGalleryItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false, a non-null parent still supplies layout params for the root; with
     * true, the root is also added to that parent.
     */
    public static HubSingleGalleryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.hub_single_gallery_item, parent, attachToParent);
    }
}
