package com.elnolor.d4d.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnolor.d4d.model.OfferSpecialView;
import com.elnolor.d4d.model.UserSearchHistory;
import com.elnolor.d4d.model.UserSearchHistoryShort;

import java.util.ArrayList;
import java.util.List;

/**
 * The special offers the user saw, where each offer's page stands in its flyer, and the user's
 * searches: each text with how often it was searched.
 */
public final class OfferPositionRepository {
    private static OfferPositionRepository instance;
    private final DatabaseManager database;
    private final FavoriteDao favorites;

    private OfferPositionRepository(Context context) {
        database = DatabaseManager.initialize(context);
        favorites = FavoriteDao.getInstance(context);
    }

    public static synchronized OfferPositionRepository getInstance(Context context) {
        if (instance == null) instance = new OfferPositionRepository(context);
        return instance;
    }

    /** Keeps the offers, replacing those with the same ids; each gets its favourite record (offers, sub-category 9). */
    public void saveOffers(List<OfferSpecialView> offers) {
        for (OfferSpecialView offer : offers) favorites.addIfMissing(offer.getIdoffer_special(), 9, 2);
        database.saveAll("offer_special", offers, offer -> {
            ContentValues values = new ContentValues();
            values.put("idoffer_special", offer.getIdoffer_special());
            return values;
        });
    }

    /** The position (from 0) of the page in its flyer's kept pages; 0 when it is not kept. */
    public int getPosition(int offerId, int offerListId) {
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM offer_list WHERE idoffer_company = ? AND page_no < "
                        + "(SELECT page_no FROM offer_list WHERE idoffer_list = ?)",
                new String[]{String.valueOf(offerId), String.valueOf(offerListId)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** Bookmarks the special offer (flag 1) or drops its bookmark (0): its favourite record (offers, sub-category 9). */
    public void setFavorite(int offerId, int flag) {
        favorites.setFlag(offerId, 9, 2, flag);
    }

    /** Query type 4: the special offers the user bookmarked (favourite offers, sub-category 9). */
    public ArrayList<OfferSpecialView> getProducts(int offerId, int companyId, String search, int queryType) {
        return database.readJson("SELECT json FROM offer_special WHERE idoffer_special IN "
                        + "(SELECT item_id FROM favorite WHERE idfirm_sub_category = 9 AND type = 2 AND flag = 1) ORDER BY idoffer_special DESC",
                new String[0], OfferSpecialView.class);
    }

    /** The kept special offers of the product category, newest first; only the company's when companyId is not 0. */
    public ArrayList<OfferSpecialView> getCategoryProducts(int categoryId, int companyId) {
        ArrayList<OfferSpecialView> products = new ArrayList<>();
        for (OfferSpecialView offer : database.readJson("SELECT json FROM offer_special ORDER BY idoffer_special DESC", new String[0], OfferSpecialView.class)) {
            if (offer.getIdproduct_category() == categoryId && (companyId == 0 || offer.getIdcompany() == companyId)) products.add(offer);
        }
        return products;
    }

    /** Counts a search of the text, which becomes the most recent one; true only for a text not kept before. */
    public boolean insertSearch(UserSearchHistory search) {
        if (search.getSearch_text().isEmpty()) return false;
        SQLiteDatabase db = database.getWritableDatabase();
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("search_text", search.getSearch_text());
        values.put("point", 1);
        values.put("last_used", now);
        if (db.insertWithOnConflict("search_history", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) return true;
        db.execSQL("UPDATE search_history SET point = point + 1, last_used = ? WHERE search_text = ?",
                new Object[]{now, search.getSearch_text()});
        return false;
    }

    /** Query type 1: the searches, most recent first, with their counts. */
    public ArrayList<UserSearchHistoryShort> getSearchHistory(int queryType) {
        ArrayList<UserSearchHistoryShort> history = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT search_text, point FROM search_history ORDER BY last_used DESC", new String[0])) {
            while (cursor.moveToNext()) {
                UserSearchHistoryShort entry = new UserSearchHistoryShort();
                entry.setSearch_text(cursor.getString(0));
                entry.setPoint(cursor.getInt(1));
                history.add(entry);
            }
        }
        return history;
    }

    /** Query type 1: the searched texts, most recent first. */
    public ArrayList<String> getSearchTexts(int queryType) {
        ArrayList<String> texts = new ArrayList<>();
        for (UserSearchHistoryShort entry : getSearchHistory(queryType)) texts.add(entry.getSearch_text());
        return texts;
    }

    public void deleteSearch(String searchText) {
        database.getWritableDatabase().delete("search_history", "search_text = ?", new String[]{searchText});
    }

    public void clearHistory() {
        database.getWritableDatabase().delete("search_history", null, null);
    }
}
