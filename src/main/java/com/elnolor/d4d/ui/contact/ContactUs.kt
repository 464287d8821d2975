/*
 * Shows a contact form with a request-type picker, checks the input, and posts it with the chosen
 * type, login id and token to the companyrequest endpoint. onCreate sets type 1 with the first
 * label, then opens the picker dialog by itself; tapping the type text reopens it, and each pick
 * updates selectedType and the label. Submit runs validateForm, which fills the fields and calls
 * submitRequest only when email and company pass. Replies go to onSubmitResponse or onSubmitError,
 * which hide the progress dialog; only success 1 closes the screen.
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
import android.view.Window
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.volley.Response
import com.android.volley.VolleyError
import com.elnolor.d4d.R
import com.elnolor.d4d.adapter.StringArrayAdapter
import com.elnolor.d4d.databinding.ActivityContactUsBinding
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

class ContactUs : AppCompatActivity() {

    /**
     * The adapter is built from this array and onTypeSelected indexes it by dialog position, so
     * both rely on the same order.
     */
    private lateinit var strings: Array<String>
    private var typeAdapter: StringArrayAdapter? = null

    private var company: String? = null
    private var phone: String? = null
    private var email: String? = null
    private var details: String? = null
    private var contactPerson: String? = null

    /**
     * One-based type code sent as the type parameter: the list position plus one, so the first
     * label means 1.
     */
    private var selectedType: Int = 0

    private var gcmStore: UserPrefs? = null
    private var loginStore: LoginSession? = null

    private lateinit var binding: ActivityContactUsBinding
    private lateinit var progressDialogView: ProgressDialogView

    private fun validateForm() {
        company = binding.companyInput.text.toString()
        contactPerson = binding.contactPersonInput.text.toString()
        phone = binding.phoneInput.text.toString()
        email = binding.emailInput.text.toString()
        details = binding.detailsInput.text.toString()

        var cancel = false
        // Each failing check overwrites focusView, so focus lands on the last failing field
        // checked; an invalid email together with an empty company, for example, focuses company.
        var focusView: View? = null

        if (TextUtils.isEmpty(email)) {
            binding.emailInput.error = getString(R.string.error_field_required)
            focusView = binding.emailInput
            cancel = true
        } else if (!isValidEmail(email!!)) {
            binding.emailInput.error = getString(R.string.error_invalid_email)
            focusView = binding.emailInput
            cancel = true
        }

        if (TextUtils.isEmpty(company)) {
            binding.companyInput.error = getString(R.string.error_field_required)
            focusView = binding.companyInput
            cancel = true
        }

        // Contact person and phone are optional: an empty value is replaced with "_" so the
        // parameter is never sent blank, and no error is shown for them.
        if (TextUtils.isEmpty(contactPerson)) {
            contactPerson = "_"
        }

        if (TextUtils.isEmpty(phone)) {
            phone = "_"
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

        // Same endpoint as the company form, but these parameters add the type code and carry no
        // country.
        val request = object : PostStringRequest(1, url, listener, errorListener) {
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String?> = HashMap()

                params["company"] = company
                params["contact_person"] = contactPerson
                params["phone"] = phone
                params["email"] = email
                params["type"] = selectedType.toString()
                params["details"] = details
                params["idlogin"] = loginStore!!.getLoginId()
                params["gcm_token"] = gcmStore!!.getGcmToken()

                // Nulls from the stores may remain in the map; the result of checkParams, not this
                // map, is returned.
                return RequestParamsHelper.checkParams(params, applicationContext,"")
            }
        }

        RequestQueueHolder.getInstance(this).addToRequestQueue(request)
    }

    /**
     * Only success equal to 1 shows the server's message and closes the screen; success 0,
     * unreadable JSON or a missing message key hides the dialog and leaves the form as it was,
     * with no toast.
     */
    private fun onSubmitResponse(response: String) {
        var success = false

        try {
            val resp = JSONObject(response)
            val `object` = resp.getInt("success")

            val message = resp.getString("message")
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
     * A failed request hides the progress and says so, and the form stays filled for another try.
     */
    private fun onSubmitError(error: VolleyError){
        hideProgress()
        Toast.makeText(applicationContext, R.string.R_pls_try_again_later, Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds a new untitled, cancelable dialog on each call but reuses typeAdapter, so it needs
     * onCreate to have created the adapter; view is the label a pick rewrites, and cancelling
     * leaves both it and selectedType unchanged.
     */
    private fun showTypeDialog(view: BoldTextView) {
        val inflater = LayoutInflater.from(this)
        val dialogView = ViewAvailableCountryLayBinding.inflate(inflater)
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogView.root)
        dialog.setTitle("D4D")
        dialog.setCancelable(true)

        dialogView.titleText.text = getString(R.string.R_i_would_like)

        dialogView.listView.adapter = typeAdapter
        dialogView.listView.setOnItemClickListener { parent, itemView, position, id ->  onTypeSelected(view, dialog, parent, itemView, position, id)}

        //now that the dialog is set up, it's time to show it
        dialog.show()
    }

    private fun onTypeSelected(view: BoldTextView, dialog: Dialog, parent: AdapterView<*>, view1: View, position: Int, id: Long) {
        // Positions start at 0 and codes at 1, so picking the third row sets type 3 and shows
        // strings[2].
        selectedType  = position + 1
        view.text = strings[position]
        dialog.dismiss()
    }

    private fun showProgress(){
        progressDialogView.show()
    }

    private fun hideProgress() {
        progressDialogView.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactUsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        gcmStore = UserPrefs(applicationContext)
        loginStore = LoginSession(applicationContext)

        val setMessage = getString(R.string.R_submiting_request)
        progressDialogView = ProgressDialogView(this, setMessage, true)

        // Tints the background drawable white while keeping its own transparency, as SRC_ATOP
        // keeps the destination alpha.
        binding.tintedView.background.setColorFilter(ContextCompat.getColor(applicationContext, R.color.app_white), PorterDuff.Mode.SRC_ATOP)
        binding.submitButton.setOnClickListener { validateForm() }

        binding.IdAcuTypeText.setOnClickListener { showTypeDialog(binding.IdAcuTypeText) }
        strings = resources.getStringArray(R.array.request_selection)
        typeAdapter = StringArrayAdapter(strings,applicationContext)

        // This default matches the first label, so a form sent without touching the picker still
        // carries type 1.
        selectedType = 1
        binding.IdAcuTypeText.text = strings[0]

        setTitle(R.string.R_contact_us)

        // Posting to the main looper with a 10 ms delay lets onCreate finish first, so the picker
        // opens right after the screen is set up rather than inside onCreate.
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable { showTypeDialog(binding.IdAcuTypeText) }
        handler.postDelayed(runnable, 10L)
    }

    /**
     * Hides the progress dialog before destruction so it is not left showing over a finished
     * activity.
     */
    override fun onDestroy() {
        hideProgress()
        super.onDestroy()
    }

    /**
     * The toolbar's home arrow goes back the same way the back button does.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private fun isValidEmail(target: CharSequence): Boolean {
            return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
