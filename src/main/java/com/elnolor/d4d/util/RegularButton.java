/*
 * Button inflated from XML that shows its text as written rather than upper-cased, in the
 * Roboto_Medium.ttf font loaded from assets, except in layout editor preview.
 */
package com.elnolor.d4d.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class RegularButton extends AppCompatButton {

    public RegularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont() {
        if (!isInEditMode()) {
            this.setAllCaps(false);
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/Roboto_Medium.ttf");
            setTypeface(myTypeface);
        }

    }

}
