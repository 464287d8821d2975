/*
 * Shows a swipeable gallery. A JSON list of GalleryModel items from the "modelObject" extra is
 * parsed with Gson, given to a GalleryPagerAdapter on the ViewPager, and the pager opens at the
 * "item_number" extra. A " n/total " page counter is set on open and updated by a page-change
 * listener as the user swipes.
 */
package com.elnolor.d4d.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.GalleryPagerAdapter;
import com.elnolor.d4d.databinding.OfferContentViewBinding;
import com.elnolor.d4d.model.GalleryModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ViewGallery extends AppCompatActivity {

    private OfferContentViewBinding binding;

    private ArrayList<GalleryModel> galleryList;
    /**
     * Zero-based index of the page last selected; only the page listener updates it.
     */
    private int currentPosition;


    /**
     * @param mPosition position number
     *                  Updates gallery item details (heading number and adapter) in Gallery setup model
     */
    private void showGalleryItem(int mPosition) {
        // A missing or empty list leaves the pager without an adapter and the counter unset.
        if (null != galleryList && galleryList.size() != 0) {
            // Positions are zero-based while the counter is one-based, so item 0 of 5 shows " 1/5
            // ".
            binding.pageCounter.setText(String.format(Locale.ENGLISH, " %d/%d ", mPosition + 1, galleryList.size()));
            GalleryPagerAdapter galleryPager_adapter = new GalleryPagerAdapter(getApplicationContext(), galleryList);
            binding.viewPager.setAdapter(galleryPager_adapter);
            binding.pageIndicator.setViewPager(binding.viewPager);
            // ViewPager clamps an out-of-range position to the last page, though the counter above
            // still shows the requested number.
            binding.viewPager.setCurrentItem(mPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.offer_content_view);

        // getting passed arguments
        String gallery_heading = getIntent().getStringExtra("heading");
        int item_number = getIntent().getIntExtra("item_number", 0);
        String gallery_modelObject = getIntent().getStringExtra("modelObject");

        setTitle(gallery_heading);
        Gson gsonParser = new Gson();
        // Getting the gallery items from the JSON string
        Type listType = new TypeToken<ArrayList<GalleryModel>>() {
        }.getType();
        galleryList = gsonParser.fromJson(gallery_modelObject, listType);

        showGalleryItem(item_number);

        // The listener is added after the first setCurrentItem, so the opening page is counted by
        // showGalleryItem rather than by onPageSelected.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Same one-based format as the opening counter, recomputed for each newly selected
                // page.
                binding.pageCounter.setText(String.format(Locale.ENGLISH, " %d/%d ", currentPosition + 1, galleryList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
