/*
 * Fills a spinner with sizes from ClothSizeRepository for the gender_type extra. On each
 * selection, it looks up three measurements for that size (chest, waist and hips) and shows their
 * inch values as text. onCreate sets the binding, repository and sizeType before fetchSizes, which
 * needs all three.
 */
package com.elnolor.d4d.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.elnolor.d4d.databinding.ActivityKidsClothChartBinding;
import com.elnolor.d4d.database.ClothSizeRepository;
import com.elnolor.d4d.model.ClothSizeListModel;

import java.util.ArrayList;

public class KidsClothChart extends AppCompatActivity {

    private ClothSizeRepository clothRepository;
    private int sizeType;
    private String selectedSize;
    private ActivityKidsClothChartBinding kidsClothChartBinding;
    /**
     * Measurement kinds passed to getSizeMeasurement: 1 for chest, 2 for waist, 3 for hips.
     */
    private static int CHEST=1;
    private static int WAIST=2;
    private static int HIPS=3;

    /**
     * Arguments must come in chest, waist, hips order; each label is followed by that model's
     * inches value.
     */
    private void updateMeasurements(ClothSizeListModel object1,ClothSizeListModel object2,ClothSizeListModel object3) {
        kidsClothChartBinding.chestText.setText("Chest :" + object1.getInches());
        kidsClothChartBinding.waistText.setText("Waists :" + object2.getInches());
        kidsClothChartBinding.hipsText.setText("Hips :" + object3.getInches());
    }
    private void fetchSizes() {

        // Sizes for the current sizeType; the list is final because the selection listener indexes
        // into it.
        final ArrayList<String> sizeList = clothRepository.getSizeList("gender_type",sizeType,1,1);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sizeList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        kidsClothChartBinding.sizeSpinner.setAdapter(arrayAdapter);

        kidsClothChartBinding.sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection runs three lookups that share the size, sizeType and fixed
                // arguments and differ only in measurement kind. A Spinner with items also reports
                // its initial selection, so the first size's measurements appear without user
                // input.
                selectedSize = sizeList.get(position);
                ClothSizeListModel clothSizeListModel1 = clothRepository.getSizeMeasurement(selectedSize,sizeType,0,CHEST,1);
                ClothSizeListModel clothSizeListModel2 = clothRepository.getSizeMeasurement(selectedSize,sizeType,0,WAIST,1);
                ClothSizeListModel clothSizeListModel3 = clothRepository.getSizeMeasurement(selectedSize,sizeType,0,HIPS,1);
                updateMeasurements(clothSizeListModel1,clothSizeListModel2,clothSizeListModel3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kidsClothChartBinding = ActivityKidsClothChartBinding.inflate(getLayoutInflater());
        setContentView(kidsClothChartBinding.getRoot());
        clothRepository = ClothSizeRepository.getInstance(getApplicationContext());
        // Without the extra, sizeType is 0.
        sizeType = getIntent().getIntExtra("gender_type",0);
        fetchSizes();
    }
}
