/*
 * Opens a camera barcode scanner and stores the first decoded result in one of two preference
 * stores, chosen by the sub-category id from the intent. The scanner view is built in onCreate,
 * started with this activity as result handler in onResume, and stopped in onPause. handleResult
 * shows the content and format in a toast. After a short delay it stops the camera, saves the
 * result and closes the activity.
 */
package com.elnolor.d4d.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.elnolor.d4d.databinding.ActivityBarCodeScannerBinding;
import com.elnolor.d4d.preferences.LoyaltyPreferences;
import com.elnolor.d4d.preferences.ScanSession;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class BarCodeScanner extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView scannerView;
    private LoyaltyPreferences firmScanStore;
    private ScanSession subCategoryScanStore;
    private int subCategoryId;

    @Override
    public void handleResult(Result rawResult) {
        // The toast appears at once, before the delayed save.
        Toast.makeText(this, "Contents = " + rawResult.getContents() +
                ", Format = " + rawResult.getBarcodeFormat().getName(), Toast.LENGTH_SHORT).show();
        // The Handler binds to the looper of the thread that calls handleResult, so the posted
        // task runs on that same thread.
        final Handler handler = new Handler();
        // After 500 ms it stops the camera, saves, and finishes. Only ids 24 and 38 save
        // anything.
        handler.postDelayed(() -> {
            scannerView.stopCamera();
            // Id 24 goes to LoyaltyPreferences and 38 goes to ScanSession, and both receive the
            // raw contents and the format name.
            if(subCategoryId == 24){
                firmScanStore.saveScan(rawResult.getContents(),rawResult.getBarcodeFormat().getName());
            }else if(subCategoryId == 38){
                subCategoryScanStore.saveScan(rawResult.getContents(),rawResult.getBarcodeFormat().getName());
            }

            // finish() runs for every id, so an unmatched id still closes the scanner without
            // saving.
            finish();
        }, 500);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityBarCodeScannerBinding binding = DataBindingUtil.setContentView(this,R.layout.activity_bar_code_scanner);

        firmScanStore = new LoyaltyPreferences(getApplicationContext());
        subCategoryScanStore = new ScanSession(getApplicationContext());

        // Defaults to 0 when the extra is missing, which matches neither saving id.
        subCategoryId = getIntent().getIntExtra("idfirm_sub_category",0);

        scannerView = new ZBarScannerView(this);
        binding.contentFrame.addView(scannerView);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the startCamera() call in onResume, so the view runs only while this
        // activity is in the foreground.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.startCamera();  // Start camera on resume
    }

}
