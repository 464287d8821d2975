/*
 * Shows one company's page. Ids from the launching intent select the company, whose details come
 * from the local CompanyRepository or, when not cached, from a POST whose callback caches and
 * binds them. bindCompany is where companyDetails becomes usable: it fills the title and favorite,
 * builds the tab strip through setupTabs, refreshes the follow menu and starts an interstitial ad.
 * Each tab is a fragment from createTabFragment swapped into one container, and all of them
 * receive the same argument bundle. Fields such as favorite, adKeywords and adManager stay null
 * until bindCompany runs, so the follow handler and resumeAds check them first.
 */
package com.elnolor.d4d.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.CompanyTabsAdapter;
import com.elnolor.d4d.database.CompanyRepository;
import com.elnolor.d4d.database.ConfigStore;
import com.elnolor.d4d.database.FavoriteDao;
import com.elnolor.d4d.databinding.ActivityCompanySpecialBinding;
import com.elnolor.d4d.fragment.FeedFragment;
import com.elnolor.d4d.fragment.LocationFragment;
import com.elnolor.d4d.fragment.OfferListFragment;
import com.elnolor.d4d.fragment.ProductCategoryFragment;
import com.elnolor.d4d.model.CompanyDetailsModel;
import com.elnolor.d4d.model.CompanyMainTabModels;
import com.elnolor.d4d.model.FavoriteModel;
import com.elnolor.d4d.model.OfferCoverPageDetails;
import com.elnolor.d4d.model.OfferVisitorModel;
import com.elnolor.d4d.network.RequestParamsHelper;
import com.elnolor.d4d.ui.search.SearchStart;
import com.elnolor.d4d.util.ApiConfig;
import com.elnolor.d4d.util.AppConstants;
import com.elnolor.d4d.util.RequestQueueHolder;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanySpecialHome extends AppCompatActivity {

    private ActivityCompanySpecialBinding binding;

    private CompanyRepository companyStore;
    private FavoriteDao favoriteStore;

    /**
     * Follow state of this company, read in bindCompany and again on each menu creation; while it
     * is null the follow item does nothing.
     */
    private FavoriteModel favorite;
    /**
     * Empty until bindCompany runs, so the collapse listener below sets an empty title if the bar
     * collapses before details arrive.
     */
    private String companyName = "";
    /**
     * Per instance, taken from this page's intent in onCreate and passed to new tabs and to
     * search.
     */
    private int itemId, firmSubCategoryId;
    /**
     * The company's comma-separated google_ad value split into entries; null before bindCompany.
     */
    private List<String> adKeywords;
    private InterstitialAd adManager;
    /**
     * Assigned only when the menu is built with details present; bindCompany calls
     * invalidateOptionsMenu, so the menu is rebuilt and this is set once details load.
     */
    private MenuItem followMenuItem;
    /**
     * Both come from intent extras, default false, and are forwarded to every tab.
     */
    private boolean localRegion, isFromNotification;
    /**
     * Either the cached record or the one parsed from the network reply; setupTabs and
     * createTabFragment need it non-null.
     */
    private CompanyDetailsModel companyDetails;
    /**
     * The company's product main categories text; setupTabs looks for the digits 1 to 4 in it.
     */
    private String productCategories;

    private int companyId;

    @Override
    public void onBackPressed() {
        // Records in the shared AppConstants flag that this page was left by back, before the
        // default handling finishes the activity; the home button also goes through here.
        AppConstants.backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_company_special);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.tab_offer_top));
        }

        setSupportActionBar(binding.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean titleShown = false;
            // A value of -1 means not yet read; the range is cached on the first callback, so a
            // later change of the scroll range is not picked up.
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is negative while collapsing, so with a range of 300 an offset of
                // -300 gives 0 and marks the bar fully collapsed; both branches set the company
                // name as title and toggle titleShown.
                if (totalScrollRange + verticalOffset == 0) {
                    CompanySpecialHome.this.setTitle(companyName);
                    titleShown = true;
                } else if (titleShown) {
                    CompanySpecialHome.this.setTitle(companyName);
                    titleShown = false;
                }
            }
        });
        initMoPub();
        companyStore = CompanyRepository.getInstance(getApplicationContext());
        favoriteStore = FavoriteDao.getInstance(getApplicationContext());
        ConfigStore offerRepository = ConfigStore.getInstance(getApplicationContext());
        // Missing extras fall back to 0, which is then used as the id for lookups, tab arguments
        // and search.
        itemId = getIntent().getIntExtra("item_id", 0);
        firmSubCategoryId = getIntent().getIntExtra("idfirm_sub_category", 0);
        companyId = getIntent().getIntExtra("idcompany", 0);
        isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        localRegion = getIntent().getBooleanExtra("local_region", false);


        // Cover page data is read here only to record visitor counts further down.
        OfferCoverPageDetails offerDetails = offerRepository.getCoverPage(itemId, 1);
        // With no cached copy the page is filled from the network callback; if the request fails
        // or the reply is not a success, the page stays empty and a short message is shown.
        companyDetails = companyStore.getCompanyDetails(companyId, 1);
        // A cached record binds at once; otherwise binding waits for the request callback.
        if (companyDetails != null) bindCompany();
        else loadCompanyDetails(companyId);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);
        // Copies the cached visitor and click counts for this item into a new visitor record;
        // nothing is saved when no cover page is cached.
        if (offerDetails != null) {
            OfferVisitorModel offerVisitorModel = new OfferVisitorModel(itemId,
                    offerDetails.getVisitors(),
                    offerDetails.getClick_count(),
                    1);
            offerRepository.saveVisitor(offerVisitorModel);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.company_special, menu);
        // On first creation the details may still be loading; the follow icon is then set when
        // bindCompany rebuilds the menu.
        if (companyDetails != null) {
            favorite = favoriteStore.getFavorite(companyDetails.getIdcompany(), 8, 0);
            followMenuItem = menu.findItem(R.id.action_cp_follow);
            // A flag of 1 means followed and shows the filled icon; any other value shows the
            // plain one.
            if (favorite.getFlag() == 1) {
                followMenuItem.setIcon(R.drawable.ic_followed_yes_bar_text);
            } else {
                followMenuItem.setIcon(R.drawable.ic_followed_bar_text);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns true at once; the follow and search cases break and still pass the item to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_cp_follow:
                // Toggles the flag between 1 and 0, swaps the icon to match, persists the record
                // and raises AppConstants.followChanged.
                if (favorite != null) {
                    if (favorite.getFlag() == 1) {
                        favorite.setFlag(0);
                        followMenuItem.setIcon(R.drawable.ic_followed_bar_text);
                    } else {
                        favorite.setFlag(1);
                        followMenuItem.setIcon(R.drawable.ic_followed_yes_bar_text);
                    }
                    favoriteStore.update(favorite);
                    AppConstants.followChanged = true;
                }
                break;
            case R.id.action_cp_search:
                // Search opens scoped to this company, with the sub category passed as the main
                // option and an empty query.
                Intent search = new Intent(getApplicationContext(), SearchStart.class);
                search.putExtra("mainOption", firmSubCategoryId);
                search.putExtra("idcompany", companyId);
                search.putExtra("searchInput", "");
                startActivity(search);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces whatever fragment sits in main_container with the one for this tab; commit throws
     * IllegalStateException once the activity state is saved, and in that case a short message
     * appears instead of a crash.
     */
    private void showTab(CompanyMainTabModels tabModel) {
        Fragment fragment = createTabFragment(tabModel.getId());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container, fragment);
        try {
            transaction.commit();
        } catch (IllegalStateException e) {
            Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the company id to offer/getcompanydetails; Volley delivers both callbacks on the main
     * thread, so views can be touched directly in them.
     */
    private void loadCompanyDetails(final int idcompany) {
        String endPoint = "offer/getcompanydetails";
        StringRequest objReq = new StringRequest(Request.Method.POST, String.format("%s%s", ApiConfig.BASE_URL, endPoint), (String response) -> {
            // Parse json response.
            boolean success = false;
            try {
                JSONObject jObj = new JSONObject(response);
                int successCode = jObj.getInt("success");
                // Only a success value of 1 counts; any other value, a missing key or unparsable
                // JSON all end with the retry message.
                if (successCode == 1) {
                    Gson parser = new Gson();
                    companyDetails = parser.fromJson(jObj.getJSONObject("company_model").toString(), CompanyDetailsModel.class);
                    success = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success) {
                // Gson can return null for a null company_model; nothing is then cached or bound,
                // and no message is shown.
                if (companyDetails != null) {
                    companyStore.insertCompany(companyDetails);
                    bindCompany();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
            }
        }, (VolleyError error) -> {
            Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("idcompany", String.valueOf(idcompany));
                // The map is handed to RequestParamsHelper.checkParams before sending, so anything
                // it adds travels with idcompany.
                RequestParamsHelper.checkParams(params, getApplicationContext(), "");
                return params;
            }
        };
        RequestQueueHolder.getInstance(this).addToRequestQueue(objReq);
    }

    private void loadAds() {
        // Loads only when the company's ad keywords include the full-page key, and skips the
        // request while an ad is loading or already loaded.
        if (adKeywords.contains(AppConstants.AD_FLAYER_FULL_PAGE)) {
            if (!adManager.isLoading() && !adManager.isLoaded()) {
                // Create an ad request.
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adManagerRequest = builder.build();

                // Start loading the ad.
                adManager.loadAd(adManagerRequest);
            }
        }
    }

    /**
     * Builds the tab list with ids 0 to 3, matching createTabFragment; the offers tab is always
     * added first, so index 0 always exists.
     */
    private void setupTabs() {
        ArrayList<CompanyMainTabModels> mainTabData = new ArrayList<>();
        // Add offer tab.
        mainTabData.add(new CompanyMainTabModels(0, getString(R.string.R_offers)));
        // Add products tab.
        if (productCategories.contains("1") ||
                productCategories.contains("2") ||
                productCategories.contains("3") ||
                productCategories.contains("4")) {
            mainTabData.add(new CompanyMainTabModels(1, getString(R.string.R_products)));
        }
        // Add info tab.
        if (companyDetails.getDetails_tab_list() != null) {
            if (companyDetails.getDetails_tab_list().contains("3"))
                mainTabData.add(new CompanyMainTabModels(2, getString(R.string.R_info)));
        }
        // Add social feed tab.
        if (companyDetails.getDetails_tab_list() != null) {
            if (companyDetails.getDetails_tab_list().contains("4"))
                mainTabData.add(new CompanyMainTabModels(3, getString(R.string.R_social_feed)));
        }
        // Bind tabs.
        CompanyTabsAdapter mainTabAdapter = new CompanyTabsAdapter(mainTabData, binding.tabs.tabsRecycler, getApplicationContext());
        // The span count equals the tab count, so each tab gets its own column in a single row;
        // with offers and info there are 2 columns.
        StaggeredGridLayoutManager mainTabLayoutManager = new WrapContentStaggeredGridLayoutManager(mainTabData.size(), StaggeredGridLayoutManager.VERTICAL);
        binding.tabs.tabsRecycler.setLayoutManager(mainTabLayoutManager);
        binding.tabs.tabsRecycler.setAdapter(mainTabAdapter);
        // Show first tab.
        showTab(mainTabData.get(0));
        // Setup tab click listener.
        mainTabAdapter.setOnTabClickListener((tabModel, position) -> {
            showTab(tabModel);
            return Unit.INSTANCE;
        });
    }

    /**
     * Favorite, name and categories are set before setupTabs because the tab list and the first
     * tab's arguments read them; invalidateOptionsMenu then reruns onCreateOptionsMenu to show the
     * follow state.
     */
    private void bindCompany(){
        favorite = favoriteStore.getFavorite(companyDetails.getIdcompany(), 8, 0);
        companyName = companyDetails.getCompanyName();
        productCategories = companyDetails.getProduct_main_categories();
        setTitle(companyName);
        setupTabs();
        invalidateOptionsMenu();

        // A value of "a,b" gives the list [a, b]; the ad is set up after the tabs, so loadAds
        // finds both the keywords and adManager.
        adKeywords = Arrays.asList(companyDetails.getGoogle_ad().split(","));
        // Init ad.
        adManager = new InterstitialAd(this);
        adManager.setAdUnitId(getString(R.string.ad_flyer_full_banner));
        loadAds();
    }

    /**
     * Initializes the MoPub SDK once for each of the two banner unit ids, with no completion
     * listener.
     */
    private void initMoPub() {
        // Initialize the SDK before loading banners.
        final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getString(R.string.mopub_banner_flyer)).build();
        final SdkConfiguration sdkConfiguration2 = new SdkConfiguration.Builder(getString(R.string.mopub_rect_banner_details)).build();
        MoPub.initializeSdk(getApplicationContext(), sdkConfiguration, null);
        MoPub.initializeSdk(getApplicationContext(), sdkConfiguration2, null);
    }

    /**
     * Shows the interstitial only once it has loaded, then clears AppConstants.isFlayerDisplayed
     * so it is not shown again until the flag is raised; the null checks cover a resume before
     * bindCompany.
     */
    private void resumeAds() {
        if (adKeywords != null && adKeywords.contains(AppConstants.AD_FLAYER_FULL_PAGE)) {
            if (adManager != null && adManager.isLoaded()) {
                adManager.show();
                // Clear the pending flag.
                AppConstants.isFlayerDisplayed = false;
            }
        }
    }

    /**
     * Any id other than 1 to 3 keeps the offer list from the initial assignment; every tab
     * receives the same arguments, and google_ad is read from companyDetails, so details must be
     * loaded.
     */
    public Fragment createTabFragment(int tab_id) {
        Fragment fragment = new OfferListFragment();
        // Prepare parameters.
        Bundle bundle = new Bundle();

        // Change fragment based on tab id.
        switch (tab_id) {
            case 0:
                fragment = new OfferListFragment();
                break;
            case 1:
                fragment = new ProductCategoryFragment();
                break;
            case 2:
                fragment = new LocationFragment();
                break;
            case 3:
                fragment = new FeedFragment();
                break;
        }

        bundle.putInt("item_id", itemId);
        bundle.putInt("idfirm_sub_category", firmSubCategoryId);
        bundle.putInt("idcompany", companyId);
        bundle.putString("companyName", companyName);
        bundle.putString("google_ad", companyDetails.getGoogle_ad());

        // "latest" is always true for fragments opened from here.
        bundle.putBoolean("latest", true);
        bundle.putBoolean("isFromNotification", isFromNotification);
        bundle.putBoolean("local_region", localRegion);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is only cleared in this class; when it is raised, returning to this page tries
        // to show the ad.
        if (AppConstants.isFlayerDisplayed) {
            resumeAds();
        }
    }
}
