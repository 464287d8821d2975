/*
 * Holds two ImageViews, a skip button and the app's CircularProgressBar, all looked up once after
 * LayoutBinding receives the root. DataBindingUtil creates the instance in inflate.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.elnolor.d4d.util.CircularProgressBar;

/** Binding of layout/activity_first_page_offer. */
public class ActivityFirstPageOfferBinding extends LayoutBinding {
    public final ImageView offerImage;
    public final ImageView backgroundImage;
    /**
     * Typed as com.elnolor.d4d.util.CircularProgressBar, so the view under progress_bar must be
     * that class or a subclass. Otherwise the assignment in the constructor throws
     * ClassCastException.
     */
    public final CircularProgressBar progressBar;
    public final Button skipButton;

    public ActivityFirstPageOfferBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        offerImage = root.findViewById(R.id.offer_image);
        backgroundImage = root.findViewById(R.id.background_image);
        progressBar = root.findViewById(R.id.progress_bar);
        skipButton = root.findViewById(R.id.skip_button);
    }

    public static ActivityFirstPageOfferBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFirstPageOfferBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_first_page_offer, parent, attachToParent);
    }
}
