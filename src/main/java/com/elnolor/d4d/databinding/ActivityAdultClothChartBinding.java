/*
 * Gives typed access to six views without data binding. inflate builds the view tree and bind
 * wraps an existing root. Both reach the private constructor, which resolves every id once, so
 * callers read the public fields directly.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;

/** View binding of layout/activity_adult_cloth_chart. */
public final class ActivityAdultClothChartBinding implements ViewBinding {
    /**
     * getRoot returns this: the same view that inflate created or that bind received.
     */
    private final View rootView;
    public final Spinner typeSpinner;
    public final Spinner sizeSpinner;
    public final TextView chestText;
    public final TextView waistText;
    public final TextView hipText;
    public final TextView bustText;

    private ActivityAdultClothChartBinding(View rootView) {
        this.rootView = rootView;
        typeSpinner = rootView.findViewById(R.id.type_spinner);
        sizeSpinner = rootView.findViewById(R.id.size_spinner);
        chestText = rootView.findViewById(R.id.chest_text);
        waistText = rootView.findViewById(R.id.waist_text);
        hipText = rootView.findViewById(R.id.hip_text);
        bustText = rootView.findViewById(R.id.bust_text);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityAdultClothChartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAdultClothChartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply LayoutParams for the root.
        // Attaching is done separately below, so the root is added only once.
        View root = inflater.inflate(R.layout.activity_adult_cloth_chart, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Performs no id checks, so a view tree missing one of the six ids leaves that field null.
     */
    public static ActivityAdultClothChartBinding bind(View rootView) {
        return new ActivityAdultClothChartBinding(rootView);
    }
}
