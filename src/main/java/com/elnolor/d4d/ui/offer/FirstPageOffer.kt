/*
 * Shows a full-screen offer image for five seconds with a progress bar, then opens Home. onCreate
 * starts the countdown before loading the first stored slide. If there are no slides, goHome runs
 * at once and cancels the timer that is already running. Skip and timer expiry pass only the
 * notification extras to Home. Tapping the background image also passes the slide's company, item,
 * sub-category and type, as read by loadSlideImages.
 */
package com.elnolor.d4d.ui.offer

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Window
import android.view.WindowManager

import com.elnolor.d4d.ui.activity.Home
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.ImageLoader

import com.elnolor.d4d.databinding.ActivityFirstPageOfferBinding
import com.elnolor.d4d.database.GalleryDb

import androidx.appcompat.app.AppCompatActivity

class FirstPageOffer : AppCompatActivity() {

    private lateinit var binding: ActivityFirstPageOfferBinding
    private lateinit var database: GalleryDb

    private var timer: CountdownTimer? = null
    private var gcmRecordId = 0
    private var messageType = 0
    private var companyId = 0
    private var itemId = 0
    private var firmSubCategory = 0
    private var offerType = 0
    private var fromFirstPageOffer = false
    private var timerFinished = false

    /**
     * Cancelling is skipped once onFinish has run; finish keeps back from returning to this
     * screen.
     */
    private fun goHome(withDetails: Boolean) {
        if (!timerFinished) {
            timer?.cancel()
        }

        val intent = Intent(applicationContext, Home::class.java)
        intent.putExtra("idGcm_record", gcmRecordId)
        intent.putExtra("m_type", messageType)

        // Detail extras are sent only when the image was tapped; they hold whatever
        // loadSlideImages stored, or zeros when no slide was loaded.
        if (withDetails) {
            intent.putExtra("idcompany", companyId)
            intent.putExtra("item_id", itemId)
            intent.putExtra("idfirm_sub_category", firmSubCategory)
            intent.putExtra("latest", true)
            intent.putExtra("firstpageoffer_type", offerType)
            intent.putExtra("from_firstpageoffer", fromFirstPageOffer)
        }

        startActivity(intent)
        finish()
    }

    private fun loadSlideImages() {
        val slides = database.getSlides(0, 0, 0, 4, 4)

        // Only the first slide is used; its fields become the extras sent when the image is
        // tapped.
        if (slides.size > 0) {
            val slide = slides[0]
            fromFirstPageOffer = true
            companyId = slide.idcompany
            offerType = slide.type
            firmSubCategory = slide.idfirm_sub_category
            itemId = slide.item_id

            val imageLoader = ImageLoader()
            imageLoader.load(binding.offerImage, ApiConfig.imageBaseUrl + slides[0].image_url!!)
            imageLoader.load(binding.backgroundImage, ApiConfig.imageBaseUrl + slides[0].image_url!!)
        } else {
            goHome(false)
        }
    }

    private fun updateProgress(value: Int) {
        binding.progressBar.progress = value
    }

    private fun startTimer() {
        // 5000 ms in 100 ms ticks; onTick divides by 50 to spread those 5000 ms over 100 progress
        // steps.
        timer = CountdownTimer(5000, 100)
        timer?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFirstPageOfferBinding.inflate(layoutInflater)
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        database = GalleryDb.get(applicationContext)
        gcmRecordId = intent.getIntExtra("idGcm_record", 0)
        messageType = intent.getIntExtra("m_type", 0)

        binding.progressBar.setProgressColor(255, 255, 255)

        binding.skipButton.setOnClickListener {
            goHome(false)
        }

        binding.backgroundImage.setOnClickListener {
            goHome(true)
        }

        startTimer()
        loadSlideImages()
    }

    override fun onDestroy() {
        // Stops the countdown so onFinish cannot start Home after the activity is gone.
        timer?.cancel()
        super.onDestroy()
    }

    inner class CountdownTimer(millis: Long, interval: Long) :
        CountDownTimer(millis, interval) {
        override fun onFinish() {
            timerFinished = true
            updateProgress(100)
            goHome(false)
        }

        /**
         * For example, 4000 ms left gives 100 - 80 = 20, and the full 5000 ms gives 0.
         */
        override fun onTick(millisUntilFinished: Long) {
            // Remaining time mapped onto a 0..100 progress scale
            val progress = 100 - (millisUntilFinished / 50).toInt()
            updateProgress(progress)
        }
    }
}
