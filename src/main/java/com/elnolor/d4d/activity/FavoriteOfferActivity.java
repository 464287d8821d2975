/*
 * Builds a tabbed pager of offer lists. setupTabs runs two getOffers queries on ConfigStore and
 * adds a tab from AppPreferences.getTab for each query that returns rows, so the screen shows
 * zero, one or two tabs. The shared tabs list is handed to TabsPagerAdapter, whose getItem makes a
 * FirmSubCategoryFragment carrying the tab's id as its "idfirm_sub_category" argument. onCreate
 * must set the binding and both stores before setupTabs runs, since setupTabs reads all three.
 */
package com.elnolor.d4d.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.elnolor.d4d.R;
import com.elnolor.d4d.database.ConfigStore;
import com.elnolor.d4d.databinding.ActivityFavoriteOfferBinding;
import com.elnolor.d4d.fragment.FirmSubCategoryFragment;
import com.elnolor.d4d.preferences.AppPreferences;
import com.elnolor.d4d.model.OfferCoverPageDetails;
import com.elnolor.d4d.model.TabsModel;

import java.util.ArrayList;

public class FavoriteOfferActivity extends AppCompatActivity
{
    /**
     * Only setupTabs appends to this list, and the adapter keeps this same list, so its order is
     * the tab order.
     */
    private final ArrayList<TabsModel> tabs = new ArrayList<>();
    private ConfigStore offerRepo;
    private ActivityFavoriteOfferBinding binding;
    private AppPreferences tabsProvider;

    private void setupTabs(ViewPager viewPager)
    {
        ArrayList<OfferCoverPageDetails> offers = offerRepo.getOffers(9, 8, 0, "", 0, 0, 0, 0, 0, 0, null, null, null, null, 2);
        ArrayList<OfferCoverPageDetails> events = offerRepo.getOffers(17, 8, 0, "", 0, 0, 0, 0, 0, 0, null, null, null, null, 2);
        // Example: offers has rows and events is empty, so only getTab(10) is added and the pager
        // shows a single tab.
        if ( false == offers.isEmpty() )
        {
            tabs.add(tabsProvider.getTab(10));
        }

        if ( false == events.isEmpty() )
        {
            tabs.add(tabsProvider.getTab(17));
        }
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(), tabs));
        // setupWithViewPager fills the TabLayout from the adapter, using getPageTitle for each
        // tab's label.
        binding.tabLayout.setupWithViewPager(viewPager);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_favorite_offer);
        offerRepo = ConfigStore.getInstance(getApplicationContext());
        tabsProvider = new AppPreferences(getApplicationContext());
        FirebaseAnalytics.getInstance(this);
        setupTabs(binding.viewPager);
    }

    private class TabsPagerAdapter extends FragmentPagerAdapter
    {
        private final ArrayList<TabsModel> tabList;

        TabsPagerAdapter(FragmentManager fm, ArrayList<TabsModel> tabList)
        {
            super(fm);
            this.tabList = tabList;
        }

        @Override public int getCount()
        {
            return tabList != null ? tabList.size() : 0;
        }

        @Override public CharSequence getPageTitle(int position)
        {
            // getName() is passed to getString, so it holds a string resource id rather than text.
            return getString(tabList.get(position).getName());
        }

        @Override public Fragment getItem(int position)
        {
            Fragment fragment = new FirmSubCategoryFragment();
            Bundle bundle = new Bundle();
            // Each page gets a new fragment, and the tab id is its only argument.
            bundle.putInt("idfirm_sub_category", tabList.get(position).getIdtab());
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
