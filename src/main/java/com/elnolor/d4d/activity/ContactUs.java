/*
 * Collects a company request from a form and posts it to feedback/companyrequest. A list dialog
 * for the request type opens right after start and again on tapping the type field. Submit runs
 * validateAndSubmit, which copies the inputs into fields that the request's getParams reads later.
 * A progress dialog stays up from sending until the reply or error arrives, and a success reply
 * returns to the previous screen.
 */
package com.elnolor.d4d.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.WarrantyPeriodAdapter;
import com.elnolor.d4d.databinding.ContactUsBinding;
import com.elnolor.d4d.network.RequestHeaders;
import com.elnolor.d4d.network.StringPostRequest;
import com.elnolor.d4d.preferences.NotificationPreferences;
import com.elnolor.d4d.preferences.SessionManager;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.NetworkQueue;
import com.elnolor.d4d.util.RegularTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends AppCompatActivity {

    private ContactUsBinding binding;
    private NotificationPreferences userStore;
    private SessionManager loginStore;
    private ProgressDialog pDialog;
    /**
     * One adapter over requestTypes, reused by every picker dialog.
     */
    private WarrantyPeriodAdapter requestTypeAdapter;
    private String[] requestTypes;
    /**
     * One-based: the first entry of request_selection is type 1.
     */
    private int requestType;
    private String companyName;
    private String contactPerson;
    private String phone;
    private String email;
    private String details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contact_us);
        userStore = new NotificationPreferences(getApplicationContext());
        loginStore = new SessionManager(getApplicationContext());
        // Tints the form background white with SRC_ATOP.
        binding.formLayout.getBackground().setColorFilter(getResources().getColor(R.color.app_white), PorterDuff.Mode.SRC_ATOP);
        binding.submitButton.setOnClickListener(view -> validateAndSubmit());
        binding.requestTypeText.setOnClickListener(view -> showRequestTypePicker(binding.requestTypeText));
        /* Get values from resources (res/values/arrays[rs]). */
        // Get request type.
        requestTypes = getResources().getStringArray(R.array.request_selection);
        /* Add request types to the list adapter. */
        requestTypeAdapter = new WarrantyPeriodAdapter(requestTypes, getApplicationContext());
        // Default request type.
        requestType = 1;
        // The label and requestType 1 agree, so submitting without picking sends the first type.
        binding.requestTypeText.setText(requestTypes[0]);
        //Set activity Title
        setTitle(R.string.R_contact_us);
        // Posting with a short delay opens the picker after onCreate returns rather than during
        // it.
        new Handler().postDelayed(() -> {
            showRequestTypePicker(binding.requestTypeText);
        }, 10);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new dialog on each call; the dialog is cancelable, so closing it without a choice
     * keeps the previous type.
     */
    private void showRequestTypePicker(BoldTextView type_et) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_available_country_lay);
        dialog.setTitle("D4D");
        dialog.setCancelable(true);

        RegularTextView tv_market_set_text = dialog.findViewById(R.id.Id_view_layout_title);
        ListView lv = dialog.findViewById(R.id.Id_view_layout_listview);
        tv_market_set_text.setText(getString(R.string.R_i_would_like));
        lv.setAdapter(requestTypeAdapter);
        lv.setOnItemClickListener((adapterView, view, i, l) -> {
            // Position 2, the third entry, is stored as type 3.
            requestType = i + 1;
            type_et.setText(requestTypes[i]);
            dialog.dismiss();

        });
        dialog.show();

    }

    /**
     * True only for non-empty text that matches the Android email address pattern.
     */
    private static boolean isValidEmail(CharSequence target) {
        return !(TextUtils.isEmpty(target) || !Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * Email must be present and valid and the company name present; contact person and phone are
     * optional, and details are sent as typed, even when empty.
     */
    private void validateAndSubmit() {
        companyName = binding.companyInput.getText().toString();
        contactPerson = binding.contactPersonInput.getText().toString();
        phone = binding.phoneInput.getText().toString();
        email = binding.emailInput.getText().toString();
        details = binding.detailsInput.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // REQUEST VALIDATING
        if (TextUtils.isEmpty(email)) {
            binding.emailInput.setError(getString(R.string.error_field_required));
            focusView = binding.emailInput;
            cancel = true;
        } else if (!isValidEmail(email)) {
            binding.emailInput.setError(getString(R.string.error_invalid_email));
            focusView = binding.emailInput;
            cancel = true;
        }
        // Checked after email, so its error takes focus when only the company is wrong; when email
        // is also empty, the later email check moves focus back to email.
        if (TextUtils.isEmpty(companyName)) {
            binding.companyInput.setError(getString(R.string.error_field_required));
            focusView = binding.companyInput;
            cancel = true;
        }
        if (TextUtils.isEmpty(contactPerson)) {
            // Empty optional fields are sent as "_" instead of an empty value.
            contactPerson = "_";
        }
        if (TextUtils.isEmpty(phone)) {
            phone = "_";
        }
        if (TextUtils.isEmpty(email)) {
            binding.emailInput.setError(getString(R.string.error_field_required));
            focusView = binding.emailInput;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the form field with an error.
            if (focusView != null) focusView.requestFocus();
        } else {
            sendRequest();
        }
    }

    /**
     * Shows progress first; the reply path hides it in every outcome, and the error path hides it
     * and shows a retry message.
     */
    private void sendRequest() {
        // SHOW PROGRESS BAR WHILE SENDING
        showProgress();
        String endPoint = "feedback/companyrequest";
        // Only a success value of 1 shows the server message and leaves the page; another value or
        // bad JSON just closes the progress dialog and keeps the form open.
        StringPostRequest strReq = new StringPostRequest(Request.Method.POST, String.format("%s%s", AppConfig.apiUrl, endPoint), response -> {
            boolean success = false;
            try {
                JSONObject jObj = new JSONObject(response);
                int successCode = jObj.getInt("success");
                String msg = jObj.getString("message");
                if (successCode == 1) {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    success = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //HIDE PROGRESS DIALOG
            hideProgress();
            //FINISH ACTIVITY
            if (success) onBackPressed();
        }, (VolleyError error) -> {
            //ERROR FETCHING DATA FROM SERVER
            hideProgress();
            Toast.makeText(getApplicationContext(), "Could not submit the request. Please try again.", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("company", companyName);
                params.put("contact_person", contactPerson);
                params.put("phone", phone);
                params.put("email", email);
                params.put("type", String.valueOf(requestType));
                params.put("details", details);
                // The login id and the push token go with every request.
                params.put("idlogin", loginStore.getLoginId());
                params.put("gcm_token", userStore.getGcmToken());
                RequestHeaders.addDefaultParams(params, getApplicationContext());
                return params;
            }
        };
        NetworkQueue.getInstance(this).add(strReq);
    }

    /*-------------- PROGRESS BAR METHODS---START--- ------------*/
    private void showProgress() {
        if (!this.isFinishing()) {
            if (pDialog == null) {
                pDialog = new ProgressDialog(this);
                pDialog.setMessage(getString(R.string.R_submiting_request));
                pDialog.setCancelable(true);
            }
        }
        if (pDialog != null) pDialog.show();
    }

    /**
     * Cancels the dialog only if it is showing and only while the activity is not finishing.
     */
    private void hideProgress() {
        if (!this.isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.cancel();
            }
        }

    }
    /*-------------- PROGRESS BAR METHODS---END--- ------------*/
}
