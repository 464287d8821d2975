package com.elnolor.d4d.database;

import android.content.ContentValues;
import android.content.Context;

import com.elnolor.d4d.model.LoyaltyCardModel;
import com.elnolor.d4d.model.LoyaltyCategoryModel;
import com.elnolor.d4d.model.LoyaltyTemplateModel;

import java.util.ArrayList;
import java.util.List;

/** The loyalty card templates and their categories, as the server sends them, and the user's cards. */
public final class LoyaltyDatabase {
    private static LoyaltyDatabase instance;
    private final DatabaseManager database;

    private LoyaltyDatabase(Context context) {
        database = DatabaseManager.initialize(context);
    }

    public static synchronized LoyaltyDatabase getInstance(Context context) {
        if (instance == null) instance = new LoyaltyDatabase(context);
        return instance;
    }

    /** Replaces the templates with the server's. */
    public void saveTemplates(List<LoyaltyTemplateModel> templates) {
        database.replaceAll("loyalty_template", templates, template -> {
            ContentValues values = new ContentValues();
            values.put("idloyalty_template", template.getIdloyalty_template());
            values.put("priority", template.getPriority());
            return values;
        });
    }

    /** Replaces the template categories with the server's. */
    public void saveCategories(List<LoyaltyCategoryModel> categories) {
        database.replaceAll("loyalty_category", categories, category -> {
            ContentValues values = new ContentValues();
            values.put("idloyalty_category", category.getIdloyalty_category());
            return values;
        });
    }

    /** Keeps the cards, replacing those with the same ids. */
    public void saveCards(List<LoyaltyCardModel> cards) {
        database.saveAll("loyalty_card", cards, card -> {
            ContentValues values = new ContentValues();
            values.put("idloyalty_card", card.getIdloyalty_card());
            values.put("idlogin", card.getIdlogin());
            values.put("card_number", card.getCard_number());
            return values;
        });
    }

    /** The templates in the server's order (either query type lists them all). */
    public ArrayList<LoyaltyTemplateModel> getTemplates(int queryType) {
        return database.readJson("SELECT json FROM loyalty_template ORDER BY priority, idloyalty_template", new String[0], LoyaltyTemplateModel.class);
    }

    /** The template with the id, or null. */
    public LoyaltyTemplateModel getTemplate(int templateId) {
        List<LoyaltyTemplateModel> found = database.readJson("SELECT json FROM loyalty_template WHERE idloyalty_template = ?",
                new String[]{String.valueOf(templateId)}, LoyaltyTemplateModel.class);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user's cards, newest first. */
    public ArrayList<LoyaltyCardModel> getCards(int loginId) {
        return database.readJson("SELECT json FROM loyalty_card WHERE idlogin = ? ORDER BY idloyalty_card DESC",
                new String[]{String.valueOf(loginId)}, LoyaltyCardModel.class);
    }

    /** Query type 1 finds the card by its id; 2 by its card number. Null when there is none. */
    public LoyaltyCardModel findCard(int cardId, String cardNumber, int queryType) {
        List<LoyaltyCardModel> found = queryType == 2
                ? database.readJson("SELECT json FROM loyalty_card WHERE card_number = ?", new String[]{cardNumber}, LoyaltyCardModel.class)
                : database.readJson("SELECT json FROM loyalty_card WHERE idloyalty_card = ?", new String[]{String.valueOf(cardId)}, LoyaltyCardModel.class);
        return found.isEmpty() ? null : found.get(0);
    }

    public void deleteCard(int cardId) {
        database.getWritableDatabase().delete("loyalty_card", "idloyalty_card = ?", new String[]{String.valueOf(cardId)});
    }
}
