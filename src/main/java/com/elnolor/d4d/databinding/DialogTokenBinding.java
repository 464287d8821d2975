/*
 * View binding for the dialog_token layout, holding a token input, a login label and save and
 * cancel buttons. Unlike the LayoutBinding classes, it implements ViewBinding directly and keeps
 * its own root. Every path ends in bind, which runs the private constructor's id lookups.
 */
package com.elnolor.d4d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.elnolor.d4d.R;

/** View binding of layout/dialog_token. */
public final class DialogTokenBinding implements ViewBinding {
    private final View rootView;
    public final EditText tokenInput;
    public final TextView loginLabel;
    public final Button saveButton;
    public final Button cancelButton;

    private DialogTokenBinding(View rootView) {
        this.rootView = rootView;
        tokenInput = rootView.findViewById(R.id.token_input);
        loginLabel = rootView.findViewById(R.id.login_label);
        saveButton = rootView.findViewById(R.id.save_button);
        cancelButton = rootView.findViewById(R.id.cancel_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DialogTokenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogTokenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching still gives the root parent-specific layout
        // parameters; attaching is done by hand on the next line.
        View root = inflater.inflate(R.layout.dialog_token, parent, false);
        // If attachToParent is true and parent is null, this line throws a NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static DialogTokenBinding bind(View rootView) {
        return new DialogTokenBinding(rootView);
    }
}
