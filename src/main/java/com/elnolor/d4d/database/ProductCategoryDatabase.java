/*
 * Stores product categories in the product_category table of the shared DatabaseManager and reads
 * them back in a fixed order, through one instance per process. insertCategories gives saveAll the
 * id and priority columns of each category, and the read query sorts on those same columns.
 * getCategoryMap turns the stored JSON of every row into an id-keyed map that keeps that order,
 * and getCategories filters the map's values by main category id.
 */
package com.elnolor.d4d.database;

import android.content.ContentValues;
import android.content.Context;

import com.elnolor.d4d.model.ProductCategoryModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The product categories the server suggests for searches. */
public final class ProductCategoryDatabase {
    private static ProductCategoryDatabase instance;
    private final DatabaseManager database;

    private ProductCategoryDatabase(Context context) {
        database = DatabaseManager.initialize(context);
    }

    public static synchronized ProductCategoryDatabase getInstance(Context context) {
        // Only the first caller's context builds the instance; contexts passed on later calls are
        // not used.
        if (instance == null) instance = new ProductCategoryDatabase(context);
        return instance;
    }

    /** Keeps the categories, replacing those with the same ids. */
    public void insertCategories(List<ProductCategoryModel> categories) {
        database.saveAll("product_category", categories, category -> {
            ContentValues values = new ContentValues();
            values.put("idproduct_category", category.getIdproduct_category());
            values.put("priority", category.getPriority());
            return values;
        });
    }

    /** Query type 1: the categories of the product main category, in the server's order. */
    public ArrayList<ProductCategoryModel> getCategories(int mainCategoryId, String search, int queryType) {
        ArrayList<ProductCategoryModel> categories = new ArrayList<>();
        for (ProductCategoryModel category : getCategoryMap(1).values()) {
            // Keeps the map's priority-then-id order; the list is empty when no category has this
            // main category id.
            if (category.getIdproduct_main_category() == mainCategoryId) categories.add(category);
        }
        return categories;
    }

    /** Query type 1: the categories by id, in the server's order. */
    public LinkedHashMap<Integer, ProductCategoryModel> getCategoryMap(int queryType) {
        LinkedHashMap<Integer, ProductCategoryModel> map = new LinkedHashMap<>();
        // Ties on priority fall back to the id, so priorities 2, 1, 1 on ids 5, 9, 3 come out as
        // 3, 9, 5.
        for (ProductCategoryModel category : database.readJson("SELECT json FROM product_category ORDER BY priority, idproduct_category",
                new String[0], ProductCategoryModel.class)) {
            // A repeated id keeps its first position in the LinkedHashMap but takes the later
            // row's value.
            map.put(category.getIdproduct_category(), category);
        }
        return map;
    }
}
