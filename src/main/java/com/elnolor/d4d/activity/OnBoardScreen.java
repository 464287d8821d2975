/*
 * Runs the first-launch walkthrough as a full-screen pager of four image pages, with the language
 * chosen from AppState.language. A page listener changes the skip and next labels to "continue" on
 * the last page and hides the close button there. Skip, close, and next on the last page all leave
 * through finishOnboarding. The screen is recorded as shown as soon as onCreate finishes, whether
 * or not the user reaches the end.
 */
package com.elnolor.d4d.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.R;
import com.elnolor.d4d.d.OnboardPagerAdapter;
import com.elnolor.d4d.e.OnboardScreenBinding;
import com.elnolor.d4d.i.LanguagePreferences;
import com.elnolor.d4d.model.OnboardModel;
import com.elnolor.d4d.util.AppState;

import java.util.ArrayList;

public class OnBoardScreen extends AppCompatActivity {

    private OnboardScreenBinding binding;
    private ArrayList<OnboardModel> onboardItems;

    /**
     * Left empty so the system back key is ignored during the walkthrough.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_on_board_screen);
        onboardItems = new ArrayList<>();
        LanguagePreferences settings = new LanguagePreferences(getApplicationContext());
        loadOnboardPages();
        binding.onboardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // i is the zero-based page index; for the last of the 4 pages (i == 3) the buttons
                // switch to their continue state.
                binding.descriptionText.setText(onboardItems.get(i).getDescription());

                if (i == (onboardItems.size() - 1)) {
                    binding.skipButton.setText(getString(R.string.R_continue));
                    binding.closeButton.setVisibility(View.INVISIBLE);
                    binding.nextButton.setText(getString(R.string.R_continue));
                } else {
                    binding.skipButton.setText(getString(R.string.R_skip));
                    binding.closeButton.setVisibility(View.VISIBLE);
                    binding.nextButton.setText(getString(R.string.R_next));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        binding.skipButton.setOnClickListener(v -> finishOnboarding());
        binding.closeButton.setOnClickListener(v -> finishOnboarding());
        binding.nextButton.setOnClickListener(v -> {
            // On the last page, next finishes the walkthrough; on any other page it advances one
            // page with animation.
            if (binding.onboardPager.getCurrentItem() == onboardItems.size() - 1) finishOnboarding();
            binding.onboardPager.setCurrentItem(offsetPage(1), true);
        });
        // The flag is saved when the screen opens, not when the user completes it.
        settings.markOnboardingShown();
    }

    private void loadOnboardPages() {
        // Arabic users get the "_ar" image set; everyone else gets the default set, with the same
        // four pages in the same order.
        if (AppState.language.equals("ar")) {
            onboardItems.add(new OnboardModel(1, "onboard_v6_1_1_ar", ""));
            onboardItems.add(new OnboardModel(1, "onboard_v6_1_4_ar", ""));
            onboardItems.add(new OnboardModel(1, "onboard_v6_1_3_ar", ""));
            onboardItems.add(new OnboardModel(1, "onboard_v6_1_2_ar", ""));
        } else {
            onboardItems.add(new OnboardModel(1, "onboard_v6_1_1", ""));
            onboardItems.add(new OnboardModel(1, "onboard_v6_1_4", ""));
            onboardItems.add(new OnboardModel(1, "onboard_v6_1_3", ""));
            onboardItems.add(new OnboardModel(1, "onboard_v6_1_2", ""));
        }
        setupPager();
    }

    /**
     * The page listener is attached only after this runs, so the first page's description has to
     * be set here directly.
     */
    private void setupPager() {
        if (onboardItems == null || onboardItems.size() == 0) return;
        OnboardPagerAdapter pagerAdapter = new OnboardPagerAdapter(getApplicationContext(), onboardItems);
        binding.onboardPager.setAdapter(pagerAdapter);
        binding.pageIndicator.setViewPager(binding.onboardPager);
        binding.onboardPager.setCurrentItem(0);
        binding.descriptionText.setText(onboardItems.get(0).getDescription());
    }

    /**
     * Returns an index relative to the current page; for example, on page 1 an offset of 1 gives
     * 2.
     */
    private int offsetPage(int offset) {
        return binding.onboardPager.getCurrentItem() + offset;
    }

    // The screen's own onBackPressed is disabled, so leaving goes through the parent implementation
    private void finishOnboarding() {
        super.onBackPressed();
    }

}
