/*
 * Collects a company's name, contact person, phone, email and details, checks all but the details,
 * and posts them with login, country and token values to the companyrequest endpoint. The submit
 * button runs validateForm, which copies the inputs into fields and calls submitRequest only when
 * every check passes. The reply goes to onSubmitResponse or onSubmitError, and both hide the
 * progress dialog shown before sending. Only a reply with success 1 closes the screen.
 */
package com.elnolor.d4d.ui.contact

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.elnolor.d4d.R
import com.elnolor.d4d.databinding.ActivityCompanyRequestBinding
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.preferences.UserPrefs
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.ProgressDialogView
import com.elnolor.d4d.util.RequestQueueHolder
import org.json.JSONException
import org.json.JSONObject

class CompanyRequest : AppCompatActivity() {

    /**
     * Snapshots of the inputs taken by validateForm; getParams reads them later, so they must be
     * set before the request is queued.
     */
    private var company: String? = null
    private var phone: String? = null
    private var email: String? = null
    private var details: String? = null
    private var contactPerson: String? = null

    /**
     * Created in onCreate and dereferenced with !! in getParams, so no request may be built before
     * onCreate has run.
     */
    private var gcmStore: UserPrefs? = null
    private var loginStore: LoginSession? = null

    private lateinit var binding: ActivityCompanyRequestBinding
    private lateinit var progressDialogView: ProgressDialogView

    private fun validateForm() {
        company = binding.companyInput.text.toString()
        contactPerson = binding.contactPersonInput.text.toString()
        phone = binding.phoneInput.text.toString()
        email = binding.emailInput.text.toString()
        details = binding.detailsInput.text.toString()

        // Each failing check sets cancel and overwrites focusView, so focus ends on the last
        // failing field in check order; with a valid email, an empty company and an empty phone,
        // for example, focus goes to phone.
        var cancel = false
        var focusView: View? = null

        if (TextUtils.isEmpty(email)) {
            binding.emailInput.error = getString(R.string.error_field_required)
            focusView = binding.emailInput
            cancel = true
        } else if (!isValidEmail(email!!)) {
            binding.emailInput.error = getString(R.string.error_invalid_email)
            cancel = true
        }

        if (TextUtils.isEmpty(company)) {
            binding.companyInput.error = getString(R.string.error_field_required)
            focusView = binding.companyInput
            cancel = true
        }
        if (TextUtils.isEmpty(contactPerson)) {
            binding.contactPersonInput.error = getString(R.string.error_field_required)
            focusView = binding.contactPersonInput
            cancel = true
        }
        if (TextUtils.isEmpty(phone)) {
            binding.phoneInput.error = getString(R.string.error_field_required)
            focusView = binding.phoneInput
            cancel = true
        }

        if (TextUtils.isEmpty(email)) {
            binding.emailInput.error = getString(R.string.error_field_required)
            focusView = binding.emailInput
            cancel = true
        }

        if (cancel) {
            focusView?.requestFocus()
        } else {
            submitRequest()
        }
    }

    private fun submitRequest() {
        showProgress()

        val url = String.format("%s%s", ApiConfig.BASE_URL, "feedback/companyrequest")
        val listener = Response.Listener<String> { response -> onSubmitResponse(response) }
        val errorListener = Response.ErrorListener { error -> onSubmitError(error) }

        // Method code 1 is Volley's POST, so the map from getParams is sent as the form body.
        val request = object : StringRequest(1, url, listener, errorListener) {
            // Volley calls this when it builds the body, after submitRequest has returned, so the
            // values are whatever the fields hold at that time.
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String?> = HashMap<String, String?>()

                params["company"] = company
                params["contact_person"] = contactPerson
                params["phone"] = phone
                params["email"] = email
                params["details"] = details
                params["idlogin"] = loginStore!!.getLoginId()
                params["country"] = AppConstants.getCountry(this@CompanyRequest)
                params["gcm_token"] = gcmStore!!.getGcmToken()

                // The map may still hold nulls from the stores; the result of checkParams, not
                // this map, is what Volley sends.
                return RequestParamsHelper.checkParams(params, applicationContext,"")
            }
        }

        RequestQueueHolder.getInstance(this).addToRequestQueue(request)
    }

    /**
     * A reply such as {"success":1,"message":"Sent"} toasts Sent and closes the screen; success 0,
     * unreadable JSON or a missing message key ends with no toast and the form still open.
     */
    private fun onSubmitResponse(response: String) {
        var success = false

        try {
            val resp = JSONObject(response)
            val `object` = resp.getInt("success")

            val message  = resp.getString("message")
            if (`object` == 1) {
                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                success = true
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        hideProgress()

        if (success) onBackPressed()
    }

    /**
     * Only the dialog is hidden; the form keeps its text for another try.
     */
    private fun onSubmitError(error: VolleyError){
        hideProgress()
    }

    private fun showProgress(){
        progressDialogView.show()
    }

    private fun hideProgress() {
        progressDialogView.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompanyRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        gcmStore = UserPrefs(applicationContext)
        loginStore = LoginSession(applicationContext)

        val setMessage = getString(R.string.R_submiting_request)
        progressDialogView = ProgressDialogView(this, setMessage, true)

        binding.submitButton.setOnClickListener { validateForm() }
    }

    /**
     * Hides the dialog first so it is not left showing over a destroyed activity.
     */
    override fun onDestroy() {
        hideProgress()
        super.onDestroy()
    }

    companion object {
        private fun isValidEmail(target: CharSequence): Boolean {
            return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
