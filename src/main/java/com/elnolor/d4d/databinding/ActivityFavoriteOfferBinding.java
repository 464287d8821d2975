/*
 * Holds a Material TabLayout and an androidx ViewPager, both found once in the constructor.
 * DataBindingUtil handles inflation and creation.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.elnolor.d4d.R;

/** Binding of layout/activity_favorite_offer. */
public class ActivityFavoriteOfferBinding extends LayoutBinding {
    public final TabLayout tabLayout;
    /**
     * The type is androidx.viewpager.widget.ViewPager, not ViewPager2, so the view under
     * view_pager must be this class or a subclass, or the constructor's cast fails.
     */
    public final ViewPager viewPager;

    public ActivityFavoriteOfferBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager);
    }

    public static ActivityFavoriteOfferBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFavoriteOfferBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_favorite_offer, parent, attachToParent);
    }
}
