/*
 * Lists the signed-in user's loyalty cards in a two-column staggered grid. Each onResume first
 * checks the session. Without a login it hides the content and asks the user to sign in. With one,
 * it shows the cards from LoyaltyCardStore at once and also posts to the server, saves the
 * returned templates, categories and cards into the same store, and reloads the grid when that
 * succeeds. Taps open LoyaltyCardDetails, the delete icon removes a card after confirmation, and
 * the add button opens LoyaltyTemplateNew. The screen finishes itself when it opens the details or
 * template screens.
 */
package com.elnolor.d4d.activity;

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

import com.android.volley.Request;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.LoyaltyCardAdapter;
import com.elnolor.d4d.databinding.LoyaltyCardHomeBinding;
import com.elnolor.d4d.data.LoyaltyNotifier;
import com.elnolor.d4d.data.LoyaltyCardStore;
import com.elnolor.d4d.preference.SessionManager;
import com.elnolor.d4d.network.RequestHeaders;
import com.elnolor.d4d.network.StringPostRequest;
import com.elnolor.d4d.model.LoyaltyCardModel;
import com.elnolor.d4d.model.LoyaltyTemplateModel;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.RegularTextView;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.NetworkQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyCardHome extends AppCompatActivity {
    private LoyaltyCardStore store;
    private SessionManager session;
    /**
     * The cards currently shown. The list is replaced on every loadCards call and kept in step
     * with the adapter when a card is deleted. It is null until the first load, which
     * updateEmptyState treats as empty.
     */
    private ArrayList<LoyaltyCardModel> cards;
    private LoyaltyCardAdapter adapter;
    private FirebaseAnalytics analytics;
    /**
     * Kept as a field because onResume, the network callback and the dialogs all update views
     * after onCreate.
     */
    private LoyaltyCardHomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_loyalty_card);
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());
        AppState.loyaltyEditMode = false;
        store = LoyaltyCardStore.getInstance(getApplicationContext());
        session = new SessionManager(getApplicationContext());
        // The list finishes as it hands off to template selection, so leaving that flow has to
        // start this screen again.
        binding.addCardButton.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), LoyaltyTemplateNew.class));
            finish();
        });

        setTitle(R.string.title_activity_loyalty_card);
    }

    /**
     * Confirms deletion of the card at adapter position pos. The id and position are captured when
     * the dialog opens, so they refer to the list as it was then.
     */
    private void showDeleteCardDialog(int cardId, int pos) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_dialog);
        dialog.setTitle("D4D");
        dialog.setCancelable(false);

        TextView headingText = (BoldTextView) dialog.findViewById(R.id.Id_sd_heading_text);
        TextView contentText = (RegularTextView) dialog.findViewById(R.id.Id_sd_content_text);
        TextView cancelText = (RegularTextView) dialog.findViewById(R.id.Id_sd_cancel_text);
        TextView laterText = (RegularTextView) dialog.findViewById(R.id.Id_sd_later_text);
        TextView yesText = (RegularTextView) dialog.findViewById(R.id.Id_sd_yes_text);
        ImageView imageView = dialog.findViewById(R.id.Id_cd_image);

        imageView.setImageDrawable(ContextCompat.getDrawable
                (this, R.drawable.m_loyalty));

        headingText.setText(R.string.R_delete);

        contentText.setText(R.string.R_sure_to_want_delete);
        laterText.setVisibility(View.GONE);
        yesText.setText(getString(R.string.R_delete));
        yesText.setOnClickListener(v -> {
            dialog.dismiss();
            // Removes the card from local storage first, then from the adapter and from cards, so
            // updateEmptyState sees the new count and shows the empty view when the last card
            // goes.
            store.deleteLoyaltyCard(cardId);
            adapter.removeItem(pos);
            cards.remove(pos);
            updateEmptyState();
            LoyaltyNotifier loyaltyNotifier = new LoyaltyNotifier(this, cardId, 24);
            loyaltyNotifier.send();
        });
        cancelText.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Runs in onResume rather than onCreate, so returning from LoginPage re-runs the check and
        // loads the cards once the user is signed in.
        super.onResume();
        if (!session.isLoggedIn()) {
            binding.contentLayout.setVisibility(View.GONE);
            showLoginDialog();
        } else {
            binding.contentLayout.setVisibility(View.VISIBLE);
            // The server request is asynchronous. loadCards below shows the stored cards
            // immediately, and the callback calls loadCards again when fresh data arrives.
            loadCardsIfLoggedIn();
            trackMainOptionSelected();
            loadCards();
        }
    }

    /**
     * Logs a select_content analytics event on every resume of a signed-in user, so each return to
     * this screen counts again.
     */
    private void trackMainOptionSelected() {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "Loyalty_card");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Main option");
        analytics.logEvent("select_content", params);
    }

    /**
     * Posts the login id plus the common request params. When success is 1, it parses three arrays
     * from the reply with Gson, using the list type helpers.
     */
    private void loadCardsIfLoggedIn() {
        if (session.isLoggedIn()) {
            String url = String.format("%s%s", AppConfig.BASE_URL, "loyalty/getuserloyaltycards");
            StringPostRequest strReq = new StringPostRequest(Request.Method.POST,
                    url, response -> {

                Gson parser = new Gson();

                boolean result = false;
                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    Log.i("success", "" + success);
                    if (success == 1) {
                        ArrayList<LoyaltyTemplateModel> templates = (ArrayList<LoyaltyTemplateModel>)
                                parser.fromJson(jObj.getJSONArray("template_list").toString(),
                                        new LoyaltyTemplateListType(this).getType());

                        ArrayList categories = (ArrayList)
                                parser.fromJson(jObj.getJSONArray("category_list").toString(),
                                        new LoyaltyCategoryListType(this).getType());

                        ArrayList<LoyaltyCardModel> cards = (ArrayList<LoyaltyCardModel>)
                                parser.fromJson(jObj.getJSONArray("loyalty_list").toString(),
                                        new LoyaltyCardListType(this).getType());

                        // Only non-empty lists are saved, so a reply with an empty loyalty_list
                        // leaves the stored cards as they were instead of clearing them.
                        if (!templates.isEmpty()) store.saveTemplates(templates);
                        if (!categories.isEmpty()) store.saveCategories(categories);
                        if (!cards.isEmpty()) store.saveLoyaltyCards(cards);
                        result = true;
                    } else {
                        Log.i("result", "Error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reloads only after a successful parse and save. A missing key or malformed reply
                // leaves result false, and with the empty error listener below, network failures
                // also leave the grid as loaded from storage.
                if (result) {
                    loadCards();
                }

            }, error -> {

            }) {
                // Volley calls this while building the request body, so AppState.loginId is read
                // at send time, not when the request object is created.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("idlogin", AppState.loginId);
                    RequestHeaders.addCommonParams(params, getApplicationContext());

                    return params;
                }
            };

            NetworkQueue.getInstance(this).addToRequestQueue(strReq);
        }
    }

    /**
     * Offers sign-in. Tapping outside does not close the dialog, so the user must choose login,
     * which opens LoginPage with fromType 2, or cancel, which leaves through the back action.
     */
    private void showLoginDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_dialog);
        dialog.setTitle("D4D");
        dialog.setCancelable(false);

        TextView headingText = (BoldTextView) dialog.findViewById(R.id.Id_sd_heading_text);
        TextView contentText = (RegularTextView) dialog.findViewById(R.id.Id_sd_content_text);
        TextView cancelText = (RegularTextView) dialog.findViewById(R.id.Id_sd_cancel_text);
        TextView laterText = (RegularTextView) dialog.findViewById(R.id.Id_sd_later_text);
        TextView yesText = (RegularTextView) dialog.findViewById(R.id.Id_sd_yes_text);
        ImageView imageView = dialog.findViewById(R.id.Id_cd_image);

        imageView.setImageDrawable(ContextCompat.getDrawable
                (this, R.drawable.logout_n_small));

        headingText.setText(R.string.R_login);
        contentText.setText(R.string.R_please_login_to_continue);
        laterText.setVisibility(View.GONE);
        yesText.setText(getString(R.string.R_login));
        yesText.setOnClickListener(v -> {
            dialog.dismiss();
            Intent navIntent = new Intent(getApplicationContext(), LoginPage.class);
            navIntent.putExtra("fromType", 2);
            startActivity(navIntent);
        });
        cancelText.setOnClickListener(v -> {
            dialog.dismiss();
            onBackPressed();
        });

        // Showing a dialog on a finishing activity fails with a bad window token, so the dialog is
        // skipped in that case.
        if (!isFinishing()) dialog.show();
    }

    /**
     * Shows the grid when there is at least one card, and the empty view otherwise, including
     * while cards is still null.
     */
    private void updateEmptyState() {
        if (cards != null && cards.size() > 0) {
            binding.emptyView.setVisibility(View.GONE);
            binding.cardList.setVisibility(View.VISIBLE);
        } else {
            binding.cardList.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the list from LoyaltyCardStore for the current login id. It creates a new layout
     * manager and adapter each time instead of updating the old ones.
     */
    private void loadCards() {
        //This is for showing all loyalty cards
        cards = store.getLoyaltyCards(Integer.parseInt(AppState.loginId));
        updateEmptyState();
        // The notice toast appears once, tracked by a session flag: after the first non-empty load
        // it is marked shown, and later loads skip it.
        if (!cards.isEmpty() && !session.isLoyaltyNoticeShown()) {
            Toast.makeText(getApplicationContext(), "If you are experiencing wrong text format, Please update loyalty cards", Toast.LENGTH_LONG).show();
            session.setLoyaltyNoticeShown(true);
        }
        updateEmptyState();
        binding.cardList.setLayoutManager(new WrapContentStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new LoyaltyCardAdapter(cards, store);
        adapter.setOnItemClickListener((item, position) -> {
            LoyaltyCardModel card = (LoyaltyCardModel) item;
            Intent intent = new Intent(getApplicationContext(), LoyaltyCardDetails.class);
            intent.putExtra("loyaltyId", card.getIdloyalty_card());
            // Sends the card both as its id and as a Gson JSON string; LoyaltyCardDetails reads
            // only the id and looks the card up again.
            intent.putExtra("model", new Gson().toJson(card));
            startActivity(intent);
            // Finishing keeps the list off the back stack; LoyaltyCardDetails.onBackPressed
            // restarts it.
            finish();
        });
        adapter.setOnDeleteClickListener((card, position) -> showDeleteCardDialog(card.getIdloyalty_card(), position));
        binding.cardList.setAdapter(adapter);
    }
}
