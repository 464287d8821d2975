/*
 * Holds direct references to the size spinner and the chest, waist and hips texts of the kids
 * cloth chart layout, each looked up once by id when the binding is built. Both inflate overloads
 * end in bind, which is the only path to the private constructor, and getRoot returns the inflated
 * root.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;

/** View binding of layout/activity_kids_cloth_chart. */
public final class ActivityKidsClothChartBinding implements ViewBinding {
    private final View rootView;
    public final Spinner sizeSpinner;
    public final TextView chestText;
    public final TextView waistText;
    public final TextView hipsText;

    private ActivityKidsClothChartBinding(View rootView) {
        this.rootView = rootView;
        sizeSpinner = rootView.findViewById(R.id.size_spinner);
        chestText = rootView.findViewById(R.id.chest_text);
        waistText = rootView.findViewById(R.id.waist_text);
        hipsText = rootView.findViewById(R.id.hips_text);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityKidsClothChartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityKidsClothChartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build parent-type layout params
        // for root without attaching it, so the attachment below happens only when asked for.
        View root = inflater.inflate(R.layout.activity_kids_cloth_chart, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException; the one-argument overload passes false, so it never reaches
        // addView.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityKidsClothChartBinding bind(View rootView) {
        return new ActivityKidsClothChartBinding(rootView);
    }
}
