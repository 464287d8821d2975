/*
 * Inflates notification_window and caches eleven views, among them a WebView, an ImageView with a
 * ProgressBar, a Button and a LinearLayout, all found by id once in the constructor. The binding
 * fills none of them: loading web content or images and changing the progress bar are left to
 * callers.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/notification_window. */
public class NotificationWindowBinding extends LayoutBinding {
    /**
     * The WebView is only referenced here; no settings, client or content are applied, so the
     * caller configures it before loading.
     */
    public final WebView messageWebView;
    public final TextView openOfferLabel;
    public final Button openOfferButton;
    public final TextView notificationSettings;
    public final TextView noticeTitle;
    public final TextView noticeText;
    public final TextView noticeDate;
    public final TextView messageText;
    public final ImageView messageImage;
    /**
     * Nothing here changes its visibility, so it shows whatever the layout declares until the
     * caller changes it.
     */
    public final ProgressBar imageProgress;
    public final LinearLayout adContainer;

    /**
     * Every lookup may return null for an absent id, and a mismatched view type throws
     * ClassCastException at the generic cast.
     */
    public NotificationWindowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        messageWebView = root.findViewById(R.id.message_web_view);
        openOfferLabel = root.findViewById(R.id.open_offer_label);
        openOfferButton = root.findViewById(R.id.open_offer_button);
        notificationSettings = root.findViewById(R.id.notification_settings);
        noticeTitle = root.findViewById(R.id.notice_title);
        noticeText = root.findViewById(R.id.notice_text);
        noticeDate = root.findViewById(R.id.notice_date);
        messageText = root.findViewById(R.id.message_text);
        messageImage = root.findViewById(R.id.message_image);
        imageProgress = root.findViewById(R.id.image_progress);
        adContainer = root.findViewById(R.id.ad_container);
    }

    public static NotificationWindowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NotificationWindowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.notification_window, parent, attachToParent);
    }
}
