/*
 * Binds the create_new_loyalty_card layout and exposes fifteen of its views: four text fields,
 * three of them with an input layout field, a template list with its container, four image views
 * and the save and scan buttons. All lookups happen once in the constructor, against the root
 * passed in, after LayoutBinding has been given the same root. Instances come from DataBindingUtil
 * through the inflate factories.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;
import com.google.android.material.textfield.TextInputLayout;

/** Binding of layout/create_new_loyalty_card. */
public class CreateNewLoyaltyCardBinding extends LayoutBinding {
    public final EditText nameEditText;
    public final EditText cardNameEditText;
    public final EditText cardNumberEditText;
    public final EditText notesEditText;
    /**
     * Only three input layouts are held; notesEditText has no TextInputLayout field here.
     */
    public final TextInputLayout nameLayout;
    public final TextInputLayout cardNameLayout;
    public final TextInputLayout cardNumberLayout;
    public final ImageView imageView13;
    public final ImageView imageView15;
    public final RecyclerView templateList;
    public final ImageView templateIcon;
    public final ImageView cardBackground;
    public final Button saveButton;
    public final Button scanButton;
    public final LinearLayout templateListContainer;

    public CreateNewLoyaltyCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each lookup is by id under root. An id missing from the layout leaves its field null,
        // and because the fields are final they cannot be filled in later.
        nameEditText = root.findViewById(R.id.name_edit_text);
        cardNameEditText = root.findViewById(R.id.card_name_edit_text);
        cardNumberEditText = root.findViewById(R.id.card_number_edit_text);
        notesEditText = root.findViewById(R.id.notes_edit_text);
        nameLayout = root.findViewById(R.id.name_layout);
        cardNameLayout = root.findViewById(R.id.card_name_layout);
        cardNumberLayout = root.findViewById(R.id.card_number_layout);
        imageView13 = root.findViewById(R.id.image_view13);
        imageView15 = root.findViewById(R.id.image_view15);
        templateList = root.findViewById(R.id.template_list);
        templateIcon = root.findViewById(R.id.template_icon);
        cardBackground = root.findViewById(R.id.card_background);
        saveButton = root.findViewById(R.id.save_button);
        scanButton = root.findViewById(R.id.scan_button);
        templateListContainer = root.findViewById(R.id.template_list_container);
    }

    public static CreateNewLoyaltyCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CreateNewLoyaltyCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The binding type comes from the library's mapping for this layout id and is inferred
        // from the return type.
        return DataBindingUtil.inflate(inflater, R.layout.create_new_loyalty_card, parent, attachToParent);
    }
}
