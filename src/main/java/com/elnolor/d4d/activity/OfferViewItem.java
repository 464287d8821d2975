/*
 * Shows one company's offers either as a three-column grid of thumbnails or as a swipeable
 * full-screen pager, with share, HD and company-info actions. onCreate reads the launch extras,
 * looks up the company and cover page, loads the offer list from the local store, then calls
 * toggleGridMode to open the pager. If the stored list is empty, fetchOfferContents loads it from
 * the server and saves it before the pager is built. The fields currentPosition, gridMode,
 * offerList and the two adapters are shared by every handler, so grid clicks, swipes, arrow
 * buttons and sharing all act on the same index.
 */
package com.elnolor.d4d.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import c.a.a.u.j_2;
import c.d.e.e_2;

import com.google.android.gms.ads.AdRequest;
import com.elnolor.d4d.R;
import com.elnolor.d4d.d.OfferGridAdapter;
import com.elnolor.d4d.d.OfferPagerAdapter;
import com.elnolor.d4d.e.OfferContentBinding;
import com.elnolor.d4d.h.BranchRepository;
import com.elnolor.d4d.h.OfferRepository;
import com.elnolor.d4d.h.OfferStore;
import com.elnolor.d4d.h.OfferStore2;
import com.elnolor.d4d.j.RequestHeaders;
import com.elnolor.d4d.model.CompanyDetailsModel;
import com.elnolor.d4d.model.OfferCoverPageDetails;
import com.elnolor.d4d.model.OfferListModel;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.NetworkQueue;
import com.elnolor.d4d.util.RegularTextView;
import com.elnolor.d4d.util.ShareHelper;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferViewItem extends AppCompatActivity {

    /**
     * Read from the local store in onCreate and replaced by the server result in
     * fetchOfferContents; the grid, pager, page counter and arrows all size themselves from it.
     */
    private ArrayList<OfferListModel> offerList;
    private OfferPagerAdapter pagerAdapter;
    private OfferGridAdapter gridAdapter;
    private OfferContentBinding binding;
    /**
     * currentPosition is the zero-based index of the offer being viewed; grid clicks, page swipes
     * and the HD dialog set or read it.
     */
    private int offerId, subCategoryId, currentPosition, offerListId;
    private boolean fromSpecial, showInfo;
    private OfferStore offerLoader;
    private OfferStore2 offerRepository;
    /**
     * True while the grid is visible and false while the pager is visible; toggleGridMode is the
     * only method that flips it.
     */
    private boolean gridMode;
    private OfferListModel selectedOffer;
    /**
     * Stays null unless the company's ad tags include the banner tag, so any later use must handle
     * null.
     */
    private AdRequest adView = null;
    private CompanyDetailsModel companyDetails;
    private List<String> googleAds;
    private OfferCoverPageDetails coverPageDetails;

    /**
     * Called lazily the first time the grid is shown; a tapped cell stores its index and switches
     * to the pager, which then opens at that offer.
     */
    private void initGrid(List<OfferListModel> offers) {
        WrapContentStaggeredGridLayoutManager layoutManager = new WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        binding.offerGrid.setLayoutManager(layoutManager);
        gridAdapter = new OfferGridAdapter(offers, getApplicationContext());
        binding.offerGrid.setHasFixedSize(true);
        binding.offerGrid.setSaveEnabled(true);
        binding.offerGrid.setClipToPadding(false);
        binding.offerGrid.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener((view, pos) -> {
            currentPosition = pos;
            toggleGridMode();
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSearchIntent(intent);
    }

    /**
     * Only search intents are handled; the query is shown in a toast with "--" appended and
     * nothing else changes.
     */
    private void handleSearchIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Toast.makeText(getApplicationContext(), query + "--",  Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // While the grid is showing, back switches to the pager instead of closing; only from the
        // pager does back leave the activity.
        if (gridMode) toggleGridMode();
        else super.onBackPressed();
    }

    /**
     * Does nothing when there are no offers. Otherwise it builds a new adapter each time, so
     * calling it again redraws every page. With currentPos 0 and 5 offers the counter reads " 1/5
     * ".
     */
    private void showOfferPager(int currentPos) {
        if (offerList == null || offerList.size() == 0) return;
        binding.pageCounter.setText(String.format(Locale.ENGLISH, " %d/%d ", currentPos + 1, offerList.size()));
        pagerAdapter = new OfferPagerAdapter(getApplicationContext(), offerList);
        binding.offerPager.setAdapter(pagerAdapter);
        binding.pageIndicator.setViewPager(binding.offerPager);
        binding.offerPager.setCurrentItem(currentPos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.offer_content_view);
        offerId = getIntent().getIntExtra("item_id", 0);
        int companyId = getIntent().getIntExtra("idcompany", 0);
        subCategoryId = getIntent().getIntExtra("idfirm_sub_category", 0);
        currentPosition = getIntent().getIntExtra("item_number", 0);
        offerListId = getIntent().getIntExtra("idoffer_list", 0);
        boolean isFavorites = getIntent().getBooleanExtra("isFavorite", false);
        showInfo = getIntent().getBooleanExtra("show_info", false);
        String searchQuery = getIntent().getStringExtra("tag_name");
        fromSpecial = getIntent().getBooleanExtra("from_special", false);
        boolean fromSearch = getIntent().getBooleanExtra("isSearch", false);
        offerLoader = OfferStore.getInstance(getApplicationContext());
        offerRepository = OfferStore2.getInstance(getApplicationContext());
        OfferRepository offerHelper = OfferRepository.getInstance(getApplicationContext());
        BranchRepository companyHelper = BranchRepository.getInstance(getApplicationContext());
        companyDetails = companyHelper.getCompany(companyId, null,0, 1);
        // The company's Google ad field is a comma-separated list of tags; with no company record
        // the list is empty and both ad checks below fail.
        googleAds = companyDetails != null ? Arrays.asList(companyDetails.getGoogle_ad().split(",")) : new ArrayList<>();
        if (googleAds.contains(AppState.bannerAdTag)) {
            adView = new AdRequest.Builder()
                    .build();
        }
        if (googleAds.contains(AppState.interstitialAdTag)) {
            // This is a global flag that is only ever set to true here, never cleared.
            AppState.showInterstitial =true;
        }
        coverPageDetails = offerHelper.getCoverPage(offerId, 1);
        if (companyDetails != null) setTitle(companyDetails.getCompanyName());
        else setTitle(R.string.R_exchange);

        // Favorites take precedence over search; a search lists offers by the cover page's company
        // id plus the tag query, while the other two modes use offerId.
        if (isFavorites) offerList = offerLoader.getOffers(offerId, null, 2);
        else if (fromSearch) offerList = offerLoader.getOffers(coverPageDetails.getIdoffer_company(), searchQuery, 3);
        else offerList = offerLoader.getOffers(offerId, null, 1);

        // Forcing grid mode first makes the toggle below switch to the pager, so the activity
        // opens on the pager at the item_number position.
        gridMode = true;
        toggleGridMode();

        binding.offerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int pos) {
                currentPosition = pos;
                binding.pageCounter.setText(String.format(Locale.ENGLISH, " %d/%d ", currentPosition + 1, offerList.size()));
                // Refresh the banner on every second page
                if (pos%2 == 0) {
                    // Pages 0, 2 and 4 re-run the banner, while pages 1 and 3 leave it as it is;
                    // without an ad request the banner is hidden instead.
                    if (adView != null) {
                        binding.bannerAdView.a(adView);
                    } else {
                        binding.bannerAdView.setVisibility(View.GONE);
                    }
                }
                updateNavArrows();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        updateNavArrows();

        // The arrows move relative to currentPosition; onPageSelected then updates the index, and
        // updateNavArrows hides an arrow at either end so a step past the list is not offered.
        binding.previousButton.setOnClickListener(v -> binding.offerPager.setCurrentItem(currentPosition - 1, true));
        binding.nextButton.setOnClickListener(v -> binding.offerPager.setCurrentItem(currentPosition + 1, true));
        binding.gridButton.setOnClickListener(v -> {
            if (!gridMode) toggleGridMode();
        });
        binding.shareButton.setOnClickListener(v -> {
            try {
                // If the lookup throws, selectedOffer keeps its previous value (null on first use)
                // and sharing still goes ahead with it.
                selectedOffer = offerList.get(binding.offerPager.getCurrentItem());
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkStoragePermissionAndShare();
        });
        loadAd();
    }

    /**
     * With one offer or none the arrows keep whatever visibility they already have. With 5 offers
     * at position 4, previous is visible and next is hidden because 4 + 1 == 5.
     */
    private void updateNavArrows() {
        if (offerList.size() > 1) {
            binding.previousButton.setVisibility(currentPosition > 0 ? View.VISIBLE : View.INVISIBLE);
            binding.nextButton.setVisibility((currentPosition + 1 == offerList.size()) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Opens the company's home screen with a fixed sub-category of 9 and closes this activity.
     * When company details are missing, idcompany and local_region are left out. local_region is
     * true when the company's country matches the user's country.
     */
    private void openCompanyHome() {
        Intent intent = new Intent(getApplicationContext(), CompanySpecialHome.class);
        intent.putExtra("item_id", offerId);
        intent.putExtra("idfirm_sub_category", 9);
        intent.putExtra("isFromNotification", false);
        intent.putExtra("latest", true);
        if (companyDetails != null) {
            intent.putExtra("idcompany", companyDetails.getIdcompany());
            intent.putExtra("local_region", companyDetails.getCountry().equals(AppState.userCountry));
        }
        startActivity(intent);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.gallery_menu, menu);
        MenuItem companyInfo = menu.findItem(R.id.action_company_info);
        // The company-info entry is shown only when the launching intent set show_info.
        companyInfo.setVisible(showInfo);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Home is consumed here; the other cases break and fall through to the superclass.
                onBackPressed();
                return true;

            case R.id.action_company_info:
                openCompanyHome();
                break;

            case R.id.action_grid_list:
                if (!gridMode) toggleGridMode();
                break;

            case R.id.action_galley_hd:
                showHdDialog();
                break;

            case R.id.action_galley_share:
                try {
                    selectedOffer = offerList.get(binding.offerPager.getCurrentItem());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkStoragePermissionAndShare();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sharing needs storage write access. Without it, the permission request is sent and the share
     * is retried in onRequestPermissionsResult, which uses the same request code 11.
     */
    private void checkStoragePermissionAndShare() {
        if (ContextCompat.checkSelfPermission(OfferViewItem.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(OfferViewItem.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);

        } else {
            ShareHelper.share(this, getApplicationContext(), coverPageDetails, subCategoryId, selectedOffer);
        }
    }

    /**
     * The banner tag test matches the one in onCreate that builds adView, so adView is non-null
     * whenever the first branch runs.
     */
    private void loadAd() {
        if (googleAds.contains(AppState.bannerAdTag)) {
            binding.bannerAdView.a(adView);
        } else {
            binding.bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == 11) {
            // The share uses the selectedOffer captured before the permission prompt, so the offer
            // being shared is the one chosen when the user tapped share.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ShareHelper.share(this, getApplicationContext(), coverPageDetails, subCategoryId, selectedOffer);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.R_please_grant_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts offer_id and the common request parameters to offer/getoffercontents. On success it
     * replaces offerList, caches it, and builds the pager.
     */
    private void fetchOfferContents() {
        j_2 offerContents = new j_2(1,
                String.format("%s%s", AppConfig.baseUrl, "offer/getoffercontents"),
                response -> {
                    e_2 parser = new e_2();
                    boolean canLoadNow = false;
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // canLoadNow stays false unless success equals 1 and the JSON parses, so a
                        // failed or malformed reply leaves the pager unbuilt.
                        if (jObj.getInt("success") == 1) {
                            String arrayListString = jObj.getJSONArray("offer_contents").toString();
                            offerList = parser.a(arrayListString, new OfferContentsType(this).b());
                            canLoadNow = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (canLoadNow) {
                        // An empty reply is not saved, so the store is not overwritten with
                        // nothing.
                        if (!offerList.isEmpty()) offerLoader.saveOffers(offerList);
                        // Offers opened from specials get their start index looked up from offerId
                        // and offerListId instead of the item_number extra.
                        if (fromSpecial) currentPosition = offerRepository.findPosition(offerId, offerListId);
                        showOfferPager(currentPosition);
                    }
                }, error -> {
        }) {
            @Override
            protected Map<String, String> r() {
                // These key/value pairs are the parameters this request carries.
                Map<String, String> params = new HashMap<>();
                params.put("offer_id", String.valueOf(offerId));
                RequestHeaders.addCommonParams(params, getApplicationContext());
                return params;
            }
        };
        NetworkQueue.getInstance(this).addToRequestQueue(offerContents);
    }

    // Switches between the grid of offers and the full-screen pager
    private void toggleGridMode() {

        // Switching to the pager: on the first switch it builds the pager from the stored list, or
        // fetches from the server when that list is empty. On later switches it only moves to
        // currentPosition.
        if (gridMode) {
            gridMode = false;
            binding.gridLayout.setVisibility(View.GONE);
            binding.pagerLayout.setVisibility(View.VISIBLE);
            if (pagerAdapter == null) {
                if (!offerList.isEmpty())
                    showOfferPager(currentPosition);
                else {
                    fetchOfferContents();
                }
            } else
                binding.offerPager.setCurrentItem(currentPosition);
        } else {
            // The grid is built once, from offerList as it stands at that moment; later switches
            // only change visibility.
            gridMode = true;
            binding.gridLayout.setVisibility(View.VISIBLE);
            binding.pagerLayout.setVisibility(View.GONE);
            if (gridAdapter == null)
                initGrid(offerList);
        }
    }

    /**
     * Asks whether to show offers in HD. Either answer stores the choice in the global
     * AppState.hdMode and rebuilds the pager at the current offer so the pages reflect it.
     */
    private void showHdDialog() {

        final Dialog dialog = new Dialog(OfferViewItem.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.simple_dialog);
        // The dialog can't be dismissed by back or an outside tap, so the user must pick yes or
        // no.
        dialog.setCancelable(false);

        TextView textHeading = (BoldTextView) dialog.findViewById(R.id.Id_sd_heading);
        TextView textOne = (RegularTextView) dialog.findViewById(R.id.Id_sd_one);
        TextView textTwo = (RegularTextView) dialog.findViewById(R.id.Id_sd_two);

        textHeading.setText(R.string.R_want_to_HD);
        textOne.setText(getString(R.string.R_yes));
        textTwo.setText(getString(R.string.R_no));

        textOne.setOnClickListener(v -> {
            AppState.hdMode = true;
            dialog.dismiss();
            showOfferPager(currentPosition);
        });

        textTwo.setOnClickListener(v -> {
            AppState.hdMode = false;
            dialog.dismiss();
            showOfferPager(currentPosition);
        });

        dialog.show();
    }
}
