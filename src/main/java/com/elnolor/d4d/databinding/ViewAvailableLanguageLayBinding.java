/*
 * Binding for view_available_language_lay that exposes a single ListView found by id when
 * constructed; inflation goes through DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/view_available_language_lay. */
public class ViewAvailableLanguageLayBinding extends LayoutBinding {
    /**
     * Looked up on the root passed in; null if that tree has no list_view, and it holds no adapter
     * until a caller sets one.
     */
    public final ListView listView;

    public ViewAvailableLanguageLayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        listView = root.findViewById(R.id.list_view);
    }

    public static ViewAvailableLanguageLayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewAvailableLanguageLayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_available_language_lay, parent, attachToParent);
    }
}
