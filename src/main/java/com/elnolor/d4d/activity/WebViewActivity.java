/*
 * Swaps a FeedFragment into activity_web_view's main_container once, when the activity is created.
 * The only menu item handled here is the action bar home item.
 */
package com.elnolor.d4d.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.elnolor.d4d.R;
import com.elnolor.d4d.fragment.FeedFragment;

/**
 * Hosts a FeedFragment in main_container, always with s_type 0. The action bar up button acts
 * as back.
 */
public class WebViewActivity extends AppCompatActivity {



    private void updateHomeFragment() {
        FeedFragment android_fragment;
        android_fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putInt("s_type", 0);
        android_fragment.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding the new one.
        fragmentTransaction.replace(R.id.main_container, android_fragment);
        try {
            // commit throws IllegalStateException once state has been saved. It is caught here, so
            // the fragment is not shown and the user sees a "Try again" toast.
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
            Log.i("d4d_exception", "Home_updateFragment-IllegalStateException");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the transaction because it supplies main_container.
        setContentView(R.layout.activity_web_view);

        // Load the fragment
        updateHomeFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            // Other items get the default handling.
            return super.onOptionsItemSelected(item);
        }
    }
}
