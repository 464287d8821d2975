/*
 * Gives typed access to the loyalty template layout's add-card button and template list. The
 * constructor runs the LayoutBinding superclass and then resolves both views by id, and the static
 * inflate overloads create instances through DataBindingUtil.inflate.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_loyalty_template. */
public class ActivityLoyaltyTemplateBinding extends LayoutBinding {
    public final Button addCardButton;
    public final RecyclerView templateRecycler;

    public ActivityLoyaltyTemplateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        addCardButton = root.findViewById(R.id.add_card_button);
        templateRecycler = root.findViewById(R.id.template_recycler);
    }

    public static ActivityLoyaltyTemplateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoyaltyTemplateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With the short overload's null parent and false, the root is neither attached nor given
        // parent-generated layout params.
        return DataBindingUtil.inflate(inflater, R.layout.activity_loyalty_template, parent, attachToParent);
    }
}
