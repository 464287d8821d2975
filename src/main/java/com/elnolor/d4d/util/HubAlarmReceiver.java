/*
 * Posts a notification for a hub item when an alarm broadcast arrives, unless the user has turned
 * notifications off in UserPrefs. onReceive stores the text and item-id extras in fields that
 * showNotification then reads, so that order matters. Tapping the notification opens the hub
 * screen with the item id and a from-notification flag. The item id also serves as both request
 * code and notification id.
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
import com.elnolor.d4d.ui.activity.MainD4DHub;

import com.elnolor.d4d.preferences.UserPrefs;

public class HubAlarmReceiver extends BroadcastReceiver {

    private int itemId;
    private String contentText;
    private String subText;


    public HubAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sets the StrictMode policy for the receiving thread to allow every operation; the check
        // passes on every API level above 8.
        if (Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(threadPolicy);
        }

        contentText = intent.getStringExtra("content_text");
        subText = intent.getStringExtra("sub_text");
        // The incoming key is notification-id, while the hub screen receives the same value under
        // item_id; a missing extra gives 0.
        itemId = intent.getIntExtra("notification-id", 0);

        // The preference is checked when each broadcast arrives; while it is off, the broadcast is
        // dropped without a notification.
        if (!new UserPrefs(context).isNotificationOff())
            showNotification(context);

    }

    /**
     * Show notification
     */
    private void showNotification(Context context) {
        Intent notificationIntent = new Intent(context, MainD4DHub.class);
        notificationIntent.putExtra("item_id", itemId);
        notificationIntent.putExtra("isFromNotification", true);
        // If the hub activity is already in the task, the activities above it are closed instead
        // of another copy being stacked.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Each hub notification uses its item id as the request code, so distinct items get their
        // own PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when the same item repeats,
        // and tapping a notification opens its own item.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, itemId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeicon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String CHANNEL_ID = "hub_reminder_channel";
        NotificationChannel notificationChannel = null;

        // Channels exist only from API 26; the display name is the id string, and registration
        // happens just before notify.
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence name = CHANNEL_ID;
            int mImportance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel(CHANNEL_ID, name, mImportance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(context.getColor(R.color.colorAccent));
        }


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.R_deals_for_the_day))
                .setContentText(contentText)
                .setTicker(subText)
                .setLargeIcon(largeicon)
                .setSmallIcon(R.drawable.whitelogo_small)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setChannelId(CHANNEL_ID)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Must run before notify on API 26 and above; an existing channel with this id is kept
        // rather than causing an error.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A repeat alarm for the same item replaces that item's notification, while different
        // items show side by side.
        notificationManager.notify(itemId, builder.build());

    }
}
