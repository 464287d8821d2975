/*
 * Turns incoming Firebase Cloud Messaging data payloads into system notifications.
 * onMessageReceived takes the JSON string under the "message" key and hands it to
 * handleNotification. That method parses the string into a NotificationModel, stores it through
 * NotificationStore, picks a target activity from m_type and AppConstants.HOME_VISIBLE, and posts
 * a notification whose text and big picture depend on n_type. The stored record id is reused as
 * the PendingIntent request code and, except for m_type 8, as the notification id. The shared
 * AppConstants flags decide whether a hub message is posted or only sets
 * hasPendingHubNotification.
 */
package com.elnolor.d4d

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.elnolor.d4d.model.NotificationModel
import com.elnolor.d4d.ui.activity.Home
import com.elnolor.d4d.ui.activity.MainD4DHub
import com.elnolor.d4d.ui.activity.SplashScreen
import com.elnolor.d4d.ui.notification.NoticeWindow
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.database.NotificationStore
import com.elnolor.d4d.preferences.UserPrefs

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Only a data payload with a non-null "message" entry leads to a notification; a notification
     * payload is only logged.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")
        if (remoteMessage.data.isNotEmpty()) {
            val message: String? = remoteMessage.data["message"]
            if (message != null) {
                Log.d(TAG, "Message data payload: " + message)
                handleNotification(message)
            }
        }
        if (remoteMessage.notification != null) {
            val notification: RemoteMessage.Notification? = remoteMessage.notification
            Log.d(TAG, "Message Notification Body: " + notification!!.body)
        }
    }

    /**
     * Parsing runs before the try block, so its catch covers only the steps after the model
     * exists. Nothing after parsing runs unless UserPrefs reports the company id, passed as a
     * string, as enabled.
     */
    private fun handleNotification(message: String) {
        val notification: NotificationModel = Gson().fromJson(
            message,
            NotificationModel::class.java
        )

        if (UserPrefs(this).isCompanyEnabled(notification.idcompany.toString())) {
            try {
                // A sub-category of 0 is rewritten before saving, so a payload with
                // idfirm_sub_category 0 is stored with 9.
                if (notification.idfirm_sub_category == 0) {
                    notification.idfirm_sub_category = 9
                }
                // The id returned by saveNotification is written back into the model. It must be
                // set before the PendingIntent is built, because it serves below as both request
                // code and notification id.
                notification.idgcm_record =
                    NotificationStore.getInstance(applicationContext).saveNotification(notification)

                val notificationIntent: Intent?
                when (notification.m_type) {
                    // m_type 8 opens MainD4DHub only while HOME_VISIBLE is false; otherwise the
                    // intent is null. m_type 9 goes to SplashScreen or Home, and every other type
                    // goes to NoticeWindow.
                    8 -> notificationIntent = if (!AppConstants.HOME_VISIBLE) {
                        Intent(this@MyFirebaseMessagingService, MainD4DHub::class.java)
                    } else {
                        null
                    }

                    9 -> if (!AppConstants.HOME_VISIBLE) {
                        notificationIntent =
                            Intent(this@MyFirebaseMessagingService, SplashScreen::class.java)
                    } else {
                        notificationIntent =
                            Intent(this@MyFirebaseMessagingService, Home::class.java)
                    }

                    else -> notificationIntent =
                        Intent(this@MyFirebaseMessagingService, NoticeWindow::class.java)
                }
                // No intent is picked only for m_type 8 while HOME_VISIBLE is true; that case gets
                // NoticeWindow here but posts nothing below.
                var intent: Intent? = notificationIntent
                if (intent == null) {
                    intent = Intent(this@MyFirebaseMessagingService, NoticeWindow::class.java)
                }
                // The raw JSON is passed on, so the opened activity reads the same payload that
                // was parsed here.
                intent.putExtra("fcm_model", message)
                intent.putExtra("idGcm_record", notification.idgcm_record)
                intent.putExtra("m_type", notification.m_type)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Using the record id as request code keeps the pending intents of different
                // records apart; FLAG_ONE_SHOT lets each one be sent only once.
                val pending: PendingIntent = PendingIntent.getActivity(
                    this@MyFirebaseMessagingService,
                    notification.idgcm_record,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT
                )
                val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                val sound: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val file_url: String = ApiConfig.BASE_URL + notification.url
                val n_title: String? = notification.n_title
                val n_text: String? = notification.n_text
                // Below Android O the channel id stays empty and no channel is built. From O
                // onward, a channel named gcm_channel with importance 4 (IMPORTANCE_HIGH) is
                // created right before posting.
                var channelId = ""
                val channelName = "gcm_channel"
                val importance = 4
                var notificationChannel: NotificationChannel? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    channelId = "gcm_channel"
                    notificationChannel = NotificationChannel(channelId, channelName, importance)
                    notificationChannel.enableLights(true)
                    notificationChannel.lightColor = R.color.colorAccent
                }
                // For n_type 1 the text becomes sub text and a big picture is attached; for n_type
                // 2 it becomes content text; other types get neither text nor style.
                val notificationBuilder: NotificationCompat.Builder =
                    NotificationCompat.Builder(
                        this@MyFirebaseMessagingService,
                        channelId
                    )
                        .setContentTitle(n_title)
                        .setSubText(contentTextForType(notification.n_type, n_text)).setContentText(
                            subTextForType(notification.n_type, n_text)
                        ).setLargeIcon(icon).setSmallIcon(R.drawable.whitelogo_small)
                        .setAutoCancel(true).setSound(sound).setStyle(
                            buildBigPictureStyle(notification.n_type, file_url)
                        )
                        .setChannelId(channelId)
                        .setContentIntent(pending)

                val notificationManager: NotificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // m_type 8 always posts under id 8, so a newer hub notification replaces the older
                // one. Other types post under their record id, so they stack.
                if (notification.m_type == 8) {
                    // while the app is running, hub messages only raise a flag instead of a notification
                    if (!AppConstants.HOME_VISIBLE) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationManager.createNotificationChannel(notificationChannel!!)
                        }
                        notificationManager.notify(notification.m_type, notificationBuilder.build())
                    } else {
                        AppConstants.hasPendingHubNotification = true
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationManager.createNotificationChannel(notificationChannel!!)
                    }
                    notificationManager.notify(notification.idgcm_record, notificationBuilder.build())
                }
            } catch (ignored: Exception) {
                // Any exception after parsing, such as a failed save or notify, is swallowed, and
                // only this fixed text is logged.
                Log.i("D4D_exception", "MyFirebaseMessagingService")
            }
        }
    }

    /**
     * Returns n_text only for n_type 1; the builder above uses it as sub text.
     */
    private fun contentTextForType(n_type: Int, n_text: String?): String? {
        when (n_type) {
            1 -> return n_text
            else -> return null
        }
    }

    /**
     * Returns n_text only for n_type 2; the builder above uses it as content text.
     */
    private fun subTextForType(n_type: Int, n_text: String?): String? {
        when (n_type) {
            2 -> return n_text
            else -> return null
        }
    }

    /**
     * For n_type 1 a BigPictureStyle is returned even when the download yields null; other types
     * get no style.
     */
    private fun buildBigPictureStyle(
        n_type: Int,
        file_url: String?
    ): NotificationCompat.BigPictureStyle? {
        when (n_type) {
            1 -> {
                val bitmap: Bitmap? =
                    if (file_url != null && file_url != "") fetchBitmap(file_url) else null
                return NotificationCompat.BigPictureStyle().bigPicture(bitmap)
            }
            else -> return null
        }
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"

        /**
         * Downloads and decodes an image synchronously on the calling thread, through a connection
         * instrumented by Firebase Performance Monitoring. An IOException or an undecodable
         * response leaves the result null.
         */
        private fun fetchBitmap(url: String): Bitmap? {
            var bitmap: Bitmap? = null
            try {
                val connection: HttpURLConnection =
                    FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val input = connection.inputStream
                bitmap = BitmapFactory.decodeStream(input)
            } catch (e: IOException) {
            }
            return bitmap
        }
    }
}
