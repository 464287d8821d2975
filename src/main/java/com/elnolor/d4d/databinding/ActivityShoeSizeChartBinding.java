/*
 * Holds direct references to the shoe size chart views: three spinners for category, unit and
 * size, and five text views, all found by id when the binding is built. Both inflate overloads end
 * in bind, the only way to reach the private constructor, and getRoot returns the inflated root.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;

/** View binding of layout/activity_shoe_size_chart. */
public final class ActivityShoeSizeChartBinding implements ViewBinding {
    private final View rootView;
    public final Spinner categorySpinner;
    public final Spinner unitSpinner;
    public final Spinner sizeSpinner;
    public final TextView euroText;
    public final TextView usText;
    public final TextView ukText;
    public final TextView japanText;
    public final TextView inchesText;

    /**
     * The eight lookups are independent; any id absent from the layout leaves its final field null
     * for the life of the binding.
     */
    private ActivityShoeSizeChartBinding(View rootView) {
        this.rootView = rootView;
        categorySpinner = rootView.findViewById(R.id.category_spinner);
        unitSpinner = rootView.findViewById(R.id.unit_spinner);
        sizeSpinner = rootView.findViewById(R.id.size_spinner);
        euroText = rootView.findViewById(R.id.euro_text);
        usText = rootView.findViewById(R.id.us_text);
        ukText = rootView.findViewById(R.id.uk_text);
        japanText = rootView.findViewById(R.id.japan_text);
        inchesText = rootView.findViewById(R.id.inches_text);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityShoeSizeChartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityShoeSizeChartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater builds layout params for root from parent without attaching it, so
        // attachment waits for the check below.
        View root = inflater.inflate(R.layout.activity_shoe_size_chart, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException; the
        // one-argument overload passes false and so skips this.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityShoeSizeChartBinding bind(View rootView) {
        return new ActivityShoeSizeChartBinding(rootView);
    }
}
