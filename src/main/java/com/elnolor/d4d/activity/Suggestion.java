/*
 * Lets the user send a request or suggestion: they choose a request type, enter a contact person,
 * email and details, and the values are posted to the company-request feedback endpoint along with
 * the session's login id and stored notification token. onCreate loads the request-type labels,
 * preselects the first, and opens the type picker shortly after the screen starts.
 * validateAndSubmit copies the inputs into fields that getParams reads, and only the email can
 * block submission. A success response shows the server's message and leaves the screen through
 * onBackPressed.
 */
package com.elnolor.d4d.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.e_2;
import androidx.databinding.f_2;

import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.RequestTypeAdapter;
import com.elnolor.d4d.databinding.ActivitySuggestionBinding;
import com.elnolor.d4d.preference.NotificationPreferences;
import com.elnolor.d4d.preference.SessionManager;
import com.elnolor.d4d.network.RequestHeaders;
import com.elnolor.d4d.network.StringPostRequest;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.NetworkQueue;
import com.elnolor.d4d.util.RegularTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Suggestion extends e_2 {

    private ProgressDialog progressDialog;
    private ActivitySuggestionBinding binding;
    private SessionManager userSession;
    private NotificationPreferences tokenManager;
    /**
     * company and phone are not changed anywhere in this class, so each request posts "_" for
     * both.
     */
    private String company = "_", contactPerson, phone = "_", email, details;
    private String[] requestTypes;
    /**
     * A 1-based request type: list position 0 is sent as 1.
     */
    private int requestType;
    private RequestTypeAdapter requestTypeAdapter;

    /**
     * A new dialog is built on each call, but it reuses the adapter created in onCreate.
     */
    private void showRequestTypeDialog(BoldTextView view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_available_country_lay);
        dialog.setCancelable(true);
        RegularTextView txt = (RegularTextView) dialog.findViewById(R.id.Id_view_layout_title);
        ListView listView = (ListView) dialog.findViewById(R.id.Id_view_layout_listview);
        txt.setText(getString(R.string.R_i_would_like));
        listView.setAdapter(requestTypeAdapter);
        listView.setOnItemClickListener((adapter, v, position, arg3) -> {
            requestType = position + 1;
            view.setText(requestTypes[position]);
            dialog.dismiss();
        });

        dialog.show();
    }

    private static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Only the email is validated. An empty contact person is replaced with "." before sending,
     * and details are sent as entered, even when empty.
     */
    private void validateAndSubmit() {

        contactPerson = binding.contactPersonInput.getText().toString();
        email = binding.emailInput.getText().toString();
        details = binding.detailsInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(email)) {
            binding.emailInput.setError(getString(R.string.error_field_required));
            // Only the empty-email case moves focus to the field; a malformed email shows its
            // error without moving focus.
            focusView = binding.emailInput;
            cancel = true;
        } else if (!isValidEmail(email)) {
            binding.emailInput.setError(getString(R.string.error_invalid_email));
            cancel = true;
        }

        if (TextUtils.isEmpty(contactPerson))
            contactPerson = ".";

        if (cancel) {
            if (focusView != null)
                focusView.requestFocus();

        } else {
            submitRequest();
        }
    }

    private void submitRequest() {
        showProgressDialog();

        // Only success == 1 shows the server message and closes the screen; any other code, or
        // unparsable JSON, only hides the dialog.
        StringPostRequest registerRequest = new StringPostRequest(1, String.format("%s%s", AppConfig.BASE_URL, "feedback/companyrequest"), response -> {

            boolean status = false;
            try {
                JSONObject object = new JSONObject(response);
                int success = object.getInt("success");
                String message = object.getString("message");

                if (success == 1) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    status = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            hideProgressDialog();
            if (status)
                onBackPressed();

        }, error -> hideProgressDialog()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Posting params to register url
                params.put("company", company);
                params.put("contact_person", contactPerson);
                params.put("phone", phone);
                params.put("email", email);
                params.put("type", String.valueOf(requestType));
                params.put("details", details);
                // The login id and notification token are read from preferences each time the
                // parameters are built.
                params.put("idlogin", userSession.getLoginId());
                params.put("gcm_token", tokenManager.getGcmToken());

                RequestHeaders.add(params, getApplicationContext());
                return params;
            }
        };

        // Adding request to request queue
        NetworkQueue.getInstance(this).add(registerRequest);
    }

    /**
     * One dialog is created, then reused by later calls. If the activity is already finishing and
     * no dialog exists yet, nothing is shown.
     */
    private void showProgressDialog() {

        if (!isFinishing() && progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.R_submiting_request));
            progressDialog.setCancelable(true);
        }

        if (progressDialog != null)
            progressDialog.show();

    }

    /**
     * The dialog is cancelled only while it is showing and the activity is not finishing.
     */
    private void hideProgressDialog() {
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = f_2.a(this, R.layout.activity_suggestion);

        tokenManager = new NotificationPreferences(getApplicationContext());
        userSession = new SessionManager(getApplicationContext());

        // SRC_ATOP paints app_white over the opaque parts of the background drawable, tinting its
        // shape white.
        binding.backgroundView.getBackground().setColorFilter(getResources().getColor(R.color.app_white), PorterDuff.Mode.SRC_ATOP);

        binding.submitButton.setOnClickListener(view -> validateAndSubmit());
        binding.requestTypeText.setOnClickListener(view -> showRequestTypeDialog(binding.requestTypeText));

        requestTypes = getResources().getStringArray(R.array.request_suggestion);
        requestTypeAdapter = new RequestTypeAdapter(requestTypes, getApplicationContext());
        // Preselecting type 1 with label index 0 follows the same position + 1 mapping the dialog
        // uses.
        requestType = 1;
        binding.requestTypeText.setText(requestTypes[0]);

        // The short delay posts the picker to the main looper, so it opens after onCreate returns
        // instead of while the activity is still being created.
        new Handler().postDelayed(() -> showRequestTypeDialog(binding.requestTypeText), 10);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up arrow behaves the same as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
