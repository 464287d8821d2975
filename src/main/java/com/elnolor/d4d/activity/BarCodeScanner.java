package com.elnolor.d4d.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.elnolor.d4d.databinding.BarCodeScannerBinding;
import com.elnolor.d4d.storage.FirmScanStore;
import com.elnolor.d4d.storage.SubCategoryScanStore;

import j.a.a.b.b_2;
import j.a.a.b.c_2;

/**
 * Hosts the scanner view. It shows the result, saves it to a store chosen by the
 * "idfirm_sub_category" extra, then closes.
 */
public class BarCodeScanner extends AppCompatActivity implements c_2.b_2 {
    private c_2 scannerView;
    private FirmScanStore firmScanStore;
    private SubCategoryScanStore subCategoryScanStore;
    private int subCategoryId;

    @Override
    public void a(b_2 rawResult) {
        Toast.makeText(this, "Contents = " + rawResult.b() +
                ", Format = " + rawResult.a().b(), Toast.LENGTH_SHORT).show();
        final Handler handler = new Handler();
        // After 500 ms it calls b() on the view, saves, and finishes. Only ids 24 and 38 save
        // anything.
        handler.postDelayed(() -> {
            scannerView.b();
            if(subCategoryId == 24){
                firmScanStore.saveScan(rawResult.b(),rawResult.a().b());
            }else if(subCategoryId == 38){
                subCategoryScanStore.saveScan(rawResult.b(),rawResult.a().b());
            }

            finish();
        }, 500);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BarCodeScannerBinding binding = DataBindingUtil.setContentView(this,R.layout.activity_bar_code_scanner);

        firmScanStore = new FirmScanStore(getApplicationContext());
        subCategoryScanStore = new SubCategoryScanStore(getApplicationContext());

        subCategoryId = getIntent().getIntExtra("idfirm_sub_category",0);

        scannerView = new c_2(this);
        binding.contentFrame.addView(scannerView);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the a() call in onResume, so the view runs only while this activity is in
        // the foreground.
        scannerView.b();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume.
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.a();  // Start camera on resume
    }

}
