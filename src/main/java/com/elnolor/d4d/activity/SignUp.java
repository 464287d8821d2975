/*
 * Collects a new account's details, checks them on the device and posts them to the
 * user-registration endpoint. onCreate loads the nationality and age-group choices from bundled
 * JSON assets in the current language, then wires the two pick-list dialogs, the gender options
 * and the sign-up button. Dialog picks and form values are kept in instance fields: validateInput
 * refreshes them from the inputs, and the request's getParams reads them when it is asked for its
 * parameters. On a success response the returned user is saved to the session and AppState and the
 * screen closes; otherwise the email field is flagged and the form stays open.
 */
package com.elnolor.d4d.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.e_2;
import androidx.databinding.f_2;

import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.StringListAdapter;
import com.elnolor.d4d.databinding.SignupPageBinding;
import com.elnolor.d4d.network.RequestHeaders;
import com.elnolor.d4d.network.StringPostRequest;
import com.elnolor.d4d.preference.SessionManager;
import com.elnolor.d4d.model.AgeGroupModel;
import com.elnolor.d4d.model.NationalityCountryModel;
import com.elnolor.d4d.model.UserInformationModel;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.AssetReader;
import com.elnolor.d4d.util.NetworkQueue;
import com.elnolor.d4d.util.RegularTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends e_2 {

    private ProgressDialog progressDialog;
    private SignupPageBinding binding;
    private SessionManager userSession;
    /**
     * phone and idNo start as empty strings rather than null; nationality and ageGroup stay null
     * until a dialog pick, which validateInput treats as a missing value.
     */
    private String name, email, gender, phone = "", ageGroup, nationality, password, idNo = "";
    /**
     * Read from the "type" intent extra with a default of 0 and posted as the "type" parameter.
     */
    private int userType;
    /**
     * Both lists are filled from assets in onCreate and used only to build the display strings for
     * the pick-list dialogs.
     */
    private ArrayList<NationalityCountryModel> nationalities;
    private ArrayList<AgeGroupModel> ageGroups;

    /**
     * type 1 stores the pick as nationality and type 2 as ageGroup; any other value only updates
     * the view's text. The value stored is the localized label shown in the list, so with the
     * language set to "ar" the Arabic country name is what gets posted.
     */
    private void showSelectionDialog(final List<String> routeTypes, final int type, final TextView view) {
        final Dialog dialog = new Dialog(this);
        // The window feature has to be requested before setContentView, or Android rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_available_country_lay);
        dialog.setTitle("D4D");
        dialog.setCancelable(true);

        RegularTextView txt = (RegularTextView) dialog.findViewById(R.id.Id_view_layout_title);
        ListView listView = (ListView) dialog.findViewById(R.id.Id_view_layout_listview);
        if (type == 1)
            txt.setText(getString(R.string.R_nationality));
        if (type == 2)
            txt.setText(getString(R.string.R_age_group));


        StringListAdapter settingsAdapter = new StringListAdapter(routeTypes, getApplicationContext());
        listView.setAdapter(settingsAdapter);
        listView.setOnItemClickListener((adapter, v, position, arg3) -> {
            if (type == 1)
                nationality = routeTypes.get(position);
            if (type == 2)
                ageGroup = routeTypes.get(position);

            // The chosen label replaces the placeholder text in the field that opened the dialog.
            view.setText(routeTypes.get(position));
            view.setTextColor(Color.BLACK);

            dialog.dismiss();
        });

        dialog.show();
    }

    private static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Every check runs rather than stopping at the first failure, so the user sees all field
     * errors at once. Phone is read but has no rule, and gender needs no check because onCreate
     * gives it a default.
     */
    private void validateInput() {
        // Reset errors.
        binding.nameInput.setError(null);
        binding.emailInput.setError(null);
        binding.phoneInput.setError(null);
        binding.nationalityText.setError(null);
        binding.ageGroupText.setError(null);
        binding.passwordInput.setError(null);
        binding.confirmPasswordInput.setError(null);

        // Store values at the time of the sign-up attempt.
        name = binding.nameInput.getText().toString();
        email = binding.emailInput.getText().toString();
        phone = binding.phoneInput.getText().toString();
        password = binding.passwordInput.getText().toString();
        String confirmPassword = binding.confirmPasswordInput.getText().toString();

        boolean cancel = false;

        if (TextUtils.isEmpty(name)) {
            binding.nameInput.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            binding.emailInput.setError(getString(R.string.error_field_required));
            cancel = true;
        } else if (!isValidEmail(email)) {
            binding.emailInput.setError(getString(R.string.error_invalid_email));
            cancel = true;
        }

        if (TextUtils.isEmpty(nationality)) {
            binding.nationalityText.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (TextUtils.isEmpty(ageGroup)) {
            binding.ageGroupText.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            binding.passwordInput.setError(getString(R.string.error_field_required));
            cancel = true;
        } else if (password.length() < 4) {
            binding.passwordInput.setError(getString(R.string.error_invalid_password));
            cancel = true;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            binding.confirmPasswordInput.setError(getString(R.string.error_field_required));
            cancel = true;
        } else if (!confirmPassword.equals(password)) {
            binding.confirmPasswordInput.setError(getString(R.string.error_incorrect_password));
            cancel = true;
        }

        if (!cancel) {
            registerUser();
        }
    }

    private void registerUser() {
        showProgressDialog();

        // The path is appended directly to BASE_URL with no separator, so BASE_URL has to end with
        // a slash.
        StringPostRequest registerRequest = new StringPostRequest(1, String.format("%s%s", AppConfig.BASE_URL, "login/userregistration"), response -> {
            c.d.e.e_2 parser = new c.d.e.e_2();
            boolean status = false;
            try {
                JSONObject object = new JSONObject(response);
                // Both "success" and "message" are required even on success; if either is missing,
                // getString or getInt throws and the catch block shows the generic failure toast.
                int success = object.getInt("success");
                String message = object.getString("message");

                Log.i("success", "" + success);

                if (success == 1) {
                    JSONObject userObject = object.getJSONObject("user_info");
                    UserInformationModel userModel = parser.a(userObject.toString(), UserInformationModel.class);
                    // The login id is published to AppState before the model is persisted, so both
                    // hold the same idlogin once this branch finishes.
                    AppState.loginId = String.valueOf(userModel.getIdlogin());
                    userSession.saveUser(userModel);

                    status = true;

                } else {
                    // the account already exists
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                    // set error message
                    binding.emailInput.setError(getString(R.string.error_exist_email));
                    Log.i("result", "Error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Sign up failed, please try again", Toast.LENGTH_SHORT).show();
            }

            // The progress dialog closes on success, on a server refusal and on a parse error
            // alike, but only success closes the screen, so the user can correct the form and try
            // again.
            dismissProgressDialog();
            if (status)
                finish();

        }, error -> {
            // A transport-level failure takes this path and shows the same message as a parse
            // failure.
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), "Sign up failed, please try again", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built on demand from the current field values; "avatar" is a fixed literal, and
                // the map is handed to RequestHeaders.add together with the application context
                // before it is returned.
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("email", email);
                // Posting params to register url
                params.put("gender", gender);
                params.put("age_group", ageGroup);
                params.put("nationality", nationality);
                params.put("id_no", idNo);
                params.put("phone_no", phone);
                params.put("password", password);
                params.put("avatar", "avatar");
                params.put("type", String.valueOf(userType));

                RequestHeaders.add(params, getApplicationContext());
                return params;
            }
        };

        // Adding request to request queue
        NetworkQueue.getInstance(this).add(registerRequest);
    }

    /**
     * A new dialog is created on each attempt and replaces the earlier reference. Because it is
     * cancelable, the back key only closes the dialog; nothing here cancels the queued request.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.R_authenticating));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * The null check covers a call made before any attempt has shown a dialog.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = f_2.a(this, R.layout.signup_page);
        userSession = new SessionManager(
                getApplicationContext());

        setTitle(R.string.R_create_account);

        // The "userModel" extra is a JSON string. When parsing it yields a model, the form is
        // pre-filled through the binding and its id_no is kept, because no input on this screen
        // supplies that value.
        String user = getIntent().getStringExtra("userModel");
        c.d.e.e_2 parser = new c.d.e.e_2();
        UserInformationModel userModel = parser.a(user, UserInformationModel.class);
        if (userModel != null) {
            binding.setUserModel(userModel);
            idNo = userModel.getId_no();
        }

        userType = getIntent().getIntExtra("type", 0);

        final ArrayList<String> nationalityList = new ArrayList<>();
        // This flag picks between the Arabic and default labels for both lists.
        final boolean isArabic = AppState.language.equals("ar");
        try {
            c.d.e.e_2 p = new c.d.e.e_2();
            // nationality.json must contain a "nationality" array and age_group.json an
            // "age_group_list" array, or getJSONArray throws a JSONException.
            JSONObject counties = new JSONObject(AssetReader.read(getApplicationContext(), "nationality.json"));
            JSONObject ageGroups = new JSONObject(AssetReader.read(getApplicationContext(), "age_group.json"));
            JSONArray jsonArray = counties.getJSONArray("nationality");
            JSONArray ageArray = ageGroups.getJSONArray("age_group_list");
            nationalities = p.a(jsonArray.toString(), new c.d.e.x.a<ArrayList<NationalityCountryModel>>() {
            }.b());
            this.ageGroups = p.a(ageArray.toString(), new c.d.e.x.a<ArrayList<AgeGroupModel>>() {
            }.b());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The labels are added in the same order as the models, so a position in the dialog lines
        // up with the model list.
        for (NationalityCountryModel model : nationalities)
            nationalityList.add(isArabic ? model.getCountry_ar() : model.getCountry());

        final ArrayList<String> ageGroupList = new ArrayList<>();
        for (AgeGroupModel model : ageGroups)
            ageGroupList.add(isArabic ? model.getAge_group_ar() : model.getAge_group());

        // The codes 1 and 2 passed here must match the branches in showSelectionDialog and its
        // click handler.
        binding.nationalityText.setOnClickListener(view -> this.showSelectionDialog(nationalityList, 1, binding.nationalityText));
        binding.ageGroupText.setOnClickListener(view -> this.showSelectionDialog(ageGroupList, 2, binding.ageGroupText));

        // gender
        gender = "male";
        binding.maleOption.setOnClickListener(view -> {
            gender = "male";
            // The relative drawable setter takes start, top, end, bottom, so the selected or
            // unselected icon goes on the end side of each option, and only the tapped option
            // shows ic_gender_select.
            binding.maleOption.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_gender_select, 0);
            binding.femaleOption.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_gender_unselect, 0);
        });
        binding.femaleOption.setOnClickListener(view -> {
            gender = "female";
            binding.maleOption.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_gender_unselect, 0);
            binding.femaleOption.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_gender_select, 0);
        });


        binding.signUpButton.setOnClickListener(view -> validateInput());

    }

    /**
     * Dismissing here keeps the dialog from outliving the visible window; a response that arrives
     * later still runs its callbacks.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
