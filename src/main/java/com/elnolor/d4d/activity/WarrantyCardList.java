/*
 * Lists the logged-in user's warranty cards under four tabs, numbered 1 to 4, each showing what
 * WarrantyRepository returns for that type. On resume, a logged-out user gets a login dialog.
 * Otherwise, cards already held are redrawn from the local store, and if none are held they are
 * fetched from the server, saved with product categories, and shown for the current tab. A tab
 * click recolors the old and new tab cards and then reloads the list. Whether tab 1 is empty
 * decides if the empty layout replaces the list.
 */
package com.elnolor.d4d.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;

import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.WarrantyListAdapter;
import com.elnolor.d4d.database.LocalDbInitializer;
import com.elnolor.d4d.database.WarrantyRepository;
import com.elnolor.d4d.databinding.ActivityWarrantyCardListBinding;
import com.elnolor.d4d.network.RequestParamsHelper;
import com.elnolor.d4d.preferences.LoginSession;
import com.elnolor.d4d.preferences.ScanSession;
import com.elnolor.d4d.ui.login.LoginPage;
import com.elnolor.d4d.ui.warrantycard.WarrantyUpdate;
import com.elnolor.d4d.model.ProductMainCategoryModel;
import com.elnolor.d4d.model.WarrantyDetailsModel;
import com.elnolor.d4d.util.ApiConfig;
import com.elnolor.d4d.util.AppConstants;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.RegularTextView;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class WarrantyCardList extends AppCompatActivity {

    private ActivityWarrantyCardListBinding binding;


    private WarrantyRepository warrantyStore;
    private LoginSession sessionManager;
    private LocalDbInitializer categoryStore;
    private ArrayList<WarrantyDetailsModel> warrantyList;
    /**
     * Together with selectedTabCard, holds the tab now highlighted; highlightSelectedTab resets
     * this pair and then replaces it.
     */
    private TextView selectedTabText;
    private CardView selectedTabCard;
    /**
     * Number of the shown tab, 1 to 4. It also picks the resting text color used when this tab
     * loses its highlight.
     */
    private int selectedTab = 1;
    /**
     * Set only when tab 1 loads, so the empty layout follows tab 1 on every tab. For example, if
     * tab 1 is empty and tab 2 holds cards, choosing tab 2 still shows the empty layout.
     */
    private boolean hasNoWarranties;


    /**
     * Must run before showWarrantiesForTab changes selectedTab, because the switch uses the old
     * tab number to pick the color that restores the old tab's text.
     */
    private void highlightSelectedTab(CardView selectedCard, TextView selectedText) {
        // Reset previous selected tab
        selectedTabCard.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.app_white));

        // Each tab has its own resting text color: 1 primary dark, 2 green, 3 orange, 4 red.
        switch (selectedTab) {
            case 1:
                selectedTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                break;
            case 2:
                selectedTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.holo_green_dark)); // green
                break;
            case 3:
                selectedTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.holo_orange_dark)); // orange
                break;
            case 4:
                selectedTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.holo_red_dark));   // red
                break;
        }

        // select current tab
        selectedCard.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        selectedText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_white));
        selectedTabText = selectedText;
        selectedTabCard = selectedCard;
    }

    private void showWarrantiesForTab(int tabType) {
        // Set visible first; updateEmptyState may hide it again just after.
        binding.warrantyRecycler.setVisibility(View.VISIBLE);
        selectedTab = tabType;
        // The list is replaced on each call, and onResume checks it to choose between redrawing
        // and fetching.
        warrantyList = warrantyStore.getWarrantiesByType(tabType);
        if (tabType == 1) {
            hasNoWarranties = warrantyList.isEmpty();
        }
        updateEmptyState();
        // A new layout manager and adapter are built on every call instead of updating the
        // existing adapter.
        WrapContentStaggeredGridLayoutManager layoutManager = new WrapContentStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        binding.warrantyRecycler.setLayoutManager(layoutManager);
        WarrantyListAdapter recyclerAdapter = new WarrantyListAdapter(warrantyList, getApplicationContext(), categoryStore);

        binding.warrantyRecycler.setHasFixedSize(true);
        binding.warrantyRecycler.setSaveEnabled(true);
        binding.warrantyRecycler.setClipToPadding(false);
        binding.warrantyRecycler.setAdapter(recyclerAdapter);

        //Recycler adapter click listener
        recyclerAdapter.setOnItemClickListener((view1, position) -> {
            //goto details page
            WarrantyDetailsModel objBanner = (WarrantyDetailsModel) view1;
            // The listener's first argument is cast to the clicked WarrantyDetailsModel, and its
            // id goes to WarrantyUpdate as "idwarranty".
            Intent gotoDetailsPg = new Intent(getApplicationContext(), WarrantyUpdate.class);
            gotoDetailsPg.putExtra("idwarranty", objBanner.getIdwarranty());
            startActivity(gotoDetailsPg);
        });
    }


    /**
     * Starts from idlogin and lets RequestParamsHelper.checkParams work on the same map before it
     * is sent as the POST body.
     */
    private Map<String, String> buildRequestParams() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("idlogin", AppConstants.loginId);
        RequestParamsHelper.checkParams(mapParams, getApplicationContext(), "");
        return mapParams;
    }

    private void fetchWarranties() {

        ANRequest.PostRequestBuilder mJsonRequest = AndroidNetworking.post(ApiConfig.BASE_URL + "warranty/getwarrantycards");
        mJsonRequest.addBodyParameter(buildRequestParams());
        mJsonRequest.setTag(this);
        mJsonRequest.setPriority(Priority.MEDIUM);
        mJsonRequest.build().getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {
            @Override
            public void onError(ANError throwable) {
                Log.i("error", throwable.toString());
                // No dialog is shown while the activity is finishing, since a dialog on a closing
                // window can fail. Retry re-sends the same request; cancel only closes the dialog.
                if (isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(WarrantyCardList.this)
                        .setMessage("Unable to load warranty cards. Please check your connection and try again.")
                        .setPositiveButton("Retry", (d, which) -> fetchWarranties())
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }

            @Override
            public void onResponse(Response response, JSONObject orderResult) {
                //parse the value
                Gson gsonParser = new Gson();

                try {
                    // Needs both the body's success flag equal to 1 and an HTTP 2xx status. A
                    // missing "success" key throws JSONException, which is caught below and leaves
                    // the screen as it was.
                    if (orderResult.getInt("success") == 1 && response.isSuccessful()) {
                        // WARRANTY CARDS
                        Type listType = new TypeToken<ArrayList<WarrantyDetailsModel>>() {
                        }.getType();
                        ArrayList<WarrantyDetailsModel> newWarrantyList = gsonParser.fromJson(orderResult.getJSONArray("warranty_list").toString(), listType);

                        // PRODUCT CATEGORY
                        Type proListType = new TypeToken<ArrayList<ProductMainCategoryModel>>() {
                        }.getType();
                        // Both arrays are parsed before either store is written, so a missing
                        // array throws before anything is saved.
                        ArrayList<ProductMainCategoryModel> newCategoryList = gsonParser.fromJson(orderResult.getJSONArray("product_main_category").toString(), proListType);
                        // Empty lists never overwrite the stores. An empty warranty list also
                        // skips the redraw, so warrantyList stays empty and the next resume
                        // fetches again.
                        if (!newCategoryList.isEmpty()) {
                            categoryStore.saveCategories(newCategoryList);
                        }
                        if (!newWarrantyList.isEmpty()) {
                            warrantyStore.saveAll(newWarrantyList);
                            // Redraws the current tab from the local store just written, not
                            // straight from the response.
                            showWarrantiesForTab(selectedTab);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a login prompt that cannot be cancelled and has its "later" button hidden. Login
     * opens LoginPage with fromType 2; cancel dismisses it and goes back.
     */
    private void showLoginDialog() {
        Dialog dialog = new Dialog(WarrantyCardList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        // The whole dialog is only set up and shown when it has a window.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.common_dialog);
            dialog.setTitle("D4D");
            dialog.setCancelable(false);

            // set the custom dialog components - dialog, text, image and button
            BoldTextView heading_txt = dialog.findViewById(R.id.Id_sd_heading_text);
            RegularTextView content_txt = dialog.findViewById(R.id.Id_sd_content_text);
            RegularTextView yes_btn = dialog.findViewById(R.id.Id_sd_yes_text);
            RegularTextView cancel_btn = dialog.findViewById(R.id.Id_sd_cancel_text);
            RegularTextView later_btn = dialog.findViewById(R.id.Id_sd_later_text);
            ImageView error_imageview = dialog.findViewById(R.id.Id_cd_image);
            error_imageview.setImageDrawable(ContextCompat
                    .getDrawable(this, R.drawable.logout_n_small));

            heading_txt.setText(R.string.R_login); // heading
            content_txt.setText(R.string.R_please_login_to_continue);
            later_btn.setVisibility(View.GONE);
            yes_btn.setText(getString(R.string.R_login));
            yes_btn.setOnClickListener(view -> {
                dialog.dismiss();
                Intent login_intent = new Intent(getApplicationContext(), LoginPage.class);
                login_intent.putExtra("fromType", 2);
                startActivity(login_intent);
            });
            cancel_btn.setOnClickListener(view -> {
                dialog.dismiss();
                onBackPressed();
            });
            try {
                // Showing a dialog on a finishing activity can throw, so the call is guarded and
                // wrapped.
                if (!this.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows either the content layout with the list or the empty layout, never both.
     */
    private void updateEmptyState() {
        if (hasNoWarranties) {
            binding.contentLayout.setVisibility(View.GONE);
            binding.warrantyRecycler.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.warrantyRecycler.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_warranty_card_list);

        warrantyStore = WarrantyRepository.getInstance(getApplicationContext());
        categoryStore = LocalDbInitializer.getInstance(getApplicationContext());
        sessionManager = new LoginSession(getApplicationContext());
        ScanSession menuScanStore = new ScanSession(getApplicationContext());
        setTitle(R.string.R_warranty_card);

        // tab highlight and listener
        selectedTabText = binding.tabOneText;
        selectedTabCard = binding.tabOneCard;
        // The first call passes tab 1 as both the old and the new tab, so it is reset and then
        // highlighted.
        highlightSelectedTab(selectedTabCard, selectedTabText);

        // Tab 1 is loaded from the local store before any fetch, which also sets hasNoWarranties.
        showWarrantiesForTab(1);

        binding.tabOneCard.setOnClickListener(view -> {
            highlightSelectedTab(binding.tabOneCard, binding.tabOneText);
            showWarrantiesForTab(1);
        });

        binding.tabTwoCard.setOnClickListener(view -> {
            highlightSelectedTab(binding.tabTwoCard, binding.tabTwoText);
            showWarrantiesForTab(2);
        });

        binding.tabThreeCard.setOnClickListener(view -> {
            highlightSelectedTab(binding.tabThreeCard, binding.tabThreeText);
            showWarrantiesForTab(3);
        });

        binding.tabFourCard.setOnClickListener(view -> {
            highlightSelectedTab(binding.tabFourCard, binding.tabFourText);
            showWarrantiesForTab(4);
        });

        menuScanStore.setActive(false);

        binding.addButton.setOnClickListener(view -> {
            Intent addIntent = new Intent(getApplicationContext(), WarrantyUpdate.class);
            addIntent.putExtra("file_type", 1);
            startActivity(addIntent);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from LoginPage runs the check again.
        if (!sessionManager.isLoggedIn()) {
            showLoginDialog();
        } else {
            // A non-empty held list skips the network and reloads the current tab from the local
            // store.
            if (warrantyList != null && warrantyList.size() > 0) {
                showWarrantiesForTab(selectedTab);
            } else {
                // The held list belongs to the current tab, so an empty current tab, such as tab
                // 3, triggers a fetch on every resume.
                fetchWarranties();
            }
        }
    }
}
