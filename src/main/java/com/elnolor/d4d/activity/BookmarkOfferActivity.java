/*
 * Lists offers and products from two local repositories as pager tabs, or shows an empty-state
 * fragment when both are empty. onCreate colours the status bar, enables Up navigation, gets both
 * repository singletons and calls setupTabs. setupTabs queries each repository and adds one tab
 * for each non-empty result. TabPagerAdapter turns each tab model into a fragment through
 * createTabFragment, keyed by tab id 0 for offers or 1 for products. When neither query returns
 * rows, the tab bar and pager are hidden and mainContainer receives an EmptyStateFragment instead.
 */
package com.elnolor.d4d.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.R;
import com.elnolor.d4d.databinding.TabActivityBinding;
import com.elnolor.d4d.database.OfferRepository;
import com.elnolor.d4d.database.OfferStore2;
import com.elnolor.d4d.model.CompanyMainTabModels;
import com.elnolor.d4d.model.OfferCoverPageDetails;
import com.elnolor.d4d.model.OfferSpecialView;

import java.util.ArrayList;

public class BookmarkOfferActivity extends AppCompatActivity {
    private TabActivityBinding binding;
    private OfferRepository offerRepository;
    private OfferStore2 productRepository;

    public static  int  TAB_OFFERS =1,TAB_PRODUCTS=2;

    private void setupTabs(ViewPager viewPager) {
        // Tabs are added in a fixed order, offers before products, so a tab's pager position
        // depends on which lists are non-empty. For example, with no offers the products tab sits
        // at position 0.
        ArrayList<CompanyMainTabModels> selectedTabs = new ArrayList<>();
        // Both lists are used only to test for emptiness here and are not passed to the fragments.
        ArrayList<OfferCoverPageDetails> offers = offerRepository.getOffers(9, 0, 0,"",0,
                0, 0, 0, 1, 0, 11);
        ArrayList<OfferSpecialView> products = productRepository.getSpecialViews(0, 0,4);
        if (!offers.isEmpty()) {
            selectedTabs.add(new CompanyMainTabModels(0, getString(R.string.R_offers)));
        }
        if (!products.isEmpty()) {
            selectedTabs.add(new CompanyMainTabModels(1, getString(R.string.R_products)));
        }
        if (selectedTabs.size() > 0) {
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), selectedTabs);
            viewPager.setAdapter(pagerAdapter);
            binding.tabLayout.setupWithViewPager(viewPager);
        } else {
            binding.tabLayout.setVisibility(View.GONE);
            binding.viewPager.setVisibility(View.GONE);
            binding.mainContainer.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(),R.string.R_bookmark_empty,Toast.LENGTH_SHORT).show();

            Fragment fragment = new EmptyStateFragment();
            Bundle args = new Bundle();
            args.putInt("type", 4);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_container, fragment);

            // An IllegalStateException from commit() is caught so the activity stays open. The user is
            // told to try again, and no content is shown.
            try {
                fragmentTransaction.commit();
            } catch (IllegalStateException e) {
                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
                Log.i("d4d_exception", "Home_updateFragment-IllegalStateException");
            }

        }

    }

    /**
     * Maps a tab id to a new fragment: 0 gives OfferListFragment and 1 gives ProductListFragment,
     * while any other id keeps the OfferListFragment created first. Every fragment gets
     * idfirm_sub_category 9 and the tab id under type.
     */
    public Fragment createTabFragment(int type) {
        Fragment fragment = new OfferListFragment();
        Bundle args = new Bundle();

        switch (type) {
            case 0:
                fragment = new OfferListFragment();

                break;
            case 1:
                fragment = new ProductListFragment();

                break;
        }
        args.putInt("idfirm_sub_category", 9);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tab);
        setSupportActionBar(binding.toolbar);


        // Status bar colouring needs API 21 or later, so older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_offer_top));
        }


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // for providing back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        offerRepository = OfferRepository.getInstance(getApplicationContext());
        productRepository = OfferStore2.getInstance(getApplicationContext());


        // Must run after both repositories are assigned, since setupTabs queries them.
        setupTabs(binding.viewPager);


    }

    /**
     * Holds the tab list built in setupTabs. A tab's index in that list gives its pager position
     * and title, and the id stored with it selects the fragment.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<CompanyMainTabModels> tabs;

        TabPagerAdapter(FragmentManager fm, ArrayList<CompanyMainTabModels> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            // A null list is reported as zero pages.
            return tabs != null ? tabs.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return createTabFragment(tabs.get(position).getId());
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow enabled in onCreate behaves like the back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
