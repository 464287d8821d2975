/*
 * Runs a login screen with email and password plus Google, Huawei and Facebook sign-in, and sends
 * every path through performLogin, which posts to one of three endpoints picked by a mode number.
 * Each social handler fills the shared fields userName, email, password, userId and loginType and
 * builds a UserInformationModel: mode 2 sends its id_no and type, and mode 3 adds its email.
 * LoginRequestCallback reads the reply. On success it stores the user through LoginSession and
 * AppConstants and closes the screen with skipLogin. On failure, mode 1 shows the server message
 * and the social modes open SignUp with the details. onCreate must run first, because it creates
 * callbackManager, progressDialogView, userSession and, on the Google store, googleApiClient, and
 * later code dereferences all of them.
 */
package com.elnolor.d4d.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.appsflyer.AppsFlyerLib
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.github.salomonbrys.kotson.fromJson
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.OptionalPendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.gson.Gson
import com.huawei.agconnect.auth.AGConnectAuth
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.elnolor.d4d.R
import com.elnolor.d4d.databinding.LoginPageBinding
import com.elnolor.d4d.model.UserInformationModel
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.ui.userinformation.ForgetPassword
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.ErrorLogger
import com.elnolor.d4d.util.ProgressDialogView
import com.elnolor.d4d.util.RandomGenerator
import java.util.HashMap
import org.json.JSONObject

/**
 * A login screen that offers login via email/password.
 */
class LoginPage : AppCompatActivity(), GoogleApiClient.OnConnectionFailedListener {
    /**
     * Inflated in onCreate; it is lateinit, so touching it before onCreate throws.
     */
    private lateinit var binding: LoginPageBinding
    /**
     * Created in onCreate and registered with LoginManager; onActivityResult passes every result
     * to it so the Facebook login can finish.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * userName, email and password are overwritten by whichever sign-in path ran last; social
     * paths set password to a random 6-character string.
     */
    private var userName: String? = null
    private var email: String? = null
    private var password: String? = null
    /**
     * Built only in onCreate when appStore is GOOGLE_STORE and null otherwise; every use
     * dereferences it with !!, and the Google button is hidden on the Huawei store.
     */
    private var googleApiClient: GoogleApiClient? = null

    /**
     * Created in onCreate; the login callback saves the returned user through it.
     */
    private var userSession: LoginSession? = null

    /**
     * Shown by performLogin and dismissed by both callback methods and by onStop.
     */
    private lateinit var progressDialogView: ProgressDialogView
    private var userId: String? = ""
    /**
     * Provider code set by each path (1 email or sign-up, 2 Facebook, 3 Google, 5 Huawei), copied
     * into the user's type and passed to SignUp as the "type" extra; not the same as
     * performLogin's logintype, which picks the endpoint.
     */
    private var loginType = 1
    /**
     * Shared with the nested callback, which reads it through page.gson.
     */
    private val gson = Gson()

    /**
     * The window token comes from the focused view, so nothing happens when no view has focus.
     */
    private fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Sends an AppsFlyer event whose name tells which button or provider was used, always with
     * loginParams set to "1".
     */
    private fun logEvent2(eventName: String) {
        val eventValues = HashMap<String, Any>()
        eventValues["loginParams"] = "1"
        val dvTracker: AppsFlyerLib = AppsFlyerLib.getInstance()
        dvTracker.logEvent(applicationContext, eventName, eventValues)
    }

    /**
     * Drops a connected Google session, then hands the details to SignUp as JSON; for null details
     * Gson writes the string "null". finish() keeps the login screen off the back stack.
     */
    private fun navigateToSignUp(userDetails: UserInformationModel?) {
        if (AppConstants.appStore == AppConstants.GOOGLE_STORE) {
            if (googleApiClient!!.isConnected) { // successfully connected to other client
                signOutGoogle()
            }
        }

        val intent = Intent(applicationContext, SignUp::class.java)
        intent.putExtra("userModel", Gson().toJson(userDetails))
        intent.putExtra("type", loginType)
        startActivity(intent)
        finish()
    }

    private fun onSkipClick(view: View) {
        logEvent2("Skip")
        skipLogin()
    }

    private fun onGoogleClick(view: View) {
        startGoogleSignIn()
    }

    /**
     * Asks Huawei for id token, access token, authorization code, email, mobile number, profile
     * and id; the answer returns to onActivityResult under RC_HUAWEI_SIGN_IN.
     */
    private fun onHuaweiClick(view: View) {
        val authParams = AccountAuthParamsHelper(
            AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM
        )
            .setIdToken()
            .setAccessToken()
            .setAuthorizationCode()
            .setEmail()
            .setMobileNumber()
            .setProfile()
            .setId()
            .createParams()
        val authService = AccountAuthManager.getService(this, authParams)
        startActivityForResult(authService.getSignInIntent(), RC_HUAWEI_SIGN_IN)
    }

    /**
     * The result reaches the FacebookCallback registered in onCreate through callbackManager in
     * onActivityResult.
     */
    private fun onFacebookClick(view: View) {
        LoginManager.getInstance()
            .logInWithReadPermissions(this, listOf("email", "public_profile"))
    }

    private fun onSignUpClick(view: View) {
        // Reset to 1 so SignUp gets the email type even after an earlier social attempt changed
        // loginType.
        loginType = 1
        logEvent2("SignUp")
        navigateToSignUp(null)
    }

    private fun onLoginClick(view: View) {
        attemptLogin()
    }

    private fun onForgotPasswordClick(view: View) {
        startActivity(Intent(this, ForgetPassword::class.java))
    }

    /**
     * Callback target for a silent Google sign-in that was not ready at once in onStart.
     */
    private fun onGoogleSilentResult(googleSignInResult: GoogleSignInResult) {
        handleGoogleSignInResult(googleSignInResult)
    }

    /**
     * Sends the login request: 1 = email/password, 2 = social login by id_no,
     * 3 = social login by email and id_no.
     */
    private fun performLogin(
        email: String,
        password: String,
        userDetails: UserInformationModel?,
        logintype: Int
    ) {
        // The dialog shown here is dismissed in onResponse or onError. For example, logintype 3
        // posts to BASE_URL + "login/commonlogin".
        progressDialogView.show()
        // A logintype other than 1, 2 or 3 leaves url empty.
        var url = ""
        when (logintype) {
            1 -> {
                url = ApiConfig.BASE_URL + "login/userlogin"
            }
            2 -> {
                url = ApiConfig.BASE_URL + "login/sociallogin"
            }

            3 -> {
                url = ApiConfig.BASE_URL + "login/commonlogin"
            }
        }

        val requestQueue = AndroidNetworking.post(url)
            .addBodyParameter(buildParams(email, password, userDetails, logintype))
            .setTag("LoginPage")
            .setPriority(Priority.MEDIUM)
            .build()

        // The callback keeps the same inputs so that onError can rebuild the identical parameters
        // for logging.
        requestQueue.getAsJSONObject(
            LoginRequestCallback(
                this,
                logintype,
                userDetails,
                url,
                email,
                password
            )
        )
    }

    /**
     * Nested, not inner, so it reaches the activity only through page; Kotlin lets it use the
     * activity's private members such as gson, userSession and buildParams.
     */
    private class LoginRequestCallback(
        private val page: LoginPage,
        private val loginType: Int,
        private val userDetails: UserInformationModel?,
        private val url: String,
        private val email: String,
        private val password: String
    ) : JSONObjectRequestListener {


        override fun onResponse(response: JSONObject) {

            // Only success == 1 counts as logged in; any other value takes the failure branch.
            if (response.getInt("success") == 1) {
                // A missing "user_info" key or JSON that does not parse ends in the catch, which
                // shows a retry toast.
                try {
                    // Parse the logged-in user
                    val userDetails: UserInformationModel? = page.gson.fromJson<UserInformationModel>(
                        response.getJSONObject("user_info").toString()
                    )

                    // Saves idlogin as a string in AppConstants.loginId, stores the user in the
                    // session, copies the privilege, then finishes through skipLogin; a null parse
                    // result does none of this.
                    if (userDetails != null) {
                        AppConstants.loginId = "${userDetails.idlogin}"
                        page.userSession!!.saveUser(userDetails)
                        AppConstants.privilege = userDetails.privilege
                        page.skipLogin()
                    }
                } catch (e: Exception) {
                    val msgString: String = page.getString(R.string.R_pls_try_again_later)
                    Toast.makeText(
                        page,
                        msgString,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // Mode 1 has no userDetails and shows the server's message. For modes 2 and 3 a
                // failed reply means the social account is unknown, so its details go to SignUp.
                if (loginType == 1) {
                    //login failed
                    val message: String = response.getString("message")
                    Toast.makeText(page, message, Toast.LENGTH_SHORT)
                        .show()

                } else {
                    //new user
                    //redirect to sign up
                    page.navigateToSignUp(userDetails)
                }
            }
            // Runs after either branch, including after the catch, so the dialog closes once a
            // response arrives.
            page.progressDialogView.dismiss()
        }

        /**
         * Logs the url, the rebuilt parameters and the error; the user sees no message, only the
         * dialog closing.
         */
        override fun onError(error: ANError) {
            ErrorLogger.logError(
                url,
                page.buildParams(
                    email,
                    password,
                    userDetails,
                    loginType
                ),
                error
            )
            page.progressDialogView.dismiss()
        }

    }

    /**
     * Starts the Google sign-in flow
     */
    private fun startGoogleSignIn() {
        // The chosen account comes back in onActivityResult under RC_GOOGLE_SIGN_IN.
        val signInIntent: Intent =
            Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!)
        startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN)
    }

    /**
     * sign out google
     */
    private fun signOutGoogle() {
        // The sign-out result is passed to onSignOutResult, which ignores it.
        Auth.GoogleSignInApi.signOut(googleApiClient!!)
            .setResultCallback(
                ResultCallback<Status> { status: Status ->
                    onSignOutResult(
                        status
                    )
                }
            )
    }

    private fun onSignOutResult(status: Status) {
        // don't care when signout
    }

    private fun handleHuaweiAccount(acct: AuthAccount) {
        userName = acct.displayName
        email = acct.unionId + "@huawei.com"
        password = RandomGenerator.randomString(6)
        userId = acct.unionId
        loginType = 5
        val userDetails = UserInformationModel()
        userDetails.id_no = userId
        userDetails.name = userName
        userDetails.email = email
        userDetails.type = loginType
        logEvent2("Huawei")
        performLogin("", "", userDetails, 2)
    }

    /**
     * Example: mode 2 with id_no "42" and type 3 gives {"id_no": "42", "type": "3"}. Null model
     * fields become the text "null" through the string templates. The result is whatever
     * RequestParamsHelper.checkParams returns.
     */
    private fun buildParams(
        email: String,
        password: String,
        userDetails: UserInformationModel?,
        logintype: Int
    ): Map<String, String> {

        // Every value put here is a non-null String, since the parameters are non-null and
        // templates never yield null; the cast on return depends on that.
        val params = hashMapOf<String, String?>()

        when (logintype) {
            1 -> {

                params["email"] = email
                params["password"] = password
            }

            2 -> {
                // Throws NullPointerException if mode 2 or 3 is called without details.
                userDetails!!
                params["id_no"] = "${userDetails.id_no}"
                params["type"] = "${userDetails.type}"
            }

            3 -> {
                userDetails!!
                params["email"] = "${userDetails.email}"
                params["id_no"] = "${userDetails.id_no}"
                params["type"] = "${userDetails.type}"
            }
        }



        return RequestParamsHelper.checkParams(
            params as MutableMap<String, String>,
            applicationContext,
            ""
        )
    }

    /**
     * Sets isLoginSkipped even when reached after a successful login, drops a connected Google
     * session, then closes the screen.
     */
    private fun skipLogin() {
        AppConstants.isLoginSkipped = true
        if (AppConstants.appStore == AppConstants.GOOGLE_STORE) {
            if (googleApiClient!!.isConnected) { // successfully connected to other client
                signOutGoogle()
            }
        }
        finish()
    }

    private fun handleGoogleSignInResult(result: GoogleSignInResult) {
        Log.d("LoginPage", "handleSignInResult:" + result.isSuccess)
        if (result.isSuccess) {
            // Signed in successfully with Google.
            val acct = result.signInAccount
            userName = acct!!.displayName
            email = acct.email
            password = RandomGenerator.randomString(6)
            userId = acct.id
            loginType = 3
            val userDetails = UserInformationModel()

            userDetails.id_no = userId
            userDetails.name = userName
            userDetails.email = email
            userDetails.type = loginType
            logEvent2("Gmail")
            // if email is valid then we will use email to login,else we use id_no
            if (email != null && email!!.contains("@")) {
                performLogin(
                    "",
                    "",
                    userDetails,
                    3
                )
            } else {
                performLogin(
                    "",
                    "",
                    userDetails,
                    2
                )
            }

        }
    }

    /**
     * normal email/password login attempt
     */
    private fun attemptLogin() {
        // Both fields are checked before cancelling, so both errors can show at once; the "Normal"
        // event is logged whether or not the input is valid.
        hideKeyboard()
        // Reset errors.
        binding.emailInput.error = null
        binding.passwordInput.error = null

        // Store values at the time of the login attempt.
        email = binding.emailInput.text.toString()
        password = binding.passwordInput.text.toString()

        var cancel = false
        // Check that an email address was entered.
        if (TextUtils.isEmpty(email)) {
            binding.emailInput.error = getString(R.string.error_field_required)
            cancel = true
        }

        // Check that a password was entered.
        if (TextUtils.isEmpty(password)) {
            binding.passwordInput.error = getString(R.string.error_field_required)
            cancel = true
        }
        logEvent2("Normal")
        if (!cancel) {
            performLogin(
                email!!,
                password!!,
                null,
                1
            )
        }
    }

    /**
     * Facebook sees every result first; Huawei and Google are then picked by request code, and any
     * other code reaches Facebook only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Pass on the activity result to the helper for handling
        callbackManager!!.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_HUAWEI_SIGN_IN) {
            val authAccountTask =
                AccountAuthManager.parseAuthResultFromIntent(data)
            if (authAccountTask.isSuccessful) {
                // The sign-in is successful, and the user's ID information and authorization code are obtained.

                val authAccount = authAccountTask.result
                Log.i("LoginPage", "serverAuthCode:" + authAccount.getAuthorizationCode())
                handleHuaweiAccount(authAccount)
            } else {
                // The sign-in failed.
                val e = authAccountTask.exception as ApiException
                Log.e("LoginPage", "sign in failed:" + e.statusCode)
            }
        } else {
            if (requestCode == RC_GOOGLE_SIGN_IN) {
                // data is dereferenced with !!, so a null Intent here throws.
                val result =
                    Auth.GoogleSignInApi.getSignInResultFromIntent(data!!)!!
                handleGoogleSignInResult(result)
            }
        }
    }

    /**
     * Back is treated as skipping login rather than plain navigation back.
     */
    override fun onBackPressed() {
        skipLogin()
    }

    /**
     * Only failures without a resolution show the Play services error dialog, with request code 0.
     */
    override fun onConnectionFailed(result: ConnectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        if (!result.hasResolution()) {
            val googleAPI = GoogleApiAvailability.getInstance()
            googleAPI.getErrorDialog(this, result.errorCode, 0)?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginPageBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // userSession and progressDialogView must exist before any login request is sent.
        userSession = LoginSession(applicationContext)
        // Set up the login form.
        setTitle(R.string.title_activity_login_activity_new)


        callbackManager = CallbackManager.Factory.create()
        progressDialogView = ProgressDialogView(
            this,
            getString(R.string.R_authenticating),
            true
        )

        // The Google client exists only on the Google store; enableAutoManage ties its connection
        // to this activity's lifecycle.
        if (AppConstants.appStore == AppConstants.GOOGLE_STORE) {
            // sign in
            val gso =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build()
            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            googleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
            val instance = AGConnectAuth.getInstance()

        }


        // Callback registration
        LoginManager.getInstance()
            .registerCallback(callbackManager, object :
                FacebookCallback<LoginResult> {
                // Fetches the Graph "me" record with the listed fields, then builds the same kind
                // of model as the Google and Huawei paths.
                override fun onSuccess(loginResult: LoginResult) {
                    // App code

                    val request = GraphRequest.newMeRequest(
                        loginResult.accessToken
                    ) { json, response ->
                        // Application code
                        if (response?.error != null) {
                            println("ERROR")
                        } else {
                            println("Success")

                            if (json != null) {

                                val jsonResult = json.toString()
                                println("JSON Result$jsonResult")
                                val id = json.optString("id")
                                val name = json.optString("name")
                                // With a null fallback, a missing email gives null instead of an
                                // empty string, which the mode check below relies on.
                                val email: String? = json.optString("email", null)
                                val msgString: String =
                                    this@LoginPage.getString(R.string.R_pls_wait)
                                Toast.makeText(
                                    this@LoginPage,
                                    msgString,
                                    Toast.LENGTH_SHORT
                                ).show()
                                userName = name
                                password = RandomGenerator.randomString(6)
                                userId = id
                                this@LoginPage.email =
                                    email ?: "${userId}@facebook.com"
                                loginType = 2
                                val userDetails = UserInformationModel()

                                userDetails.id_no = this@LoginPage.userId
                                userDetails.name = this@LoginPage.userName
                                userDetails.type = this@LoginPage.loginType
                                userDetails.email = this@LoginPage.email
                                logEvent2("Facebook")
                                // if email is valid then we will use email to login,else we use id_no
                                if (email != null) {
                                    performLogin(
                                        "",
                                        "",
                                        userDetails,
                                        3
                                    )
                                } else {
                                    performLogin(
                                        "",
                                        "",
                                        userDetails,
                                        2
                                    )
                                }

                            }
                        }
                    }
                    val parameters = Bundle()
                    parameters.putString("fields", "id,name,email,gender,birthday")
                    request.parameters = parameters
                    request.executeAsync()
                }

                // Cancel and error end the Facebook flow with no message to the user.
                override fun onCancel() {
                    // App code
                }

                override fun onError(e: FacebookException) {
                    // App code
                }
            })


        // ui listeners
        binding.skipButton.setOnClickListener { view ->
            onSkipClick(
                view
            )
        }
        binding.googleButton.setOnClickListener { view ->
            onGoogleClick(
                view
            )
        }
        binding.huaweiButton.setOnClickListener { view ->
            onHuaweiClick(
                view
            )
        }
        binding.facebookButton.setOnClickListener { view ->
            onFacebookClick(
                view
            )
        }
        binding.signUpButton.setOnClickListener { view ->
            onSignUpClick(
                view
            )
        }
        binding.loginButton.setOnClickListener { view ->
            onLoginClick(
                view
            )
        }
        binding.forgotPassword.setOnClickListener { view ->
            onForgotPasswordClick(
                view
            )
        }

        // The Google button shows on every store except Huawei, and the Huawei button only on
        // Huawei.
        binding.googleButton.visibility =
            if (AppConstants.appStore != AppConstants.HUAWEI_STORE) View.VISIBLE else View.GONE
        binding.huaweiButton.visibility =
            if (AppConstants.appStore == AppConstants.HUAWEI_STORE) View.VISIBLE else View.GONE
    }

    /**
     * Logs out any current Facebook access token, so a Facebook login starts logged out each time
     * the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(application)

        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }
    }

    /**
     * A valid cached Google account is handled at once and can log in without a tap; otherwise the
     * pending result arrives through onGoogleSilentResult.
     */
    override fun onStart() {
        super.onStart()
        if (AppConstants.appStore == AppConstants.GOOGLE_STORE) {
            // Try a silent sign-in with cached credentials
            val opr: OptionalPendingResult<GoogleSignInResult> =
                Auth.GoogleSignInApi.silentSignIn(googleApiClient!!)
            if (opr.isDone) {
                // If the user's cached credentials are valid, the OptionalPendingResult will be "done" and the GoogleSignInResult will be available instantly.
                Log.d("LoginPage", "Got cached sign-in")
                val result = opr.get()
                handleGoogleSignInResult(result)
            } else {
                opr.setResultCallback(ResultCallback<GoogleSignInResult> { result: GoogleSignInResult ->
                    onGoogleSilentResult(
                        result
                    )
                })
            }
        }
    }

    /**
     * Dismissed before super.onStop so the dialog does not stay attached while the screen is
     * hidden.
     */
    override fun onStop() {
        progressDialogView.dismiss()
        super.onStop()
    }

    /**
     * Request codes that tell Google and Huawei sign-in results apart in onActivityResult.
     */
    companion object {
        private const val RC_GOOGLE_SIGN_IN = 9001
        private const val RC_HUAWEI_SIGN_IN = 8888
    }
}
