package com.elnolor.d4d.database;

import android.content.ContentValues;
import android.content.Context;

import com.elnolor.d4d.model.WarrantyDetailsModel;

import java.util.List;

/** The user's warranty cards. */
public final class WarrantyRepository {
    private static WarrantyRepository instance;
    private final DatabaseManager database;

    private WarrantyRepository(Context context) {
        database = DatabaseManager.initialize(context);
    }

    public static synchronized WarrantyRepository getInstance(Context context) {
        if (instance == null) instance = new WarrantyRepository(context);
        return instance;
    }

    /** Keeps the cards, replacing those with the same ids. */
    public void saveAll(List<WarrantyDetailsModel> warranties) {
        database.saveAll("warranty", warranties, warranty -> {
            ContentValues values = new ContentValues();
            values.put("idwarranty", warranty.getIdwarranty());
            return values;
        });
    }

    /** Query type 1: the card with the id; null when there is none. */
    public WarrantyDetailsModel getWarranty(int warrantyId, int queryType) {
        List<WarrantyDetailsModel> found = database.readJson("SELECT json FROM warranty WHERE idwarranty = ?",
                new String[]{String.valueOf(warrantyId)}, WarrantyDetailsModel.class);
        return found.isEmpty() ? null : found.get(0);
    }

    public void delete(int warrantyId) {
        database.getWritableDatabase().delete("warranty", "idwarranty = ?", new String[]{String.valueOf(warrantyId)});
    }
}
