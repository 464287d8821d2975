/*
 * Receives refreshed Firebase Cloud Messaging registration tokens, passes each one to the base
 * service, and logs it at error level.
 */
package com.elnolor.d4d

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService

public class MyFirebaseInstanceIDService : FirebaseMessagingService() {
    override fun
            onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)
        Log.e("MyFirebaseIIDService", "Refreshed token" + "(NEW_TOKEN)" + refreshedToken);
    }
}
