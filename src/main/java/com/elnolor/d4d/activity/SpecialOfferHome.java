package com.elnolor.d4d.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.e_2;
import androidx.core.content.ContextCompat;
import androidx.databinding.f_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.h_2;
import androidx.fragment.app.k_2;
import androidx.viewpager.widget.ViewPager;

import c.c.a.c_2;

import com.bumptech.glide.load.q.c.o;
import com.bumptech.glide.load.q.c.t;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.elnolor.d4d.R;
import com.elnolor.d4d.databinding.ActivitySpecialOfferBinding;
import com.elnolor.d4d.data.BranchRepository;
import com.elnolor.d4d.data.CategoryHelper;
import com.elnolor.d4d.model.CompanyDetailsModel;
import com.elnolor.d4d.model.ProductCategoryModel;
import com.elnolor.d4d.model.ProductMainCategoryModel;
import com.elnolor.d4d.util.AppConfig;

import java.util.ArrayList;

/**
 * Offer screen for one main category, optionally limited to one company. It shows a banner, an
 * optional company logo and a tabbed pager of the category's product categories.
 */
public class SpecialOfferHome extends e_2 {

    private ActivitySpecialOfferBinding binding;
    /**
     * The default of 2 is overwritten in onCreate by the "item_category" extra, which is 0 when
     * missing.
     */
    private int itemCategory = 2, companyId;
    private CategoryHelper categoryHelper;
    private String title;
    private FirebaseAnalytics analytics;

    /**
     * Each call builds a fresh adapter from getCategories and rebinds binding.tabLayout to this
     * pager. The pager set up last therefore owns the tabs.
     */
    private void setupViewPager(ViewPager viewPager) {
        ArrayList<ProductCategoryModel> categories = categoryHelper.getCategories(itemCategory, null, 1);
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(d(), categories, companyId);
        viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(viewPager);
    }

    private void logSelectContent(String name) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, name);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Product_main_category");
        analytics.a(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = f_2.a(this, R.layout.activity_special_offer);

        categoryHelper = CategoryHelper.getInstance(getApplicationContext());
        BranchRepository branchRepository = BranchRepository.getInstance(getApplicationContext());

        // getting category id
        itemCategory = getIntent().getIntExtra("item_category", 0);
        // companyId 0 means no company, and the logo area is hidden further down.
        companyId = getIntent().getIntExtra("idcompany", 0);

        ProductMainCategoryModel mainCategoryModel = categoryHelper.getMainCategory(itemCategory);
        CompanyDetailsModel companyDetailsModel = branchRepository.getCompanyDetails(companyId, null, 0, 1);

        analytics = FirebaseAnalytics.getInstance(this);

        setupViewPager(binding.viewPager);

        // The status bar colour can only be set from Lollipop on; older versions keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_offer_top));
        }
        binding.collapsingToolbar.setTitleEnabled(false);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if (mainCategoryModel != null) {
            c_2.a(this).a(AppConfig.IMAGE_URL + mainCategoryModel.getLandscape_image()).a(binding.bannerImage);
        }

        // Only a positive companyId shows the logo layout and loads the logo.
        if (companyId > 0) {
            binding.companyLogoLayout.setVisibility(View.VISIBLE);
            c_2.a(this).a(AppConfig.IMAGE_URL + companyDetailsModel.getThumb_url()).a(new c.c.a.r.f_2().a(new o(), new t(360)))
                    .a(binding.companyLogo);
        }else {
            binding.companyLogoLayout.setVisibility(View.GONE);
        }

        setTitle(title);

        binding.appBarLayout.a(new AppBarLayout.d_2() {

            // scrollRange is read once, on the first callback. The bar counts as fully collapsed
            // when verticalOffset equals -scrollRange, for example a range of 300 with an offset
            // of -300. wasCollapsed makes the expanded branch run only once after each collapse.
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

        // Set up last, so tabLayout ends up bound to this second pager.
        setupViewPager(binding.secondViewPager);
    }

    /**
     * Pager with one ProductFragment per category. Each fragment gets its main category id,
     * category id and companyId as arguments.
     */
    private static class CategoryPagerAdapter extends k_2 {

        private final ArrayList<ProductCategoryModel> categories;
        private final int companyId;

        CategoryPagerAdapter(h_2 fragmentManager, ArrayList<ProductCategoryModel> categories, int companyId) {
            super(fragmentManager);
            this.categories = categories;
            this.companyId = companyId;
        }

        @Override
        public int getCount() {
            // A null category list gives an empty pager.
            return categories != null ? categories.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getLocaleName();
        }

        @Override
        public Fragment getItem(int position) {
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
