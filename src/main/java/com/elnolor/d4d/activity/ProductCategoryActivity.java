/*
 * Hosts the product category list by placing a CategoriesFragment in the main container, and
 * records in the language preferences that this screen has been shown. Its menu has a wishlist
 * action that opens the bookmarks screen on its products tab.
 */
package com.elnolor.d4d.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elnolor.d4d.R;
import com.elnolor.d4d.i.LanguagePreferences;

public class ProductCategoryActivity extends AppCompatActivity {

    LanguagePreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_category);
        settings = new LanguagePreferences(getApplicationContext());
        // The flag is stored as soon as the screen is created.
        settings.setCategoryScreenShown(true);
        setTitle(R.string.R_product_categories);
        showCategoriesFragment();
    }

    private void showCategoriesFragment() {
        Fragment fragment = new CategoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("s_type", 0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment the container held, so only one category fragment is
        // shown.
        transaction.replace(R.id.main_container, fragment);
        try {
            // A commit after the activity has saved its state throws IllegalStateException; that
            // case is caught, the user sees "Try again", and nothing is shown in the container.
            transaction.commit();
        } catch (IllegalStateException e) {
            Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
            Log.i("d4d_exception", "ProductCategoryActivity-IllegalStateException");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.special_fragment_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Home is consumed here; the wishlist case breaks and still reaches the superclass
                // call below.
                onBackPressed();
                return true;

            case R.id.action_sfh_wishlist:
                Intent intent = new Intent(getApplicationContext(), BookmarkOfferActivity.class);
                intent.putExtra("type", BookmarkOfferActivity.TAB_PRODUCTS);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
