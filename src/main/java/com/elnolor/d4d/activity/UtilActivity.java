/*
 * Shows two buttons that each open a size chart screen, for shoes (ShoeSizeChartActivity) or
 * clothing (ClothSizeChart), using an intent built on the application context.
 */
package com.elnolor.d4d.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elnolor.d4d.databinding.ActivityUtilBinding;

public class UtilActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtilBinding binding = ActivityUtilBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.shoeSizeButton.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ShoeSizeChartActivity.class)));
        binding.clothSizeButton.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ClothSizeChart.class)));
    }
}
