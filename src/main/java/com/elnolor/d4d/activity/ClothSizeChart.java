/*
 * Menu screen for clothing size charts that also fills the local size table from a bundled JSON
 * asset. Each of six buttons opens a chart activity with a different gender_type: values 1 to 4
 * open KidsClothChart, and 5 and 6 open AdultClothChart. loadClothSizesFromAsset runs at the end
 * of onCreate and inserts rows only when the repository reports no data for key 1.
 */
package com.elnolor.d4d.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elnolor.d4d.databinding.ActivityClothSizeChartBinding;
import com.elnolor.d4d.database.ClothSizeRepository;
import com.elnolor.d4d.model.ClothSizeListModel;
import com.elnolor.d4d.util.AssetReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ClothSizeChart extends AppCompatActivity {
    /**
     * Values sent as the gender_type extra. AdultClothChart treats 5 and 6 differently from each
     * other.
     */
    private static int CHART_TYPE_1=1,CHART_TYPE_2=2,CHART_TYPE_3=3,CHART_TYPE_4=4,CHART_TYPE_5=5,CHART_TYPE_6=6;
    private ClothSizeRepository clothSizeRepository;


    private void loadClothSizesFromAsset() {
        // hasData(1) stops the asset rows from being inserted again on each later visit.
        if (!clothSizeRepository.hasData(1)) {
            try {
                JSONObject obj = new JSONObject(AssetReader.readAsset(getApplicationContext(), "cloth_size_list.json"));
                // Expects a top-level object whose cloth_size_list field is the array of size
                // rows. A missing field or bad JSON throws JSONException, which is only printed,
                // so the repository stays empty and the next visit tries the load again.
                JSONArray array = obj.getJSONArray("cloth_size_list");
                Gson jsonParser = new Gson();
                // The array is turned back into text and handed to fromJson() together with the target
                // list type.
                ArrayList<ClothSizeListModel> clothSizeList = jsonParser.fromJson(array.toString(), new TypeToken<ArrayList<ClothSizeListModel>>(){}.getType());
                clothSizeRepository.insertAll(clothSizeList);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityClothSizeChartBinding binding = ActivityClothSizeChartBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        clothSizeRepository = ClothSizeRepository.getInstance(getApplicationContext());

        binding.firstKidsChartButton.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), KidsClothChart.class);
            i.putExtra("gender_type", CHART_TYPE_1);
            startActivity(i);
        });

        binding.secondKidsChartButton.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), KidsClothChart.class);
            i.putExtra("gender_type", CHART_TYPE_2);
            startActivity(i);
        });

        binding.thirdKidsChartButton.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), KidsClothChart.class);
            i.putExtra("gender_type", CHART_TYPE_3);
            startActivity(i);
        });

        binding.fourthKidsChartButton.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), KidsClothChart.class);
            i.putExtra("gender_type", CHART_TYPE_4);
            startActivity(i);
        });

        binding.firstAdultChartButton.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), AdultClothChart.class);
            i.putExtra("gender_type", CHART_TYPE_5);
            startActivity(i);
        });

        binding.secondAdultChartButton.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), AdultClothChart.class);
            i.putExtra("gender_type", CHART_TYPE_6);
            startActivity(i);
        });


        // Runs synchronously inside onCreate, so the insert is done before any button click can be
        // handled.
        loadClothSizesFromAsset();


    }
}
