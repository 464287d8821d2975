/*
 * Full-screen page that loads the address from the url extra into a WebView. On continue, it
 * passes the template id to AddLoyaltyCard and finishes.
 */
package com.elnolor.d4d.ui.loyaltycard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;

import com.elnolor.d4d.databinding.ActivityLoyaltyInstructionBinding;

public class LoyaltyInstruction extends AppCompatActivity {

    private int templateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and full-screen flags are set before setContentView, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityLoyaltyInstructionBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_loyalty_instruction);

        String url = getIntent().getStringExtra("url");
        // Defaults to 0 when the extra is missing, and onContinueClicked still forwards that
        // value.
        templateId = getIntent().getIntExtra("idloyalty_template", 0);
        binding.webView.loadUrl(url);

        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.continueButton.setOnClickListener(this::onContinueClicked);

    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onContinueClicked(View view) {
        Intent intent=new Intent(getApplicationContext(),AddLoyaltyCard.class);
        intent.putExtra("idloyalty_template",templateId);
        startActivity(intent);
        this.finish();
    }
}
