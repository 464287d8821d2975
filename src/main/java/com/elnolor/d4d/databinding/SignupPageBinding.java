/*
 * Binds layout signup_page and resolves ten of its views at construction: four TextViews, the
 * sign-up Button, and five EditTexts for name, email, phone, password and password confirmation.
 * The fields are final and public, so callers read user input from them and wire the button
 * directly.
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

/** Binding of layout/signup_page. */
public class SignupPageBinding extends LayoutBinding {
    /**
     * Held as a TextView, so whatever view carries Id_sp_nationality must be a TextView or a
     * subclass, or the cast on findViewById's generic return throws.
     */
    public final TextView IdSpNationality;
    public final TextView IdSpAgeGroup;
    public final TextView IdTvMale;
    public final TextView IdTvFemale;
    public final Button IdBtnSignUp;
    public final EditText IdEtName;
    public final EditText IdEtEmail;
    public final EditText IdEtPhone;
    public final EditText IdEtPassword;
    public final EditText IdEtConfirmPassword;

    public SignupPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        IdSpNationality = root.findViewById(R.id.Id_sp_nationality);
        IdSpAgeGroup = root.findViewById(R.id.Id_sp_age_group);
        IdTvMale = root.findViewById(R.id.Id_tv_male);
        IdTvFemale = root.findViewById(R.id.Id_tv_female);
        IdBtnSignUp = root.findViewById(R.id.Id_btn_sign_up);
        IdEtName = root.findViewById(R.id.Id_et_name);
        IdEtEmail = root.findViewById(R.id.Id_et_email);
        IdEtPhone = root.findViewById(R.id.Id_et_phone);
        // Password and its confirmation are bound as two separate fields; the binding itself never
        // compares them.
        IdEtPassword = root.findViewById(R.id.Id_et_password);
        IdEtConfirmPassword = root.findViewById(R.id.Id_et_confirm_password);
    }

    public static SignupPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SignupPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.signup_page, parent, attachToParent);
    }
}
