/*
 * Holds direct references to the views of the activity_ad_change layout, so calling code can read
 * and set them without looking them up again. The root view comes either from inflate, which
 * builds the layout, or from a caller through bind. bind hands the root to the constructor, which
 * looks up every view once by id and keeps it in a public final field. Besides two text views, a
 * country label and a countryWise checkbox, there are three sets of 23 checkboxes with matching
 * names: one with no suffix, one ending in Ios and one ending in H.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;

/** View binding of layout/activity_ad_change. */
public final class ActivityAdChangeBinding implements ViewBinding {
    /**
     * The view passed to bind; every lookup searches it and its descendants, and getRoot returns
     * it.
     */
    private final View rootView;
    public final TextView selectCountry;
    public final TextView save;
    /**
     * Stands apart from the three checkbox sets that follow.
     */
    public final CheckBox countryWise;
    /**
     * The first set runs from here through adSearchSwipeBanner, 23 checkboxes in a fixed order of
     * name stems.
     */
    public final CheckBox adNotification;
    public final CheckBox adSearch;
    public final CheckBox adHomePage;
    public final CheckBox adFlayerPage;
    public final CheckBox adFlayerFullPage;
    public final CheckBox adHomeNativeAd;
    public final CheckBox adDetailPage;
    public final CheckBox adFeed;
    public final CheckBox adHub;
    public final CheckBox adSearchRect;
    public final CheckBox adHomePageRect;
    public final CheckBox adHubRect;
    public final CheckBox adSpecialOfferRect;
    public final CheckBox adSearchOfferRect;
    public final CheckBox adHomePageCloseFull;
    public final CheckBox adDetailPageBanner;
    public final CheckBox adNearestListBanner;
    public final CheckBox adHomePageFull;
    public final CheckBox adAppOpenFull;
    public final CheckBox adProductListBanner;
    public final CheckBox adProductSwipeBanner;
    public final CheckBox adSearchListBanner;
    public final CheckBox adSearchSwipeBanner;
    /**
     * The same 23 stems in the same order as the first set, each name ending in Ios, so matching
     * positions in the two sets share a stem.
     */
    public final CheckBox adNotificationIos;
    public final CheckBox adSearchIos;
    public final CheckBox adHomePageIos;
    public final CheckBox adFlayerPageIos;
    public final CheckBox adFlayerFullPageIos;
    public final CheckBox adHomeNativeAdIos;
    public final CheckBox adDetailPageIos;
    public final CheckBox adFeedIos;
    public final CheckBox adHubIos;
    public final CheckBox adSearchRectIos;
    public final CheckBox adHomePageRectIos;
    public final CheckBox adHubRectIos;
    public final CheckBox adSpecialOfferRectIos;
    public final CheckBox adSearchOfferRectIos;
    public final CheckBox adHomePageCloseFullIos;
    public final CheckBox adDetailPageBannerIos;
    public final CheckBox adNearestListBannerIos;
    public final CheckBox adHomePageFullIos;
    public final CheckBox adAppOpenFullIos;
    public final CheckBox adProductListBannerIos;
    public final CheckBox adProductSwipeBannerIos;
    public final CheckBox adSearchListBannerIos;
    public final CheckBox adSearchSwipeBannerIos;
    /**
     * The third set, with the same 23 stems in the same order and each name ending in H.
     */
    public final CheckBox adNotificationH;
    public final CheckBox adSearchH;
    public final CheckBox adHomePageH;
    public final CheckBox adFlayerPageH;
    public final CheckBox adFlayerFullPageH;
    public final CheckBox adHomeNativeAdH;
    public final CheckBox adDetailPageH;
    public final CheckBox adFeedH;
    public final CheckBox adHubH;
    public final CheckBox adSearchRectH;
    public final CheckBox adHomePageRectH;
    public final CheckBox adHubRectH;
    public final CheckBox adSpecialOfferRectH;
    public final CheckBox adSearchOfferRectH;
    public final CheckBox adHomePageCloseFullH;
    public final CheckBox adDetailPageBannerH;
    public final CheckBox adNearestListBannerH;
    public final CheckBox adHomePageFullH;
    public final CheckBox adAppOpenFullH;
    public final CheckBox adProductListBannerH;
    public final CheckBox adProductSwipeBannerH;
    public final CheckBox adSearchListBannerH;
    public final CheckBox adSearchSwipeBannerH;
    public final TextView countryName;

    /**
     * Private, so bind is the only way to build a binding. findViewById returns null for an id
     * that the view tree lacks, so any field can be null. A view of another class under an id
     * throws ClassCastException at its assignment.
     */
    private ActivityAdChangeBinding(View rootView) {
        this.rootView = rootView;
        // Each id is its field name in snake case, so a renamed layout id must be matched here.
        selectCountry = rootView.findViewById(R.id.select_country);
        save = rootView.findViewById(R.id.save);
        countryWise = rootView.findViewById(R.id.country_wise);
        adNotification = rootView.findViewById(R.id.ad_notification);
        adSearch = rootView.findViewById(R.id.ad_search);
        adHomePage = rootView.findViewById(R.id.ad_home_page);
        adFlayerPage = rootView.findViewById(R.id.ad_flayer_page);
        adFlayerFullPage = rootView.findViewById(R.id.ad_flayer_full_page);
        adHomeNativeAd = rootView.findViewById(R.id.ad_home_native_ad);
        adDetailPage = rootView.findViewById(R.id.ad_detail_page);
        adFeed = rootView.findViewById(R.id.ad_feed);
        adHub = rootView.findViewById(R.id.ad_hub);
        adSearchRect = rootView.findViewById(R.id.ad_search_rect);
        adHomePageRect = rootView.findViewById(R.id.ad_home_page_rect);
        adHubRect = rootView.findViewById(R.id.ad_hub_rect);
        adSpecialOfferRect = rootView.findViewById(R.id.ad_special_offer_rect);
        adSearchOfferRect = rootView.findViewById(R.id.ad_search_offer_rect);
        adHomePageCloseFull = rootView.findViewById(R.id.ad_home_page_close_full);
        adDetailPageBanner = rootView.findViewById(R.id.ad_detail_page_banner);
        adNearestListBanner = rootView.findViewById(R.id.ad_nearest_list_banner);
        adHomePageFull = rootView.findViewById(R.id.ad_home_page_full);
        adAppOpenFull = rootView.findViewById(R.id.ad_app_open_full);
        adProductListBanner = rootView.findViewById(R.id.ad_product_list_banner);
        adProductSwipeBanner = rootView.findViewById(R.id.ad_product_swipe_banner);
        adSearchListBanner = rootView.findViewById(R.id.ad_search_list_banner);
        adSearchSwipeBanner = rootView.findViewById(R.id.ad_search_swipe_banner);
        // The Ios ids add the suffix _ios to the stems used by the first set.
        adNotificationIos = rootView.findViewById(R.id.ad_notification_ios);
        adSearchIos = rootView.findViewById(R.id.ad_search_ios);
        adHomePageIos = rootView.findViewById(R.id.ad_home_page_ios);
        adFlayerPageIos = rootView.findViewById(R.id.ad_flayer_page_ios);
        adFlayerFullPageIos = rootView.findViewById(R.id.ad_flayer_full_page_ios);
        adHomeNativeAdIos = rootView.findViewById(R.id.ad_home_native_ad_ios);
        adDetailPageIos = rootView.findViewById(R.id.ad_detail_page_ios);
        adFeedIos = rootView.findViewById(R.id.ad_feed_ios);
        adHubIos = rootView.findViewById(R.id.ad_hub_ios);
        adSearchRectIos = rootView.findViewById(R.id.ad_search_rect_ios);
        adHomePageRectIos = rootView.findViewById(R.id.ad_home_page_rect_ios);
        adHubRectIos = rootView.findViewById(R.id.ad_hub_rect_ios);
        adSpecialOfferRectIos = rootView.findViewById(R.id.ad_special_offer_rect_ios);
        adSearchOfferRectIos = rootView.findViewById(R.id.ad_search_offer_rect_ios);
        adHomePageCloseFullIos = rootView.findViewById(R.id.ad_home_page_close_full_ios);
        adDetailPageBannerIos = rootView.findViewById(R.id.ad_detail_page_banner_ios);
        adNearestListBannerIos = rootView.findViewById(R.id.ad_nearest_list_banner_ios);
        adHomePageFullIos = rootView.findViewById(R.id.ad_home_page_full_ios);
        adAppOpenFullIos = rootView.findViewById(R.id.ad_app_open_full_ios);
        adProductListBannerIos = rootView.findViewById(R.id.ad_product_list_banner_ios);
        adProductSwipeBannerIos = rootView.findViewById(R.id.ad_product_swipe_banner_ios);
        adSearchListBannerIos = rootView.findViewById(R.id.ad_search_list_banner_ios);
        adSearchSwipeBannerIos = rootView.findViewById(R.id.ad_search_swipe_banner_ios);
        // The H ids add the suffix _h to the same stems.
        adNotificationH = rootView.findViewById(R.id.ad_notification_h);
        adSearchH = rootView.findViewById(R.id.ad_search_h);
        adHomePageH = rootView.findViewById(R.id.ad_home_page_h);
        adFlayerPageH = rootView.findViewById(R.id.ad_flayer_page_h);
        adFlayerFullPageH = rootView.findViewById(R.id.ad_flayer_full_page_h);
        adHomeNativeAdH = rootView.findViewById(R.id.ad_home_native_ad_h);
        adDetailPageH = rootView.findViewById(R.id.ad_detail_page_h);
        adFeedH = rootView.findViewById(R.id.ad_feed_h);
        adHubH = rootView.findViewById(R.id.ad_hub_h);
        adSearchRectH = rootView.findViewById(R.id.ad_search_rect_h);
        adHomePageRectH = rootView.findViewById(R.id.ad_home_page_rect_h);
        adHubRectH = rootView.findViewById(R.id.ad_hub_rect_h);
        adSpecialOfferRectH = rootView.findViewById(R.id.ad_special_offer_rect_h);
        adSearchOfferRectH = rootView.findViewById(R.id.ad_search_offer_rect_h);
        adHomePageCloseFullH = rootView.findViewById(R.id.ad_home_page_close_full_h);
        adDetailPageBannerH = rootView.findViewById(R.id.ad_detail_page_banner_h);
        adNearestListBannerH = rootView.findViewById(R.id.ad_nearest_list_banner_h);
        adHomePageFullH = rootView.findViewById(R.id.ad_home_page_full_h);
        adAppOpenFullH = rootView.findViewById(R.id.ad_app_open_full_h);
        adProductListBannerH = rootView.findViewById(R.id.ad_product_list_banner_h);
        adProductSwipeBannerH = rootView.findViewById(R.id.ad_product_swipe_banner_h);
        adSearchListBannerH = rootView.findViewById(R.id.ad_search_list_banner_h);
        adSearchSwipeBannerH = rootView.findViewById(R.id.ad_search_swipe_banner_h);
        countryName = rootView.findViewById(R.id.country_name);
    }

    /**
     * For a binding built by inflate, this is the root of the inflated layout, not the parent.
     */
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout params on the layout's root element are not resolved against any
     * parent. The result is detached, so the caller must place it, for example by passing getRoot
     * to setContentView.
     */
    public static ActivityAdChangeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAdChangeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so that layout params are generated from it. attachToRoot stays
        // false so the inflater returns the layout's own root rather than the parent; otherwise
        // bind would search the parent.
        View root = inflater.inflate(R.layout.activity_ad_change, parent, false);
        // A true attachToParent with a null parent throws NullPointerException here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Wraps a view that has already been inflated without inflating anything. Views whose ids are
     * missing from it leave their fields null.
     */
    public static ActivityAdChangeBinding bind(View rootView) {
        return new ActivityAdChangeBinding(rootView);
    }
}
