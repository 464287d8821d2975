/*
 * Keeps warranty cards in the warranty table of the shared DatabaseManager through one instance
 * per process. saveAll passes the idwarranty column of each card, the reads turn stored JSON back
 * into models, and delete removes a card by id. getWarrantiesByType reads every card with the
 * highest id first. For any tab but 1, it gives each card a status by comparing its end date, as a
 * yyyy-MM-dd string, with today and with the day 30 days on.
 */
package com.elnolor.d4d.database;

import android.content.ContentValues;
import android.content.Context;

import com.elnolor.d4d.model.WarrantyDetailsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

    /** Tab 1: every card; 2: those whose warranty runs for more than 30 days; 3: those ending within 30 days; 4: those that ended. */
    public ArrayList<WarrantyDetailsModel> getWarrantiesByType(int tab) {
        ArrayList<WarrantyDetailsModel> cards = database.readJson("SELECT json FROM warranty ORDER BY idwarranty DESC", new String[0], WarrantyDetailsModel.class);
        if (tab == 1) return cards;
        // Locale.ROOT keeps ASCII digits, so comparing yyyy-MM-dd strings follows date order; the
        // day is taken in the device's default time zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        String today = day.format(new Date());
        // 30 days in milliseconds is 2,592,000,000, which is past the int range, so the L keeps
        // the product in long.
        String soon = day.format(new Date(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000));
        ArrayList<WarrantyDetailsModel> inTab = new ArrayList<>();
        for (WarrantyDetailsModel card : cards) {
            String end = card.getWarranty_term() == null ? "" : card.getWarranty_term();
            // An end date equal to today or to the day 30 days on gives 3, a later one gives 2,
            // and an earlier one or an empty term gives 4. No card gets any other status, so tabs
            // other than 1 to 4 return an empty list.
            int status = end.compareTo(today) < 0 ? 4 : end.compareTo(soon) <= 0 ? 3 : 2;
            if (status == tab) inTab.add(card);
        }
        return inTab;
    }

    public void delete(int warrantyId) {
        database.getWritableDatabase().delete("warranty", "idwarranty = ?", new String[]{String.valueOf(warrantyId)});
    }
}
