package com.elnolor.d4d.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnolor.d4d.model.FavoriteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites: an item (a company, sub-category 8, or an offer, 9) of a type, with flag
 * 1 while it is a favourite.
 */
public final class FavoriteDao {
    private static FavoriteDao instance;
    private final DatabaseManager database;

    private FavoriteDao(Context context) {
        database = DatabaseManager.initialize(context);
    }

    public static synchronized FavoriteDao getInstance(Context context) {
        if (instance == null) instance = new FavoriteDao(context);
        return instance;
    }

    /** The record of the item, or null when it has none. */
    public FavoriteModel getFavorite(int itemId, int subCategoryId, int type) {
        List<FavoriteModel> found = database.readJson("SELECT json FROM favorite WHERE item_id = ? AND idfirm_sub_category = ? AND type = ?",
                new String[]{String.valueOf(itemId), String.valueOf(subCategoryId), String.valueOf(type)}, FavoriteModel.class);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Keeps the record, replacing the item's earlier one. */
    public void update(FavoriteModel favorite) {
        ContentValues values = new ContentValues();
        values.put("item_id", favorite.getItem_id());
        values.put("idfirm_sub_category", favorite.getIdfirm_sub_category());
        values.put("type", favorite.getType());
        values.put("flag", favorite.getFlag());
        values.put("json", database.toJson(favorite));
        database.getWritableDatabase().insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Gives the item a record that is not a favourite (flag 0), unless it has one, so the screens can mark it. */
    public void addIfMissing(int itemId, int subCategoryId, int type) {
        if (getFavorite(itemId, subCategoryId, type) != null) return;
        FavoriteModel favorite = new FavoriteModel();
        favorite.setItem_id(itemId);
        favorite.setIdfirm_sub_category(subCategoryId);
        favorite.setType(type);
        update(favorite);
    }

    /** Marks the item a favourite (flag 1) or not (0), giving it a record first when it has none. */
    public void setFlag(int itemId, int subCategoryId, int type, int flag) {
        addIfMissing(itemId, subCategoryId, type);
        FavoriteModel favorite = getFavorite(itemId, subCategoryId, type);
        favorite.setFlag(flag);
        update(favorite);
    }

    /** The ids of the sub-category's items of the type whose flag is flag (one item when itemId is not 0). */
    public ArrayList<Integer> getFavoriteIds(int itemId, int subCategoryId, int type, int flag) {
        String sql = "SELECT item_id FROM favorite WHERE idfirm_sub_category = ? AND type = ? AND flag = ?" + (itemId != 0 ? " AND item_id = ?" : "");
        String[] args = itemId != 0
                ? new String[]{String.valueOf(subCategoryId), String.valueOf(type), String.valueOf(flag), String.valueOf(itemId)}
                : new String[]{String.valueOf(subCategoryId), String.valueOf(type), String.valueOf(flag)};
        ArrayList<Integer> ids = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) ids.add(cursor.getInt(0));
        }
        return ids;
    }
}
