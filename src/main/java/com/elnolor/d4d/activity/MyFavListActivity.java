/*
 * Shows the user's favourites as tabs, or an empty state when there are none. onCreate sets up the
 * toolbar and status bar colour and the two stores, then setupTabs queries OfferRepository twice.
 * Each non-empty result adds a tab model from CountryPreferences, and TabsPagerAdapter turns each
 * tab into a CompanyOffersFragment keyed by that tab's id. When both results are empty, the tabs
 * and pager are hidden, and a toast and a TabFragment of type 3 take their place.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.k_2;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.R;
import com.elnolor.d4d.databinding.TabActivityBinding;
import com.elnolor.d4d.database.OfferRepository;
import com.elnolor.d4d.preferences.CountryPreferences;
import com.elnolor.d4d.model.OfferCoverPageDetails;
import com.elnolor.d4d.model.TabsModel;

import java.util.ArrayList;

public class MyFavListActivity extends AppCompatActivity {

    private TabActivityBinding binding;

    /**
     * Filled once in setupTabs and shared with the pager adapter, so its order (tab 10 before tab
     * 17) is the page order.
     */
    private final ArrayList<TabsModel> tabs = new ArrayList<>();

    private OfferRepository offerRepo;
    private CountryPreferences favPrefs;

    /**
     * Needs offerRepo and favPrefs, so onCreate must create them before calling this.
     */
    private void setupTabs(ViewPager viewPager) {

        ArrayList<OfferCoverPageDetails> firm_cat_list  = offerRepo.getOffers(9,8,0,"",
                0,0,0,0,0, 0, 2);
        ArrayList<OfferCoverPageDetails> firm_sub_cat_list  = offerRepo.getOffers(17,8,0,"",
                0,0,0,0,0, 0, 2);
        if (!firm_cat_list.isEmpty()){
            // The first query result adds tab model 10, not 9; the second adds tab 17. With only
            // the second list non-empty, for example, there is just one page, tab 17.
            tabs.add(favPrefs.getTabModel(10));
        }
        if (!firm_sub_cat_list.isEmpty()){
            tabs.add(favPrefs.getTabModel(17));
        }

        // The pager is built when either list has entries; otherwise the empty state is shown.
        if (firm_cat_list.size() > 0 || firm_sub_cat_list.size() >0 ){

            TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(),tabs);
            viewPager.setAdapter(tabsPagerAdapter);

            binding.tabLayout.setupWithViewPager(viewPager);
        }
        else {
            binding.tabLayout.setVisibility(View.GONE);
            binding.mainPager.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            Toast toast = Toast.makeText(getApplicationContext(), R.string.R_myfav_empty, Toast.LENGTH_SHORT);
            toast.show();
            // Puts TabFragment into main_container as the empty-state content.
            showFragment();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_tab);

        setSupportActionBar(binding.toolbar);

        // The status bar colour is only set on API 21 and above, and it takes effect only with the
        // system bar background flag added first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.tab_offer_top));
        }

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().d(true);
            this.getSupportActionBar().e(true);
        }

        offerRepo = OfferRepository.getInstance(getApplicationContext());
        favPrefs = new CountryPreferences(getApplicationContext());

        setupTabs(binding.mainPager);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    private class TabsPagerAdapter extends k_2 {

        private final ArrayList<TabsModel> tabs;

        TabsPagerAdapter(FragmentManager fm, ArrayList<TabsModel> firmList) {
            super(fm);
            this.tabs = firmList;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages rather than an exception.
            return tabs != null ? tabs.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab name is a string resource id, resolved here for the page title.
            return getString(tabs.get(position).getName());

        }

        @Override
        public Fragment getItem(int position) {

            // A new fragment is built for each requested page, with the tab's id passed as
            // "idfirm_sub_category".
            Fragment companyOffersFragment = new CompanyOffersFragment();

            Bundle args = new Bundle();
            args.putInt("idfirm_sub_category", tabs.get(position).getIdtab());
            companyOffersFragment.m(args);

            return companyOffersFragment;
        }

    }

    private void showFragment() {

        final Fragment newFragment = new TabFragment();

        Bundle args = new Bundle();

        // Type 3 is the only argument given to this fragment.
        args.putInt("type", 3);

        newFragment.m(args);

        FragmentTransaction ft = getSupportFragmentManager().a();

        // Show the fragment in the main container
        ft.b(R.id.main_container, newFragment);

        // An IllegalStateException while committing is caught, logged and shown as a short "Try
        // again" toast instead of crashing the screen.
        try {
            ft.a();
        }catch (IllegalStateException e){
            Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
            Log.i("d4d_exception","Home_updateFragment-IllegalStateException");
        }

    }
}
