/*
 * Turns a feature-reminder broadcast into a high-importance notification that opens one of several
 * app screens when tapped. onReceive copies the intent extras into instance fields and then calls
 * showNotification, which reads those fields, so they must be filled before it runs. The reminder
 * id picks the target screen and is passed on to it with the type and sub-category. It is also
 * used as the notification id. An id outside 1 to 6, including the default 0 when the extra is
 * missing, posts nothing.
 */
package com.elnolor.d4d.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.app.NotificationCompat;

import com.elnolor.d4d.R;
import com.elnolor.d4d.ui.activity.Home;
import com.elnolor.d4d.ui.exchange.ExchangeMain;
import com.elnolor.d4d.ui.loyaltycard.LoyaltyCardHome;
import com.elnolor.d4d.ui.offer.OfferDetailsPage;
import com.elnolor.d4d.ui.search.SearchStart;

public class FeatureReminderReceiver extends BroadcastReceiver {

    private int reminderId;
    private int subCategoryId;
    private int type;
    private String contentText;
    private String subText;


    public FeatureReminderReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sets the StrictMode policy for the receiving thread to allow every operation; the
        // version check passes on every API level above 8.
        if (Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(threadPolicy);
        }

        // Missing int extras default to 0, and a reminder id of 0 matches no case below.
        reminderId = intent.getIntExtra("feature_reminder_id", 0);
        subCategoryId = intent.getIntExtra("idfirm_sub_category", 0);
        type = intent.getIntExtra("type", 0);
        contentText = intent.getStringExtra("content_text");
        subText = intent.getStringExtra("sub_text");

        showNotification(context);

    }

    /**
     * Show notification
     */
    private void showNotification(Context context) {
        // Stays null for any id the switch does not match, which skips the whole notification
        // block.
        Intent notificationIntent = null;
        // the reminder id selects the screen the notification opens
        switch (reminderId) {
            case 1:
                notificationIntent = new Intent(context, Home.class);
                break;
            case 2:
                notificationIntent = new Intent(context, ExchangeMain.class);
                break;
            case 3:
                notificationIntent = new Intent(context, LoyaltyCardHome.class);
                break;
            case 4:
                notificationIntent = new Intent(context, OfferDetailsPage.class);
                break;
            case 5:
                notificationIntent = new Intent(context, SearchStart.class);
                break;
            // Ids 4 and 6 open the same offer details page; that screen can tell them apart by the
            // forwarded feature_reminder_id extra.
            case 6:
                notificationIntent = new Intent(context, OfferDetailsPage.class);
                break;
        }

        if (notificationIntent != null) {

            notificationIntent.putExtra("type", type);
            notificationIntent.putExtra("idfirm_sub_category", subCategoryId);
            notificationIntent.putExtra("feature_reminder_id", reminderId);
            notificationIntent.putExtra("isFromFeatureReminder", true);
            // If the target activity is already in the task, the activities above it are closed
            // instead of another copy being stacked.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The request code is always 0, so reminders that open the same screen share one
            // PendingIntent, and FLAG_UPDATE_CURRENT overwrites its extras with the newest
            // reminder's values.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap largeicon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            String CHANNEL_ID = "feature_reminder_channel";
            NotificationChannel notificationChannel = null;

            // Notification channels exist only from API 26. The channel is built here but
            // registered only just before notify. Its display name is the id string itself.
            if (Build.VERSION.SDK_INT >= 26) {
                CharSequence name = CHANNEL_ID;
                int mImportance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(CHANNEL_ID, name, mImportance);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(context.getColor(R.color.colorAccent));
            }


            // setAutoCancel removes the notification once it is tapped; on API 26 and above,
            // importance and lights come from the channel rather than from this builder.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle(context.getString(R.string.R_d4d_feature_reminder))
                    .setContentText(contentText)
                    .setTicker(subText)
                    .setLargeIcon(largeicon)
                    .setSmallIcon(R.drawable.d4d_for_icon_white)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setChannelId(CHANNEL_ID)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel must be registered before notify on API 26 and above. Registering an id
            // that already exists keeps the existing channel instead of failing.
            if (Build.VERSION.SDK_INT >= 26) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // A second reminder with the same id replaces the notification already shown rather
            // than adding another.
            notificationManager.notify(reminderId, builder.build());
        }


    }
}
