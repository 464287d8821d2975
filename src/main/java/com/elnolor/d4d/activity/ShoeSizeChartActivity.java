/*
 * Shows equivalent shoe sizes across measuring systems. On first use, loadSizeChart copies a
 * bundled JSON chart into the repository; it must run before setupSpinners reads values from it.
 * The category and unit spinners each reload the list of size values and rebuild the value
 * spinner. Choosing a value looks up the matching chart row and shows its size in every system.
 */
package com.elnolor.d4d.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnolor.d4d.databinding.ActivityShoeSizeChartBinding;
import com.elnolor.d4d.database.ClothSizeRepository;
import com.elnolor.d4d.model.ShoeSizeModel;
import com.elnolor.d4d.util.AssetReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoeSizeChartActivity extends AppCompatActivity {

    private ActivityShoeSizeChartBinding binding;
    private ClothSizeRepository sizeRepository;
    /**
     * Category number passed to the repository, from 1 to 3: the spinner position plus one.
     */
    private int selectedCategory;
    private String selectedUnit;
    /**
     * Size values offered for the current category and unit, kept as strings that must parse as
     * floats.
     */
    private ArrayList<String> sizeValues;
    private float selectedValue;
    private ShoeSizeModel selectedSize;

    /**
     * Writes each system's value after its label; for example, a Euro value of 42 shows as "Euro :
     * 42".
     */
    private void showSize(ShoeSizeModel result) {
        binding.euroText.setText("Euro : " + result.getEuro());
        binding.usText.setText("US : " + result.getUs());
        binding.ukText.setText("UK : " + result.getUk());
        binding.japanText.setText("Japan : " + result.getJapan());
        binding.inchesText.setText("inches : " + result.getInches());
    }


    /**
     * Imports the chart only when the repository reports none for argument 1. The asset holds an
     * object whose "shoe_size_chart" array is turned back into a string and parsed by Gson,
     * through a TypeToken, into model objects. On a JSONException the trace is printed and nothing
     * is saved.
     */
    private void loadSizeChart() {
        boolean exits = sizeRepository.hasSizeChart(1);
        if (!exits) {
            try {
                String json = AssetReader.readAsset(getApplicationContext(), "shoe_size_chart.json");
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("shoe_size_chart");
                Gson jsonParser = new Gson();
                TypeToken<ArrayList<ShoeSizeModel>> token = new TypeToken<ArrayList<ShoeSizeModel>>() {
                };
                ArrayList<ShoeSizeModel> list = (ArrayList<ShoeSizeModel>) jsonParser.fromJson(jsonArray.toString(), token.getType());
                sizeRepository.saveShoeSizes(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts with category 1 (Men) and centimeters, and loads the value list for that pair before
     * any spinner event.
     */
    private void setupSpinners() {
        final String[] shoeCategories = {"Men", "Women", "Kid/Infant"};
        final String[] shoeMeasurementUnits = {"centimeters", "inches", "US", "UK", "Euro", "Japan"};
        selectedCategory = 1;
        selectedUnit = shoeMeasurementUnits[0];
        sizeValues = sizeRepository.getSizeValues(1, "centimeters", 1);
        ArrayAdapter<String> shoeCategoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, shoeCategories);
        shoeCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.categorySpinner.setAdapter(shoeCategoryAdapter);
        binding.categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, Kid/Infant at position 2 becomes category 3.
                selectedCategory = position + 1;
                sizeValues = sizeRepository.getSizeValues(selectedCategory, selectedUnit, 1);
                updateValueSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        ArrayAdapter<String> shoeMeasurementUnitsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, shoeMeasurementUnits);
        shoeMeasurementUnitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.unitSpinner.setAdapter(shoeMeasurementUnitsAdapter);
        binding.unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Units are read by position, so this array and the adapter's entries must keep
                // the same order.
                selectedUnit = shoeMeasurementUnits[position];
                sizeValues = sizeRepository.getSizeValues(selectedCategory, selectedUnit, 1);
                updateValueSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        updateValueSpinner();
    }

    /**
     * Replaces the value spinner's adapter and listener with ones bound to the current sizeValues
     * list, so spinner positions index that list.
     */
    private void updateValueSpinner() {
        ArrayAdapter<String> shoeValueAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sizeValues);
        shoeValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.sizeSpinner.setAdapter(shoeValueAdapter);
        binding.sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, "9.5" becomes 9.5f. The row is looked up by this value with the
                // current unit and category; when none matches, the shown sizes stay as they were.
                selectedValue = Float.parseFloat(sizeValues.get(position));
                selectedSize = sizeRepository.findShoeSize(selectedValue, selectedUnit, selectedCategory, 1);
                if (selectedSize != null)
                    showSize(selectedSize);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShoeSizeChartBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        sizeRepository = ClothSizeRepository.getInstance(getApplicationContext());
        loadSizeChart();
        setupSpinners();
    }
}
