/*
 * Shows one stored notification, picked by the "idgcm_record" extra, as text, an image, a web
 * page, inline HTML or an external link, chosen by its m_type. onCreate loads the record from
 * NotificationDb and marks it read there. When AppState.isAppLaunched is set it then posts a read
 * receipt; otherwise fetchAppDetails reports the device and selections and stores the reference
 * data returned. The options menu opens a follow dialog, which writes the company's follow flag to
 * BranchRepository and rebuilds the comma-separated company selection in NotificationPreferences.
 * The offer and settings buttons go to the company's page, another app or a selection screen,
 * depending on the record's fields.
 */
package com.elnolor.d4d.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.elnolor.d4d.R;
import com.elnolor.d4d.e.NoticeWindowBinding;
import com.elnolor.d4d.h.CurrencyRepository;
import com.elnolor.d4d.h.FirmSubCategoryDao;
import com.elnolor.d4d.h.NotificationDb;
import com.elnolor.d4d.h.BranchRepository;
import com.elnolor.d4d.i.CountryPreferences;
import com.elnolor.d4d.i.NotificationPreferences;
import com.elnolor.d4d.i.SessionManager;
import com.elnolor.d4d.model.NotificationModel;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.DeviceInfo;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.NetworkQueue;
import com.elnolor.d4d.j.RequestHeaders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeWindow extends AppCompatActivity {

    private NoticeWindowBinding binding;
    private NotificationModel notification;
    private BranchRepository followRepository;
    private FirmSubCategoryDao modelVersionRepository;
    private CurrencyRepository holidayRepository;
    private SessionManager loginPreferences;
    private NotificationPreferences selectionPreferences;
    private String followSelection;
    /**
     * Current follow state of companyId; it sets the menu title and which check image the follow
     * dialog shows.
     */
    private boolean following;
    private boolean isFromNotification;
    /**
     * Whether companyId was in the stored selection when the screen was created; the dialog
     * handlers use it to decide whether to add to or remove from followedCompanyIds.
     */
    private boolean wasFollowedAtStart;
    /**
     * Parsed from the stored comma list; it holds just "0" when nothing was stored.
     */
    private ArrayList<String> followedCompanyIds;
    private int windowType;
    private List<String> adCompanyIds;
    /**
     * Stays 0 when there is no record or the record has no company; most company actions require
     * it to be greater than 0.
     */
    private int companyId;
    /**
     * Null until onCreateOptionsMenu runs, so setFollowMenuTitle checks it before use.
     */
    private Menu optionsMenu;

    @Override
    public void onBackPressed() {
        // With type 2, or while the app is already running, back just pops this screen; otherwise
        // goHome starts Home in a cleared task.
        if (windowType == 2 || AppState.isAppLaunched) {
            super.onBackPressed();
            return;
        }
        goHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.notification_window);
        NotificationDb notificationDb = NotificationDb.getInstance(getApplicationContext());
        followRepository = BranchRepository.getInstance(getApplicationContext());
        selectionPreferences = new NotificationPreferences(getApplicationContext());
        loginPreferences = new SessionManager(getApplicationContext());
        modelVersionRepository = FirmSubCategoryDao.getInstance(getApplicationContext());
        holidayRepository = CurrencyRepository.getInstance(getApplicationContext());
        // A missing extra gives id 0. getNotification may then return null, which every later use
        // of notification in onCreate guards against.
        int id = getIntent().getIntExtra("idGcm_record", 0);
        windowType = getIntent().getIntExtra("type", 0);
        notification = notificationDb.getNotification(id);
        // Read once here; loadAdBanner checks AppState.adCompanyId against this list.
        adCompanyIds = new CountryPreferences(getApplicationContext()).getAdCompanyIds();
        // Needed for web content of m_type 3 and 4.
        binding.noticeWebView.getSettings().setJavaScriptEnabled(true);
        setTitle(R.string.R_notification);
        initMopubSdk();
        final Activity activity = NoticeWindow.this;
        // WebView load errors only raise a toast with the WebView's description text.
        binding.noticeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
        });
        if (notification != null) {
            companyId = notification.getIdcompany();
            // Follow state is looked up only for records tied to a company, so following stays
            // false otherwise.
            if (companyId > 0) {
                following = followRepository.isFollowing(companyId);
                // If the menu is not built yet this does nothing; onCreateOptionsMenu reads
                // following itself when it builds the menu.
                refreshFollowMenu();
            }
            showNotification(notification);
            // Records with an id of 0 or less are shown but never marked read or reported to the
            // server.
            if(notification.getIdgcm_record()>0) {
                notificationDb.markRead(notification.getIdgcm_record());
                // A running app only sends the read receipt. Otherwise the larger fetch also
                // refreshes local model versions, holidays and country preferences.
                if (AppState.isAppLaunched) {
                    markNotificationRead();
                } else {
                    fetchAppDetails();
                }
            }
        }

        // Always true here; it is passed on to CompanySpecialHome under "isFromNotification".
        isFromNotification = true;

        // showNotification has no case for m_type 8, so for such a record the text, image and web
        // views stay hidden and the button is the main action.
        if (notification != null && notification.getM_type() == 8) {
            binding.offerButtonText.setText("Open D4D");
        }
        // The button is visible only when the record has getIdoffer_company() > 0. m_type 8 opens
        // the other app; otherwise a record with a company opens CompanySpecialHome at that offer
        // item.
        binding.offerButton.setOnClickListener(view -> {
            if (notification != null && notification.getM_type() == 8) {
                openWashmeApp();
            } else if (companyId > 0 && notification != null) {
                Intent intent = new Intent(getApplicationContext(), CompanySpecialHome.class);
                intent.putExtra("idcompany", companyId);
                intent.putExtra("notUpdated", false);
                intent.putExtra("idfirm_sub_category", 0);
                intent.putExtra("isFromNotification", isFromNotification);
                intent.putExtra("item_id", notification.getIdoffer_company());
                startActivity(intent);
            }
        });

        binding.notificationSettings.setOnClickListener(view -> {
            Intent intent;
            // Sub-category 16 goes to the currency selection and any other positive sub-category
            // goes to FavoriteCompanySelection for it, both with the company id. Without a company
            // or sub-category it falls back to sub-category 9.
            if (companyId > 0 && notification != null && notification.getIdfirm_sub_category() > 0) {
                if (notification.getIdfirm_sub_category() == 16) {
                    intent = new Intent(getApplicationContext(), CurrencyNotificationSelection.class);
                } else {
                    intent = new Intent(getApplicationContext(), FavoriteCompanySelection.class);
                    intent.putExtra("idfirm_sub_category", notification.getIdfirm_sub_category());
                }
                intent.putExtra("idcompany", companyId);
            } else {
                intent = new Intent(getApplicationContext(), FavoriteCompanySelection.class);
                intent.putExtra("idfirm_sub_category", 9);
            }
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        // Example: a stored "12,40" splits into ["12","40"], and with companyId 40
        // wasFollowedAtStart becomes true. A null selection becomes "0", so the split yields
        // ["0"].
        followSelection = selectionPreferences.getCompanySelection();
        if (followSelection == null) {
            followSelection = "0";
        }
        final String[] follows = followSelection.split(",");
        followedCompanyIds = new ArrayList<>(Arrays.asList(follows));
        wasFollowedAtStart = followedCompanyIds.contains(String.valueOf(companyId));

        // A google_ad flag of 1 only asks for a banner; loadAdBanner still applies its company
        // check.
        if (notification != null && notification.getGoogle_ad() == 1) {
            loadAdBanner();
        } else {
            binding.adView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notice_menu, menu);
        // Kept so the follow dialog can retitle the follow item later.
        optionsMenu = menu;
        menu.findItem(R.id.notw_follow).setTitle(following ? R.string.R_following : R.string.R_follow);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Always opens sub-category 9 with type 1, unlike the settings button, which picks the
            // screen from the record.
            case R.id.notw_setting:
                Intent intent = new Intent(getApplicationContext(), FavoriteCompanySelection.class);
                intent.putExtra("idfirm_sub_category", 9);
                intent.putExtra("type", 1);
                startActivity(intent);
                return true;
            case R.id.notw_follow:
                // Passes the current state so the dialog shows the matching check image.
                showFollowDialog(following);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // m_type: 1 text, 2 image, 3 web page, 4 html, 5 external link, 6 close
    private void showNotification(NotificationModel notification) {
        // For m_type 1 to 4 exactly one content view is visible. For 5, 6 or any other value all
        // three are hidden.
        int type = notification.getM_type();
        binding.setNotification(notification);
        binding.noticeText.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        binding.noticeImage.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        binding.noticeWebView.setVisibility(type == 3 || type == 4 ? View.VISIBLE : View.GONE);
        // Shown only when the record links an offer; its click handler still checks company and
        // type.
        binding.offerButton.setVisibility(notification.getIdoffer_company() > 0 ? View.VISIBLE : View.GONE);

        switch (type) {
            case 1:
                binding.noticeText.setText(notification.getM_text());
                break;

            case 2:
                // Both listener callbacks hide the spinner. Returning false lets Glide still put
                // the image, or its failure state, into the target.
                binding.imageProgress.setVisibility(View.VISIBLE);
                // m_text is joined straight onto AppConfig.imageBaseUrl with no separator added,
                // so it must be a path relative to that base.
                RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext()).load(AppConfig.imageBaseUrl + notification.getM_text());
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        binding.imageProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        binding.imageProgress.setVisibility(View.GONE);
                        return false;
                    }
                });
                requestBuilder.into(binding.noticeImage);
                break;

            case 3:
                // Here m_text is a full URL.
                String url = notification.getM_text();
                binding.noticeWebView.loadUrl(url);
                break;

            case 4:
                String text = notification.getM_text();
                // Here m_text is HTML markup, rendered as UTF-8 with no base URL.
                binding.noticeWebView.loadDataWithBaseURL(null, text, "text/html; charset=utf-8", "utf-8", null);
                break;

            case 5:
                String link = notification.getM_text();
                // The link goes to whatever app handles ACTION_VIEW, and this screen stays open
                // behind it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                startActivity(intent);
                break;

            case 6:
            case android.R.id.home:
                // m_type 6 closes the screen under the same rules as the back key.
                onBackPressed();
                break;
        }
    }

    private void showFollowDialog(boolean follow) {
        final Dialog dialog = new Dialog(NoticeWindow.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.following);
        dialog.setTitle("D4D");
        dialog.setCancelable(true);
        final View followView = dialog.findViewById(R.id.Id_f_follow_lay);
        final View unfollowView = dialog.findViewById(R.id.Id_f_unfollow_lay);
        final ImageView followImage = dialog.findViewById(R.id.Id_f_follow_img);
        final ImageView unfollowImage = dialog.findViewById(R.id.Id_f_unfollow_img);
        // Exactly one of the two check images is visible, matching the passed state.
        followImage.setVisibility(follow ? View.VISIBLE : View.INVISIBLE);
        unfollowImage.setVisibility(follow ? View.INVISIBLE : View.VISIBLE);

        // Follow writes 1 to the repository before saveFollowSelection, because that method reads
        // the followed ids back from the repository. The dialog stays open, so both choices can be
        // tapped repeatedly.
        followView.setOnClickListener(view -> {

            if (!wasFollowedAtStart) {
                followedCompanyIds.add(String.valueOf(companyId));
            }
            following = true;
            followRepository.updateFollow(1,companyId);
            saveFollowSelection();
            refreshFollowMenu();

            followImage.setVisibility(View.VISIBLE);
            unfollowImage.setVisibility(View.INVISIBLE);
            NoticeWindow.this.setFollowMenuTitle(true);
        });

        // Mirrors follow: it writes 0, removes the id from the list only if it was there at start,
        // then rewrites the stored selection from the repository.
        unfollowView.setOnClickListener(view -> {
            following = false;
            if (wasFollowedAtStart) {
                followedCompanyIds.remove(String.valueOf(companyId));
            }
            followRepository.updateFollow(0,companyId);
            saveFollowSelection();
            refreshFollowMenu();

            followImage.setVisibility(View.INVISIBLE);
            unfollowImage.setVisibility(View.VISIBLE);
            NoticeWindow.this.setFollowMenuTitle(false);
        });

        dialog.show();
    }

    private void setFollowMenuTitle(boolean follow) {
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.notw_follow).setTitle(follow ? R.string.R_following : R.string.R_follow);
        }
    }

    /**
     * Finishes this screen only when the start succeeds, and returns false when no app handles the
     * intent so the caller can try the next option.
     */
    private boolean tryStartActivity(Intent intent) {
        try {
            startActivity(intent);
            finish();
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void fetchAppDetails() {
        // On "success", the three arrays are parsed with Gson and each is saved only when
        // non-empty, so an empty array keeps the previous local data. have_slide 1 sets
        // AppState.haveSlide and any other value clears it. A missing key throws JSONException,
        // which is printed, and the remaining steps are skipped; network errors are ignored.
        StringRequest request = new StringRequest(Request.Method.POST, String.format("%s%s", AppConfig.baseUrl, "gcm/fetchappdetailsnew"),
                response -> {
                    final Gson jsonParser = new Gson();
                    try {
                        final JSONObject joResponse = new JSONObject(response);
                        boolean success = joResponse.getBoolean("success");
                        if (success) {
                            final int haveSlide = joResponse.getInt("have_slide");
                            final JSONArray jaModelVersion = joResponse.getJSONArray("model_version");
                            final JSONArray jaHolidayList = joResponse.getJSONArray("holiday_list");
                            final JSONArray jaCountryPreference = joResponse.getJSONArray("country_pref");
                            final ArrayList modelVersions = jsonParser.fromJson(jaModelVersion.toString(), new ModelVersionListType(this).getType());
                            final ArrayList holidays = jsonParser.fromJson(jaHolidayList.toString(), new HolidayListType(this).getType());
                            final ArrayList countryPreferences = jsonParser.fromJson(jaCountryPreference.toString(), new CountryPreferenceListType(this).getType());
                            AppState.haveSlide = haveSlide == 1;
                            if (!modelVersions.isEmpty()) {
                                modelVersionRepository.saveModelVersions(modelVersions);
                            }
                            if (!holidays.isEmpty()) {
                                holidayRepository.saveHolidays(holidays);
                            }
                            if (!countryPreferences.isEmpty()) {
                                holidayRepository.saveCountryPreferences(countryPreferences);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("idgcm_record", String.valueOf(notification.getIdgcm_record()));
                params.put("imei", AppState.imei);
                params.put("device_name", DeviceInfo.getDeviceName());
                params.put("os_version", DeviceInfo.getOsVersion());
                params.put("gcm_token", selectionPreferences.getGcmToken());
                params.put("user_language", Locale.getDefault().getLanguage());
                params.put("user_selection", selectionPreferences.getUserSelection());
                params.put("currency_selection", selectionPreferences.getCurrencySelection());
                params.put("company_selection", selectionPreferences.getCompanySelection());
                params.put("idlogin", loginPreferences.getLoginId());
                RequestHeaders.addHeaders(params, getApplicationContext());
                return params;
            }
        };
        NetworkQueue.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Tries the explicit component first; if it is not installed, tries the market: store link,
     * then the https store page. Each successful start finishes this screen, and the toast appears
     * only when all three attempts fail.
     */
    private void openWashmeApp() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.elnolor.washme", "com.elnolor.washme.activity.SplashScreen"));

        try {
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException ex) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.elnolor.washme"));

            if (!tryStartActivity(intent)) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.elnolor.washme"));
                if (!tryStartActivity(intent)) {
                    Toast.makeText(getApplicationContext(), "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    private void goHome() {
        Intent intent = new Intent(getApplicationContext(), Home.class);
        // NEW_TASK with CLEAR_TASK replaces the whole task with Home, which removes this screen as
        // well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void markNotificationRead() {
        // Sends the read receipt without waiting on it; both the response and the error callbacks
        // do nothing.
        StringRequest request = new StringRequest(Request.Method.POST, String.format("%s%s", AppConfig.baseUrl, "gcm/readnotification"),
                response -> {

        }, error -> {

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("idgcm_record", String.valueOf(notification.getIdgcm_record()));
                RequestHeaders.addHeaders(params, getApplicationContext());
                return params;
            }
        };
        NetworkQueue.getInstance(this).addToRequestQueue(request);
    }

    private void refreshFollowMenu() {
        setFollowMenuTitle(following);
    }

    private void initMopubSdk() {
        final String adUnitId = getString(R.string.mopub_banner_notification);
        final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adUnitId)
                .build();
        // Uses the notification banner ad unit id; the null listener means there is no callback
        // when initialization completes.
        MoPub.initializeSdk(getApplicationContext(), sdkConfiguration, null);
    }

    private void loadAdBanner() {
        // The banner is requested only when the app's ad company appears in the country's list;
        // otherwise the view is hidden.
        if (adCompanyIds.contains(AppState.adCompanyId)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.adView.setVisibility(View.VISIBLE);
            binding.adView.loadAd(adRequest);
        } else {
            binding.adView.setVisibility(View.GONE);
        }
    }

    // Stores the followed ids as a comma separated list without brackets or spaces
    private void saveFollowSelection() {
        followSelection = "";
        // The stored value comes only from the repository's list, not from followedCompanyIds.
        // Example: a toString of "[12, 40]" becomes "12,40", and an empty list stores "".
        String followed = followRepository.getFollowed().toString();
        followed = followed.replace("[", "");
        followed = followed.replace("]", "");
        followed = followed.replace(", ", ",");
        selectionPreferences.setCompanySelection(followed);
    }
}
