/*
 * Runs the main screen: a grid of country-specific tabs, where picking a tab either swaps a
 * fragment into home_container or starts that tab's own activity. onCreate loads the saved
 * country, language and user state into AppState. Users without a valid country are sent to
 * CountrySelectActivity. Otherwise it builds the grid from allTabs and keeps a four-item
 * visibleTabs subset that the more/less control expands and collapses. It then opens a starting
 * tab, registers or refreshes the push token, may fetch a slide or web-page dialog from the
 * server, handles a pending deep link and may show a region picker whose choice restarts this
 * activity. onResume rebuilds the grid when AppState.tabsUpdated is set.
 */
package com.elnolor.d4d.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.elnolor.d4d.R;
import com.elnolor.d4d.d.SlidePagerAdapter;
import com.elnolor.d4d.d.RegionAdapter;
import com.elnolor.d4d.d.TabsAdapter;
import com.elnolor.d4d.e.TabGridBinding;
import com.elnolor.d4d.e.HomeBinding;
import com.elnolor.d4d.h.CurrencyRepository;
import com.elnolor.d4d.h.FirmSubCategoryDao;
import com.elnolor.d4d.i.CountryPreferences;
import com.elnolor.d4d.i.LanguagePreferences;
import com.elnolor.d4d.i.UserPreferences;
import com.elnolor.d4d.i.NotificationPreferences;
import com.elnolor.d4d.i.ExpiryStore;
import com.elnolor.d4d.i.SessionManager;
import com.elnolor.d4d.j.RequestHeaders;
import com.elnolor.d4d.model.CountryPreferenceModel;
import com.elnolor.d4d.model.FirmSubCategory;
import com.elnolor.d4d.model.SlideImageModel;
import com.elnolor.d4d.model.TabsModel;
import com.elnolor.d4d.util.CirclePageIndicator;
import com.elnolor.d4d.util.RegularTextView;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.AppHelper;
import com.elnolor.d4d.util.SnackbarHelper;
import com.elnolor.d4d.util.VersionCheckTask;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.NetworkQueue;
import com.elnolor.d4d.util.SyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity {
    private AppHelper appHelper;
    /**
     * Every tab for the current country, in display order; entries from index 4 up are the ones
     * the more/less toggle adds and removes.
     */
    private List<TabsModel> allTabs;
    private HomeBinding homeBinding;
    private TabGridBinding tabGridBinding;
    private Handler handler;
    private NotificationPreferences notificationPreferences;
    private LinearLayout countryBadgeLayout;
    private TextView countryNameView;
    private FirmSubCategoryDao firmSubCategoryRepository;
    private CountryPreferenceModel countryPreference;
    private CurrencyRepository currencyRepository;
    private CountryPreferences tabRepository;
    private SessionManager sessionManager;
    private View rootView;
    /**
     * Tabs shown in the grid: either the first four of allTabs or all of them. When there are four
     * or fewer tabs, it is the same list object as allTabs.
     */
    private List<TabsModel> visibleTabs;
    private TabsAdapter tabsAdapter;
    private int itemId;
    private int companyId;
    private boolean openLatest;
    private ArrayList<SlideImageModel> slideList;
    /**
     * Tab id from the launching intent. On a normal launch onCreate replaces it with the first
     * tab's id.
     */
    private int selectedTabId;
    /**
     * Grid index of the tab clicked automatically after a reminder launch; it keeps its previous
     * value (0 at first) when no visible tab matches.
     */
    private int reminderTabPosition = 0;
    /**
     * True for 2 seconds after the first back press; a second press within that window exits.
     */
    private boolean backPressedOnce;
    /**
     * Set from the isFromFeatureReminder extra and cleared once setupTabGrid has scheduled the
     * automatic click, so later grid rebuilds do not repeat it.
     */
    private boolean openedFromReminder;
    /**
     * Overwritten by the server's duration before any slide or link dialog is checked.
     */
    private long slideDurationMillis = 60000; // 60 sec

    /**
     * Joins slide ids with no separator to form the key ExpiryStore tracks, so slides 3 and 12
     * give "312"; a different set of slides gives a different key.
     */
    private String buildSlideIds(ArrayList<SlideImageModel> slides) {
        StringBuilder slideId = new StringBuilder();
        for (SlideImageModel slide : slides) slideId.append(slide.getIdslide_image());
        return slideId.toString();
    }

    /** Updates the country badge in the app bar action view. */
    private void updateCountryBadge(CountryPreferenceModel item) {
        // A null or empty main country hides the badge. The badge views are assigned only in
        // onPrepareOptionsMenu.
        if (item.getMain_country() == null || item.getMain_country().equals("")) {
            countryBadgeLayout.setVisibility(View.GONE);
        } else {
            countryBadgeLayout.setVisibility(View.VISIBLE);
            countryNameView.setText(item.getCountryNewName());
        }
    }

    /** Opens a tab fragment in the content area. */
    private void showTabFragment(TabsModel item) {
        // Every fragment opened from here receives s_type 0 in its arguments.
        Bundle arguments = new Bundle();
        arguments.putInt("s_type", 0);
        if (!item.getFragment().Z()) {
            FragmentTransaction fragmentTransaction = d().a();
            fragmentTransaction.b(R.id.home_container, item.getFragment());
            item.getFragment().m(arguments);
            // An IllegalStateException from the transaction becomes a "Try again" toast and a log
            // entry, so the activity keeps running.
            try {
                fragmentTransaction.a();
            } catch (IllegalStateException e) {
                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
                Log.i("d4d_exception", "Home_updateFragment-IllegalStateException");
            }
        }
    }

    private void showUrlDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        WebView webView = new WebView(this);
        webView.loadUrl(str);
        // Returning true after loading the clicked URL into the same WebView keeps link navigation
        // inside the dialog instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        builder.setView(webView);
        builder.setNegativeButton("Close", (dialogInterface, which) -> dialogInterface.dismiss());
        builder.show();
    }

    /** Configures the tab grid adapter and the more/less toggle label. */
    private void setupTabGrid(boolean moreAvailable) {
        // moreAvailable true means the grid is collapsed, so the control offers "more"; false
        // offers "less".
        tabGridBinding.moreText.setText(getText(moreAvailable ? R.string.R_more : R.string.R_less));
        tabGridBinding.moreIcon.setImageResource(moreAvailable ? R.drawable.more_main_small : R.drawable.less_main_small);
        tabsAdapter = new TabsAdapter(visibleTabs, getApplicationContext());
        // At most four columns: 2 tabs give 2 columns, and 7 tabs give 4 columns over two rows.
        int spanCount = visibleTabs.size() > 3 ? 4 : visibleTabs.size();
        tabGridBinding.tabRecycler.setLayoutManager(new WrapContentStaggeredGridLayoutManager(spanCount, 1));
        tabGridBinding.tabRecycler.setAdapter(tabsAdapter);
        // A type 1 tab replaces the fragment in place; any other type toggles the grid and starts
        // the tab's activity. Either way, trimVisibleTabs then collapses an expanded grid if the
        // tap was among the first four.
        tabsAdapter.setOnItemClickListener((tabItem, position) -> {
            TabsModel tab = (TabsModel) tabItem;
            if (tab.getType() == 1) {
                showTabFragment(tab);
            } else {
                toggleTabCount();
                startActivity(new Intent(getApplicationContext(), tab.getActivity().getClass()));
            }
            trimVisibleTabs(position);
        });
        // Auto-open target tab when launched from reminder
        if (openedFromReminder) {
            for (TabsModel tabModel : visibleTabs) {
                // The whole list is scanned, so the last tab with a matching id wins.
                if (tabModel.getIdtab() == selectedTabId) reminderTabPosition = visibleTabs.indexOf(tabModel);
            }
            // Posting the click instead of running it now leaves the new adapter a chance to lay
            // out its items. The click then goes through the listener above, as a user tap would.
            handler.postDelayed(() -> tabGridBinding.tabRecycler.c(reminderTabPosition).itemView.performClick(), 10);
            openedFromReminder = false;
        }
    }

    private void showSlideDialog(ArrayList<SlideImageModel> arrayList) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.main_slide_lay);
        dialog.setTitle(getString(R.string.app_name));
        // Not cancellable, so only the close image dismisses it; a failure in show() is printed
        // rather than thrown.
        dialog.setCancelable(false);
        ViewPager viewPager = dialog.findViewById(R.id.main_slide_pager);
        CirclePageIndicator circlePageIndicator = dialog.findViewById(R.id.main_slide_indicator);
        ImageView imageView = dialog.findViewById(R.id.Id_msl_close);
        viewPager.setAdapter(new SlidePagerAdapter(getApplicationContext(), arrayList));
        circlePageIndicator.setViewPager(viewPager);
        imageView.setOnClickListener(view -> dialog.dismiss());
        try {
            dialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * true shows the "more" text and icon (grid collapsed); false shows the "less" pair.
     */
    private void setMoreLessLabel(boolean z) {
        tabGridBinding.moreText.setText(getText(z ? R.string.R_more : R.string.R_less));
        tabGridBinding.moreIcon.setImageResource(z ? R.drawable.more_main_small : R.drawable.less_main_small);
    }

    private void showCountryPicker(final ArrayList<CountryPreferenceModel> arrayList) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.view_available_country_lay);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setCancelable(true);
        RegularTextView regularTextView = dialog.findViewById(R.id.Id_view_layout_title);
        ListView listView = dialog.findViewById(R.id.Id_view_layout_listview);
        regularTextView.setText(getString(R.string.R_select_your_region));
        listView.setAdapter(new RegionAdapter(arrayList, getApplicationContext()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Picking a region always updates the badge and saves it. The activity restarts
                // only when the region's country differs from AppState.country.
                CountryPreferenceModel countryPreferenceModel = arrayList.get(i);
                updateCountryBadge(countryPreferenceModel);
                tabRepository.saveCountry(countryPreferenceModel);
                // AppState.countryChanged records whether this pick changed the country.
                if (AppState.country.equals(countryPreferenceModel.getCountry())) {
                    AppState.countryChanged = false;
                } else {
                    AppState.countryChanged = true;
                    AppState.country = countryPreferenceModel.getCountry();
                    // When getSubCategories(2) returns nothing, the non-empty list from
                    // getSubCategories(1) is saved in its place.
                    if (firmSubCategoryRepository.getSubCategories(2).size() == 0) {
                        ArrayList<FirmSubCategory> arrayList = firmSubCategoryRepository.getSubCategories(1);
                        if (!arrayList.isEmpty()) {
                            firmSubCategoryRepository.saveSubCategories(arrayList);
                        }
                    }
                    // Relaunching Home rebuilds the whole screen from the newly saved country.
                    Intent intent = new Intent(getApplicationContext(), Home.class);
                    // new task, clearing the existing back stack
                    intent.setFlags(268468224);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Collapses an expanded grid after a tap on one of its first four tabs. With 7 tabs and a tap
     * at position 2, allTabs[4..6] are removed, four stay visible and the label returns to "more".
     * A tap at position 5 leaves the grid expanded.
     */
    private void trimVisibleTabs(int position) {
        if (visibleTabs.size() > 4 && position < 4) {
            for (int i2 = 4; i2 < allTabs.size(); i2++) {
                visibleTabs.remove(allTabs.get(i2));
            }
            tabsAdapter.updateTabs(visibleTabs);
            setMoreLessLabel(true);
        }
    }

    private void handlePendingDeepLink() {
        // Each pending link is handled once: the flag is cleared after the switch whatever the
        // type or outcome, and unknown types do nothing.
        if (AppState.deepLinkPending) {
            switch (AppState.deepLinkType) {
                case 1:
                    // A company link is followed only when its sub-category id is in the current
                    // country's tab list; otherwise a snackbar reports it as not valid.
                    if (!countryPreference.getTab_list().contains(String.valueOf(AppState.deepLinkSubCategoryId))) {
                        SnackbarHelper.showSnackbar(getApplicationContext(), rootView, getString(R.string.R_not_a_valid_link));
                        break;
                    } else {
                        Intent intent = new Intent(getApplicationContext(), CompanySpecialHome.class);
                        intent.putExtra("idcompany", AppState.deepLinkCompanyId);
                        intent.putExtra("item_id", AppState.deepLinkItemId);
                        intent.putExtra("idfirm_sub_category", AppState.deepLinkSubCategoryId);
                        intent.putExtra("isFromNotification", true);
                        intent.putExtra("latest", true);
                        startActivity(intent);
                        break;
                    }
                case 2:
                    // The intent is built from tabRepository before the check. The activity starts
                    // when the tab id is in the country's tab list or equals 39.
                    Intent intent2 = new Intent(getApplicationContext(), tabRepository.getTab(AppState.deepLinkActivityTabId).getActivity().getClass());
                    if (countryPreference.getTab_list().contains(String.valueOf(AppState.deepLinkActivityTabId)) || AppState.deepLinkActivityTabId == 39) startActivity(intent2);
                    break;
                case 3:
                    // Type 3 opens the tab's fragment in place, again only for tabs in the
                    // country's tab list.
                    if (countryPreference.getTab_list().contains(String.valueOf(AppState.deepLinkTabId)))
                        showTabFragment(tabRepository.getTab(AppState.deepLinkTabId));
                    break;
            }
            AppState.deepLinkPending = false;
        }
    }

    /**
     * Reuses the ids that onCreate read from the launching intent.
     */
    private void openCompanyPage() {
        Intent intent = new Intent(this, CompanySpecialHome.class);
        intent.putExtra("idcompany", companyId);
        intent.putExtra("item_id", itemId);
        intent.putExtra("idfirm_sub_category", selectedTabId);
        intent.putExtra("latest", openLatest);
        startActivity(intent);
    }

    private void openOnboarding() {
        startActivity(new Intent(this, OnBoardScreen.class));
    }

    /**
     * Flips the grid between the first four tabs and all of them. With more than four visible, it
     * removes allTabs[4..] and shows "more"; otherwise it adds them back and shows "less". With
     * four or fewer tabs, both loops are empty.
     */
    private void toggleTabCount() {
        try {
            if (visibleTabs.size() > 4) {
                for (int i2 = 4; i2 < allTabs.size(); i2++) visibleTabs.remove(allTabs.get(i2));
                tabsAdapter.updateTabs(visibleTabs);
                setMoreLessLabel(true);
            } else {
                for (int i3 = 4; i3 < allTabs.size(); i3++) visibleTabs.add(allTabs.get(i3));
                tabsAdapter.updateTabs(allTabs);
                setMoreLessLabel(false);
            }
        } catch (WindowManager.BadTokenException e) {
            Toast.makeText(getApplicationContext(), R.string.R_pls_try_again_later, Toast.LENGTH_SHORT).show();
        }
    }

    /** Fetches slide dialog / URL settings from the server. */
    private void fetchSlideSettings() {
        // ExpiryStore is asked whether the slide key or link is due for the server's duration, and
        // is told when one is shown.
        ExpiryStore expiryStore = new ExpiryStore(getApplicationContext());
        c.a.a.u.j_2 jsonObjReq = new c.a.a.u.j_2(1,
                String.format("%s%s", AppConfig.BASE_SERVICE_URL, "setting/getmainslideslink"), response -> {
            c.d.e.e_2 jsonParser = new c.d.e.e_2();
            String redirectLink = "";
            // result stays 0 unless a success case parses completely, because each case sets it
            // last. A JSONException or an unknown success value therefore shows nothing. showType
            // 1 selects slides; any other value selects the redirect link.
            int result = 0, showType = 1;
            try {
                JSONObject jSONObject = new JSONObject(response);
                int resultVal = jSONObject.getInt("success");
                switch (resultVal) {
                    case 1:
                        JSONArray jsonArray = jSONObject.getJSONArray("slide_list");
                        slideDurationMillis = jSONObject.getLong("duration");
                        showType = jSONObject.getInt("show_type");
                        slideList = (ArrayList) jsonParser.a(jsonArray.toString(), new SlideTypeFactory(this).b());
                        result = 1;
                        break;
                    case 2:
                        showType = jSONObject.getInt("show_type");
                        redirectLink = jSONObject.getString("redirect_link");
                        slideDurationMillis = jSONObject.getLong("duration");
                        result = 1;
                        break;
                    default:
                        Log.i("result", "Error");
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (result != 0) {
                if (showType == 1) {
                    // Slides are keyed by their concatenated ids, so a new set of slides is
                    // checked separately from the last one shown.
                    if (expiryStore.isSlideDue(buildSlideIds(slideList), slideDurationMillis)) {
                        expiryStore.markSlideShown(buildSlideIds(slideList));
                        showSlideDialog(slideList);
                    }
                } else if (expiryStore.isLinkDue(redirectLink, slideDurationMillis)) {
                    expiryStore.markLinkShown(redirectLink);
                    showUrlDialog(redirectLink);
                }
            }
        }, error -> { }) {
            @Override
            protected Map<String, String> r() {
                Map<String, String> params = new HashMap<>();
                RequestHeaders.addCommonParams(params, Home.this.getApplicationContext());
                return params;
            }
        };
        NetworkQueue.getInstance(this).addToRequestQueue(jsonObjReq);
    }

    /** Initializes MoPub SDK configurations for banner and native ad units. */
    private void initMoPubSdks() {
        // Three separate initializations, one per ad unit id string, each without a completion
        // listener.
        SdkConfiguration bannerAdId = new SdkConfiguration.Builder(getString(R.string.mopub_banner_home)).build();
        SdkConfiguration bannerAdId2 = new SdkConfiguration.Builder(getString(R.string.mopub_banner_hub)).build();
        SdkConfiguration nativeAdId = new SdkConfiguration.Builder(getString(R.string.mopub_native_home)).build();
        MoPub.initializeSdk(getApplicationContext(), bannerAdId, null);
        MoPub.initializeSdk(getApplicationContext(), bannerAdId2, null);
        MoPub.initializeSdk(getApplicationContext(), nativeAdId, null);
    }

    /**
     * With more than four tabs, the first four and the more/less control are shown. Otherwise
     * visibleTabs becomes allTabs itself; toggleTabCount and trimVisibleTabs leave it unchanged,
     * because their loops start at index 4 or need more than four visible.
     */
    private void reloadVisibleTabs() {
        visibleTabs = new ArrayList<>();
        if (allTabs.size() > 4) {
            tabGridBinding.moreLayout.setVisibility(View.VISIBLE);
            for (int i3 = 0; i3 < 4; i3++) {
                visibleTabs.add(allTabs.get(i3));
            }
            setupTabGrid(true);
        } else {
            tabGridBinding.moreLayout.setVisibility(View.GONE);
            visibleTabs = allTabs;
            setupTabGrid(false);
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 2 seconds runs the drawer call, clears AppState.homeActive and
        // finishes the activity.
        if (backPressedOnce) {
            homeBinding.drawerLayout.a(GravityCompat.START);
            AppState.homeActive = false;
            super.onBackPressed();
            finish();
            return;
        }
        backPressedOnce = true;
        try {
            Toast.makeText(this, R.string.R_press_back_again, Toast.LENGTH_SHORT).show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Resets the double-press check after 2 seconds.
        handler.postDelayed(() -> backPressedOnce = false, 2000);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        homeBinding = (HomeBinding) DataBindingUtil.setContentView(this, R.layout.home_new);
        tabGridBinding = homeBinding.content.tabGrid;
        rootView = homeBinding.drawerLayout;
        // The status bar color is set only on API 21 and later, where Window.setStatusBarColor
        // exists.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.tab_offer_top));
        }
        setSupportActionBar(homeBinding.content.toolbar);
        final String packageName = getApplicationInfo().packageName;
        initMoPubSdks();
        int notificationRecordId = getIntent().getIntExtra("idGcm_record", 0);
        int notificationMessageType = getIntent().getIntExtra("m_type", 0);
        openedFromReminder = getIntent().getBooleanExtra("isFromFeatureReminder", false);
        selectedTabId = getIntent().getIntExtra("idfirm_sub_category", 0);
        itemId = getIntent().getIntExtra("item_id", 0);
        companyId = getIntent().getIntExtra("idcompany", 0);
        openLatest = getIntent().getBooleanExtra("latest", false);
        boolean fromFirstPageOffer = getIntent().getBooleanExtra("from_firstpageoffer", false);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        LanguagePreferences languagePreferences = new LanguagePreferences(this);
        currencyRepository = CurrencyRepository.getInstance(this);
        tabRepository = new CountryPreferences(this);
        sessionManager = new SessionManager(this);
        UserPreferences userPreferences = new UserPreferences(this);
        firmSubCategoryRepository = FirmSubCategoryDao.getInstance(this);
        notificationPreferences = new NotificationPreferences(this);
        appHelper = new AppHelper(firebaseAnalytics, languagePreferences, this);
        // Shared AppState values are filled before anything below reads them, including the
        // country used to choose tabs.
        AppState.userId = sessionManager.getUserId();
        notificationPreferences.initialize();
        AppState.countryId = tabRepository.getCountryId();
        tabRepository.refresh();
        AppState.languageId = languagePreferences.getLanguageId();
        AppState.languageCode = languagePreferences.getLanguageCode();
        AppState.homeActive = true;
        AppState.userStatus = userPreferences.getUserStatus();
        countryPreference = tabRepository.getCountryPreference();
        allTabs = tabRepository.getTabs(countryPreference);
        AppState.country = countryPreference.getCountry();
        // A missing country, or one shorter than two characters, sends the user to
        // CountrySelectActivity. The method ends there, before the drawer, handler or grid are set
        // up.
        if (AppState.country == null || AppState.country.length() < 2) {
            tabRepository.setCountrySelected(false);
            Intent intent = new Intent(getApplicationContext(), CountrySelectActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
            return;
        }
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, homeBinding.drawerLayout, homeBinding.content.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        homeBinding.drawerLayout.a(actionBarDrawerToggle);
        actionBarDrawerToggle.b();
        CurrencyRepository.getInstance(this).openDatabase();
        NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) d().a(R.id.navigation_drawer);
        if (navigationDrawerFragment != null) navigationDrawerFragment.setUp(homeBinding.drawerLayout, appHelper);
        // The handler must exist before reloadVisibleTabs, because setupTabGrid posts the reminder
        // click through it.
        handler = new Handler();
        reloadVisibleTabs();
        // An empty tab list closes the activity. Otherwise the starting tab is the reminder's tab
        // or the first tab, and the first tab's id becomes selectedTabId.
        if (allTabs == null || allTabs.isEmpty()) {
            finish();
        } else {
            TabsModel tab = openedFromReminder
                    ? tabRepository.getTab(selectedTabId)
                    : allTabs.get(0);
            if (!openedFromReminder) selectedTabId = tab.getIdtab();
            if (tab != null) showTabFragment(tab);
        }
        // A launch from the first-page offer opens the company page when item_id is positive.
        // Otherwise it opens the requested tab as a fragment (type 1) or as its activity.
        if (fromFirstPageOffer) {
            selectedTabId = getIntent().getIntExtra("idfirm_sub_category", 0);
            TabsModel tabModel = tabRepository.getTab(selectedTabId);
            if (itemId > 0) {
                openCompanyPage();
            } else {
                if (tabModel.getType() == 1) {
                    showTabFragment(tabModel);
                } else {
                    toggleTabCount();
                    startActivity(new Intent(getApplicationContext(), tabModel.getActivity().getClass()));
                }
            }
        }
        // With a stored push token, only the update call is sent. Otherwise the token is requested
        // from Firebase and saved with AppState.appVersion parsed as an integer, and then the app
        // details call is sent.
        if (notificationPreferences.getToken() != null) {
            new VersionCheckTask(getApplicationContext()).send("version/updategcmtocken");
        } else {
            try {
                FirebaseInstanceId.k().b().a(this,
                        instanceIdResult -> {
                            String newToken = instanceIdResult.a();
                            Log.e("newToken", newToken);
                            notificationPreferences.saveToken(newToken, Integer.parseInt(AppState.appVersion));
                            new VersionCheckTask(getApplicationContext()).send("version/fetchappdetailsnew");
                        });
            } catch (IllegalStateException e20) {
                Log.i("d4d_exception", "Home_onCreate-IllegalStateException");
            }
        }
        // On a plain launch, reloadVisibleTabs leaves four tabs. The direct toggle two lines down
        // expands the grid at once, and this delayed toggle collapses it again one second later.
        handler.postDelayed(this::toggleTabCount, 1000);
        tabGridBinding.moreLayout.setOnClickListener(view -> toggleTabCount());
        toggleTabCount();
        languagePreferences.incrementLaunchCount();
        if (languagePreferences.shouldShowShare()) appHelper.shareApp();
        if (languagePreferences.shouldShowRate()) appHelper.rateApp(packageName);
        if (AppState.showMainSlides) fetchSlideSettings();
        // A sync starts only for a notification launch that has a record id and message type 8,
        // when no sync has completed yet.
        if (notificationRecordId != 0 && !notificationPreferences.isSynced() && notificationMessageType == 8) {
            new SyncTask(this, notificationPreferences, sessionManager, currencyRepository, tabRepository).start();
        }
        // Pending deep links are handled after the grid and the starting tab exist.
        handlePendingDeepLink();
        // When the country code is exactly two characters and the repository lists countries for
        // it, the region picker is shown at launch.
        if (AppState.country != null && AppState.country.length() == 2) {
            ArrayList<CountryPreferenceModel> countryList = currencyRepository.getCountries(AppState.country, 2);
            if (!countryList.isEmpty()) showCountryPicker(countryList);
        }
        if (!languagePreferences.isOnboardingDone()) openOnboarding();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.testt, menu);
        return true;
    }

    /**
     * The hub item sets AppState.openHub and starts a sync here if none has completed. The flag
     * stays set, so the next onResume also starts a SyncTask and clears it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_h_d4d_hub:
                AppState.openHub = true;
                if (!notificationPreferences.isSynced() && AppState.openHub) {
                    new SyncTask(this, notificationPreferences, sessionManager, currencyRepository, tabRepository).start();
                    break;
                }
                break;
            case R.id.action_h_share:
                appHelper.shareApp();
                break;
            // Region change lists the countries for the saved main country; an empty list shows
            // nothing.
            case R.id.action_region_change:
                if (countryPreference.getMain_country() != null) {
                    ArrayList<CountryPreferenceModel> countryList = currencyRepository.getCountries(countryPreference.getMain_country(), 2);
                    if (!countryList.isEmpty()) {
                        showCountryPicker(countryList);
                        break;
                    }
                }
                break;
        }
        // Every item, handled or not, is passed on to the superclass, whose result is returned.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The region item uses a custom action view. Its badge views are cached here for
        // updateCountryBadge, and its clicks are forwarded to onOptionsItemSelected so it acts
        // like the menu item.
        MenuItem findItem = menu.findItem(R.id.action_region_change);
        RelativeLayout relativeLayout = (RelativeLayout) findItem.getActionView();
        countryBadgeLayout = relativeLayout.findViewById(R.id.Id_cmt_lay);
        countryNameView = relativeLayout.findViewById(R.id.view_alert_count_textview);
        relativeLayout.setOnClickListener(view -> onOptionsItemSelected(findItem));
        updateCountryBadge(countryPreference);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the hub flag set from the menu and starts the sync.
        if (AppState.openHub) {
            AppState.openHub = false;
            new SyncTask(this, notificationPreferences, sessionManager, currencyRepository, tabRepository).start();
        }
        // When AppState.tabsUpdated is set, the preference and tab list are reloaded and the grid
        // is rebuilt in its collapsed state.
        if (AppState.tabsUpdated) {
            countryPreference = tabRepository.getCountryPreference();
            allTabs = tabRepository.getTabs(countryPreference);
            reloadVisibleTabs();
            AppState.tabsUpdated = false;
        }
    }
}
