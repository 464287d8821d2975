/*
 * Shows the first gallery item as a full-screen offer for five seconds, with a progress bar filled
 * by OfferCountDownTimer, then opens Home and finishes. Tapping the offer image opens Home with
 * the gallery item's ids plus the launching intent's idGcm_record and m_type as extras. The close
 * button or the end of the timer opens Home without them. If the gallery query returns nothing,
 * Home opens at once. startTimer must run before loadFirstOffer, because openHome cancels
 * countDownTimer and the field would still be null otherwise.
 */
package com.elnolor.d4d.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.elnolor.d4d.e.FirstPageOfferBinding;
import com.elnolor.d4d.h.GalleryRepository;
import com.elnolor.d4d.model.GalleryModel;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.ImageLoader;

import java.util.ArrayList;

public class FirstPageOffer extends AppCompatActivity
{
    private FirstPageOfferBinding binding;
    /**
     * Only onFinish sets this, and once it is set openHome no longer cancels the timer.
     */
    private boolean timerFinished;
    private GalleryRepository galleryRepo;
    private int recordId;
    private int mType;
    private int companyId;
    private int offerType;
    private int companyIdValue;
    private int itemId;
    /**
     * Stays false unless loadFirstOffer found a gallery item; it is forwarded to Home as
     * "from_firstpageoffer".
     */
    private boolean fromFirstPageOffer;
    OfferCountDownTimer countDownTimer;

    private void openHome(boolean isOfferClick)
    {
        if ( false == timerFinished )
        {
            countDownTimer.cancel();
        }
        Intent mainIntent = new Intent(getApplicationContext(), Home.class);
        // Only an image tap forwards the offer data; the timer and the close button open a plain
        // Home.
        if ( isOfferClick )
        {
            mainIntent.putExtra("idGcm_record", recordId);
            mainIntent.putExtra("m_type", mType);
            mainIntent.putExtra("idcompany", companyIdValue);
            mainIntent.putExtra("item_id", itemId);
            mainIntent.putExtra("idfirm_sub_category", companyId);
            mainIntent.putExtra("latest", true);
            mainIntent.putExtra("firstpageoffer_type", offerType);
            mainIntent.putExtra("from_firstpageoffer", fromFirstPageOffer);
        }
        startActivity(mainIntent);
        // finish removes this screen, so going back from Home does not return to it.
        finish();
    }

    private void setProgress(int value)
    {
        binding.progressBar.setProgress(value);
    }

    private void loadFirstOffer()
    {
        ArrayList<GalleryModel> galleryList = galleryRepo.getGalleryItems(0, 0, 0, 4, 4);
        // Only the first item is used, and its ids are kept in fields for a later image tap.
        if ( galleryList.size() > 0 )
        {
            GalleryModel model = galleryList.get(0);
            fromFirstPageOffer = true;
            companyIdValue = model.getIdcompany();
            offerType = model.getType();
            companyId = model.getIdfirm_sub_category();
            itemId = model.getItem_id();
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.loadBackground(binding.backgroundImage, AppConfig.imageUrl + galleryList.get(0).getImage_url());
            imageLoader.loadImage(binding.offerImage, AppConfig.imageUrl + galleryList.get(0).getImage_url());
        } else
        {
            openHome(false);
        }
    }

    private void startTimer()
    {
        // A total of 5000 ms with a tick every 100 ms gives about fifty onTick calls before
        // onFinish.
        countDownTimer = new OfferCountDownTimer(5000, 100);
        countDownTimer.start();
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_first_page_offer);
        galleryRepo = GalleryRepository.getInstance(getApplicationContext());
        recordId = getIntent().getIntExtra("idGcm_record", 0);
        mType = getIntent().getIntExtra("m_type", 0);
        binding.progressBar.setColor(255, 255, 255);
        binding.closeButton.setOnClickListener(view -> openHome(false));
        binding.offerImage.setOnClickListener(view -> openHome(true));
        startTimer();
        loadFirstOffer();
    }

    @Override protected void onDestroy()
    {
        // Cancelling here stops any pending tick or finish callback from reaching setProgress or
        // openHome after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    public class OfferCountDownTimer extends CountDownTimer
    {
        OfferCountDownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override public void onFinish()
        {
            timerFinished = true;
            setProgress(100);
            openHome(false);
        }

        @Override public void onTick(long millis)
        {
            // maps the remaining 5000 ms onto a 0..100 progress value
            long updatedTime = millis / 50;
            // Example: with 3000 ms left, 3000 / 50 = 60, so the bar shows 40.
            setProgress(100 - (int) updatedTime);
        }
    }
}
