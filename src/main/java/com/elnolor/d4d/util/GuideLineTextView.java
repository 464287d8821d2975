/*
 * Text view that, when inflated from layout XML, replaces its typeface with a font loaded from the
 * app's assets; the layout editor preview keeps the default font.
 */
package com.elnolor.d4d.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GuideLineTextView extends AppCompatTextView {

    public GuideLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont() {
        if (!isInEditMode()) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/qarmic_sans_abridged.ttf");
            setTypeface(myTypeface);
        }
    }

}
