/*
 * Shows the signed-in user's loyalty cards in a two-column grid read from the local
 * LoyaltyDatabase, and keeps that store in step with the server. On each resume, a logged-out user
 * sees only a blocking login dialog. A logged-in user sees the cached cards at once while a POST
 * asks for the user's cards, templates and categories; handleCardsResponse then writes any
 * returned lists to the database and rebuilds the grid. Deleting a card asks for confirmation,
 * then removes it locally and from the adapter before a DeleteLoyaltyCardRequest is started.
 * Adding or opening a card hands off to another screen and finishes this one.
 */
package com.elnolor.d4d.ui.loyaltycard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnolor.d4d.R;
import com.elnolor.d4d.model.LoyaltyCardModel;
import com.elnolor.d4d.model.LoyaltyCategoryModel;
import com.elnolor.d4d.model.LoyaltyTemplateModel;
import com.elnolor.d4d.ui.login.LoginPage;
import com.elnolor.d4d.util.AppConstants;
import com.elnolor.d4d.util.ApiConfig;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.RegularTextView;
import com.elnolor.d4d.util.RequestQueueHolder;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.elnolor.d4d.adapter.LoyaltyCardAdapter;

import com.elnolor.d4d.network.PostStringRequest;
import com.elnolor.d4d.network.RequestParamsHelper;

import com.elnolor.d4d.databinding.ActivityLoyaltyCardBinding;

import com.elnolor.d4d.network.DeleteLoyaltyCardRequest;
import com.elnolor.d4d.database.LoyaltyDatabase;

import com.elnolor.d4d.preferences.LoginSession;

import com.android.volley.VolleyError;

public class LoyaltyCardHome extends AppCompatActivity {

    private ActivityLoyaltyCardBinding binding;
    /**
     * Cards last read from the database by loadCards. The grid, the empty state and deletes by
     * position all work on this list, and it stays null until the first loadCards.
     */
    private ArrayList<LoyaltyCardModel> cards;
    private LoginSession session;
    private LoyaltyDatabase database;
    /**
     * Replaced on every loadCards call; onDeleteConfirmed removes rows through it using the same
     * position it removes from cards.
     */
    private LoyaltyCardAdapter adapter;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_loyalty_card);
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());
        // Clears the shared static editing flag each time this screen is created.
        AppConstants.editingLoyaltyCard = false;
        database = LoyaltyDatabase.getInstance(getApplicationContext());
        session = new LoginSession(getApplicationContext());

        // The add button opens the template picker and finishes this screen. The picker's back
        // action starts this screen again, so onCreate and onResume run afresh.
        binding.addCardButton.setOnClickListener(this::openTemplateList);

        setTitle(R.string.title_activity_loyalty_card);
    }

    private void logMainOptionSelected() {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "Loyalty_card");
        bundle.putString("content_type", "Main option");
        analytics.logEvent("select_content", bundle);
    }

    private void openTemplateList(View view) {
        Intent myIntent = new Intent(this.getApplicationContext(), LoyaltyTemplateNew.class);
        startActivity(myIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, for example after LoginPage closes. The login
        // check is therefore repeated, and a user who has just logged in gets the content without
        // a restart.
        if (!session.isLoggedIn()) {
            binding.contentLayout.setVisibility(View.GONE);
            showLoginDialog();
        } else {
            binding.contentLayout.setVisibility(View.VISIBLE);
            // Queues the network fetch first, and loadCards then fills the grid from the database
            // without waiting. When the response arrives, handleCardsResponse reloads the grid
            // with what it saved.
            fetchCardsIfLoggedIn();
            logMainOptionSelected();
            loadCards();
        }
    }

    /**
     * Sends the current AppConstants.loginId as idlogin. The reply or failure goes to the
     * callbacks given here rather than being returned, so fresh data is not in the database when
     * this method returns.
     */
    private void fetchLoyaltyCards() {
        final String requestUrl = String.format("%s%s", ApiConfig.BASE_URL, "loyalty/getuserloyaltycards");
        PostStringRequest request = new PostStringRequest(
                1,
                requestUrl,
                this::handleCardsResponse,
                LoyaltyCardHome::handleVolleyError
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("idlogin", AppConstants.loginId);
                // The map goes through RequestParamsHelper.checkParams, and that result, not the
                // raw map, is what getParams returns.
                return RequestParamsHelper.checkParams(params, getApplicationContext(), "");
            }
        };
        RequestQueueHolder.getInstance(this).addToRequestQueue(request);
    }

    private void fetchCardsIfLoggedIn() {
        if (session.isLoggedIn()) {
            fetchLoyaltyCards();
        }
    }

    /**
     * Reloads only when success is 1 and all three arrays (template_list, category_list,
     * loyalty_list) are present. A missing array throws JSONException before shouldLoad is set, so
     * the grid keeps the older cached cards.
     */
    private void handleCardsResponse(String apiResponse) {
        boolean shouldLoad = false;
        Gson gson = new Gson();
        try {
            JSONObject json = new JSONObject(apiResponse);
            int success = json.getInt("success");
            Log.i("success", success + "");
            if (success == 1) {
                ArrayList<LoyaltyTemplateModel> templates = gson.fromJson(json.getJSONArray("template_list").toString(), new TypeToken<ArrayList<LoyaltyTemplateModel>>() {
                }.getType());
                ArrayList<LoyaltyCategoryModel> categories = gson.fromJson(json.getJSONArray("category_list").toString(), new TypeToken<ArrayList<LoyaltyCategoryModel>>() {
                }.getType());
                ArrayList<LoyaltyCardModel> cards = gson.fromJson(json.getJSONArray("loyalty_list").toString(), new TypeToken<ArrayList<LoyaltyCardModel>>() {
                }.getType());
                // An empty list skips its save call. For example, a reply with 3 templates, 0
                // categories and 2 cards calls only saveTemplates and saveCards.
                if (!templates.isEmpty()) {
                    database.saveTemplates(templates);
                }
                if (!categories.isEmpty()) {
                    database.saveCategories(categories);
                }
                if (!cards.isEmpty()) {
                    database.saveCards(cards);
                }
                shouldLoad = true;
            } else {
                Log.i("result", "Error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (shouldLoad) {
            loadCards();
        }
    }

    /**
     * Uses the shared common_dialog layout with the later button hidden: yes opens LoginPage and
     * cancel leaves the screen. setCancelable(false) stops the back key and outside taps from
     * dismissing it, so those two buttons are the only way out.
     */
    private void showLoginDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_dialog);
        dialog.setTitle("D4D");

        dialog.setCancelable(false);

        TextView headingText = (BoldTextView) dialog.findViewById(R.id.Id_sd_heading_text);

        TextView contentText = (RegularTextView) dialog.findViewById(R.id.Id_sd_content_text);

        TextView cancelText = (RegularTextView) dialog.findViewById(R.id.Id_sd_cancel_text);

        TextView laterText = (RegularTextView) dialog.findViewById(R.id.Id_sd_later_text);

        TextView yesText = (RegularTextView) dialog.findViewById(R.id.Id_sd_yes_text);

        ImageView closeImage = dialog.findViewById(R.id.Id_cd_image);

        closeImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logout_n_small));

        headingText.setText(R.string.R_login);

        contentText.setText(R.string.R_please_login_to_continue);

        laterText.setVisibility(View.GONE);

        yesText.setText(getString(R.string.R_login));
        yesText.setOnClickListener(view -> openLoginFromDialog(dialog, view));

        cancelText.setOnClickListener(view -> closeDialogAndGoBack(dialog, view));

        // onResume can run while the activity is already finishing, and showing a dialog then
        // would attach it to a window that is being torn down.
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    private void openLoginFromDialog(Dialog dialog, View view) {
        dialog.dismiss();
        Intent myIntent = new Intent(this.getApplicationContext(), LoginPage.class);
        // This activity is not finished here, so it resumes after login and onResume checks the
        // session again.
        myIntent.putExtra("fromType", 2);
        startActivity(myIntent);
    }

    private void closeDialogAndGoBack(Dialog dialog, View view) {
        dialog.dismiss();
        // Leaving is the only useful action here, because the content stays hidden while the user
        // is logged out.
        onBackPressed();
    }

    /**
     * loginId must be numeric text, or Integer.parseInt throws. Each call creates a new layout
     * manager and adapter, replacing the old ones along with their click listeners.
     */
    private void loadCards() {
        cards = database.getCards(Integer.parseInt(AppConstants.loginId));
        updateEmptyState();

        // The format warning toast appears only once: it shows when at least one card is loaded
        // and the session flag is unset, and the flag is set right after.
        if (!cards.isEmpty() && !session.isFormatWarningShown()) {
            Toast.makeText(getApplicationContext(), "If you are experiencing wrong text format, Please update loyalty cards", Toast.LENGTH_LONG).show();
            session.setFormatWarningShown(true);
        }
        updateEmptyState();
        binding.cardsRecyclerView.setLayoutManager(new WrapContentStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new LoyaltyCardAdapter(cards, database);
        adapter.setOnItemClickListener((item, position) -> openCardDetails(item, position));
        adapter.setOnDeleteClickListener((model, position) -> onDeleteRequested(model, position));
        binding.cardsRecyclerView.setAdapter(adapter);
    }

    /**
     * Passes both the card id and the whole card as Gson JSON text to the details screen, then
     * finishes this screen.
     */
    private void openCardDetails(Object item, int position) {
        LoyaltyCardModel model = (LoyaltyCardModel) item;
        Intent intent = new Intent(LoyaltyCardHome.this.getApplicationContext(), LoyaltyCardDetails.class);
        intent.putExtra("loyaltyId", model.getIdloyalty_card());
        intent.putExtra("model", new Gson().toJson(model));
        startActivity(intent);
        finish();
    }

    private void onDeleteRequested(LoyaltyCardModel model, int position) {
        showDeleteDialog(model.getIdloyalty_card(), position);
    }

    /**
     * loyaltyId and position are captured now and used only when the user confirms, so the
     * position must still point to the same row in cards and in the adapter at that time.
     */
    private void showDeleteDialog(int loyaltyId, int position) {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_dialog);
        dialog.setTitle("D4D");

        dialog.setCancelable(false);

        TextView headingText = (BoldTextView) dialog.findViewById(R.id.Id_sd_heading_text);

        TextView contentText = (RegularTextView) dialog.findViewById(R.id.Id_sd_content_text);

        TextView cancelText = (RegularTextView) dialog.findViewById(R.id.Id_sd_cancel_text);

        TextView laterText = (RegularTextView) dialog.findViewById(R.id.Id_sd_later_text);

        TextView yesText = (RegularTextView) dialog.findViewById(R.id.Id_sd_yes_text);

        ImageView closeImage = dialog.findViewById(R.id.Id_cd_image);

        closeImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.m_loyalty));

        headingText.setText(R.string.R_delete);

        contentText.setText(R.string.R_sure_to_want_delete);

        laterText.setVisibility(View.GONE);

        yesText.setText(getString(R.string.R_delete));
        yesText.setOnClickListener(view -> onDeleteConfirmed(dialog, loyaltyId, position, view));

        cancelText.setOnClickListener(view -> dismissDialog(dialog, view));

        dialog.show();
    }

    /**
     * The local row, the adapter row and the list entry are all removed before the server delete
     * starts, so the grid changes at once. The empty state is then refreshed, so deleting the last
     * card shows the empty layout.
     */
    private void onDeleteConfirmed(Dialog dialog, int loyaltyId, int position, View view) {
        dialog.dismiss();
        database.deleteCard(loyaltyId);
        adapter.removeAt(position);
        cards.remove(position);
        updateEmptyState();
        new DeleteLoyaltyCardRequest(this, loyaltyId, 24).execute();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void handleVolleyError(VolleyError error) {
    }

    /**
     * A null list counts as empty. After each call, exactly one of the grid and the empty layout
     * is visible.
     */
    private void updateEmptyState() {
        if (cards != null && cards.size() > 0) {
            binding.emptyStateLayout.setVisibility(View.GONE);
            binding.cardsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            binding.cardsRecyclerView.setVisibility(View.GONE);
            binding.emptyStateLayout.setVisibility(View.VISIBLE);
        }
    }
}
