/*
 * Turns a reminder broadcast into a notification that opens the shopping list screen. onReceive
 * copies the list id, owner, share id and user extras onto an explicit intent for that screen and
 * wraps it in a PendingIntent. On API 26 and up it creates the channel first, then posts the
 * notification under the same id the PendingIntent uses.
 */
package com.elnolor.d4d.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elnolor.d4d.R;

/**
 * The reminder of a shopping list, set for the list's remind date: a notification that opens the
 * list ("idshoppinglist", its owner, share id and the user, as the list screen takes them), one per list ("notification-id").
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "shopping_reminder_channel";

    @Override
    public void onReceive(Context context, Intent intent) {
        int listId = intent.getIntExtra("idshoppinglist", 0);
        // Falls back to the list id: list 42 sent without "notification-id" posts as notification
        // 42, so a later reminder for that list replaces the earlier one.
        int notificationId = intent.getIntExtra("notification-id", listId);

        Intent open = new Intent().setClassName(context, "com.elnolor.d4d.ui.shoppinglist.AddShoppingItemList");
        open.putExtra("id", listId).putExtra("ownerId", intent.getStringExtra("ownerId")).putExtra("share_id", intent.getStringExtra("share_id"))
                .putExtra("userId", intent.getIntExtra("userId", 0)).putExtra("userName", intent.getStringExtra("userName"));
        // NEW_TASK is needed because a receiver's context is not an activity.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the notification id as request code keeps each list's PendingIntent apart;
        // FLAG_UPDATE_CURRENT refreshes the extras of one already held.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating the same channel id again on each reminder is
        // allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.R_shopping_reminder),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.R_shopping_reminder))
                .setContentText(intent.getStringExtra("content_text"))
                .setSubText(intent.getStringExtra("sub_text"))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(notificationId, builder.build());
    }
}
