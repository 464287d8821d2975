/*
 * Binds the country selection layout: texts for choosing the country and the language, a flag
 * image, a language label and a selection panel. The constructor lets the LayoutBinding superclass
 * run and then fills each final field by id, and the inflate overloads go through
 * DataBindingUtil.inflate with this layout's id.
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

/** Binding of layout/activity_select_country. */
public class ActivitySelectCountryBinding extends LayoutBinding {
    public final TextView selectCountry;
    public final TextView selectLanguage;
    public final ImageView countryFlag;
    public final TextView languageText;
    public final LinearLayout selectionPanel;

    public ActivitySelectCountryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        selectCountry = root.findViewById(R.id.select_country);
        selectLanguage = root.findViewById(R.id.select_language);
        // A view of a type other than ImageView under country_flag makes construction throw
        // ClassCastException.
        countryFlag = root.findViewById(R.id.country_flag);
        languageText = root.findViewById(R.id.language_text);
        selectionPanel = root.findViewById(R.id.selection_panel);
    }

    public static ActivitySelectCountryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySelectCountryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_select_country, parent, attachToParent);
    }
}
