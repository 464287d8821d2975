/*
 * Runs a password-reset screen: the user enters an email, it is checked on the device, and a valid
 * address is posted to the forgot-password endpoint. validateAndSubmit gates requestPasswordReset,
 * which shows a progress dialog and sends the parameters from buildLoginParams. On either a
 * network error or a response, the result message is written to the message text, shown in a modal
 * dialog, and the progress dialog is dismissed. Pressing OK in that modal also leaves the screen
 * through onBackPressed.
 */
package com.elnolor.d4d.ui.userinformation

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.elnolor.d4d.R
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.ErrorLogger
import com.elnolor.d4d.util.ProgressDialogView
import com.elnolor.d4d.util.RegularTextView
import com.elnolor.d4d.databinding.ActivityForgetPasswordBinding
import com.elnolor.d4d.databinding.CommonDialogBinding
import com.elnolor.d4d.network.RequestParamsHelper
import org.json.JSONObject

class ForgetPassword : AppCompatActivity() {
    private lateinit var binding: ActivityForgetPasswordBinding
    private lateinit var progressDialogView: ProgressDialogView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Created once here and shared by both network callbacks, so it must exist before the
        // submit button can be clicked.
        progressDialogView = ProgressDialogView(this, getString(R.string.R_loading), true)
        setTitle(R.string.R_forgotpwd)

        binding.submitButton.setOnClickListener { validateAndSubmit() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow is treated the same as the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun validateAndSubmit() {
        // Clears the previous error first so a corrected entry does not keep showing an old error.
        binding.emailInput.error = null
        val account = binding.emailInput.text.toString()

        var cancel = false

        // Check for a valid email address.
        if (TextUtils.isEmpty(account)) {
            binding.emailInput.error = getString(R.string.error_field_required)
            cancel = true
        } else if (!isValidEmail(account)) {
            binding.emailInput.error = getString(R.string.error_invalid_email)
            cancel = true
        }

        if (cancel) {
            // Both failure cases put the invalid-email text here, even when the field was empty.
            binding.messageText.setText(getString(R.string.error_invalid_email))
        } else {
            requestPasswordReset(account)
        }
    }

    private fun buildLoginParams(email: String): Map<String, String> {
        val params = HashMap<String, String>()
        params["email"] = email
        // Builds a new map on every call, so the error callback's logging rebuilds the same
        // parameters instead of reusing the sent ones.
        return RequestParamsHelper.checkParams(params, applicationContext, "")
    }

    private fun showPasswordDialog(password: String) {
        val dialogResetPassword = CommonDialogBinding.inflate(LayoutInflater.from(this))
        // show the dialog box
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(dialogResetPassword.root)
        // The dialog cannot be cancelled, so the OK button is the only way to close it.
        dialog.setCancelable(false)
        // The `!!` throws if the inflated layout has no view with this id.
        val yesButton = dialog.findViewById<RegularTextView>(R.id.Id_sd_yes_text)!!
        dialogResetPassword.IdSdHeadingText.setText(R.string.password)

        // The body shows whatever text is passed in, which here is the status message, under the
        // password heading.
        dialogResetPassword.IdSdContentText.setText(password)
        // INVISIBLE hides these buttons but keeps their layout space.
        dialogResetPassword.IdSdCancelText.setVisibility(View.INVISIBLE)
        dialogResetPassword.IdSdLaterText.setVisibility(View.INVISIBLE)
        yesButton.setText(getString(R.string.R_ok))
        yesButton.setOnClickListener {
            dialog.dismiss()
            onBackPressed()
        }
        dialog.show()
    }

    private fun requestPasswordReset(email: String) {
        progressDialogView.show()
        val url = ApiConfig.BASE_URL + "login/forgotpassword"
        // Captured and reassigned by both callbacks below.
        var message = ""
        AndroidNetworking.post(url)
                .addBodyParameter(buildLoginParams(email))
                .setTag("Forgot password")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {

                    override fun onError(anError: ANError) {
                        // Logs the URL and parameters with the error, then shows the try-again
                        // message both inline and in the dialog.
                        ErrorLogger.logError(url, buildLoginParams(email), anError)
                        message = getString(R.string.R_pls_try_again_later)
                        binding.messageText.setText(message)

                        showPasswordDialog(message)

                        progressDialogView.dismiss()
                    }

                    override fun onResponse(response: JSONObject) {
                        val success = response.getInt("success")
                        // Only 1 selects the success message, and any other value, such as 0 or 2,
                        // selects the failure message.
                        message = if (success == 1) {
                            getString(R.string.R_password_find_success)
                        } else {
                            getString(R.string.R_password_find_fail)
                        }
                        binding.messageText.setText(message)
                        showPasswordDialog(message)

                        progressDialogView.dismiss()
                    }
                })
    }

    companion object {

        private fun isValidEmail(target: CharSequence): Boolean {
            return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
