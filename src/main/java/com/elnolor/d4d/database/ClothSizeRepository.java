package com.elnolor.d4d.database;

import android.content.ContentValues;
import android.content.Context;

import com.elnolor.d4d.model.ClothSizeListModel;
import com.elnolor.d4d.model.ShoeSizeModel;

import java.util.ArrayList;
import java.util.List;

/** The size charts of the bundled data: cloth sizes with their measurements, and shoe sizes in each system. */
public final class ClothSizeRepository {
    private static ClothSizeRepository instance;
    private final DatabaseManager database;

    private ClothSizeRepository(Context context) {
        database = DatabaseManager.initialize(context);
    }

    public static synchronized ClothSizeRepository getInstance(Context context) {
        if (instance == null) instance = new ClothSizeRepository(context);
        return instance;
    }

    /** Query type 1: whether any cloth size is kept. */
    public boolean hasData(int queryType) {
        return database.hasRows("cloth_size");
    }

    public void insertAll(List<ClothSizeListModel> sizes) {
        database.saveAll("cloth_size", sizes, size -> {
            ContentValues values = new ContentValues();
            values.put("idcloth", size.getIdcloth());
            return values;
        });
    }

    private List<ClothSizeListModel> clothSizes() {
        return database.readJson("SELECT json FROM cloth_size ORDER BY idcloth", new String[0], ClothSizeListModel.class);
    }

    /** The sizes of the chart whose field (gender_type) has the value, in the chart's order, each once. */
    public ArrayList<String> getSizeList(String field, int value, int clothType, int queryType) {
        ArrayList<String> sizes = new ArrayList<>();
        for (ClothSizeListModel size : clothSizes()) {
            if (size.getGender_type() == value && !sizes.contains(size.getSize())) sizes.add(size.getSize());
        }
        return sizes;
    }

    /** The measurement of one area (1 chest, 2 waist, 3 hips, 4 bust) for the size of a chart and cloth type; null when the chart has none. */
    public ClothSizeListModel getSizeMeasurement(String size, int genderType, int clothType, int area, int queryType) {
        for (ClothSizeListModel row : clothSizes()) {
            if (row.getSize().equals(size) && row.getGender_type() == genderType && row.getCloth_type() == clothType && row.getArea() == area) {
                return row;
            }
        }
        return null;
    }

    /** Query type 1: whether any shoe size is kept. */
    public boolean hasSizeChart(int queryType) {
        return database.hasRows("shoe_size");
    }

    public void saveShoeSizes(List<ShoeSizeModel> sizes) {
        database.saveAll("shoe_size", sizes, size -> {
            ContentValues values = new ContentValues();
            values.put("id", size.getId());
            values.put("type", size.getType());
            return values;
        });
    }

    private List<ShoeSizeModel> shoeSizes(int type) {
        return database.readJson("SELECT json FROM shoe_size WHERE type = ? ORDER BY id", new String[]{String.valueOf(type)}, ShoeSizeModel.class);
    }

    private static float valueIn(ShoeSizeModel size, String unit) {
        switch (unit) {
            case "inches": return size.getInches();
            case "US": return size.getUs();
            case "UK": return size.getUk();
            case "Euro": return size.getEuro();
            case "Japan": return size.getJapan();
            default: return size.getCentimeters();
        }
    }

    /** The sizes of a category (1 men, 2 women, 3 kids) in the unit, as the chart lists them. */
    public ArrayList<String> getSizeValues(int type, String unit, int queryType) {
        ArrayList<String> values = new ArrayList<>();
        for (ShoeSizeModel size : shoeSizes(type)) values.add(String.valueOf(valueIn(size, unit)));
        return values;
    }

    /** The category's size that measures the value in the unit; null when there is none. */
    public ShoeSizeModel findShoeSize(float value, String unit, int type, int queryType) {
        for (ShoeSizeModel size : shoeSizes(type)) {
            if (valueIn(size, unit) == value) return size;
        }
        return null;
    }
}
