/*
 * Collects a contact name, an email address, a request type and free-text details, then posts them
 * as a form request and closes the screen when the server reports success. On creation, the type
 * list is loaded, the first type is preselected, and the type picker dialog opens on its own
 * shortly afterwards. Tapping submit runs validateInput, which reads the fields into the
 * activity's properties and calls sendRequest only if the email passes. getParams then reads those
 * properties when the request is sent. The progress dialog is shown in sendRequest and hidden on
 * every response path and in onDestroy.
 */
package com.elnolor.d4d.ui.contact

import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Response
import com.elnolor.d4d.R
import com.elnolor.d4d.adapter.StringArrayAdapter
import com.elnolor.d4d.databinding.ActivitySuggestionBinding
import com.elnolor.d4d.databinding.ViewAvailableCountryLayBinding
import com.elnolor.d4d.network.PostStringRequest
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.preferences.UserPrefs
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.BoldTextView
import com.elnolor.d4d.util.ProgressDialogView
import com.elnolor.d4d.util.RequestQueueHolder
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class Suggestion : AppCompatActivity() {

    private lateinit var binding: ActivitySuggestionBinding
    private lateinit var progressDialogView: ProgressDialogView

    private lateinit var pushTokenStore: UserPrefs
    private lateinit var userSession: LoginSession

    /**
     * Sent unchanged as the "company" form field; there is no input for it on this screen, and the
     * same holds for phone.
     */
    private val company = "_"
    private lateinit var contactPerson: String
    private val phone = "_"
    private lateinit var email: String
    /**
     * One-based index into typeOptions, sent as a string in the "type" field; onCreate sets it to
     * 1 and the picker sets it to position + 1.
     */
    private var type: Int = 0
    private lateinit var details: String

    private lateinit var typeOptions: Array<String>
    private lateinit var typeAdapter: StringArrayAdapter
    /**
     * Kept only so onDestroy can dismiss the most recently opened picker; each showTypeDialog call
     * replaces it.
     */
    private var typeDialog: Dialog? = null

    private fun showProgress() {
        progressDialogView.show()
    }

    private fun hideProgress() {
        progressDialogView.hide()
    }

    /**
     * An empty email gets the "required" error and takes focus, while a malformed one gets only
     * the "invalid" error, so focus stays where it was.
     */
    private fun validateInput() {
        var cancel = false
        var focusView: View? = null

        contactPerson = binding.contactPersonInput.text.toString()
        email = binding.emailInput.text.toString()
        details = binding.detailsInput.text.toString()

        if (TextUtils.isEmpty(email)) {
            binding.emailInput.error = getString(R.string.error_field_required)
            focusView = binding.emailInput
            cancel = true
        } else if (!isValidEmail(this.email)) {
            binding.emailInput.error = getString(R.string.error_invalid_email)
            cancel = true
        }

        // A blank contact name is replaced with "." so the "contact_person" field is never empty;
        // details are not checked and may be sent empty.
        if (TextUtils.isEmpty(contactPerson)) {
            contactPerson = "."
        }

        if (cancel) {
            focusView?.requestFocus()
        } else {
            sendRequest()
        }
    }

    private fun sendRequest() {
        showProgress()

        val url = String.format(
            "%s%s",
            ApiConfig.BASE_URL,
            "feedback/companyrequest"
        )

        // 1 = POST
        val postRequest = object : PostStringRequest(
            1,
            url,
            Response.Listener<String> { response ->
                var requestStatus = false
                // A missing "success" or "message" key or a body that is not JSON lands in the
                // catch block. In that case, as with any success value other than 1, no toast is
                // shown and the screen stays open.
                try {
                    val jsonObject = JSONObject(response)
                    val success = jsonObject.getInt("success")
                    val message = jsonObject.getString("message")
                    if (success == 1) {
                        requestStatus = true
                        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                hideProgress()
                // Only a confirmed success leaves the screen; the progress dialog is hidden first
                // in every case.
                if (requestStatus) onBackPressed()
            },
            Response.ErrorListener { error ->
                hideProgress()
            }) {
            // Runs when the request is sent, so it picks up the values validateInput stored just
            // before sendRequest.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["company"] = company
                params["contact_person"] = contactPerson
                params["phone"] = phone
                params["email"] = email
                params["type"] = type.toString()
                params["details"] = details
                params["idlogin"] = userSession.getLoginId()
                params["gcm_token"] = pushTokenStore.getGcmToken()
                // The map is passed through RequestParamsHelper.checkParams, and its result, not
                // the raw map, becomes the form body.
                return RequestParamsHelper.checkParams(params, applicationContext, "")
            }
        }
        val queue = RequestQueueHolder.getInstance(this)
        queue.addToRequestQueue(postRequest)
    }

    /**
     * Builds a fresh dialog on every call and reuses the shared typeAdapter, so typeOptions and
     * typeAdapter must be set before this runs.
     */
    private fun showTypeDialog(view: BoldTextView) {
        val bindingDialog = ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(this))
        val dialog = Dialog(this)
        typeDialog = dialog
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        dialog.setContentView(bindingDialog.root)
        dialog.setCancelable(true)
        bindingDialog.titleText.text = getString(R.string.R_i_would_like)

        bindingDialog.listView.adapter = typeAdapter
        bindingDialog.listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                type = position + 1
                view.text = typeOptions[position]
                dialog.dismiss()
            }
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySuggestionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        pushTokenStore = UserPrefs(applicationContext)
        userSession = LoginSession(applicationContext)
        val loadingText = getString(R.string.R_submiting_request)
        progressDialogView = ProgressDialogView(this, loadingText, true)

        // Tints the input container's background drawable with app_white using SRC_ATOP,
        // recolouring its visible pixels while keeping its shape.
        binding.inputContainer.background.setColorFilter(
            resources.getColor(R.color.app_white),
            PorterDuff.Mode.SRC_ATOP
        )

        binding.submitButton.setOnClickListener { validateInput() }

        // The listener is attached before typeOptions is loaded; this is safe because no click can
        // arrive before onCreate returns.
        binding.IdAcuTypeText.setOnClickListener { showTypeDialog(binding.IdAcuTypeText) }
        typeOptions = resources.getStringArray(R.array.request_suggestion)
        typeAdapter = StringArrayAdapter(typeOptions, this.applicationContext)
        // Matches what picking row 0 would set, so a submit without opening the picker still sends
        // type 1 with the first label shown; the array must not be empty.
        type = 1
        binding.IdAcuTypeText.text = typeOptions[0]

        // Posting to the main looper runs the picker after onCreate returns, by which point both
        // typeOptions and typeAdapter are ready.
        Handler(Looper.getMainLooper()).postDelayed({
            showTypeDialog(binding.IdAcuTypeText)
        }, 10)
    }

    /**
     * Both dialogs are closed before super.onDestroy so that no dialog window stays attached to
     * the destroyed activity.
     */
    override fun onDestroy() {
        hideProgress()
        typeDialog?.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // The toolbar's up arrow acts the same as the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private fun isValidEmail(email: CharSequence): Boolean {
            // The email must be non-empty and match the platform email pattern over its whole
            // length.
            return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
    }

}
