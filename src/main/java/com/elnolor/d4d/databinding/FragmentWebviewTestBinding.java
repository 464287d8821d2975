/*
 * Binds the fragment_webview_test layout and keeps a reference to its WebView, which is looked up
 * once by id from the root in the constructor. Inflation uses DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/fragment_webview_test. */
public class FragmentWebviewTestBinding extends LayoutBinding {
    public final WebView feedWebview;

    public FragmentWebviewTestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // This is null if the layout has no feed_webview id; the WebView itself is created by the
        // inflater, not here.
        feedWebview = root.findViewById(R.id.feed_webview);
    }

    public static FragmentWebviewTestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentWebviewTestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_webview_test, parent, attachToParent);
    }
}
