/*
 * Binds the suggestion form layout. inflate goes through DataBindingUtil, and the constructor
 * collects the contact person, email and details inputs, their container, the submit button and a
 * BoldTextView. This lets callers read the entered text and reach the button from one object.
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

/** Binding of layout/activity_suggestion. */
public class ActivitySuggestionBinding extends LayoutBinding {
    public final EditText contactPersonInput;
    public final EditText emailInput;
    public final EditText detailsInput;
    public final LinearLayout inputContainer;
    public final Button submitButton;
    /**
     * The field name matches the id Id_acu_type_text with the underscores dropped. Renaming the
     * field breaks callers but not the lookup.
     */
    public final BoldTextView IdAcuTypeText;

    /**
     * The lookups run in declaration order after super, and a missing id leaves that field null.
     */
    public ActivitySuggestionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        contactPersonInput = root.findViewById(R.id.contact_person_input);
        emailInput = root.findViewById(R.id.email_input);
        detailsInput = root.findViewById(R.id.details_input);
        inputContainer = root.findViewById(R.id.input_container);
        submitButton = root.findViewById(R.id.submit_button);
        IdAcuTypeText = root.findViewById(R.id.Id_acu_type_text);
    }

    /**
     * Inflates without a parent, for callers that use the root directly as content.
     */
    public static ActivitySuggestionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true and parent is not null, the inflater adds the root to parent.
     * When a parent is given with false, the parent only supplies layout params.
     */
    public static ActivitySuggestionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_suggestion, parent, attachToParent);
    }
}
