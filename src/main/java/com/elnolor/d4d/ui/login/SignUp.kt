/*
 * Runs the account-creation screen: onCreate prefills name and email from a JSON user passed with
 * the intent, loads nationality and age-group lists from bundled JSON assets, and wires the
 * pickers, gender toggles and sign-up button. The picker dialog writes the chosen label into the
 * nationality or ageGroup field, and gender starts as "male" and switches with the two toggles.
 * Pressing sign up runs validateForm, which copies the text fields into member state; only when
 * every check passes does submitRegistration post the map from buildParams. RegistrationCallback
 * then either saves the returned user to the session and closes the screen or flags the email
 * field, and removes the progress dialog in every outcome.
 */
package com.elnolor.d4d.ui.login

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.R
import com.elnolor.d4d.model.AgeGroupModel
import com.elnolor.d4d.model.NationalityCountryModel
import com.elnolor.d4d.model.UserInformationModel
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AssetReader
import com.elnolor.d4d.util.ErrorLogger
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import com.elnolor.d4d.adapter.StringArrayAdapter
import com.elnolor.d4d.databinding.SignupPageBinding
import com.elnolor.d4d.databinding.ViewAvailableCountryLayBinding
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.preferences.LoginSession
import androidx.appcompat.app.AppCompatActivity

class SignUp : AppCompatActivity() {

    private lateinit var binding: SignupPageBinding

    /**
     * Parsed from the assets in onCreate and read only there, to build the label lists for the
     * pickers.
     */
    private var nationalities: ArrayList<NationalityCountryModel>? = null
    private var ageGroups: ArrayList<AgeGroupModel>? = null
    /**
     * Overwritten from the fields on each sign-up press, so buildParams, including the call from
     * onError, sends the values of the latest press.
     */
    private var name: String? = null
    private var email: String? = null
    private var phone = ""
    /**
     * Stays empty unless the intent carries a user model with an id number; it is sent but not
     * validated.
     */
    private var idNo = ""
    private var password: String? = null
    /**
     * Taken from the "type" intent extra, 0 when absent, and sent to the server as its decimal
     * string.
     */
    private var type = 0
    private var session: LoginSession? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Null until the matching picker item is chosen, which is what validateForm tests; gender is
     * set in onCreate before any click.
     */
    private var nationality: String? = null
    private var gender: String? = null
    private var ageGroup: String? = null

    /**
     * Shared with RegistrationCallback, which parses the returned user with it.
     */
    private val gson: Gson

    init {
        gson = Gson()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SignupPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        session = LoginSession(applicationContext)
        setTitle(R.string.R_create_account)
        // Prefill from a user model passed with the intent
        val userModelStr = intent.getStringExtra("userModel")
        // Gson returns null for a null string, so a missing "userModel" extra skips the prefill.
        val model = Gson().fromJson(userModelStr, UserInformationModel::class.java)
        if (model != null) {
            fillFields(model)
            idNo = model.id_no.orEmpty()
        }
        type = intent.getIntExtra("type", 0)
        val countries = ArrayList<String>()
        val ageGroupStr = ArrayList<String>()
        // Decides once whether the pickers list the Arabic or the default label of each entry.
        val isArabic = AppConstants.language == "ar"
        try {
            val gson = Gson()
            val nationalityJson =
                JSONObject(AssetReader.readAsset(applicationContext, "nationality.json"))
            val ageGroupJson = JSONObject(AssetReader.readAsset(applicationContext, "age_group.json"))
            val nationalityList = nationalityJson.getJSONArray("nationality")
            val ageGroupList = ageGroupJson.getJSONArray("age_group_list")
            // A TypeToken is needed because the list's element type is erased at runtime.
            nationalities = gson.fromJson<ArrayList<NationalityCountryModel>?>(nationalityList.toString(),
                    object : TypeToken<ArrayList<NationalityCountryModel?>>() {}.type
            )
            ageGroups = gson.fromJson(
                ageGroupList.toString(),
                object : TypeToken<ArrayList<AgeGroupModel?>>() {}.type
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Labels are added in asset order, so position i in a picker list matches entry i of the
        // model list.
        for (nationality in nationalities!!) {
            if (isArabic)
                countries.add(nationality.country_ar.orEmpty())
            else
                countries.add(nationality.country.orEmpty())
        }
        for (ageGroup in ageGroups!!) {
            if (isArabic)
                ageGroupStr.add(ageGroup.age_group_ar.orEmpty())
            else
                ageGroupStr.add(ageGroup.age_group.orEmpty())
        }

        // The caller codes tell showPickerDialog which title to show and which field receives the
        // pick: 1 for nationality, 2 for age group.
        binding.IdSpNationality.setOnClickListener { showPickerDialog(countries, 1, binding.IdSpNationality) }
        binding.IdSpAgeGroup.setOnClickListener { showPickerDialog(ageGroupStr, 2, binding.IdSpAgeGroup) }
        gender = "male"
        binding.IdTvMale.setOnClickListener {
            gender = "male"
            binding.IdTvMale.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_v_selected,
                0
            )
            binding.IdTvFemale.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_v_unselected,
                0
            )
        }
        binding.IdTvFemale.setOnClickListener {
            gender = "female"
            binding.IdTvMale.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_v_unselected,
                0
            )
            binding.IdTvFemale.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_v_selected,
                0
            )
        }
        binding.IdBtnSignUp.setOnClickListener { validateForm() }
    }

    /**
     * Clears old errors, reads all inputs, and marks every invalid field before deciding whether
     * to submit.
     */
    private fun validateForm() {
        hideKeyboard()
        binding.IdEtName.error = null
        binding.IdEtEmail.error = null
        binding.IdEtPhone.error = null
        binding.IdSpNationality.error = null
        binding.IdSpAgeGroup.error = null
        binding.IdEtPassword.error = null
        binding.IdEtConfirmPassword.error = null
        // Get values from EditText fields
        name = binding.IdEtName.text.toString()
        email = binding.IdEtEmail.text.toString()
        phone = binding.IdEtPhone.text.toString()
        password = binding.IdEtPassword.text.toString()
        val confirmPassword: String = binding.IdEtConfirmPassword.text.toString()
        // No check returns early, so all failing fields show their errors together after one
        // press.
        var cancel = false
        // Check for a name.
        if (TextUtils.isEmpty(name)) {
            binding.IdEtName.error = getString(R.string.error_field_required)
            cancel = true
        }
        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            binding.IdEtEmail.error = getString(R.string.error_field_required)
            cancel = true
        } else if (!isValidEmail(email)) {
            binding.IdEtEmail.error = getString(R.string.error_invalid_email)
            cancel = true
        }
        // Check for a valid nationality
        if (TextUtils.isEmpty(nationality)) {
            binding.IdSpNationality.error = getString(R.string.error_field_required)
            cancel = true
        }
        // Check age group
        if (TextUtils.isEmpty(ageGroup)) {
            binding.IdSpAgeGroup.error = getString(R.string.error_field_required)
            cancel = true
        }
        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            binding.IdEtPassword.error = getString(R.string.error_field_required)
            cancel = true
        } else if (password.orEmpty().length < 4) {
            binding.IdEtPassword.error = getString(R.string.error_invalid_password)
            cancel = true
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            binding.IdEtConfirmPassword.error = getString(R.string.error_field_required)
            cancel = true
        } else if (confirmPassword != password) {
            binding.IdEtConfirmPassword.error = getString(R.string.error_incorrect_password)
            cancel = true
        }
        if (!cancel) {
            // Show a progress dialog and send the registration request.
            submitRegistration()
        }
    }

    /**
     * Builds the registration body from the member state, turning gender, age group, nationality
     * and type into strings.
     */
    private fun buildParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["name"] = name.toString()
        params["email"] = email.toString()
        params["gender"] = gender.toString()
        params["age_group"] = ageGroup.toString()
        params["nationality"] = nationality.toString()
        params["id_no"] = idNo
        params["phone_no"] = phone
        params["password"] = password.toString()
        // The avatar entry is always the fixed text "avatar".
        params["avatar"] = "avatar"
        params["type"] = type.toString()
        // The map is passed through RequestParamsHelper.checkParams with the application context
        // and an empty string, and its result is what gets sent.
        return RequestParamsHelper.checkParams(params, applicationContext, "")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Dismissing here keeps the progress dialog from outliving the activity's visible window.
     */
    override fun onStop() {
        super.onStop()
        progressDialog?.dismiss()
    }

    /**
     * Shows the progress dialog first, then posts the form asynchronously; the callback removes
     * the dialog when the request completes or fails.
     */
    private fun submitRegistration() {
        showProgress()
        // Empty holder that RegistrationCallback fills with the parsed user on success.
        val userHolder = Ref.ObjectRef<UserInformationModel>()
        val url = ApiConfig.BASE_URL + "login/userregistration"
        AndroidNetworking.post(url).addBodyParameter(buildParams()).setTag("Registration").setPriority(Priority.MEDIUM).build()
            .getAsJSONObject(RegistrationCallback(userHolder, this, url))
    }

    /**
     * Keeps a reference to the activity so it can reach its binding, session, gson and finish from
     * the network result.
     */
    internal class RegistrationCallback(
        private val userHolder: Ref.ObjectRef<UserInformationModel>,
        private val signUp: SignUp,
        private val url: String
    ) : JSONObjectRequestListener {
        override fun onError(error: ANError) {
            // The parameters, except the password, are rebuilt from the current field values to be
            // logged with the error.
            ErrorLogger.logError(url, signUp.buildParams() - "password", error)
            signUp.cancelProgress()
            Toast.makeText(signUp.applicationContext, R.string.R_pls_try_again_later, Toast.LENGTH_SHORT).show()
        }

        override fun onResponse(response: JSONObject) {
            // Only a "success" value of 1 counts as a registration; any other value takes the
            // error branch.
            if (response.getInt("success") == 1) {
                userHolder.element = signUp.gson.fromJson<UserInformationModel>(
                    response.getJSONObject("user_info").toString()
                )
                // The global login id and privilege are set from the new user before it is stored
                // in the session and the screen closes.
                AppConstants.loginId = userHolder.element.idlogin.toString()
                AppConstants.privilege = userHolder.element.privilege
                signUp.session!!.saveUser(userHolder.element)
                signUp.finish()
            } else {
                Toast.makeText(
                    signUp.applicationContext,
                    response.getString("message"),
                    Toast.LENGTH_SHORT
                ).show()
                // Every non-success response is shown as the server message plus an
                // already-existing-email error on the email field.
                signUp.binding.IdEtEmail.error = signUp.getString(R.string.error_exist_email)
                Log.i("result", "Error")
            }
            // Runs after both branches, so the dialog is removed whether or not registration
            // succeeded.
            signUp.cancelProgress()
        }
    }
    /**
     * Fills the name, and fills the email only when the model's type is not 4.
     */
    private fun fillFields(model: UserInformationModel) {
        binding.IdEtName.setText(model.name)
        if (model.type != 4) binding.IdEtEmail.setText(model.email)
    }

    /**
     * Creates a fresh dialog on each call and replaces the stored reference; it can be cancelled
     * by the user.
     */
    private fun showProgress() {
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(getString(R.string.R_authenticating))
        progressDialog!!.setCancelable(true)
        progressDialog!!.show()
    }
    /**
     * Shows a title-less list dialog of the given labels; tapping one stores it in the field
     * chosen by caller, shows it in editText and closes the dialog.
     */
    private fun showPickerDialog(
        array: List<String>,
        caller: Int,
        editText: TextView
    ) {
        val binding = ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(this))
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.setTitle("D4D")
        dialog.setCancelable(true)
        if (caller == 1) binding.titleText.text = getString(R.string.R_nationality)
        if (caller == 2) binding.titleText.text = getString(R.string.R_age_group)
        val arrayAdapter =
            StringArrayAdapter(array, applicationContext)
        binding.listView.adapter = arrayAdapter
        binding.listView.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, view, i, l ->
                if (caller == 1) nationality = array[i]
                if (caller == 2) ageGroup = array[i]
                editText.text = array[i]
                // Black text marks the field as filled in.
                editText.setTextColor(Color.BLACK)
                dialog.dismiss()
            }
        dialog.show()
    }

    private fun cancelProgress() {
        progressDialog?.cancel()
    }

    companion object {
        private fun isValidEmail(target: CharSequence?): Boolean {
            return if (target == null) {
                false
            } else android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
