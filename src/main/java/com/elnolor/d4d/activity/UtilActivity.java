package com.elnolor.d4d.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.e_2;
import androidx.databinding.f_2;

import com.elnolor.d4d.R;
import com.elnolor.d4d.databinding.ActivityUtilBinding;

/**
 * Screen with two buttons, one opening the shoe size chart and the other the cloth size chart.
 */
public class UtilActivity extends e_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtilBinding binding = f_2.a(this, R.layout.activity_util);

        binding.shoeSizeButton.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ShoeSizeChartActivity.class)));
        binding.clothSizeButton.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ClothSizeChart.class)));
    }
}
