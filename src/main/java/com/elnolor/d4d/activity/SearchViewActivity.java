/*
 * Runs offer searches for a company and category passed in through Intent extras, showing the
 * results in a two-column paged grid. A typed query, or a tapped hot-search or history chip, goes
 * through performSearch. That method hides the keyboard, starts a new offers list, records the
 * query in history, rebuilds the adapter, and posts the first page. Each response appends new
 * offers to the shared offers list and saves them to the offer store. Scrolling to the end
 * requests the next page until endOfResults is set. Hot searches come from the server and history
 * comes from the local repository, both shown as chips. Leaving the screen writes history as JSON
 * into preferences, and onDestroy cancels the requests tagged with this activity.
 */
package com.elnolor.d4d.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.OfferAdapter;
import com.elnolor.d4d.adapters.ChipsAdapter;
import com.elnolor.d4d.database.FavoriteDao;
import com.elnolor.d4d.database.OfferPositionRepository;
import com.elnolor.d4d.databinding.ActivitySearchViewBinding;
import com.elnolor.d4d.network.RequestParamsHelper;
import com.elnolor.d4d.preferences.AppPreferences;
import com.elnolor.d4d.preferences.UserPrefs;
import com.elnolor.d4d.ui.offer.OfferViewItem;
import com.elnolor.d4d.model.FavoriteModel;
import com.elnolor.d4d.model.HotSearchModel;
import com.elnolor.d4d.model.OfferSpecialView;
import com.elnolor.d4d.model.UserSearchHistory;
import com.elnolor.d4d.model.UserSearchHistoryShort;
import com.elnolor.d4d.util.ChipsEntity;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;
import com.elnolor.d4d.util.ApiConfig;
import com.elnolor.d4d.util.AppConstants;
import com.elnolor.d4d.util.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchViewActivity extends AppCompatActivity {

    private ActivitySearchViewBinding binding;
    private ProgressDialog progressDialog;
    /**
     * Ad keywords from AppPreferences; the banner only shows when this list contains
     * AppConstants.AD_SEARCH.
     */
    private List<String> enabledOptions;
    private InputMethodManager inputMethodManager;
    private NetworkChecker networkUtil;
    /**
     * Read from Intent extras with 0 as the default, and sent with both the search request and the
     * hot-search request.
     */
    private int mainOption, mainCategory, subCategory;
    private String searchInput;
    /**
     * endOfResults stops the load-more listener from requesting; easySearchHidden records which
     * panel toggleEasySearch last showed.
     */
    private boolean endOfResults, easySearchHidden;
    private OfferAdapter offerAdapter;
    private OfferPositionRepository offerStore;
    /**
     * Shared by reference with the adapter. Its size is the start offset of the next page, so it
     * is replaced with a new list before the adapter is rebuilt for a new search.
     */
    private ArrayList<OfferSpecialView> offers;
    private ChipsAdapter historyAdapter;

    private FirebaseAnalytics analytics;
    private AdRequest adRequest;
    // Facebook logs
    private AppEventsLogger eventLogger;
    private UserPrefs searchLogger;
    private FavoriteDao favoriteStore;

    /**
     * Filled from the idcompany extra in onCreate, after loadIfOnline has already built an adapter
     * with the default 0.
     */
    private int companyId;

    /**
     * Builds the offer adapter only when a connection is present; offline, no adapter exists until
     * performSearch creates one.
     */
    private void loadIfOnline() {

        if (networkUtil.isConnected()) {

            setupOffers();

        }

    }

    /**
     * The dialog is created once and reused for later searches.
     */
    private void showProgress() {

        if (progressDialog == null) {

            progressDialog = new ProgressDialog(this);

            progressDialog.setMessage(getString(R.string.R_search_items));

            progressDialog.setCancelable(true);

        }

        if (progressDialog != null) {

            progressDialog.show();

        }

    }

    /**
     * Skips the cancel while the activity is finishing; onDestroy dismisses the dialog in that
     * case.
     */
    private void hideProgress() {

        if (!isFinishing()) {

            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.cancel();

            }

        }

    }

    /**
     * Flips between the easy-search panel and the result panel. When hiding easy search it first
     * updates the empty state from the current offers. Setting easySearchHidden to false before
     * the call forces the easy-search branch.
     */
    private void toggleEasySearch() {

        if (easySearchHidden) {

            easySearchHidden = false;
            binding.easySearchToggle.setText(R.string.R_hide_easy_search);
            binding.easySearchLayout.setVisibility(View.VISIBLE);
            binding.resultLayout.setVisibility(View.GONE);

        } else {

            showEmptyState(offers.isEmpty());

            binding.easySearchToggle.setText(R.string.R_view_easy_search);
            binding.easySearchLayout.setVisibility(View.GONE);
            binding.resultLayout.setVisibility(View.VISIBLE);
            easySearchHidden = true;

        }

    }

    private ChipsEntity buildChip(String text, int type) {

        ChipsEntity.Builder builder = ChipsEntity.newBuilder();

        builder.name(text);
        builder.type(type);

        return builder.build();
    }

    /**
     * Every history string becomes a chip of type 0.
     */
    private List<ChipsEntity> toChips(ArrayList<String> strings) {

        List<ChipsEntity> list = new ArrayList<>();

        for (String item : strings) {

            list.add(buildChip(item, 0));

        }

        return list;
    }

    /**
     * start is the number of distinct offers already held: after a first page of 10 new offers,
     * the next request asks from index 10 with count 10.
     */
    private Map<String, String> searchParams(String query) {

        Map<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(offers.size()));
        params.put("count", String.valueOf(10));
        params.put("idcompany", String.valueOf(companyId));
        params.put("input", query);
        params.put("mainOption", String.valueOf(mainOption));
        params.put("mainCategory", String.valueOf(mainCategory));
        params.put("subCategory", String.valueOf(subCategory));

        RequestParamsHelper.checkParams(params, getApplicationContext(), "");

        return params;

    }

    /**
     * Logs a Facebook search event whose success value is 1 whenever the server reported success,
     * even when it returned no offers.
     */
    private void logSearch(String query, boolean result) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Search_offer");
        bundle.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, query);
        bundle.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, result ? 1 : 0);
        eventLogger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, bundle);
    }

    /**
     * Lays out hot-search chips with orientation 1 and caps the recycled pools for view types 0
     * and 1 at 10 views each. A tapped chip becomes the new query and runs a full search.
     */
    private void setupChips(List<ChipsEntity> chips) {

        ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(getApplicationContext());
        builder.setOrientation(1);
        ChipsLayoutManager layoutManager = builder.build();

        binding.hotSearchList.addItemDecoration(new SpacingItemDecoration(this.getResources().getDimensionPixelOffset(R.dimen.item_space), this.getResources().getDimensionPixelOffset(R.dimen.item_space)));

        ChipsAdapter chipsAdapter = new ChipsAdapter(new ArrayList<>(chips), 1, getApplicationContext());

        binding.hotSearchList.setLayoutManager(layoutManager);
        binding.hotSearchList.getRecycledViewPool().setMaxRecycledViews(0, 10);
        binding.hotSearchList.getRecycledViewPool().setMaxRecycledViews(1, 10);

        binding.hotSearchList.setAdapter(chipsAdapter);

        chipsAdapter.setOnChipClickListener((item, position) -> {
            ChipsEntity entity = (ChipsEntity) item;
            searchInput = entity.getName();
            binding.searchEdit.setText(searchInput);
            performSearch();
            // The listener returns a Kotlin function value, so the lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });

    }

    /**
     * Showing the empty state also hides the easy-search panel; hiding it leaves the other panels
     * as they are.
     */
    private void showEmptyState(boolean show) {

        if (show) {
            binding.easySearchLayout.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.emptyView.emptyImage.setImageResource(R.drawable.blank_wrong);
            binding.emptyView.emptyText.setText(R.string.R_no_item_found);
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * toggle is the current favourite state, and the method sets the opposite. If toggle is true,
     * the icon becomes ic_bookmark_not and the flag 0; if false, the icon becomes ic_bookmark and
     * the flag 1. The type is always set to 2 before the record is updated.
     */
    private void toggleFavorite(boolean toggle, FavoriteModel favorite, ImageView imageView) {

        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), !toggle ? R.drawable.ic_bookmark : R.drawable.ic_bookmark_not));
        favorite.setFlag(!toggle ? 1 : 0);
        favorite.setType(2);
        favoriteStore.update(favorite);

    }

    /**
     * showProgress is true for the first page of a search and false for load-more pages; it
     * controls the dialog and the no-results toast.
     */
    private void searchOffers(boolean showProgress, String query) {

        if (showProgress) {
            showProgress();
        }

        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(String.format("%s%s", ApiConfig.BASE_URL, "category/searchofferbycompany"));
        builder.addBodyParameter(searchParams(query));
        builder.setTag(this);
        builder.setPriority(Priority.MEDIUM);
        builder.build().getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {

            @Override
            public void onResponse(Response response, JSONObject jsonObject) {

                Gson jsonParser = new Gson();

                try {

                    int jSuccess = jsonObject.getInt("success");

                    // Stays null when the server does not report success.
                    ArrayList<OfferSpecialView> list = null;

                    if (jSuccess == 1) {

                        JSONArray offerArray = jsonObject.getJSONArray("special_offer_list");
                        list = jsonParser.fromJson(offerArray.toString(), new TypeToken<ArrayList<OfferSpecialView>>() {
                        }.getType());

                    }

                    if (list != null) {

                        // A short page, an empty page, or a failed response ends paging, so the
                        // load-more listener stops sending requests.
                        endOfResults = list.isEmpty() || list.size() < AppConstants.PAGE_SIZE;

                    } else {

                        endOfResults = true;

                    }

                    if (list != null && !list.isEmpty()) {

                        // Offers are saved to the store so that getPosition can later find them
                        // when an offer is opened. Offers already in the list, judged by contains,
                        // are not added twice.
                        offerStore.saveOffers(list);

                        for (OfferSpecialView offerView : list) {

                            if (!offers.contains(offerView)) {

                                offers.add(offerView);

                            }

                        }

                    }

                    if (offerAdapter != null) {
                        offerAdapter.notifyDataSetChanged();
                        offerAdapter.refresh();
                    }

                    // With offers present, easySearchHidden is set to false so that
                    // toggleEasySearch switches to the result panel.
                    if (!offers.isEmpty()) {

                        showEmptyState(true);
                        easySearchHidden = false;
                        toggleEasySearch();

                    } else {

                        // The toast only appears for load-more calls; the first page relies on the
                        // empty state alone.
                        if (!showProgress) {
                            Toast.makeText(getApplicationContext(), R.string.R_no_item_found, Toast.LENGTH_SHORT).show();
                        }
                        showEmptyState(true);

                    }

                    // Re-evaluates the banner after every response, using adRequest built in
                    // onCreate.
                    updateAds();

                    logSearch(query, jSuccess == 1);

                } catch (JSONException e) {

                    e.printStackTrace();

                }

                // Only closes the dialog this call opened; load-more responses leave it alone.
                if (showProgress) {
                    hideProgress();
                }

            }

            @Override
            public void onError(ANError error) {

                // Failed requests close the dialog whichever kind of call started them.
                hideProgress();

            }

        });


    }

    private void logViewPage() {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "View page");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Search_Offer");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }

    /**
     * Carries only the three category ids plus the helper's parameters; no paging fields are sent.
     */
    private Map<String, String> categoryParams() {

        Map<String, String> params = new HashMap<>();
        params.put("mainOption", String.valueOf(mainOption));
        params.put("mainCategory", String.valueOf(mainCategory));
        params.put("subCategory", String.valueOf(subCategory));
        RequestParamsHelper.checkParams(params, getApplicationContext(), "");

        return params;

    }

    /**
     * Shows and loads the banner when AD_SEARCH is among the enabled keywords; otherwise it hides
     * the banner view.
     */
    private void updateAds() {

        if (enabledOptions.contains(AppConstants.AD_SEARCH)) {

            binding.adView.setVisibility(View.VISIBLE);

            binding.adView.loadAd(adRequest);

        } else {

            binding.adView.setVisibility(View.GONE);

        }

    }

    /**
     * Fetches hot searches for the current category and turns each entry into a chip with the
     * server-supplied type. On a non-success response no chips are built.
     */
    private void loadHotSearches() {

        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(String.format("%s%s", ApiConfig.BASE_URL, "category/gethotsearch"));
        builder.addBodyParameter(categoryParams());
        builder.setTag(this);
        builder.setPriority(Priority.MEDIUM);
        builder.build().getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {

            @Override
            public void onResponse(Response response, JSONObject jsonObject) {

                Gson jsonParser = new Gson();

                try {

                    int jSuccess = jsonObject.getInt("success");

                    ArrayList<HotSearchModel> list = null;

                    if (jSuccess == 1) {

                        JSONArray categoryArray = jsonObject.getJSONArray("product_category_list");
                        list = jsonParser.fromJson(categoryArray.toString(), new TypeToken<ArrayList<HotSearchModel>>() {
                        }.getType());

                    }

                    if (list != null) {

                        List<ChipsEntity> chips = new ArrayList<>();

                        for (HotSearchModel search : list) {

                            // The chip text comes from getSearch_text_en_ar and the chip type from
                            // the server entry.
                            chips.add(buildChip(search.getSearch_text_en_ar(), search.getType()));

                        }

                        setupChips(chips);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError error) {

                hideProgress();

            }
        });

    }

    /**
     * Order matters: offers is reset before setupOffers so the new adapter binds the empty list
     * and the start offset is 0, and endOfResults is cleared before the first page is requested.
     */
    private void performSearch() {

        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        offers = new ArrayList<>();

        // historyAdapter is still null when onCreate runs an initial search from the Intent,
        // because setupHistory runs later, so that query is not saved to history.
        if (historyAdapter != null) {

            UserSearchHistory userSearchHistory = new UserSearchHistory(searchInput);

            boolean result = false;

            // A chip is added only when insertSearch reports true; the history section is made
            // visible either way.
            if (userSearchHistory.getSearch_text() != null) {
                result = offerStore.insertSearch(userSearchHistory);
            }

            if (result) {
                historyAdapter.addChip(buildChip(searchInput, 0));
            }

            binding.historyLayout.setVisibility(View.VISIBLE);
        }

        setupOffers();

        endOfResults = false;

        searchOffers(true, searchInput);

    }

    /**
     * Initialises the MoPub SDK with the search banner unit id from resources and passes no
     * completion listener.
     */
    private void initMoPub() {

        String adUnitId = getString(R.string.mopub_banner_search);

        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adUnitId).build();

        MoPub.initializeSdk(getApplicationContext(), sdkConfiguration, null);

    }

    /**
     * Rebuilds the grid and adapter from scratch on each call. The adapter is given the current
     * offers list, the company id, and the favourite ids read from FavoriteDao.
     */
    private void setupOffers() {

        ArrayList<Integer> favorites = favoriteStore.getFavoriteIds(0, 9, 2, 1);

        binding.offerList.setLayoutManager(new WrapContentStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        offerAdapter = new OfferAdapter(this.getApplicationContext(), binding.offerList, offers, false, 0, companyId, favorites, false, null, null);
        binding.offerList.setHasFixedSize(true);
        binding.offerList.setSaveEnabled(true);
        binding.offerList.setClipToPadding(false);
        binding.offerList.setAdapter(offerAdapter);

        // Loads the next page shortly after the list reaches its end
        offerAdapter.setOnLoadMoreListener(() -> {

            // Waits 500 ms, then checks the connection again when the delay ends, so a page is
            // requested only if still online and not at the end.
            if (!endOfResults) {

                new Handler().postDelayed(() -> {

                    if (networkUtil.isConnected()) {

                        searchOffers(false, searchInput);

                    }

                }, 500);
            }
            return Unit.INSTANCE;
        });

        offerAdapter.setOnItemClickListener((item, position) -> {

            OfferSpecialView activeOffer = (OfferSpecialView) item;

            Intent intent = new Intent(getApplicationContext(), OfferViewItem.class);
            // The item position comes from the offer store, which searchOffers fills before the
            // grid shows the offer.
            intent.putExtra("item_number", offerStore.getPosition(activeOffer.getIdoffer_company(), activeOffer.getIdoffer_list()));
            intent.putExtra("idoffer_list", activeOffer.getIdoffer_list());
            intent.putExtra("item_id", activeOffer.getIdoffer_company());
            intent.putExtra("idcompany", activeOffer.getIdcompany());
            intent.putExtra("from_special", true);
            intent.putExtra("tag_name", "tag_name");
            intent.putExtra("show_info", true);
            intent.putExtra("isSearch", false);
            intent.putExtra("isFavorite", false);
            intent.putExtra("idfirm_sub_category", mainOption);
            startActivity(intent);
            return Unit.INSTANCE;
        });

        // Only toggles when a favourite record already exists for this offer; with no record the
        // tap changes nothing.
        offerAdapter.setOnFavoriteClickListener((item, imageView) -> {

            OfferSpecialView activeOffer = (OfferSpecialView) item;

            FavoriteModel favoriteModel = favoriteStore.getFavorite(activeOffer.getIdoffer_special(), 9, 2);
            boolean isFav = false;
            if (favoriteModel != null) {
                isFav = favoriteModel.getFlag() == 1;
            }
            if (favoriteModel != null) {
                toggleFavorite(isFav, favoriteModel, imageView);
            }
            return Unit.INSTANCE;
        });

    }

    /**
     * Hides the history section when the stored list is empty. Tapping a history chip runs a
     * search for its text.
     */
    private void setupHistory() {

        ArrayList<String> historyList = offerStore.getSearchTexts(1);

        binding.historyLayout.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);

        ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(getApplicationContext());
        builder.setOrientation(1);
        ChipsLayoutManager layoutManager = builder.build();

        binding.historyList.addItemDecoration(new SpacingItemDecoration(this.getResources().getDimensionPixelOffset(R.dimen.item_space), this.getResources().getDimensionPixelOffset(R.dimen.item_space)));

        historyAdapter = new ChipsAdapter(new ArrayList<>(toChips(historyList)), 2, getApplicationContext());

        binding.historyList.setLayoutManager(layoutManager);
        binding.historyList.getRecycledViewPool().setMaxRecycledViews(0, 10);
        binding.historyList.getRecycledViewPool().setMaxRecycledViews(1, 10);

        binding.historyList.setAdapter(historyAdapter);

        historyAdapter.setOnChipDeleteListener((position, value, type) -> {

            offerStore.deleteSearch(value);
            historyAdapter.removeChip(position);

            // Removing the chip at position 0 with type 1 hides the whole history section.
            if (position < 1 && type == 1) {

                binding.historyLayout.setVisibility(View.GONE);

            }

        });

        historyAdapter.setOnChipClickListener((item, position) -> {
            ChipsEntity entity = (ChipsEntity) item;
            searchInput = entity.getName();
            binding.searchEdit.setText(searchInput);
            performSearch();
            return Unit.INSTANCE;
        });

    }
    // History

    private void saveHistory() {

        // Writes each history entry's text and point at consecutive indexes 0, 1, 2 and so on. If
        // a put throws, the array built so far is still stored.
        ArrayList<UserSearchHistoryShort> resultList = offerStore.getSearchHistory(1);

        JSONArray jsonArray = new JSONArray();

        int j = 0;

        try {

            for (UserSearchHistoryShort item : resultList) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("search_text", item.getSearch_text());
                jsonObject.put("point", item.getPoint());
                jsonArray.put(j, jsonObject);

                j++;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        searchLogger.setSearchHistory(jsonArray.toString());
    }

    @Override
    public void onBackPressed() {
        // History is saved before the superclass call ends the activity; the toolbar home button
        // also goes through here.
        saveHistory();
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = ActivitySearchViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        offerStore = OfferPositionRepository.getInstance(getApplicationContext());
        favoriteStore = FavoriteDao.getInstance(getApplicationContext());

        analytics = FirebaseAnalytics.getInstance(getApplicationContext());

        searchLogger = new UserPrefs(getApplicationContext());

        eventLogger = AppEventsLogger.newLogger(getApplicationContext());
        networkUtil = new NetworkChecker(getApplicationContext());

        AppPreferences countryPreferences = new AppPreferences(getApplicationContext());

        // Read once here; updateAds checks this list after every search response.
        enabledOptions = countryPreferences.getAdKeywords();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        SearchViewActivity.this.setSupportActionBar(binding.toolbar);

        // Changing the status bar colour requires API 21 or later together with the
        // system-bar-background flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_offer_top));
        }

        if (SearchViewActivity.this.getSupportActionBar() != null) {

            SearchViewActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            SearchViewActivity.this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        initMoPub();

        // offers must exist before loadIfOnline, because setupOffers hands it to the adapter.
        offers = new ArrayList<>();

        // Runs before the extras are read, so this first adapter gets companyId 0; a search
        // rebuilds the adapter with the real id.
        loadIfOnline();

        logViewPage();

        mainOption = getIntent().getIntExtra("mainOption", 0);
        mainCategory = getIntent().getIntExtra("mainCategory", 0);
        subCategory = getIntent().getIntExtra("subCategory", 0);
        searchInput = getIntent().getStringExtra("searchInput");
        companyId = getIntent().getIntExtra("idcompany", 0);

        binding.searchButton.setOnClickListener(view -> {

            // Input is trimmed and a blank query is ignored.
            searchInput = binding.searchEdit.getText().toString().trim();

            if (searchInput.length() > 0) {
                performSearch();
            }

        });

        binding.searchEdit.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                searchInput = binding.searchEdit.getText().toString().trim();

                if (searchInput.length() > 0) {
                    performSearch();
                }
            }

            // Returning false leaves the editor action to the default handling as well.
            return false;
        });

        binding.easySearchToggle.setOnClickListener(v -> toggleEasySearch());

        binding.clearHistoryButton.setOnClickListener(v -> {

            offerStore.clearHistory();
            // historyAdapter exists by the time this can be tapped, because setupHistory runs at
            // the end of onCreate.
            historyAdapter.clearChips();
            binding.historyLayout.setVisibility(View.GONE);

        });

        // An initial query from the Intent is searched at once; adRequest is built just after, and
        // updateAds only runs later in the response callback.
        if (searchInput != null && searchInput.length() > 0) {
            binding.searchEdit.setText(searchInput);
            performSearch();
        }

        adRequest = new AdRequest.Builder().build();

        updateAds();

        setupHistory();

        loadHotSearches();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Cancels every request built with this activity as its tag, so callbacks do not arrive
        // after destruction.
        AndroidNetworking.cancel(this);

        super.onDestroy();
    }


}
