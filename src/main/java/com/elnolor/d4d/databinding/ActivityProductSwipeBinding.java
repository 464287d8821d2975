/*
 * Gathers the product swipe layout's views into eighteen final fields: the ViewPager with its
 * pause and resume controls, the store, category and price texts, an ad container, two progress
 * bars and the action buttons. The constructor runs the LayoutBinding superclass first and then
 * resolves every field by id in declaration order, and instances come from the inflate overloads
 * through DataBindingUtil.inflate.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.R;

/** Binding of layout/activity_product_swipe. */
public class ActivityProductSwipeBinding extends LayoutBinding {
    public final Button pauseButton;
    public final Button resumeButton;
    /**
     * This field is declared ImageView, so the view under favorite_button must be an ImageView or
     * a subclass, or construction throws ClassCastException.
     */
    public final ImageView favoriteButton;
    public final ViewPager viewPager;
    public final LinearLayout storeContainer;
    public final TextView storeLabel;
    public final ImageView selectedStoreBadge;
    public final TextView footerText;
    public final TextView categoryName;
    public final TextView priceText;
    public final TextView wasPriceText;
    public final TextView discountText;
    public final LinearLayout adContainer;
    /**
     * The two ProgressBar fields are bound to separate ids, so each can be shown or updated
     * without touching the other.
     */
    public final ProgressBar progressBar;
    public final ProgressBar autoAdvanceProgress;
    public final Button detailButton;
    public final Button shareButton;
    public final Button backButton;

    /**
     * Each lookup searches the whole tree under root, so an id that appears more than once
     * resolves to the first match findViewById reaches.
     */
    public ActivityProductSwipeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        pauseButton = root.findViewById(R.id.pause_button);
        resumeButton = root.findViewById(R.id.resume_button);
        favoriteButton = root.findViewById(R.id.favorite_button);
        viewPager = root.findViewById(R.id.view_pager);
        storeContainer = root.findViewById(R.id.store_container);
        storeLabel = root.findViewById(R.id.store_label);
        selectedStoreBadge = root.findViewById(R.id.selected_store_badge);
        footerText = root.findViewById(R.id.footer_text);
        categoryName = root.findViewById(R.id.category_name);
        priceText = root.findViewById(R.id.price_text);
        wasPriceText = root.findViewById(R.id.was_price_text);
        discountText = root.findViewById(R.id.discount_text);
        adContainer = root.findViewById(R.id.ad_container);
        progressBar = root.findViewById(R.id.progress_bar);
        autoAdvanceProgress = root.findViewById(R.id.auto_advance_progress);
        detailButton = root.findViewById(R.id.detail_button);
        shareButton = root.findViewById(R.id.share_button);
        backButton = root.findViewById(R.id.back_button);
    }

    public static ActivityProductSwipeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityProductSwipeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout id fixes which tree is inflated, and the generic result is typed by this
        // return type.
        return DataBindingUtil.inflate(inflater, R.layout.activity_product_swipe, parent, attachToParent);
    }
}
