/*
 * Runs a fullscreen onboarding pager of four pages, and uses the Arabic image variants when the
 * app language is "ar". onCreate fills the model list, sets up the pager, then attaches a page
 * listener that changes the button labels on the last page. Skip, close, and next on the last page
 * all leave through finishOnboarding, because the activity's own back handler does nothing. The
 * onboarding is recorded as shown as soon as onCreate completes, not when the user finishes it.
 */
package com.elnolor.d4d.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.OnboardPagerAdapter;
import com.elnolor.d4d.databinding.ActivityOnBoardScreenBinding;
import com.elnolor.d4d.model.OnboardModel;
import com.elnolor.d4d.preferences.DeveloperSettings;
import com.elnolor.d4d.util.AppConstants;

import java.util.ArrayList;

public class OnBoardScreen extends AppCompatActivity {

	private ActivityOnBoardScreenBinding binding;
	private ArrayList<OnboardModel> onboardModels;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so this comes before the
		// data-binding setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_on_board_screen);

        // The list must exist before loadOnboardModels fills it and before any page callback reads
        // it.
        onboardModels = new ArrayList<>();
        DeveloperSettings developerSettings = new DeveloperSettings(getApplicationContext());
		// This runs before the page listener is added, so setupPager sets the first page's
		// description, not onPageSelected.
		loadOnboardModels();
		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.descriptionText.setText(onboardModels.get(position).getDescription());
                // On the last page (index 3 of the four models), skip and next both read continue
                // and close is hidden; any earlier page restores the normal labels.
                if(position==onboardModels.size()-1){
					binding.skipButton.setText(getString(R.string.R_continue));
					binding.closeButton.setVisibility(View.INVISIBLE);
					binding.nextButton.setText(getString(R.string.R_continue));
                }
                else{
                    binding.skipButton.setText(getString(R.string.R_skip));
					binding.closeButton.setVisibility(View.VISIBLE);
					binding.nextButton.setText(getString(R.string.R_next));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
		binding.skipButton.setOnClickListener(this::onSkipClicked);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
        binding.nextButton.setOnClickListener(this::onNextClicked);

        // This runs at the end of setup, so the onboarding counts as shown even if the user never
        // reaches the last page.
        developerSettings.markOnboardingShown();
	}

	private void loadOnboardModels(){
        // In both languages the pages are ordered 1, 4, 3, 2 by image name; only the suffix
        // differs.
        if(AppConstants.language.equals("ar")){
            onboardModels.add(new OnboardModel(1,"onboard_v6_1_1_ar",""));
            onboardModels.add(new OnboardModel(1,"onboard_v6_1_4_ar",""));
            onboardModels.add(new OnboardModel(1,"onboard_v6_1_3_ar",""));
            onboardModels.add(new OnboardModel(1,"onboard_v6_1_2_ar",""));
        }
        else{
            onboardModels.add(new OnboardModel(1,"onboard_v6_1_1",""));
            onboardModels.add(new OnboardModel(1,"onboard_v6_1_4",""));
            onboardModels.add(new OnboardModel(1,"onboard_v6_1_3",""));
            onboardModels.add(new OnboardModel(1,"onboard_v6_1_2",""));
        }
		setupPager();
	}

	/**
	 * Returns a target index relative to the current page; for example, current page 1 with offset
	 * 1 gives 2.
	 */
	private int getPageOffset(int offset){
	    return binding.viewPager.getCurrentItem()+offset;
    }

    private void onSkipClicked(View view){
	    finishOnboarding();
    }

    private void onCloseClicked(View view){
	    finishOnboarding();
    }

    private void onNextClicked(View view){
	    if(binding.viewPager.getCurrentItem()==onboardModels.size()-1){
	        finishOnboarding();
        }
	    binding.viewPager.setCurrentItem(getPageOffset(1),true);
    }

	private void setupPager(){
	    // With no models no adapter is set, so the pager and indicator stay empty.
	    if(onboardModels==null || onboardModels.size()==0)
	        return;

        OnboardPagerAdapter pagerAdapter = new OnboardPagerAdapter(getApplicationContext(),onboardModels);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.pageIndicator.setViewPager(binding.viewPager);
        binding.viewPager.setCurrentItem(0);
        binding.descriptionText.setText(onboardModels.get(0).getDescription());
    }

    private void finishOnboarding(){
	    // Calls the superclass back handler directly because this class overrides onBackPressed to
	    // do nothing; calling this.onBackPressed would leave the screen open.
	    super.onBackPressed();
    }

	// Back navigation is disabled; the onboarding is left through its own buttons
	@Override
	public void onBackPressed() {

	}
}
