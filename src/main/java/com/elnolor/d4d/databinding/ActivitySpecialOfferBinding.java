/*
 * Gives typed access to the views of the activity_special_offer layout without going through data
 * binding. A root view comes from inflate or bind, and the private constructor looks up each child
 * once by id and stores it in a final field. Callers use getRoot as the screen content and the
 * public fields to reach the app bar, collapsing toolbar, banner, logo, tab strip and both pagers.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/** View binding of layout/activity_special_offer. */
public final class ActivitySpecialOfferBinding implements ViewBinding {
    /**
     * Holds the root given to bind, so getRoot hands back the same tree the fields were resolved
     * from.
     */
    private final View rootView;
    public final AppBarLayout appBarLayout;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final ImageView bannerImage;
    public final LinearLayout companyLogoLayout;
    public final ImageView companyLogo;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final ViewPager secondViewPager;

    /**
     * Each lookup runs once here. If an id is missing from the tree, its field stays null, because
     * findViewById returns null rather than throwing.
     */
    private ActivitySpecialOfferBinding(View rootView) {
        this.rootView = rootView;
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        collapsingToolbar = rootView.findViewById(R.id.collapsing_toolbar);
        bannerImage = rootView.findViewById(R.id.banner_image);
        companyLogoLayout = rootView.findViewById(R.id.company_logo_layout);
        companyLogo = rootView.findViewById(R.id.company_logo);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
        secondViewPager = rootView.findViewById(R.id.second_view_pager);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout_* attributes are not resolved against any container,
     * and the caller must attach the returned root itself, for example as content.
     */
    public static ActivitySpecialOfferBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_special_offer, null, false));
    }

    /**
     * Nothing checks that rootView came from activity_special_offer, so any id absent from it
     * gives a null field.
     */
    public static ActivitySpecialOfferBinding bind(View rootView) {
        return new ActivitySpecialOfferBinding(rootView);
    }
}
