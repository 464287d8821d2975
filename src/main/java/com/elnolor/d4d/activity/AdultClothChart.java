/*
 * Shows adult clothing measurements for a size picked from a spinner, reading both the size list
 * and each measurement from ClothSizeRepository. onCreate reads gender_type from the intent: for
 * value 5 it first shows a type spinner whose choice sets selectedPosition, and for any other
 * value it hides that spinner and builds the size spinner directly. Each size choice runs four
 * measurement lookups, one per measure kind, and showMeasurements shows or hides four labels
 * according to which lookups returned a row. selectedPosition is state shared by the two spinners'
 * listeners; the type listener sets it before rebuilding the size spinner.
 */
package com.elnolor.d4d.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.elnolor.d4d.databinding.ActivityAdultClothChartBinding;
import com.elnolor.d4d.database.ClothSizeRepository;
import com.elnolor.d4d.model.ClothSizeListModel;

import java.util.ArrayList;

public class AdultClothChart extends AppCompatActivity {
    private ActivityAdultClothChartBinding binding;
    private ClothSizeRepository clothSizeRepository;
    private int genderType;
    private ArrayList<String> sizeOptions;
    private ArrayList<String> itemTypes;
    private String selectedSize;
    /**
     * Index of the chosen item type, counted from 1. It stays 1 when no type spinner is shown and
     * is set to 0 for gender type 6 when a size is chosen.
     */
    private int selectedPosition=1;
    /**
     * Measure kinds passed as the fourth argument to getSizeMeasurement, one for each label in
     * showMeasurements.
     */
    private static int CHEST_MEASURE=1,WAIST_MEASURE=2,HIP_MEASURE=3,BUST_MEASURE=4;


    /**
     * Arguments map in order to the chest, waist, hip and bust labels. A null model hides its
     * label with GONE so the layout closes the gap, and a non-null model shows its inches value.
     */
    private void showMeasurements(ClothSizeListModel model1,ClothSizeListModel model2,
                                  ClothSizeListModel model3,ClothSizeListModel model4) {

        if(model1 != null){
            binding.chestText.setVisibility(View.VISIBLE);
            binding.chestText.setText("Chest :"+model1.getInches());
        }else {
            binding.chestText.setVisibility(View.GONE);
        }
        if(model2 != null){
            binding.waistText.setVisibility(View.VISIBLE);
            binding.waistText.setText("Waists :"+model2.getInches());
        }else {
            binding.waistText.setVisibility(View.GONE);
        }
        if(model3 != null){
            binding.hipText.setVisibility(View.VISIBLE);
            binding.hipText.setText("Hips :"+model3.getInches());
        }else {
            binding.hipText.setVisibility(View.GONE);
        }
        if(model4 != null){
            binding.bustText.setVisibility(View.VISIBLE);
            binding.bustText.setText("Bust :"+model4.getInches());
        }else {
            binding.bustText.setVisibility(View.GONE);
        }

    }


    /**
     * Called only after onCreate has filled itemTypes.
     */
    private void setupTypeSpinner(){

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                AdultClothChart.this, android.R.layout.simple_spinner_item, itemTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        binding.typeSpinner.setAdapter(adapter);

        binding.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions start at 0, so the first type, Top, becomes 1 and the fourth,
                // Trouser, becomes 4.
                selectedPosition = position+1;
                // The size list is fetched again and the size spinner is rebuilt with a new
                // adapter and listener, so the next size choice uses the selectedPosition just
                // stored.
                sizeOptions = clothSizeRepository.getSizeList("gender_type", genderType, 1, 1);
                setupSizeSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    private void setupSizeSpinner(){

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                AdultClothChart.this, android.R.layout.simple_spinner_item, sizeOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        binding.sizeSpinner.setAdapter(adapter);
        binding.sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same sizeOptions list the adapter was built from.
                selectedSize = sizeOptions.get(position);
                // For gender type 6 the lookup always uses position 0, whatever was stored before.
                if (genderType == 6) {
                    selectedPosition = 0;
                }
                // The four lookups differ only in the measure kind, and any of them may return
                // null, which hides that label.
                ClothSizeListModel model1 = clothSizeRepository.getSizeMeasurement(selectedSize,genderType,selectedPosition,CHEST_MEASURE,2);
                ClothSizeListModel model2 = clothSizeRepository.getSizeMeasurement(selectedSize,genderType,selectedPosition,WAIST_MEASURE,2);
                ClothSizeListModel model3 = clothSizeRepository.getSizeMeasurement(selectedSize,genderType,selectedPosition,HIP_MEASURE,2);
                ClothSizeListModel model4 = clothSizeRepository.getSizeMeasurement(selectedSize,genderType,selectedPosition,BUST_MEASURE,2);
                showMeasurements(model1,model2,model3,model4);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAdultClothChartBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        clothSizeRepository = ClothSizeRepository.getInstance(getApplicationContext());

        genderType = getIntent().getIntExtra("gender_type",0);

        // Only gender type 5 offers item types. In that case the size spinner is built from the
        // type listener rather than here.
        if (genderType == 5) {
            binding.typeSpinner.setVisibility(View.VISIBLE);
            itemTypes = new ArrayList<>();
            itemTypes.add("Top");
            itemTypes.add("Jackets");
            itemTypes.add("Shorts");
            itemTypes.add("Trouser");
            setupTypeSpinner();
        }

        else{
            binding.typeSpinner.setVisibility(View.GONE);
            sizeOptions = new ArrayList<>();
            // Other gender types go straight to sizes and keep selectedPosition at its default of
            // 1 unless type 6 overrides it.
            sizeOptions = clothSizeRepository.getSizeList("gender_type", genderType, 1, 1);
            setupSizeSpinner();
        }




    }
}
