/*
 * Shows a special-offer page for one main category: a collapsing header with the category's
 * landscape banner and name, an optional round company logo, and a tabbed pager of its product
 * categories. The intent extras item_category and idcompany select the main category from the
 * local database and the company details from the company repository. Each page is a
 * ProductFragment that receives its main-category id, category id and the company id as arguments.
 * Opening the screen logs a SELECT_CONTENT analytics event named after the main category.
 */
package com.elnolor.d4d.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.elnolor.d4d.R;
import com.elnolor.d4d.databinding.ActivitySpecialOfferBinding;
import com.elnolor.d4d.database.CompanyRepository;
import com.elnolor.d4d.database.LocalDbInitializer;
import com.elnolor.d4d.database.ProductCategoryDatabase;
import com.elnolor.d4d.fragment.ProductFragment;
import com.elnolor.d4d.model.CompanyDetailsModel;
import com.elnolor.d4d.model.ProductCategoryModel;
import com.elnolor.d4d.model.ProductMainCategoryModel;
import com.elnolor.d4d.util.ApiConfig;

import java.util.ArrayList;

public class SpecialOfferHome extends AppCompatActivity {

    private ActivitySpecialOfferBinding binding;
    /**
     * The initial value of 2 is overwritten in onCreate by the "item_category" extra, which
     * defaults to 0.
     */
    private int itemCategory = 2, companyId;
    private ProductCategoryDatabase categoryHelper;
    private String title;
    private FirebaseAnalytics analytics;

    private void setupViewPager(ViewPager viewPager) {
        // The categories are queried again on each call, so every pager gets its own list and its
        // own adapter.
        ArrayList<ProductCategoryModel> categories = categoryHelper.getCategories(itemCategory, null, 1);
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories, companyId);
        viewPager.setAdapter(adapter);
        // Binding the tabs replaces any earlier binding, so the pager passed in the last call is
        // the one the tabs follow.
        binding.tabLayout.setupWithViewPager(viewPager);
    }

    private void logSelectContent(String name) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, name);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Product_main_category");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySpecialOfferBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        categoryHelper = ProductCategoryDatabase.getInstance(getApplicationContext());
        CompanyRepository branchRepository = CompanyRepository.getInstance(getApplicationContext());

        // getting category id
        itemCategory = getIntent().getIntExtra("item_category", 0);
        companyId = getIntent().getIntExtra("idcompany", 0);

        ProductMainCategoryModel mainCategoryModel = LocalDbInitializer.getInstance(getApplicationContext()).getCategory(itemCategory);
        CompanyDetailsModel companyDetailsModel = branchRepository.getCompanyDetails(companyId, 1);

        analytics = FirebaseAnalytics.getInstance(this);

        setupViewPager(binding.viewPager);

        // Setting the status bar colour needs API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must
        // be set for that colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_offer_top));
        }
        // The collapsing toolbar's own title is turned off, so the text shown comes from setTitle
        // on the activity.
        binding.collapsingToolbar.setTitleEnabled(false);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if (mainCategoryModel != null) {
            Glide.with(this).load(ApiConfig.imageBaseUrl + mainCategoryModel.getLandscape_image()).into(binding.bannerImage);
            title = mainCategoryModel.getName();
        }

        // The company details are read only when companyId is positive. A 360 px corner radius
        // applied after a center-crop turns a logo up to 720 px square into a circle.
        if (companyId > 0) {
            binding.companyLogoLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(ApiConfig.imageBaseUrl + companyDetailsModel.getThumb_url()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(360)))
                    .into(binding.companyLogo);
        }else {
            binding.companyLogoLayout.setVisibility(View.GONE);
        }

        // title stays null when no main category was found for the id.
        setTitle(title);

        // The scroll range is read on the first callback and then reused. The bar counts as fully
        // collapsed when the offset equals minus that range, for example a range of 400 with an
        // offset of -400. wasCollapsed records that state so the title is reapplied once when the
        // bar opens again.
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            int scrollRange = -1;
            boolean wasCollapsed = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    setTitle(title);
                    wasCollapsed = true;
                } else if (wasCollapsed) {
                    setTitle(title);
                    wasCollapsed = false;
                }
            }
        });

        if (mainCategoryModel != null) {
            logSelectContent(mainCategoryModel.getName() + "-View page");
        }

        // setupViewPager also binds the tab layout, so after this second call the tabs follow
        // secondViewPager.
        setupViewPager(binding.secondViewPager);
    }

    /**
     * Builds one ProductFragment per category, with the tab labels taken from each category's
     * getLocaleName.
     */
    private static class CategoryPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<ProductCategoryModel> categories;
        private final int companyId;

        CategoryPagerAdapter(FragmentManager fragmentManager, ArrayList<ProductCategoryModel> categories, int companyId) {
            super(fragmentManager);
            this.categories = categories;
            this.companyId = companyId;
        }

        @Override
        public int getCount() {
            // A null list produces zero pages, so the pager shows nothing instead of failing.
            return categories != null ? categories.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getLocaleName();
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is created on each call, with its arguments set before it is
            // returned.
            Fragment productFragment = new ProductFragment();
            Bundle arguments = new Bundle();

            arguments.putInt("main_category", categories.get(position).getIdproduct_main_category());
            arguments.putInt("item_category", categories.get(position).getIdproduct_category());
            arguments.putInt("idcompany", companyId);
            productFragment.setArguments(arguments);

            return productFragment;
        }
    }
}
