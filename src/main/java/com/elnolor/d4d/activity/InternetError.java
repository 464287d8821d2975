/*
 * Shows the internet_error layout as a plain screen; the activity has no logic beyond setting its
 * content view.
 */
package com.elnolor.d4d.activity;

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
