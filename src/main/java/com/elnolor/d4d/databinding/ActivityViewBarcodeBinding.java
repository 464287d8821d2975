/*
 * Binds the barcode display layout through DataBindingUtil. It holds the ImageView and TextView
 * for the barcode, found once in the constructor after LayoutBinding receives the root.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_view_barcode. */
public class ActivityViewBarcodeBinding extends LayoutBinding {
    public final ImageView barcodeImage;
    public final TextView barcodeText;

    /**
     * Both lookups run once, and if either id is absent its field stays null.
     */
    public ActivityViewBarcodeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        barcodeImage = root.findViewById(R.id.barcode_image);
        barcodeText = root.findViewById(R.id.barcode_text);
    }

    /**
     * Inflates without a parent, so the caller attaches the root.
     */
    public static ActivityViewBarcodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The returned type comes from generic inference on DataBindingUtil.inflate for
     * activity_view_barcode.
     */
    public static ActivityViewBarcodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_view_barcode, parent, attachToParent);
    }
}
