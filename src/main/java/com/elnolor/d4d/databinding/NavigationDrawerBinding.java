/*
 * Inflates navigation_drawer and caches 23 of its views, four TextViews, one ImageView and
 * eighteen LinearLayouts, in final fields looked up once in the constructor. The class sets no
 * text, image or listener on them; callers read and wire these fields after inflation, and the
 * LayoutBinding base keeps binding passes empty.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/navigation_drawer. */
public class NavigationDrawerBinding extends LayoutBinding {
    /**
     * Each field's type comes from the generic findViewById cast, so a view of another class under
     * the same id throws ClassCastException at construction.
     */
    public final TextView logoutText;
    public final LinearLayout premiumPromoView;
    public final LinearLayout d4dPremium;
    /**
     * No list or array collects these views, so adding one means declaring a field here and adding
     * its lookup in the constructor.
     */
    public final LinearLayout IdNdBarcodeView;
    public final LinearLayout IdNdHelpView;
    public final LinearLayout IdNdContactView;
    public final LinearLayout IdNdLogoutView;
    public final LinearLayout IdNdMyfavView;
    public final LinearLayout IdNdNotificationView;
    public final LinearLayout IdNdOutletView;
    public final LinearLayout IdNdPremiumView;
    public final LinearLayout IdNdRateView;
    public final LinearLayout IdNdSettingView;
    public final LinearLayout IdNdShareView;
    public final LinearLayout IdNdShoppingView;
    public final LinearLayout IdNdSosView;
    public final LinearLayout IdNdSuggestionView;
    public final LinearLayout IdNdLangLay;
    public final TextView languageText;
    public final LinearLayout countryView;
    public final TextView versionText;
    public final TextView countryName;
    public final ImageView countryFlag;

    /**
     * super() must run first, as Java requires; after it has tagged the root, each lookup searches
     * the whole tree once, in field order.
     */
    public NavigationDrawerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // An id absent from the inflated tree leaves its field null with no error, so callers
        // should check views that a layout variant may omit.
        logoutText = root.findViewById(R.id.logout_text);
        premiumPromoView = root.findViewById(R.id.premium_promo_view);
        d4dPremium = root.findViewById(R.id.d4d_premium);
        IdNdBarcodeView = root.findViewById(R.id.Id_nd_barcode_view);
        IdNdHelpView = root.findViewById(R.id.Id_nd_help_view);
        IdNdContactView = root.findViewById(R.id.Id_nd_contact_view);
        IdNdLogoutView = root.findViewById(R.id.Id_nd_logout_view);
        IdNdMyfavView = root.findViewById(R.id.Id_nd_myfav_view);
        IdNdNotificationView = root.findViewById(R.id.Id_nd_notification_view);
        IdNdOutletView = root.findViewById(R.id.Id_nd_outlet_view);
        IdNdPremiumView = root.findViewById(R.id.Id_nd_premium_view);
        IdNdRateView = root.findViewById(R.id.Id_nd_rate_view);
        IdNdSettingView = root.findViewById(R.id.Id_nd_setting_view);
        IdNdShareView = root.findViewById(R.id.Id_nd_share_view);
        IdNdShoppingView = root.findViewById(R.id.Id_nd_shopping_view);
        IdNdSosView = root.findViewById(R.id.Id_nd_sos_view);
        IdNdSuggestionView = root.findViewById(R.id.Id_nd_suggestion_view);
        IdNdLangLay = root.findViewById(R.id.Id_nd_lang_lay);
        languageText = root.findViewById(R.id.language_text);
        countryView = root.findViewById(R.id.country_view);
        versionText = root.findViewById(R.id.version_text);
        countryName = root.findViewById(R.id.country_name);
        countryFlag = root.findViewById(R.id.country_flag);
    }

    public static NavigationDrawerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Forwards all three arguments to DataBindingUtil; with a null parent the attach flag is
     * ignored.
     */
    public static NavigationDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.navigation_drawer, parent, attachToParent);
    }
}
