/*
 * Gives typed access to six chart buttons, four with kids ids and two with adult ids, without data
 * binding. inflate builds the tree and can attach it, and bind wraps an existing root. Both end in
 * the private constructor, which resolves all six ids once.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;

/** View binding of layout/activity_cloth_size_chart. */
public final class ActivityClothSizeChartBinding implements ViewBinding {
    private final View rootView;
    public final Button firstKidsChartButton;
    public final Button secondKidsChartButton;
    public final Button thirdKidsChartButton;
    public final Button fourthKidsChartButton;
    public final Button firstAdultChartButton;
    public final Button secondAdultChartButton;

    /**
     * Private, so every instance comes through bind. No validation happens here, and any missing
     * id simply leaves its field null.
     */
    private ActivityClothSizeChartBinding(View rootView) {
        this.rootView = rootView;
        firstKidsChartButton = rootView.findViewById(R.id.first_kids_chart_button);
        secondKidsChartButton = rootView.findViewById(R.id.second_kids_chart_button);
        thirdKidsChartButton = rootView.findViewById(R.id.third_kids_chart_button);
        fourthKidsChartButton = rootView.findViewById(R.id.fourth_kids_chart_button);
        firstAdultChartButton = rootView.findViewById(R.id.first_adult_chart_button);
        secondAdultChartButton = rootView.findViewById(R.id.second_adult_chart_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The returned root has no parent and no parent-derived LayoutParams, so it is not in any
     * hierarchy until it is added somewhere.
     */
    public static ActivityClothSizeChartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityClothSizeChartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_cloth_size_chart, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityClothSizeChartBinding bind(View rootView) {
        return new ActivityClothSizeChartBinding(rootView);
    }
}
