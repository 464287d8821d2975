/*
 * Inflates login_page and exposes its two EditText inputs, six Buttons and one TextView as final
 * fields filled in the constructor; the factories only inflate, so listeners and input handling
 * are left to the caller.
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

/** Binding of layout/login_page. */
public class LoginPageBinding extends LayoutBinding {
    public final EditText emailInput;
    public final EditText passwordInput;
    public final Button skipButton;
    public final Button googleButton;
    public final Button huaweiButton;
    public final Button facebookButton;
    public final Button signUpButton;
    public final Button loginButton;
    public final TextView forgotPassword;

    /**
     * Each lookup runs once against the finished tree; because the fields are final, a fresh
     * inflation needs a fresh binding rather than re-querying views.
     */
    public LoginPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Any id missing from the inflated tree leaves its field null, so callers must null-check
        // before wiring a listener to a view the layout may lack.
        emailInput = root.findViewById(R.id.email_input);
        passwordInput = root.findViewById(R.id.password_input);
        skipButton = root.findViewById(R.id.skip_button);
        googleButton = root.findViewById(R.id.google_button);
        huaweiButton = root.findViewById(R.id.huawei_button);
        facebookButton = root.findViewById(R.id.facebook_button);
        signUpButton = root.findViewById(R.id.sign_up_button);
        loginButton = root.findViewById(R.id.login_button);
        forgotPassword = root.findViewById(R.id.forgot_password);
    }

    public static LoginPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.login_page, parent, attachToParent);
    }
}
