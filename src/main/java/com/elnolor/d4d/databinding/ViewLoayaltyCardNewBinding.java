/*
 * Binding for view_loayalty_card_new that holds the card screen's views and a LoyaltyCardModel
 * variable. setLoyaltyCard stores the model, marks bindings pending and asks for a rebind; when
 * that runs, executeBindings clears the flag and copies the card's name, number, name and notes
 * into four text views. The images, buttons and template view are only looked up here, never
 * written.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.elnolor.d4d.model.LoyaltyCardModel;

/** Binding of layout/view_loayalty_card_new. */
public class ViewLoayaltyCardNewBinding extends LayoutBinding {
    public final LinearLayout templateTypeView;
    public final ImageView templateIcon;
    public final ImageView barcodeImage;
    public final ImageView cardBackground;
    public final Button frontImageButton;
    public final Button backImageButton;
    public final Button viewBarcodeButton;
    public final TextView cardNameText;
    public final TextView cardNumberText;
    public final TextView nameText;
    public final TextView notesText;
    /**
     * executeBindings reads this field when it runs, not the value passed at set time, so whatever
     * was set last is what gets shown.
     */
    private LoyaltyCardModel loyaltyCard;
    /**
     * True from setLoyaltyCard until executeBindings runs; hasPendingBindings reports it.
     */
    private boolean pending;

    public ViewLoayaltyCardNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        templateTypeView = root.findViewById(R.id.template_type_view);
        templateIcon = root.findViewById(R.id.template_icon);
        barcodeImage = root.findViewById(R.id.barcode_image);
        cardBackground = root.findViewById(R.id.card_background);
        frontImageButton = root.findViewById(R.id.front_image_button);
        backImageButton = root.findViewById(R.id.back_image_button);
        viewBarcodeButton = root.findViewById(R.id.view_barcode_button);
        cardNameText = root.findViewById(R.id.card_name_text);
        cardNumberText = root.findViewById(R.id.card_number_text);
        nameText = root.findViewById(R.id.name_text);
        notesText = root.findViewById(R.id.notes_text);
    }

    public LoyaltyCardModel getLoyaltyCard() {
        return loyaltyCard;
    }

    /**
     * No equality check: setting the same card again still marks bindings pending and requests
     * another pass.
     */
    public void setLoyaltyCard(LoyaltyCardModel loyaltyCard) {
        this.loyaltyCard = loyaltyCard;
        pending = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return pending;
    }

    @Override
    protected void executeBindings() {
        // Cleared first, so hasPendingBindings is false even when the null branch returns early.
        pending = false;
        // A null card blanks the four text views rather than leaving the previous card's values;
        // TextView shows null text as empty.
        if (loyaltyCard == null) {
            cardNameText.setText(null);
            cardNumberText.setText(null);
            nameText.setText(null);
            notesText.setText(null);
            return;
        }
        cardNameText.setText(loyaltyCard.getCard_name());
        cardNumberText.setText(loyaltyCard.getCard_number());
        nameText.setText(loyaltyCard.getName());
        notesText.setText(loyaltyCard.getNotes());
    }

    public static ViewLoayaltyCardNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewLoayaltyCardNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_loayalty_card_new, parent, attachToParent);
    }
}
