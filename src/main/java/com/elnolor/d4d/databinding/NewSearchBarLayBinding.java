/*
 * Inflates new_search_bar_lay and caches its one Button, found by id in the constructor once the
 * base constructor has tagged the root.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/new_search_bar_lay. */
public class NewSearchBarLayBinding extends LayoutBinding {
    public final Button searchButton;

    public NewSearchBarLayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Null if search_button is absent from the tree; no click listener is set here, so the
        // caller must attach one.
        searchButton = root.findViewById(R.id.search_button);
    }

    public static NewSearchBarLayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewSearchBarLayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.new_search_bar_lay, parent, attachToParent);
    }
}
