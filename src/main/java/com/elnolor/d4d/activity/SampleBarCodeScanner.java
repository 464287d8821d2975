/*
 * Places a ZBar scanner view inside the layout's scanner container and receives each decoded
 * result through handleResult. A result writes its text and format into the layout, stores the
 * text, and reveals the search button. The button then starts a web search for the stored text.
 * onResume registers this activity as the result handler before calling the view's a(), and
 * onPause calls the view's b().
 */
package com.elnolor.d4d.activity;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.elnolor.d4d.e.ActivityScannerBinding;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class SampleBarCodeScanner extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    private ActivityScannerBinding binding;
    private ZBarScannerView scannerView;
    /**
     * Null until the first result arrives; the search button is only made visible by handleResult,
     * so a search normally follows a scan.
     */
    private String scannedText;

    @Override
    public void handleResult(Result result) {

        binding.searchButton.setVisibility(View.VISIBLE);
        binding.contentsText.setText("Contents = " + result.b());
        scannedText = result.b();

        binding.formatText.setText("Format = " + result.a().b());


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sample_bar_code_scanner);

        scannerView = new ZBarScannerView(this);
        binding.scannerContainer.addView(scannerView);

        binding.searchButton.setOnClickListener(view -> {

            try {
                Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                searchIntent.putExtra(SearchManager.QUERY, scannedText); // query contains search string
                startActivity(searchIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Try again later", Toast.LENGTH_SHORT).show();
            }

        });

    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.b();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before a() on each resume, so results reach this activity.
        scannerView.setResultHandler(this);
        scannerView.a();
    }
}
