/*
 * Binds the settings layout: the country and language rows, the location and favorite-company
 * entries, a notification toggle, cache clearing with its progress and done states, and the terms,
 * privacy, token, developer and version entries. Twenty-one views are found by id into final
 * fields after the LayoutBinding superclass constructor runs, and the inflate overloads create the
 * binding through DataBindingUtil.inflate.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_settings. */
public class ActivitySettingsBinding extends LayoutBinding {
    public final TextView countryName;
    public final ImageView countryFlag;
    public final TextView changeCountryView;
    public final TextView languageText;
    public final TextView languageView;
    public final TextView userPlaceText;
    public final TextView myLocationView;
    public final TextView favoriteCompaniesView;
    public final ToggleButton notificationToggle;
    public final TextView clearCacheView;
    /**
     * The progress layout, the done text and the circular progress bar are each bound to their own
     * id, so each can be changed without touching the others.
     */
    public final LinearLayout clearProgressLayout;
    public final TextView clearDoneView;
    public final ProgressBar circularProgressbar;
    public final TextView tv;
    public final TextView termsView;
    public final TextView privacyView;
    public final TextView tokenView;
    public final TextView tokenText;
    /**
     * Both developer views are looked up without any condition, and findViewById finds them
     * whether their visibility is visible, invisible or gone.
     */
    public final TextView developerUnlockView;
    public final LinearLayout developerMenuView;
    public final TextView versionText;


    public ActivitySettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        countryName = root.findViewById(R.id.country_name);
        countryFlag = root.findViewById(R.id.country_flag);
        changeCountryView = root.findViewById(R.id.change_country_view);
        languageText = root.findViewById(R.id.language_text);
        languageView = root.findViewById(R.id.language_view);
        userPlaceText = root.findViewById(R.id.user_place_text);
        myLocationView = root.findViewById(R.id.my_location_view);
        favoriteCompaniesView = root.findViewById(R.id.favorite_companies_view);
        notificationToggle = root.findViewById(R.id.notification_toggle);
        clearCacheView = root.findViewById(R.id.clear_cache_view);
        clearProgressLayout = root.findViewById(R.id.clear_progress_layout);
        clearDoneView = root.findViewById(R.id.clear_done_view);
        // This id is camel case, unlike the others, so the constant is R.id.circularProgressbar;
        // renaming the field alone does not change the lookup.
        circularProgressbar = root.findViewById(R.id.circularProgressbar);
        tv = root.findViewById(R.id.tv);
        termsView = root.findViewById(R.id.terms_view);
        privacyView = root.findViewById(R.id.privacy_view);
        tokenView = root.findViewById(R.id.token_view);
        tokenText = root.findViewById(R.id.token_text);
        developerUnlockView = root.findViewById(R.id.developer_unlock_view);
        developerMenuView = root.findViewById(R.id.developer_menu_view);
        versionText = root.findViewById(R.id.version_text);
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The generic DataBindingUtil result is typed by this return type, and attachToParent is
        // passed through.
        return DataBindingUtil.inflate(inflater, R.layout.activity_settings, parent, attachToParent);
    }
}
