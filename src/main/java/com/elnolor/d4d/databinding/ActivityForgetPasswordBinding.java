/*
 * Holds an email EditText, a submit button and a message TextView, resolved once in the
 * constructor after LayoutBinding receives the root. Inflation goes through DataBindingUtil, which
 * creates this object.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

/** Binding of layout/activity_forget_password. */
public class ActivityForgetPasswordBinding extends LayoutBinding {
    public final Button submitButton;
    public final EditText emailInput;
    public final TextView messageText;

    public ActivityForgetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Lookup order does not matter, since each call searches the whole tree under root
        // independently.
        submitButton = root.findViewById(R.id.submit_button);
        emailInput = root.findViewById(R.id.email_input);
        messageText = root.findViewById(R.id.message_text);
    }

    public static ActivityForgetPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityForgetPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_forget_password, parent, attachToParent);
    }
}
