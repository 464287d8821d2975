package com.elnolor.d4d.preferences

import android.content.Context
import com.elnolor.d4d.BuildConfig
import com.elnolor.d4d.model.UserInformationModel
import com.google.gson.Gson

/** The signed-in user, kept in the app's preferences. */
class LoginSession(context: Context) {
    private val preferences = context.getSharedPreferences("login_session", Context.MODE_PRIVATE)

    fun saveUser(user: UserInformationModel) {
        preferences.edit().putString(KEY_USER, Gson().toJson(user)).putString(KEY_LOGIN_ID, user.idlogin.toString()).apply()
    }

    /** The signed-in user's login id, "0" when nobody is signed in. */
    fun getLoginId(): String = preferences.getString(KEY_LOGIN_ID, "0").orEmpty()

    fun isLoggedIn(): Boolean = getLoginId() != "0"

    /** The same id as a number, 0 when nobody is signed in. */
    fun getId(): Int = getLoginId().toIntOrNull() ?: 0

    val userId: String get() = getLoginId()

    fun isRegistered(): Boolean = isLoggedIn()

    fun getUsername(): String = user()?.name.orEmpty()

    /** The token the server gave this device for the user's shared lists. */
    var token: String?
        get() = preferences.getString(KEY_TOKEN, null)
        set(value) = preferences.edit().putString(KEY_TOKEN, value).apply()

    fun getInitId(): String? = preferences.getString(KEY_INIT_ID, null)

    fun getOldGcmId(): Int = preferences.getInt(KEY_OLD_GCM_ID, 0)

    fun isFormatWarningShown(): Boolean = preferences.getBoolean(KEY_FORMAT_WARNING, false)

    fun setFormatWarningShown(shown: Boolean) {
        preferences.edit().putBoolean(KEY_FORMAT_WARNING, shown).apply()
    }

    fun versionName(): String = BuildConfig.VERSION_NAME

    /** Signs the user out: the user and the login id go, the device's own values stay. */
    fun logout() {
        preferences.edit().remove(KEY_USER).remove(KEY_LOGIN_ID).apply()
    }

    private fun user(): UserInformationModel? = Gson().fromJson(preferences.getString(KEY_USER, null), UserInformationModel::class.java)

    private companion object {
        const val KEY_USER = "user"
        const val KEY_LOGIN_ID = "idlogin"
        const val KEY_TOKEN = "token"
        const val KEY_INIT_ID = "init_id"
        const val KEY_OLD_GCM_ID = "old_gcm_id"
        const val KEY_FORMAT_WARNING = "format_warning_shown"
    }
}
