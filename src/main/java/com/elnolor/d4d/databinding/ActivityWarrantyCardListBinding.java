/*
 * Binds the warranty card list layout through DataBindingUtil. The constructor looks up four
 * card-and-label pairs, a RecyclerView, a content layout, an empty layout and an add button, each
 * once and by id. Callers then reach the list, the two alternative containers and the four cards
 * through the public fields without searching the tree again.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_warranty_card_list. */
public class ActivityWarrantyCardListBinding extends LayoutBinding {
    /**
     * Each CardView is paired with the TextView declared after it, running from tab one to tab
     * four in the same order.
     */
    public final CardView tabOneCard;
    public final TextView tabOneText;
    public final CardView tabTwoCard;
    public final TextView tabTwoText;
    public final CardView tabThreeCard;
    public final TextView tabThreeText;
    public final CardView tabFourCard;
    public final TextView tabFourText;
    public final RecyclerView warrantyRecycler;
    /**
     * These are two separate containers. The binding sets the visibility of neither, so switching
     * between them is left to the caller.
     */
    public final LinearLayout contentLayout;
    public final LinearLayout emptyLayout;
    public final Button addButton;

    /**
     * All twelve lookups run once here, so views added to the tree later are not picked up, and a
     * missing id gives a null field.
     */
    public ActivityWarrantyCardListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tabOneCard = root.findViewById(R.id.tab_one_card);
        tabOneText = root.findViewById(R.id.tab_one_text);
        tabTwoCard = root.findViewById(R.id.tab_two_card);
        tabTwoText = root.findViewById(R.id.tab_two_text);
        tabThreeCard = root.findViewById(R.id.tab_three_card);
        tabThreeText = root.findViewById(R.id.tab_three_text);
        tabFourCard = root.findViewById(R.id.tab_four_card);
        tabFourText = root.findViewById(R.id.tab_four_text);
        warrantyRecycler = root.findViewById(R.id.warranty_recycler);
        contentLayout = root.findViewById(R.id.content_layout);
        emptyLayout = root.findViewById(R.id.empty_layout);
        addButton = root.findViewById(R.id.add_button);
    }

    /**
     * Inflates without a parent and does not attach the root.
     */
    public static ActivityWarrantyCardListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true and parent is not null, the inflater adds the root to parent.
     * When it is false, the parent only supplies layout params.
     */
    public static ActivityWarrantyCardListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_warranty_card_list, parent, attachToParent);
    }
}
