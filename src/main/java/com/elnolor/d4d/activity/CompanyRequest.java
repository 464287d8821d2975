/*
 * Collects a company request (company, contact person, phone, email and details), checks it, and
 * posts it to the server with the user's login id, country and notification token. The submit
 * button runs validateAndSubmit, which copies the inputs into fields and calls sendRequest only
 * when every check passes; getParams later reads those same fields. A reply with success 1 shows
 * the server's message and closes the screen, while any other reply or a network error only hides
 * the progress dialog.
 */
package com.elnolor.d4d.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import com.elnolor.d4d.R;
import com.elnolor.d4d.api.RequestHeaders;
import com.elnolor.d4d.databinding.CompanyRequestBinding;
import com.elnolor.d4d.preferences.NotificationPreferences;
import com.elnolor.d4d.preferences.SessionManager;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.NetworkQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyRequest extends AppCompatActivity {


    private NotificationPreferences gcmHelper;
    private SessionManager sessionManager;
    private CompanyRequestBinding binding;
    /**
     * Snapshots of the inputs taken in validateAndSubmit; the request body is built from these,
     * not from the views.
     */
    private String company;
    private String contactPerson;
    private String phone;
    private String email;
    private String details;
    private ProgressDialog progressDialog;

    private static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Every check runs, so all errors show at once, and focusView ends on the last failing field
     * in check order. Example: with company and phone empty and email "abc", all three show errors
     * and focus goes to phone.
     */
    private void validateAndSubmit() {
        company = binding.companyInput.getText().toString();
        contactPerson = binding.contactPersonInput.getText().toString();
        phone = binding.phoneInput.getText().toString();
        email = binding.emailInput.getText().toString();
        details = binding.detailsInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            binding.emailInput.setError(getString( R.string.error_field_required));
            focusView = binding.emailInput;
            cancel = true;
        } else if (!isValidEmail(email)) {
            // An invalid but non-empty email shows its error without setting focusView.
            binding.emailInput.setError(getString( R.string.error_invalid_email));
            cancel = true;
        }

        if (TextUtils.isEmpty(company)) {
            binding.companyInput.setError(getString( R.string.error_field_required));
            focusView = binding.companyInput;
            cancel = true;
        }

        if (TextUtils.isEmpty(contactPerson)) {
            binding.contactPersonInput.setError(getString( R.string.error_field_required));
            focusView = binding.contactPersonInput;
            cancel = true;
        }

        if (TextUtils.isEmpty(phone)) {
            binding.phoneInput.setError(getString( R.string.error_field_required));
            focusView = binding.phoneInput;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            binding.emailInput.setError(getString( R.string.error_field_required));
            focusView = binding.emailInput;
            cancel = true;
        }


        if (cancel) {
            // There was an error; focus a form field with an error.
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            sendRequest();
        }
    }

    /**
     * result becomes true only for success 1; a missing "success" or "message" key throws
     * JSONException, leaving result false, so the screen stays open with its inputs.
     */
    private void sendRequest() {
        showProgress();
        StringRequest request = new StringRequest(Request.Method.POST, String.format("%s%s", AppConfig.URL, "feedback/companyrequest"), response -> {
            boolean result = false;
            try {
                JSONObject jObj = new JSONObject(response);
                int status = jObj.getInt("success");
                String message = jObj.getString("message");
                if (status == 1) {
                    result = true;
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog is hidden before leaving, so the screen never closes with it still
            // showing.
            hideProgress();
            if (result) onBackPressed();
        }, error -> hideProgress()) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("company", company);
                params.put("contact_person", contactPerson);
                params.put("phone", phone);
                params.put("email", email);
                params.put("details", details);
                // Login id, country and token are read when the body is built, from the session,
                // app-wide state and notification preferences.
                params.put("idlogin", sessionManager.getLoginId());
                params.put("country",AppState.country);
                params.put("gcm_token", gcmHelper.getGcmToken());
                RequestHeaders.append(params, getApplicationContext());
                return params;
            }
        };
        NetworkQueue.getInstance(this).addToRequestQueue(request);
    }

    /**
     * While finishing, no new dialog is created, but one that already exists is still shown.
     */
    private void showProgress() {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                String message = getString(R.string.R_submiting_request);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(true);
            }
        }
        if (progressDialog != null) progressDialog.show();
    }

    private void hideProgress() {
        if (!isFinishing()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.cancel();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_company_request);
        // Both helpers are created before the submit listener is set, since getParams depends on
        // them.
        gcmHelper = new NotificationPreferences(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        binding.submitButton.setOnClickListener(v -> validateAndSubmit());
    }

    @Override
    protected void onDestroy() {
        // Because hideProgress checks isFinishing, this cancels the dialog only when the activity
        // is destroyed without finishing, such as on a configuration change.
        hideProgress();
        super.onDestroy();
    }
}
