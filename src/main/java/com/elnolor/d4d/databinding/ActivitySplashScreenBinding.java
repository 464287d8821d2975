/*
 * Binds the splash-screen layout through the data binding library. inflate delegates to
 * DataBindingUtil, which builds the binding for the layout. The constructor passes the component
 * and root to LayoutBinding, then resolves the progress bar, version text and background image
 * from that root.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_splash_screen. */
public class ActivitySplashScreenBinding extends LayoutBinding {
    public final ProgressBar progressBar;
    public final TextView versionText;
    public final ImageView background;

    /**
     * The lookups run only after super returns, and any id absent from root leaves that field
     * null.
     */
    public ActivitySplashScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        progressBar = root.findViewById(R.id.progress_bar);
        versionText = root.findViewById(R.id.version_text);
        background = root.findViewById(R.id.background);
    }

    public static ActivitySplashScreenBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller places the root.
        return inflate(inflater, null, false);
    }

    /**
     * The result type is inferred from the generic return, so this binding class must match what
     * DataBindingUtil produces for activity_splash_screen, or the call fails with
     * ClassCastException.
     */
    public static ActivitySplashScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_splash_screen, parent, attachToParent);
    }
}
