/*
 * Lets the user request a password reset by email. validateAndSubmit checks the input, and if it
 * passes, requestReset posts the email and common fields to login/forgotpassword through the c.b
 * request builder while a progress dialog shows. The j_2 callback writes a success, failure or
 * try-again message into messageText and hides the dialog.
 */
package com.elnolor.d4d.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import c.b.g.j_2;

import com.elnolor.d4d.R;
import com.elnolor.d4d.e.ForgetPasswordBinding;
import com.elnolor.d4d.j.RequestHeaders;
import com.elnolor.d4d.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

import k.c0;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity
{
    private ForgetPasswordBinding binding;
    private ProgressDialog progressDialog;
    /**
     * Holds the last result text; each callback path sets it before it is written to messageText.
     */
    private String message;

    private Map<String, String> buildParams(String email)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("email", email);
        // Adds the shared fields to the same map that carries the email.
        com.elnolor.d4d.j.RequestHeaders.addCommonParams(postParams, getApplicationContext());
        return postParams;
    }

    private static boolean isValidEmail(CharSequence target)
    {
        // Null and empty input fail first, so the pattern only sees non-empty text, and the match
        // must cover the whole string.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void requestReset(String email)
    {
        showProgress();
        // The builder gets the params, this activity and c.b.c.e_2.MEDIUM before a() produces the
        // request that takes the callback.
        c.b.c.a.j_2 builder = c.b.a.a(String.format("%s%s", AppConfig.apiUrl, "login/forgotpassword"));
        builder.a(buildParams(email));
        builder.a(this);
        builder.a(c.b.c.e_2.MEDIUM);
        builder.a().a(new j_2() {
            // Runs when the request itself fails; the try-again message is shown before the dialog
            // is hidden.
            @Override public void a(c.b.e.a error)
            {
                message = getString(R.string.R_pls_try_again_later);
                binding.messageText.setText(message);
                hideProgress();
            }

            @Override public void a(c0 okResponse, JSONObject rawResponse)
            {
                try
                {
                    // Success needs both a JSON success field equal to 1 and okResponse.x()
                    // returning true; if either fails, the failure message is shown. A missing
                    // success field throws JSONException and leads to the try-again message.
                    if ( rawResponse.getInt("success") == 1 && okResponse.x() )
                    {
                        message = getString(R.string.R_password_find_success);
                    } else
                    {
                        message = getString(R.string.R_password_find_fail);
                    }
                    hideProgress();

                } catch (JSONException e)
                {
                    e.printStackTrace();
                    message = getString(R.string.R_pls_try_again_later);
                    hideProgress();
                }
                // Runs after the try block, so both the normal and the exception path show their
                // message.
                binding.messageText.setText(message);
            }
        });
    }

    private void validateAndSubmit()
    {
        binding.emailInput.setError(null);
        String email = binding.emailInput.getText().toString();
        boolean cancel = false;

        // Example: empty input gets the required-field error, while "user@" is non-empty but fails
        // the pattern and gets the invalid-email error. In either case no request is sent.
        if ( TextUtils.isEmpty(email) )
        {
            binding.emailInput.setError(getString(R.string.error_field_required));
            cancel = true;
        } else if ( false == isValidEmail(email) )
        {
            binding.emailInput.setError(getString(R.string.error_invalid_email));
            cancel = true;
        }

        if ( false == cancel )
        {
            requestReset(email);
        } else
        {
            // This fallback text is a fixed literal, not a string resource.
            binding.messageText.setText("Please enter valid email id");
        }
    }

    private void showProgress()
    {
        // The dialog is made once and reused by later submits.
        if ( progressDialog == null )
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.R_updating_data));
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    private void hideProgress()
    {
        if ( progressDialog != null && progressDialog.isShowing() )
        {
            progressDialog.cancel();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forget_password);
        setTitle(R.string.R_forgotpwd);
        binding.submitButton.setOnClickListener(view -> validateAndSubmit());
    }
}
