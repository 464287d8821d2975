/*
 * Binds a tabbed screen layout through DataBindingUtil. The constructor looks up a toolbar, a
 * ViewPager held in the field container, a TabLayout, a LinearLayout named emptyView and an outer
 * FrameLayout. Each is found once, so callers reach them without further lookups.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.R;
import com.google.android.material.tabs.TabLayout;

/** Binding of layout/activity_tab. */
public class ActivityTabBinding extends LayoutBinding {
    public final Toolbar toolbar;
    /**
     * This field is the ViewPager, not a generic container. The outer FrameLayout is mainContainer
     * below, so the two names are not interchangeable.
     */
    public final ViewPager container;
    public final TabLayout tabLayout;
    public final LinearLayout emptyView;
    public final FrameLayout mainContainer;

    public ActivityTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        container = root.findViewById(R.id.container);
        tabLayout = root.findViewById(R.id.tab_layout);
        emptyView = root.findViewById(R.id.empty_view);
        // Uses the camelCase id mainContainer, unlike the snake_case ids above, so the field must
        // stay matched to that exact id in the layout.
        mainContainer = root.findViewById(R.id.mainContainer);
    }

    /**
     * Inflates without a parent and leaves attachment to the caller.
     */
    public static ActivityTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent and attachToParent false, the parent only supplies layout params, and the root
     * is returned unattached.
     */
    public static ActivityTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_tab, parent, attachToParent);
    }
}
