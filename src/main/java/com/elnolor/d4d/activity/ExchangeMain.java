/*
 * Hosts the exchange screen: on create it sets the title and places an ExchangeFragment into
 * main_container, and it treats the toolbar's home button as back.
 */
package com.elnolor.d4d.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.elnolor.d4d.R;

public class ExchangeMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_main);
        setTitle(R.string.R_exchange);
        showExchangeFragment();
    }

    private void showExchangeFragment() {
        ExchangeFragment fragment = new ExchangeFragment();
        Bundle bundle = new Bundle();
        //In case we need to send data to the Fragments
        bundle.putInt("s_type", 0);

        FragmentTransaction fragTransaction = d().a();
        fragTransaction.b(R.id.main_container, fragment);

        // If this transaction call throws IllegalStateException, the container stays empty and a
        // toast asks the user to try again. The exception is logged under the d4d_exception tag.
        try {
            fragTransaction.a();
        } catch (IllegalStateException e) {
            Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
            Log.i("d4d_exception", "ProductCategoryActivity-IllegalStateException");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
