/*
 * Binds the onboarding layout: a ViewPager, a description text, skip, close and next buttons, and
 * a CirclePageIndicator from the app's util package. The constructor lets the LayoutBinding
 * superclass run and then finds each view by id, and the inflate overloads go through
 * DataBindingUtil.inflate with this layout's id.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.R;
import com.elnolor.d4d.util.CirclePageIndicator;

/** Binding of layout/activity_on_board_screen. */
public class ActivityOnBoardScreenBinding extends LayoutBinding {
    public final ViewPager viewPager;
    public final TextView descriptionText;
    public final Button skipButton;
    public final Button closeButton;
    public final Button nextButton;
    public final CirclePageIndicator pageIndicator;

    /**
     * findViewById is generic, so each typed assignment is checked here; a view of another type
     * under one of these ids makes the constructor throw ClassCastException.
     */
    public ActivityOnBoardScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        viewPager = root.findViewById(R.id.view_pager);
        descriptionText = root.findViewById(R.id.description_text);
        skipButton = root.findViewById(R.id.skip_button);
        closeButton = root.findViewById(R.id.close_button);
        nextButton = root.findViewById(R.id.next_button);
        pageIndicator = root.findViewById(R.id.page_indicator);
    }

    public static ActivityOnBoardScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityOnBoardScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_on_board_screen, parent, attachToParent);
    }
}
