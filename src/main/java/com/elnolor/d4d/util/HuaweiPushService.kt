/*
 * Turns HMS Push data messages into local notifications and passes new push tokens to the rest of
 * the app. onMessageReceived logs the message fields and hands a non-empty data string to
 * handleDataMessage. That method parses the string into NotificationModel and goes on only for
 * companies enabled in UserPrefs. It then saves the record to NotificationStore to get its id,
 * chooses the target activity from m_type and AppConstants.HOME_VISIBLE, and posts the
 * notification. For picture notifications the image is downloaded synchronously through
 * fetchBitmap, and any exception after the company check is logged and dropped.
 */
package com.elnolor.d4d.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.elnolor.d4d.R
import com.elnolor.d4d.model.NotificationModel
import com.elnolor.d4d.ui.activity.Home
import com.elnolor.d4d.ui.activity.MainD4DHub
import com.elnolor.d4d.ui.activity.SplashScreen
import com.elnolor.d4d.ui.notification.NoticeWindow
import com.elnolor.d4d.database.NotificationStore
import com.elnolor.d4d.preferences.UserPrefs
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class HuaweiPushService : HmsMessageService() {
    override fun onMessageSent(msgId: String) {
        // Called after sendMessage() is executed.
    }

    override fun onSendError(msgId: String, exception: Exception) {
        // Callback for push errors.
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.i("HuaweoMsgService", "onMessageReceived is called")
        Log.i("HuaweoMsgService", "getCollapseKey: " + message.collapseKey
                + "\n                             getDataa: " + message.data
                + "\n                             getFromm: " + message.from
                + "\n                             getToo: " + message.to
                + "\n                             getMessageId: " + message.messageId
                + "\n                             getOriginalUrgency: " + message.originalUrgency
                + "\n                             getUrgency: " + message.urgency
                + "\n                             getSendTime: " + message.sentTime
                + "\n                             getMessageType: " + message.messageType
                + "\n                             getTtl: " + message.ttl)
        Log.d("HuaweoMsgService", "From: " + message.from)
        // Check whether the message contains data payload.
        if (message.data.isNotEmpty()) {
            val data = message.data
            if (data != null) {
                Log.d("HuaweoMsgService", "Message data payload: $data")
                handleDataMessage(data)
            }
        }
        // Check whether the message contains a notification payload.
        if (message.notification != null) {
            // A notification payload is only logged; no local notification is built from it.
            Log.d("HuaweoMsgService", "Message Notification Body: " + message.notification!!.body)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.i("HuaweoMsgService", "receive token:$token")

        // Broadcast the new token inside the app.
        broadcastToken(token)
    }

    /**
     * Any receiver registered for the AppConstants.BROADCAST action gets the token under the extra
     * key "token".
     */
    private fun broadcastToken(token: String) {
        val intent = Intent(AppConstants.BROADCAST)
        intent.putExtra("token", token)
        sendBroadcast(intent)
    }

    /**
     * The JSON is parsed and the company id read before the try below, so malformed JSON
     * propagates out of onMessageReceived instead of being logged; nothing at all happens when the
     * company is not enabled.
     */
    private fun handleDataMessage(data: String) {
        //*** create gson object
        val gson = Gson()

        //construct model using param received from fcm
        val model = gson.fromJson(data,
                NotificationModel::class.java)
        //******************************
        val userPrefs = UserPrefs(this)
        val add: NotificationStore
        val pendingIntent: PendingIntent
        var resultIntent: Intent?
        if (userPrefs.isCompanyEnabled(model.idcompany.toString())) {
            try {
                // The !! turns a null store into a NullPointerException, which the catch at the
                // end logs.
                add = applicationContext?.let { NotificationStore.getInstance(it) }!!
                // A sub-category of 0 is saved as 9, so stored records never carry 0 there.
                if (model.idfirm_sub_category == 0) {
                    model.idfirm_sub_category = 9
                }
                // The id returned by the store becomes the PendingIntent request code, and the
                // notification id for every type except 8.
                model.idgcm_record = add.saveNotification(model)
                // Routing: type 8 opens MainD4DHub only when the home screen is not visible
                // (otherwise null), type 9 opens Home when visible and SplashScreen when not, and
                // any other type opens NoticeWindow.
                if (model.m_type == 8) {
                    resultIntent = if (!AppConstants.HOME_VISIBLE) {
                        Intent(this, MainD4DHub::class.java)
                    } else {
                        null
                    }
                } else {
                    if (model.m_type == 9) {
                        resultIntent = if (AppConstants.HOME_VISIBLE) {
                            //*** open main activity if app in foreground
                            Intent(this, Home::class.java)
                        } else {
                            //*** open splash screen if app in background
                            Intent(this, SplashScreen::class.java)
                        }
                    } else {
                        resultIntent = Intent(this, NoticeWindow::class.java)
                    }
                }
                // Only type 8 with the home screen visible produces a null intent here; it falls
                // back to NoticeWindow, although that case posts no notification below, and the
                // fallback keeps the later !! accesses from throwing.
                resultIntent?.let {
                    it
                } ?: kotlin.run {
                    resultIntent = Intent(this, NoticeWindow::class.java)
                    resultIntent!!
                }

                // instantiate notification intent using resultIntent
                resultIntent!!.putExtra("fcm_model", data)
                // The opened activity gets the raw JSON under "fcm_model" plus the record id and
                // type; CLEAR_TOP closes activities above an existing instance of it in the task.
                resultIntent!!.putExtra("idGcm_record", model.idgcm_record)
                resultIntent!!.putExtra("m_type", model.m_type)
                resultIntent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Using the record id as request code keeps each notice's PendingIntent, with its
                // own extras, separate from the others; FLAG_ONE_SHOT lets it fire only once.
                pendingIntent = PendingIntent.getActivity(
                        this, model.idgcm_record, resultIntent!!,
                        PendingIntent.FLAG_ONE_SHOT)

                //Set up a large icon for the notification
                val largeIcon = BitmapFactory.decodeResource(
                        resources, R.mipmap.ic_launcher)
                //Notification Sound
                val soundUri = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                // Used only as the picture address for n_type 1 notifications.
                val webviewUrl = ApiConfig.BASE_URL + model.url
                val notification_description = model.n_title
                val notification_big_text = model.n_text
                val CHANNEL_ID: String
                var notificationChannel: NotificationChannel? = null
                // Channels exist only from Android O; older versions get an empty channel id,
                // which they do not use.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CHANNEL_ID = "gcm_channel"
                    notificationChannel = NotificationChannel(CHANNEL_ID,
                            CHANNEL_ID,
                            NotificationManager.IMPORTANCE_HIGH)
                    notificationChannel.enableLights(true) //this also
                    notificationChannel.lightColor = R.color.colorAccent
                } else {
                    CHANNEL_ID = ""
                }
                // Example: n_type 1 gives n_text as sub-text plus a big picture, n_type 2 gives
                // n_text as content text with no style, and any other value shows only the n_title
                // title.
                val builder = NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle(notification_description) // required
                        .setSubText(getBigText(model.n_type, notification_big_text)) //build large text notification
                        .setContentText(getContentText(model.n_type, notification_big_text))
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(R.drawable.whitelogo_small) // required
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setStyle(buildBigPictureStyle(model.n_type, webviewUrl))
                        .setChannelId(CHANNEL_ID)
                        .setContentIntent(pendingIntent)

                //Now get reference to NotificationManager
                val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // An m_type 8 message posts nothing while the app is in the foreground; it only
                // sets AppConstants.hasPendingHubNotification, as the FCM service does.
                if (model.m_type == 8) {
                    /**
                     * as normal notification already used for receiving notice so here I am
                     * using PREF_VARIABLE for app update notification
                     */
                    if (AppConstants.HOME_VISIBLE) {
                        /**
                         * checking for isVisible bcz if app is in foreground then this alert dialog
                         * will be displaying if it is invisible in background then notification will
                         * be generating
                         */
                        AppConstants.hasPendingHubNotification = true
                    } else {
                        //*** if app in background then generate notification with message
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            // Creating a channel whose id already exists does not reset it, so
                            // creating it before every post just keeps it registered.
                            notificationChannel?.let {
                                mNotificationManager.createNotificationChannel(it)
                            }
                        }
                        // The notification id is the type itself, so each new hub notification
                        // replaces the previous one.
                        mNotificationManager.notify(model.m_type, builder.build())
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        notificationChannel?.let {
                            mNotificationManager.createNotificationChannel(it)
                        }
                    }
                    // Keyed by record id, so each stored notice stays as its own notification.
                    mNotificationManager.notify(model.idgcm_record, builder.build())
                }
            } catch (ignore: Exception) {
                // Only this fixed message is logged; the exception itself is not.
                Log.i("D4D_exception", "MyFirebaseMessagingService")
            }
        }
    }

    companion object {
        /**
         * Blocks while it opens the address through a Firebase Performance instrumented connection
         * and decodes the response; an IOException or an undecodable body returns null.
         */
        private fun fetchBitmap(url: String): Bitmap? {
            val sourceUrl = url
            var image: Bitmap? = null
            try {
                val conn = FirebasePerfUrlConnection.instrument(URL(sourceUrl).openConnection()) as HttpURLConnection
                conn.doInput = true
                conn.connect()
                val input = conn.inputStream
                image = BitmapFactory.decodeStream(input)
            } catch (ignored: IOException) {
            }
            return image
        }
    }

    // //*** for handling big picture style
    private fun getBigText(n_type: Int, NOTIFICATION_MESSAGE: String?): String? {
        return when (n_type) {
            1 -> NOTIFICATION_MESSAGE
            else -> null
        }
    }

    private fun getContentText(n_type: Int, NOTIFICATION_MESSAGE: String?): String? {
        return when (n_type) {
            2 -> NOTIFICATION_MESSAGE
            else -> null
        }
    }

    private fun buildBigPictureStyle(n_type: Int, webviewUrl: String?): NotificationCompat.BigPictureStyle? {
        var bitmap: Bitmap? = null
        return when (n_type) {
            1 -> {
                // A failed or skipped download leaves bitmap null, so the style is built with no
                // picture.
                if (webviewUrl != null && webviewUrl != "") {
                    bitmap = Companion.fetchBitmap(webviewUrl)
                }
                NotificationCompat.BigPictureStyle().bigPicture(bitmap)
            }
            else -> null
        }
    }
}
