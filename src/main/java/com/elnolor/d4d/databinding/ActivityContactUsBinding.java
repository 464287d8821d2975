/*
 * Combines the five input ids and the submit id also used by ActivityCompanyRequestBinding with a
 * LinearLayout under tinted_view and a BoldTextView under Id_acu_type_text. Every field is
 * resolved once in the constructor after LayoutBinding receives the component and root. Instances
 * come from DataBindingUtil during inflate.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.elnolor.d4d.util.BoldTextView;

/** Binding of layout/activity_contact_us. */
public class ActivityContactUsBinding extends LayoutBinding {
    public final EditText companyInput;
    public final EditText contactPersonInput;
    public final EditText phoneInput;
    public final EditText emailInput;
    public final EditText detailsInput;
    public final LinearLayout tintedView;
    public final Button submitButton;
    /**
     * Typed as the app's BoldTextView, so the view under Id_acu_type_text must be that class or a
     * subclass. Otherwise the implicit cast of findViewById's generic result throws
     * ClassCastException in the constructor.
     */
    public final BoldTextView IdAcuTypeText;

    public ActivityContactUsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        companyInput = root.findViewById(R.id.company_input);
        contactPersonInput = root.findViewById(R.id.contact_person_input);
        phoneInput = root.findViewById(R.id.phone_input);
        emailInput = root.findViewById(R.id.email_input);
        detailsInput = root.findViewById(R.id.details_input);
        tintedView = root.findViewById(R.id.tinted_view);
        submitButton = root.findViewById(R.id.submit_button);
        IdAcuTypeText = root.findViewById(R.id.Id_acu_type_text);
    }

    public static ActivityContactUsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityContactUsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_contact_us, parent, attachToParent);
    }
}
