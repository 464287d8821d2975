/*
 * Stores received notifications in gcm_record, each as JSON with a separate read column, and reads
 * them back with that column copied into the model. saveNotification inserts a model that has no
 * positive id, then rewrites its JSON so it holds the id SQLite assigned. A model that carries an
 * id updates its row, or is inserted under that id when no such row exists. Every read goes
 * through read, which appends the WHERE or ORDER BY text it is given.
 */
package com.elnolor.d4d.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnolor.d4d.model.NotificationModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** The push notifications the device received, newest first, with whether each was read. */
public final class NotificationStore {
    private static NotificationStore instance;
    private final DatabaseManager database;
    private final Gson gson = new Gson();

    private NotificationStore(Context context) {
        database = DatabaseManager.initialize(context);
    }

    public static synchronized NotificationStore getInstance(Context context) {
        if (instance == null) instance = new NotificationStore(context);
        return instance;
    }

    /** Keeps a notification and answers its record id (a new one when it has none). */
    public int saveNotification(NotificationModel notification) {
        // An id of 0 or below marks a model not yet stored.
        boolean isNew = notification.getIdgcm_record() <= 0;
        ContentValues values = new ContentValues();
        // Leaving the id out lets AUTOINCREMENT choose one.
        if (!isNew) values.put("idgcm_record", notification.getIdgcm_record());
        values.put("json", database.toJson(notification));
        // When update matches no row, replace inserts under the given id; replace answers the row
        // id, or -1 when the insert fails.
        int id = !isNew && database.getWritableDatabase().update("gcm_record", values, "idgcm_record = ?", new String[]{String.valueOf(notification.getIdgcm_record())}) > 0
                ? notification.getIdgcm_record()
                : (int) database.getWritableDatabase().replace("gcm_record", null, values);
        if (isNew) {
            // The new record id is part of the kept model too.
            notification.setIdgcm_record(id);
            // The JSON written above was made before the id was known, so it is written again with
            // the id inside.
            values.put("json", database.toJson(notification));
            database.getWritableDatabase().update("gcm_record", values, "idgcm_record = ?", new String[]{String.valueOf(id)});
        }
        return id;
    }

    /** The notification with the record id, or null. */
    public NotificationModel getNotification(int id) {
        List<NotificationModel> found = read("WHERE idgcm_record = ?", String.valueOf(id));
        return found.isEmpty() ? null : found.get(0);
    }

    public ArrayList<NotificationModel> getAll() {
        return read("ORDER BY idgcm_record DESC");
    }

    public void markAsRead(int id) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        database.getWritableDatabase().update("gcm_record", values, "idgcm_record = ?", new String[]{String.valueOf(id)});
    }

    public void delete(int id) {
        database.getWritableDatabase().delete("gcm_record", "idgcm_record = ?", new String[]{String.valueOf(id)});
    }

    public void clear() {
        database.getWritableDatabase().delete("gcm_record", null, null);
    }

    private ArrayList<NotificationModel> read(String where, String... args) {
        ArrayList<NotificationModel> rows = new ArrayList<>();
        // markAsRead changes only the read column, so the flag is read from there rather than from
        // the JSON.
        try (Cursor cursor = database.getReadableDatabase().rawQuery("SELECT json, read FROM gcm_record " + where, args)) {
            while (cursor.moveToNext()) {
                NotificationModel notification = gson.fromJson(cursor.getString(0), NotificationModel.class);
                // This overrides any read value stored inside the JSON.
                notification.setRead(cursor.getInt(1));
                rows.add(notification);
            }
        }
        return rows;
    }
}
