/*
 * Binds layout single_cover_page_item_new through DataBindingUtil and keeps no references to child
 * views; the single-argument inflate returns a detached root.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_cover_page_item_new. */
public class SingleCoverPageItemNewBinding extends LayoutBinding {
    public SingleCoverPageItemNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static SingleCoverPageItemNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a null parent the attach flag has no effect; with a real parent and true, the inflated
     * tree is added to that parent during inflation.
     */
    public static SingleCoverPageItemNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_cover_page_item_new, parent, attachToParent);
    }
}
