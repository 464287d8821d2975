/*
 * Binds layout single_loyalty_card_item and resolves four views at construction: a background
 * ImageView, two TextViews for the card name and a name, and a delete Button. Callers set the
 * card's image and texts and wire deletion through these final fields.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/single_loyalty_card_item. */
public class SingleLoyaltyCardItemBinding extends LayoutBinding {
    public final ImageView cardBackground;
    public final TextView cardNameText;
    public final TextView nameText;
    /**
     * Has the same field name as in the notice binding but is a Button here, found under
     * delete_button within this layout's own root.
     */
    public final Button deleteButton;

    public SingleLoyaltyCardItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        cardBackground = root.findViewById(R.id.card_background);
        cardNameText = root.findViewById(R.id.card_name_text);
        nameText = root.findViewById(R.id.name_text);
        deleteButton = root.findViewById(R.id.delete_button);
    }

    public static SingleLoyaltyCardItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleLoyaltyCardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.single_loyalty_card_item, parent, attachToParent);
    }
}
