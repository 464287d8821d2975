/*
 * Wraps a form of five EditText inputs and a submit button, all resolved once in the constructor
 * after LayoutBinding receives the root. Inflation and instance creation are left to
 * DataBindingUtil.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_company_request. */
public class ActivityCompanyRequestBinding extends LayoutBinding {
    public final EditText companyInput;
    public final EditText contactPersonInput;
    public final EditText phoneInput;
    public final EditText emailInput;
    public final EditText detailsInput;
    public final Button submitButton;

    /**
     * ActivityContactUsBinding looks up the same input and submit ids. Each lookup searches only
     * this root, so the two screens' views stay separate.
     */
    public ActivityCompanyRequestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        companyInput = root.findViewById(R.id.company_input);
        contactPersonInput = root.findViewById(R.id.contact_person_input);
        phoneInput = root.findViewById(R.id.phone_input);
        emailInput = root.findViewById(R.id.email_input);
        detailsInput = root.findViewById(R.id.details_input);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public static ActivityCompanyRequestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCompanyRequestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_company_request, parent, attachToParent);
    }
}
