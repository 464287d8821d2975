/*
 * Binding for subscribe_layout that resolves thirteen views by id in the constructor: a buy
 * button, rate text and subscribed badge for each of a monthly and a yearly plan, a close button,
 * title, description and status image, the LinearLayouts premiumOfferLayout and subscribedLayout,
 * and a subscribed message. Inflation goes through DataBindingUtil; nothing here sets text,
 * visibility or listeners, so the layout's defaults show until a caller changes them.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/subscribe_layout. */
public class SubscribeLayoutBinding extends LayoutBinding {
    public final Button monthlyBuyButton;
    public final Button yearlyBuyButton;
    public final Button closeButton;
    public final LinearLayout premiumOfferLayout;
    public final TextView titleText;
    public final TextView descriptionText;
    public final ImageView statusImage;
    public final LinearLayout subscribedLayout;
    public final TextView subscribedMessage;
    public final ImageView monthlySubscribedBadge;
    public final ImageView yearlySubscribedBadge;
    public final TextView monthlyRateText;
    public final TextView yearlyRateText;

    /**
     * Each field is final and set once here; a missing id leaves its field null, and every later
     * use of that field must allow for it.
     */
    public SubscribeLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        monthlyBuyButton = root.findViewById(R.id.monthly_buy_button);
        yearlyBuyButton = root.findViewById(R.id.yearly_buy_button);
        closeButton = root.findViewById(R.id.close_button);
        premiumOfferLayout = root.findViewById(R.id.premium_offer_layout);
        titleText = root.findViewById(R.id.title_text);
        descriptionText = root.findViewById(R.id.description_text);
        statusImage = root.findViewById(R.id.status_image);
        subscribedLayout = root.findViewById(R.id.subscribed_layout);
        subscribedMessage = root.findViewById(R.id.subscribed_message);
        monthlySubscribedBadge = root.findViewById(R.id.monthly_subscribed_badge);
        yearlySubscribedBadge = root.findViewById(R.id.yearly_subscribed_badge);
        monthlyRateText = root.findViewById(R.id.monthly_rate_text);
        yearlyRateText = root.findViewById(R.id.yearly_rate_text);
    }

    public static SubscribeLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SubscribeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.subscribe_layout, parent, attachToParent);
    }
}
