package com.elnolor.d4d.preferences

import android.content.Context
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

    private companion object {
        const val KEY_USER = "user"
        const val KEY_LOGIN_ID = "idlogin"
    }
}
