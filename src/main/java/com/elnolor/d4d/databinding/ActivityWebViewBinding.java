/*
 * Binds the web view screen through DataBindingUtil. It looks up the WebView, a progress bar and
 * an outer FrameLayout once, after LayoutBinding takes the root.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_web_view. */
public class ActivityWebViewBinding extends LayoutBinding {
    public final WebView IdAppWebview;
    public final ProgressBar progressBar;
    public final FrameLayout mainContainer;

    /**
     * Lookups only: the WebView receives no settings or content here, so configuring and loading
     * it is up to the caller.
     */
    public ActivityWebViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        IdAppWebview = root.findViewById(R.id.Id_app_webview);
        progressBar = root.findViewById(R.id.progress_bar);
        // Uses the snake_case id main_container, which must match this layout exactly, and a
        // missing id leaves the field null.
        mainContainer = root.findViewById(R.id.main_container);
    }

    /**
     * Inflates without a parent and leaves attachment to the caller.
     */
    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent and attachToParent false, the parent only supplies layout params.
     */
    public static ActivityWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_web_view, parent, attachToParent);
    }
}
