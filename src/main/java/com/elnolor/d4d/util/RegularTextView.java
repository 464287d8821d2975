/*
 * Text view inflated from XML that uses a font from the app's assets, except in the layout editor
 * preview.
 */
package com.elnolor.d4d.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;

public class RegularTextView extends AppCompatTextView {

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Static, app-wide switch that allows vector drawables from resources, for example as
        // compound drawables; it is set again each time one of these views is constructed.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        applyFont();
    }

    private void applyFont() {
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/Roboto_Medium.ttf");
            setTypeface(myTypeface);
        }

    }

}
