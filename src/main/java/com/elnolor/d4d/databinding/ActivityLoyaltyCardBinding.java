/*
 * Exposes the loyalty card layout's add-card button, content layout, card list and empty-state
 * layout as final fields, filled by id lookups after the LayoutBinding superclass constructor
 * runs. The inflate overloads hand creation to DataBindingUtil.inflate with this layout's id, and
 * the one-argument form passes no parent and no attachment.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;

/** Binding of layout/activity_loyalty_card. */
public class ActivityLoyaltyCardBinding extends LayoutBinding {
    public final Button addCardButton;
    public final LinearLayout contentLayout;
    public final RecyclerView cardsRecyclerView;
    public final LinearLayout emptyStateLayout;

    /**
     * Java requires the superclass call to come first, and the lookups follow it; a field stays
     * null if its id is missing from the layout.
     */
    public ActivityLoyaltyCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        addCardButton = root.findViewById(R.id.add_card_button);
        contentLayout = root.findViewById(R.id.content_layout);
        cardsRecyclerView = root.findViewById(R.id.cards_recycler_view);
        emptyStateLayout = root.findViewById(R.id.empty_state_layout);
    }

    public static ActivityLoyaltyCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoyaltyCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The generic result of DataBindingUtil.inflate is typed by this method's return type, and
        // attachToParent is forwarded unchanged.
        return DataBindingUtil.inflate(inflater, R.layout.activity_loyalty_card, parent, attachToParent);
    }
}
