/*
 * Shows setup instructions full-screen. The page at the "url" extra loads in a web view, the back
 * button leaves, and the add button opens AddLoyaltyCard for the "idloyalty_template" extra and
 * finishes.
 */
package com.elnolor.d4d.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.elnolor.d4d.databinding.LoyaltyInstructionBinding;

public class LoyaltyInstruction extends AppCompatActivity {
    private int templateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, two lines below, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LoyaltyInstructionBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_loyalty_instruction);
        String url = getIntent().getStringExtra("url");
        // Uses 0 when the extra is missing; the value is passed on unchanged to AddLoyaltyCard.
        templateId = getIntent().getIntExtra("idloyalty_template", 0);
        binding.instructionWebView.loadUrl(url);
        binding.backButton.setOnClickListener(view -> onBackPressed());
        binding.addCardButton.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), AddLoyaltyCard.class);
            intent.putExtra("idloyalty_template", templateId);
            startActivity(intent);
            finish();
        });
    }

}
