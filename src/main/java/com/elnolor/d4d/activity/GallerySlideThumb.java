/*
 * Shows the pages of one offer in a zoomable scroll gallery with thumbnails, and lets the user
 * switch between full and lighter images or share the page on screen. onCreate reads the offer,
 * company and position extras, loads cached pages from the local repositories and calls
 * refreshGallery. refreshGallery shows cached pages at once; when there are none, it posts to the
 * offer contents endpoint, stores the parsed pages and then shows them. The HD dialog sets the
 * shared AppConstants.isHdMode flag and redraws. Sharing needs storage write permission, so
 * selectedOffer is kept in a field until the permission result arrives.
 */
package com.elnolor.d4d.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.elnolor.d4d.R;
import com.elnolor.d4d.databinding.ActivityGallerySlideBinding;
import com.elnolor.d4d.database.CompanyRepository;
import com.elnolor.d4d.database.ConfigStore;
import com.elnolor.d4d.database.OfferListRepository;
import com.elnolor.d4d.database.OfferPositionRepository;
import com.elnolor.d4d.model.CompanyDetailsModel;
import com.elnolor.d4d.model.OfferCoverPageDetails;
import com.elnolor.d4d.model.OfferListModel;
import com.elnolor.d4d.network.RequestParamsHelper;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.RegularTextView;
import com.elnolor.d4d.util.OfferShareHelper;
import com.elnolor.d4d.util.ApiConfig;
import com.elnolor.d4d.util.AppConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.loader.GlideImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GallerySlideThumb extends AppCompatActivity {

    private ActivityGallerySlideBinding binding;
    /**
     * Pages shown in the gallery, in gallery order; replaced as a whole by a successful fetch, and
     * indexed by the gallery position when sharing.
     */
    private ArrayList<OfferListModel> offers;
    private int offerId, subCategoryId;
    /**
     * Set from the gallery position before sharing and read again in onRequestPermissionsResult,
     * so a share that waits for permission uses the same page.
     */
    private OfferListModel selectedOffer;
    /**
     * When true, the start page after a fetch comes from offerPositions instead of the item_number
     * extra.
     */
    private boolean fromSpecial;

    private int offerListId;
    /**
     * Gallery start index; comes from the item_number extra, may be replaced after a fetch, and is
     * reset to 0 when HD is chosen.
     */
    private int itemNumber;
    private OfferListRepository offerListDb;
    private OfferPositionRepository offerPositions;
    /**
     * Loaded once in onCreate and passed unchanged to every share.
     */
    private OfferCoverPageDetails coverPage;

    /**
     * Reacts only to ACTION_SEARCH; the query is shown in a toast followed by "--", and any other
     * intent is ignored.
     */
    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Toast.makeText(getApplicationContext(), query + "--", Toast.LENGTH_SHORT).show();
        }
    }

    private void showGallery(int startPosition) {
        // Clearing first lets repeated calls, such as after an HD choice, rebuild the gallery
        // instead of appending a second copy of each page.
        binding.scrollGalleryView.clearGallery();
        for (OfferListModel o : offers) {
            // The HD choice picks each page's full picture or its lighter one, as the flyer viewer does.
            String image = AppConstants.isHdMode ? o.getImage_url() : o.getImageUrl();
            // One media item per offer in list order, so gallery index n is offers index n; the
            // thumbnail is always thumb_url whatever the HD choice.
            binding.scrollGalleryView.addMedia(MediaInfo.mediaLoader(new GlideImageLoader(ApiConfig.imageBaseUrl + image, ApiConfig.imageBaseUrl + o.getThumb_url())));
        }
        // For example, an itemNumber of 3 opens the gallery on the fourth page.
        binding.scrollGalleryView.setCurrentItem(startPosition);
    }

    private void shareOffer() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 11 must match the check in onRequestPermissionsResult, which finishes
            // the share once access is granted.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    11);
        } else {
            OfferShareHelper.share(this,
                    getApplicationContext(),
                    coverPage,
                    subCategoryId,
                    selectedOffer);
        }
    }

    private Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<>();
        // offerId defaults to 0 when the item_id extra was absent, and is sent as-is.
        params.put("offer_id", String.valueOf(offerId));
        // The request carries offer_id plus the common parameters added by RequestParamsHelper.
        RequestParamsHelper.checkParams(params, getApplicationContext(), "");
        return params;
    }

    private void fetchOfferContents() {
        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(String.format("%s%s", ApiConfig.BASE_URL, "offer/getoffercontents"));
        builder.addBodyParameter(buildRequestParams());
        builder.setTag(this);
        builder.setPriority(Priority.MEDIUM);
        // The listener runs after the request completes, so the gallery stays as it was until a
        // response arrives.
        builder.build().getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {

            @Override
            public void onResponse(Response response, JSONObject rawJson) {
                Gson parser = new Gson();
                boolean success = false;
                try {
                    // Only success equal to 1 yields pages; any other value leaves success false,
                    // so nothing is shown and no message appears. A missing key throws
                    // JSONException, which is printed and handled the same way.
                    JSONArray jsonArray = rawJson.getInt("success") == 1
                            ? rawJson.getJSONArray("offer_contents")
                            : null;

                    if (jsonArray != null) {
                        Type typeToken = new TypeToken<ArrayList<OfferListModel>>() {
                        }.getType();

                        offers = parser.fromJson(
                                jsonArray.toString(),
                                typeToken
                        );
                        success = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (success) {

                    // An empty result is not saved, but the gallery is still rebuilt, now with no
                    // pages.
                    if (!offers.isEmpty()) {
                        offerListDb.saveOffers(offers);
                    }

                    // Without fromSpecial, the index from the intent is reused.
                    if (fromSpecial) itemNumber = offerPositions.getPosition(offerId, offerListId);
                    showGallery(itemNumber);
                }
            }

            @Override
            public void onError(ANError error) {
                // On failure, the error detail is shown and offers keeps its previous contents.
                Toast.makeText(getApplicationContext(), error.getErrorDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cached pages avoid a network call; an empty list triggers a fetch, so one that again returns
     * no pages leads to another fetch on the next refresh.
     */
    private void refreshGallery() {
        if (!offers.isEmpty()) {
            showGallery(itemNumber);
        } else {
            fetchOfferContents();
        }
    }

    private void showHdDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.simple_dialog);
        // Not cancelable, so the dialog closes only through one of its two buttons, and both
        // redraw the gallery.
        dialog.setCancelable(false);

        // The casts need the views in simple_dialog to be BoldTextView and RegularTextView, or a
        // ClassCastException is thrown.
        TextView dialogTitle = (BoldTextView) dialog.findViewById(R.id.Id_sd_heading);
        TextView positiveButtonText = (RegularTextView) dialog.findViewById(R.id.Id_sd_one);
        TextView negativeButtonText = (RegularTextView) dialog.findViewById(R.id.Id_sd_two);

        dialogTitle.setText(R.string.R_want_to_HD);
        positiveButtonText.setText(getString(R.string.R_yes));
        negativeButtonText.setText(getString(R.string.R_no));

        positiveButtonText.setOnClickListener(v -> {
            AppConstants.isHdMode = true;
            dialog.dismiss();
            // Yes restarts at the first page; No keeps itemNumber, which tracks the start index,
            // not the page scrolled to.
            itemNumber = 0;
            refreshGallery();
        });

        negativeButtonText.setOnClickListener(v -> {
            AppConstants.isHdMode = false;
            dialog.dismiss();
            refreshGallery();
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gallery_slide);

        // Absent extras default to 0 or false.
        offerId = getIntent().getIntExtra("item_id", 0);
        int companyId = getIntent().getIntExtra("idcompany", 0);
        subCategoryId = getIntent().getIntExtra("idfirm_sub_category", 0);
        itemNumber = getIntent().getIntExtra("item_number", 0);
        offerListId = getIntent().getIntExtra("idoffer_list", 0);
        boolean isLove = getIntent().getBooleanExtra("isFavorite", false);
        fromSpecial = getIntent().getBooleanExtra("from_special", false);
        offerListDb = OfferListRepository.get(getApplicationContext());
        offerPositions = OfferPositionRepository.getInstance(getApplicationContext());
        ConfigStore offerRepository = ConfigStore.getInstance(getApplicationContext());
        // The title changes only when company details are found for companyId; otherwise the
        // default title stays.
        CompanyDetailsModel model =
                CompanyRepository.getInstance(getApplicationContext())
                        .getCompanyDetails(companyId, 1);
        coverPage = offerRepository.getCoverPage(offerId, 1);
        if (model != null) {
            setTitle(model.getCompanyName());
        }
        // isFavorite picks the third argument to getOffers, 2 when true and 1 otherwise.
        offers = isLove ? offerListDb.getOffers(offerId, null, 2) :
                offerListDb.getOffers(offerId, null, 1);

        // Thumbnails are 200 in size, shown at first, and hidden on a click or after 5000 ms; the
        // fragment manager is set before refreshGallery adds media.
        binding.scrollGalleryView.setThumbnailSize(200)
                .setZoom(true)
                .withHiddenThumbnails(false)
                .hideThumbnailsOnClick(true)
                .hideThumbnailsAfter(5000)
                .addOnImageClickListener(() -> Log.i(GallerySlideThumb.class.getName(), "You have clicked on image"))
                .setFragmentManager(getSupportFragmentManager());

        refreshGallery();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home returns true at once; the HD and share cases fall through to the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_galley_hd:
                showHdDialog();
                break;
            case R.id.action_galley_share:
                // If the current index is out of range, the exception is logged and no share is
                // made.
                try {
                // Works because showGallery adds the pages in offers order.
                selectedOffer = offers.get(binding.scrollGalleryView.getCurrentItem());
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                shareOffer();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 11) {
            // Only the first result is checked, since shareOffer asks for one permission.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OfferShareHelper.share(this, getApplicationContext(), coverPage, subCategoryId, selectedOffer);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.R_please_grant_permission), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
