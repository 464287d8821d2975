/*
 * Displays a fixed internet-error screen by inflating its layout; the activity keeps no state and
 * handles no input.
 */
package com.elnolor.d4d.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elnolor.d4d.R;

public class InternetError extends AppCompatActivity {

	 @Override
    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.internet_error);
    }
	
}
