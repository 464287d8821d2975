/*
 * Lists loyalty card templates in a single vertical column read from the local LoyaltyDatabase, so
 * the user can pick one for a new card. onCreate shows what is cached, and every onResume posts
 * for the template and category lists; on success both are saved and the list is rebuilt from the
 * database. Tapping a template needs a login: logged-in users go to an instruction page or
 * straight to AddLoyaltyCard, and others get a login dialog. Back always ends at LoyaltyCardHome.
 */
package com.elnolor.d4d.ui.loyaltycard;

import com.elnolor.d4d.network.PostStringRequest;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnolor.d4d.R;
import com.elnolor.d4d.model.LoyaltyCategoryModel;
import com.elnolor.d4d.model.LoyaltyTemplateModel;
import com.elnolor.d4d.ui.login.LoginPage;
import com.elnolor.d4d.util.ApiConfig;
import com.elnolor.d4d.util.AppConstants;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.RegularTextView;
import com.elnolor.d4d.util.RequestQueueHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.elnolor.d4d.adapter.LoyaltyTemplateAdapter;

import com.elnolor.d4d.network.RequestParamsHelper;

import com.elnolor.d4d.databinding.ActivityLoyaltyTemplateBinding;

import com.elnolor.d4d.database.LoyaltyDatabase;

import com.elnolor.d4d.preferences.LoginSession;
import com.elnolor.d4d.preferences.LoyaltyPreferences;

import com.android.volley.VolleyError;

public class LoyaltyTemplate extends AppCompatActivity {

    private ActivityLoyaltyTemplateBinding binding;
    private LoyaltyDatabase database;
    /**
     * Holds the from-template flag, which this screen sets to false on creation and again before
     * opening a blank card form.
     */
    private LoyaltyPreferences preferences;
    private LoginSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_loyalty_template);
        // Clears the shared static editing flag each time this screen is created.
        AppConstants.editingLoyaltyCard = false;
        database = LoyaltyDatabase.getInstance(getApplicationContext());
        preferences = new LoyaltyPreferences(getApplicationContext());
        session = new LoginSession(getApplicationContext());
        preferences.setFromTemplate(false);
        binding.addCardButton.setOnClickListener(this::openAddCardScreen);
        // Fills the list from cached data before any network reply, so a start without a
        // connection still shows the last saved templates.
        loadTemplateList();
        setTitle(R.string.title_activity_loyalty_card);
    }

    /**
     * Opens the card form with no template id extra, after clearing the from-template flag, then
     * finishes this screen.
     */
    private void openAddCardScreen(View view) {
        Intent myIntent = new Intent(this.getApplicationContext(), AddLoyaltyCard.class);
        preferences.setFromTemplate(false);
        startActivity(myIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Sends the toolbar up arrow through the overridden onBackPressed, so it also
                // returns to LoyaltyCardHome.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // Fetches on every resume, not just the first, so coming back to this screen refreshes
        // templates from the server.
        super.onResume();
        fetchTemplates();
    }

    private void fetchTemplates() {
        final String requestUrl = String.format("%s%s", ApiConfig.BASE_URL, "loyalty/getloyaltytemplates");
        PostStringRequest request = new PostStringRequest(
                1,
                requestUrl,
                this::handleTemplatesResponse,
                LoyaltyTemplate::handleVolleyError
        ) {
            @Override
            protected Map<String, String> getParams() {
                // No parameters of its own: an empty map goes through
                // RequestParamsHelper.checkParams, and its result is returned.
                Map<String, String> params = new HashMap<>();
                return RequestParamsHelper.checkParams(params, getApplicationContext(), "");
            }
        };
        RequestQueueHolder.getInstance(this).addToRequestQueue(request);
    }

    private static void handleVolleyError(VolleyError error) {
    }

    /**
     * Only a success of 1 saves and reloads. Any other value, or a missing template_list or
     * category_list (which throws JSONException), leaves the cached list on screen. An empty array
     * skips its save; for example, 4 templates and 0 categories calls only saveTemplates.
     */
    private void handleTemplatesResponse(String apiResponse) {
        Gson gson = new Gson();
        try {
            JSONObject json = new JSONObject(apiResponse);
            int success = json.getInt("success");
            Log.i("LoyaltyTemplate", "json"+json.toString());
            if (success == 1) {
                ArrayList<LoyaltyTemplateModel> templates = gson.fromJson(json.getJSONArray("template_list").toString(), new TypeToken<ArrayList<LoyaltyTemplateModel>>() {
                }.getType());
                ArrayList<LoyaltyCategoryModel> categories = gson.fromJson(json.getJSONArray("category_list").toString(), new TypeToken<ArrayList<LoyaltyCategoryModel>>() {
                }.getType());

                if (!templates.isEmpty()) {
                    database.saveTemplates(templates);
                }
                if (!categories.isEmpty()) {
                    database.saveCategories(categories);
                }
                loadTemplateList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built from the common_dialog layout with the later button hidden. It cannot be cancelled
     * with back, so the user must choose login or cancel.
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

        dialog.show();
    }

    private void openLoginFromDialog(Dialog dialog, View view) {
        dialog.dismiss();
        Intent myIntent = new Intent(this.getApplicationContext(), LoginPage.class);
        myIntent.putExtra("fromType", 2);
        // This screen stays open under LoginPage, so the next template tap checks the session
        // again.
        startActivity(myIntent);
    }

    private void closeDialogAndGoBack(Dialog dialog, View view) {
        dialog.dismiss();
        // Cancel runs the overridden onBackPressed, which opens LoyaltyCardHome and finishes this
        // screen.
        onBackPressed();
    }

    private void loadTemplateList() {
        // Passes 1 to getTemplates. Each call builds a new layout manager and adapter, so the tap
        // listener is attached again to the new adapter.
        ArrayList<LoyaltyTemplateModel> templates = database.getTemplates(1);
        binding.templateRecycler.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        LoyaltyTemplateAdapter adapter = new LoyaltyTemplateAdapter(templates);
        adapter.setOnItemClickListener((item, position) -> onTemplateSelected(item, position));
        binding.templateRecycler.setAdapter(adapter);
    }

    private void onTemplateSelected(Object o, int position) {
        if (session.isLoggedIn()) {
            LoyaltyTemplateModel model = (LoyaltyTemplateModel) o;

            // An instruction longer than 5 characters is treated as a page address. For example, a
            // 30-character address opens LoyaltyInstruction with it and the template id, while a
            // 3-character value goes straight to AddLoyaltyCard with only the id. Both paths
            // finish this screen.
            if (model.getInstruction().length() > 5) {
                Intent intent = new Intent(getApplicationContext(), LoyaltyInstruction.class);
                intent.putExtra("url", model.getInstruction());
                intent.putExtra("idloyalty_template", model.getIdloyalty_template());
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this.getApplicationContext(), AddLoyaltyCard.class);
                intent.putExtra("idloyalty_template", model.getIdloyalty_template());
                startActivity(intent);
                finish();
            }

        } else {
            showLoginDialog();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this.getApplicationContext(), LoyaltyCardHome.class);
        startActivity(intent);
        finish();
    }
}
