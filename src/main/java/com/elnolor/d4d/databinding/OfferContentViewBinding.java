/*
 * Inflates offer_content_view and caches eleven views, among them a ViewPager with a
 * CirclePageIndicator, a RecyclerView, a SwitchCompat, three Buttons and three LinearLayout
 * containers, all found by id once in the constructor. No adapter, listener or visibility is set
 * here, so wiring the pager, list and controls is left to the caller.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.R;
import com.elnolor.d4d.util.CirclePageIndicator;

/** Binding of layout/offer_content_view. */
public class OfferContentViewBinding extends LayoutBinding {
    /**
     * No PagerAdapter is set, and pageIndicator is not linked to the pager here; the caller must
     * do both.
     */
    public final ViewPager viewPager;
    public final TextView pageCounter;
    public final Button prevButton;
    public final Button nextButton;
    public final SwitchCompat gridToggle;
    public final Button shareButton;
    public final RecyclerView recyclerView;
    /**
     * Resolved by the same generic findViewById, so the view under page_indicator must be
     * assignable to CirclePageIndicator or construction throws ClassCastException.
     */
    public final CirclePageIndicator pageIndicator;
    public final LinearLayout adContainer;
    public final LinearLayout gridContainer;
    public final LinearLayout pagerContainer;

    /**
     * Lookups run in field order after super(); any id absent from the tree leaves its field null
     * without error.
     */
    public OfferContentViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        viewPager = root.findViewById(R.id.view_pager);
        pageCounter = root.findViewById(R.id.page_counter);
        prevButton = root.findViewById(R.id.prev_button);
        nextButton = root.findViewById(R.id.next_button);
        gridToggle = root.findViewById(R.id.grid_toggle);
        shareButton = root.findViewById(R.id.share_button);
        recyclerView = root.findViewById(R.id.recycler_view);
        pageIndicator = root.findViewById(R.id.page_indicator);
        adContainer = root.findViewById(R.id.ad_container);
        gridContainer = root.findViewById(R.id.grid_container);
        pagerContainer = root.findViewById(R.id.pager_container);
    }

    public static OfferContentViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OfferContentViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.offer_content_view, parent, attachToParent);
    }
}
