/*
 * Binds the warranty editing form. Inflation goes through DataBindingUtil, and the constructor
 * resolves every input, label, image slot and icon once by id into a final field. The text inputs
 * cover name, invoice number, purchase date, warranty term, price, brand, model, store, store
 * contact and notes, and four of them also have TextInputLayout wrappers. Three image slots each
 * come as an image, an add icon and an enclosing FrameLayout. Separate views handle a PDF
 * attachment, category, barcode scan, submit and an image error message.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Binding of layout/activity_warranty_update. */
public class ActivityWarrantyUpdateBinding extends LayoutBinding {
    /**
     * Field names follow the Id_awu_ ids with the underscores removed, and callers depend on these
     * exact names.
     */
    public final EditText IdAwuName;
    public final EditText IdAwuInvoiceNumber;
    /**
     * Purchase date and warranty term are TextInputEditText, a subclass of EditText, so they still
     * work anywhere an EditText is expected. Each has a matching icon view further down.
     */
    public final TextInputEditText IdAwuPurchaseDate;
    public final TextInputEditText IdAwuWarrantyTerm;
    public final EditText IdAwuPrice;
    public final EditText IdAwuBrand;
    public final EditText IdAwuModel;
    public final EditText IdAwuStore;
    public final EditText IdAwuStoreContact;
    public final EditText IdAwuNotes;
    /**
     * The image slots repeat one pattern: an image, its add icon, and a FrameLayout field declared
     * below. Slots one, two and three differ only in the suffix.
     */
    public final ImageView IdAwuImageOne;
    public final ImageView IdAwuImageOneAdd;
    public final ImageView IdAwuImageTwo;
    public final ImageView IdAwuImageTwoAdd;
    public final ImageView IdAwuImageThree;
    public final ImageView IdAwuImageThreeAdd;
    public final TextView IdAwuCategory;
    public final FrameLayout IdAwuImageOneLayout;
    public final FrameLayout IdAwuImageTwoLayout;
    public final FrameLayout IdAwuImageThreeLayout;
    /**
     * The four PDF-related TextViews have distinct ids, so each can be shown, hidden or given text
     * on its own.
     */
    public final TextView IdAwuPdfAttached;
    public final TextView IdAwuPdfAdd;
    public final TextView IdAwuPdfAddText;
    public final TextView IdAwuCategorySelect;
    public final TextView IdAwuPdf;
    public final TextView IdAwuSubmit;
    public final ImageView IdAwuPurchaseDateIcon;
    public final ImageView IdAwuWarrantyTermIcon;
    public final TextView IdAwuScanBarcode;
    /**
     * Only name, invoice number, purchase date and price have TextInputLayout wrappers. The other
     * inputs have no wrapper field here to carry error text.
     */
    public final TextInputLayout IdAwuNameLayout;
    public final TextInputLayout IdAwuInvoiceNumberLayout;
    public final TextInputLayout IdAwuPurchaseDateLayout;
    public final TextInputLayout IdAwuPriceLayout;
    public final TextView IdAwuImageError;

    /**
     * All 34 fields are set here after super, each by a single findViewById. An id that is not in
     * root when this runs leaves its field null for the life of the binding.
     */
    public ActivityWarrantyUpdateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        IdAwuName = root.findViewById(R.id.Id_awu_name);
        IdAwuInvoiceNumber = root.findViewById(R.id.Id_awu_invoice_number);
        IdAwuPurchaseDate = root.findViewById(R.id.Id_awu_purchase_date);
        IdAwuWarrantyTerm = root.findViewById(R.id.Id_awu_warranty_term);
        IdAwuPrice = root.findViewById(R.id.Id_awu_price);
        IdAwuBrand = root.findViewById(R.id.Id_awu_brand);
        IdAwuModel = root.findViewById(R.id.Id_awu_model);
        IdAwuStore = root.findViewById(R.id.Id_awu_store);
        IdAwuStoreContact = root.findViewById(R.id.Id_awu_store_contact);
        IdAwuNotes = root.findViewById(R.id.Id_awu_notes);
        IdAwuImageOne = root.findViewById(R.id.Id_awu_image_one);
        IdAwuImageOneAdd = root.findViewById(R.id.Id_awu_image_one_add);
        IdAwuImageTwo = root.findViewById(R.id.Id_awu_image_two);
        IdAwuImageTwoAdd = root.findViewById(R.id.Id_awu_image_two_add);
        IdAwuImageThree = root.findViewById(R.id.Id_awu_image_three);
        IdAwuImageThreeAdd = root.findViewById(R.id.Id_awu_image_three_add);
        IdAwuCategory = root.findViewById(R.id.Id_awu_category);
        IdAwuImageOneLayout = root.findViewById(R.id.Id_awu_image_one_layout);
        IdAwuImageTwoLayout = root.findViewById(R.id.Id_awu_image_two_layout);
        IdAwuImageThreeLayout = root.findViewById(R.id.Id_awu_image_three_layout);
        IdAwuPdfAttached = root.findViewById(R.id.Id_awu_pdf_attached);
        IdAwuPdfAdd = root.findViewById(R.id.Id_awu_pdf_add);
        IdAwuPdfAddText = root.findViewById(R.id.Id_awu_pdf_add_text);
        IdAwuCategorySelect = root.findViewById(R.id.Id_awu_category_select);
        IdAwuPdf = root.findViewById(R.id.Id_awu_pdf);
        IdAwuSubmit = root.findViewById(R.id.Id_awu_submit);
        IdAwuPurchaseDateIcon = root.findViewById(R.id.Id_awu_purchase_date_icon);
        IdAwuWarrantyTermIcon = root.findViewById(R.id.Id_awu_warranty_term_icon);
        IdAwuScanBarcode = root.findViewById(R.id.Id_awu_scan_barcode);
        IdAwuNameLayout = root.findViewById(R.id.Id_awu_name_layout);
        IdAwuInvoiceNumberLayout = root.findViewById(R.id.Id_awu_invoice_number_layout);
        IdAwuPurchaseDateLayout = root.findViewById(R.id.Id_awu_purchase_date_layout);
        IdAwuPriceLayout = root.findViewById(R.id.Id_awu_price_layout);
        IdAwuImageError = root.findViewById(R.id.Id_awu_image_error);
    }

    /**
     * Inflates without a parent, so the caller attaches the root.
     */
    public static ActivityWarrantyUpdateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The result is cast by generic inference to this class for activity_warranty_update.
     */
    public static ActivityWarrantyUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_warranty_update, parent, attachToParent);
    }
}
