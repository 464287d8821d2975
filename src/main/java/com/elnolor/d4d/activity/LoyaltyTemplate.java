/*
 * Shows loyalty card templates from the local LoyaltyCardStore and refreshes that store from the
 * server. onCreate wires the add button and calls setupList, so cached templates appear at once.
 * Every onResume runs loadTemplates; when its POST reply reports success, the non-empty template
 * and category lists are written into the store and setupList rebuilds the list from it. Tapping a
 * template needs a logged-in session and otherwise opens a login dialog. Back and the toolbar home
 * button both lead to LoyaltyCardHome.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.LoyaltyTemplateAdapter2;
import com.elnolor.d4d.databinding.LoyaltyTemplateBinding;
import com.elnolor.d4d.database.LoyaltyCardStore;
import com.elnolor.d4d.preferences.FirmScanStore;
import com.elnolor.d4d.preferences.SessionManager;
import com.elnolor.d4d.network.RequestHeaders;
import com.elnolor.d4d.model.LoyaltyTemplateModel;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.RegularTextView;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.NetworkQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class LoyaltyTemplate extends AppCompatActivity {

    /**
     * The list is always built from this store; the network reply only writes into it, and
     * setupList reads it back.
     */
    private LoyaltyCardStore cache;
    private LoyaltyTemplateBinding binding;
    private FirmScanStore prefs;
    private SessionManager session;

    /**
     * Posts a request for the template and category lists. The result reaches the screen only
     * through the store, so a reply that fails to parse or reports no success leaves the shown
     * list unchanged.
     */
    private void loadTemplates() {

        StringRequest postRequest = new StringRequest(Request.Method.POST,
                String.format("%s%s", AppConfig.baseUrl, "loyalty/getloyaltytemplates"),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        boolean success = false;
                        ArrayList<LoyaltyTemplateModel> templates = new ArrayList<>();
                        ArrayList categories = new ArrayList<>();
                        Gson gson = new Gson();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when "success" is missing or not
                            // numeric; the catch below then leaves success false.
                            int suc = jsonObject.getInt("success");

                            Log.i("LoyaltyTemplate","json"+jsonObject.toString());
                            // Only the value 1 counts; 0 or 2, for example, skip parsing and
                            // nothing is saved.
                            if (suc == 1) {
                                JSONArray template = jsonObject.getJSONArray("template_list");

                                // The Type from TemplateListType tells Gson which element type to
                                // build from the array's JSON text.
                                templates = gson.fromJson(template.toString(),
                                        new TemplateListType(LoyaltyTemplate.this).getType());

                                JSONArray category = jsonObject.getJSONArray("category_list");

                                categories = gson.fromJson(category.toString(),
                                        new CategoryListType(LoyaltyTemplate.this).getType());


                                // Set only after both arrays were read and converted, so a missing
                                // "category_list" means neither list is saved, even though the
                                // templates were already parsed.
                                success = true;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (success) {
                            // An empty list is not saved, so the stored templates are kept rather
                            // than replaced by nothing.
                            if (!templates.isEmpty()){
                                cache.saveTemplates(templates);
                            }

                            if (!categories.isEmpty()){
                                cache.saveCategories(categories);
                            }
                            // Rebuilds the list from the store so the freshly saved templates
                            // show; it also runs when both lists were empty.
                            setupList();


                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                RequestHeaders.addHeaders(params, getApplicationContext());
                return params;
            }

        };

        // The listener above runs later, after onCreate has already shown the cached list.
        NetworkQueue.getInstance(LoyaltyTemplate.this).add(postRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_loyalty_template);
        // Clears the global loyalty mode and the stored flag each time the screen is created.
        AppState.loyaltyMode = false;
        cache = LoyaltyCardStore.getInstance(getApplicationContext());
        prefs = new FirmScanStore(getApplicationContext());
        session = new SessionManager(getApplicationContext());
        prefs.setFlag(false);
        // Opens AddLoyaltyCard without an idloyalty_template extra, clearing the flag again, and
        // closes this screen.
        binding.addButton.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), AddLoyaltyCard.class);
            prefs.setFlag(false);
            startActivity(intent);
            finish();
        });

        // Shows whatever the store already holds before any reply; onResume starts the refresh.
        setupList();

        setTitle(R.string.title_activity_loyalty_card);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {

            // The toolbar up arrow goes through onBackPressed, so it also lands on
            // LoyaltyCardHome.
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always starts LoyaltyCardHome and finishes this screen instead of returning to
        // whatever lay below it.
        startActivity(new Intent(getApplicationContext(),LoyaltyCardHome.class));
        finish();
    }

    /**
     * Each call makes a new adapter and layout manager from cache.loadTemplates(1), so a call
     * after a refresh replaces the old adapter rather than updating it.
     */
    private void setupList() {
        ArrayList<LoyaltyTemplateModel> templates = cache.loadTemplates(1);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL,false));

        LoyaltyTemplateAdapter2 adapter = new LoyaltyTemplateAdapter2(templates);

        adapter.setOnItemClickListener((view1, item) -> {
            // Login is checked at tap time, so logging in through the dialog takes effect on the
            // next tap.
            if (session.isLoggedIn()) {
                // The listener's first argument is the tapped template object and is cast to it.
                LoyaltyTemplateModel template = (LoyaltyTemplateModel) view1;


                Intent intent;
                // An instruction longer than five characters is passed on as "url" to
                // LoyaltyInstruction; for example a 30-character address opens LoyaltyInstruction,
                // while an empty string or a 4-character value goes straight to AddLoyaltyCard.
                if (template.getInstruction().length() > 5){
                    intent = new Intent(getApplicationContext(), LoyaltyInstruction.class);
                    intent.putExtra("url", template.getInstruction());
                }
                else {
                    intent = new Intent(getApplicationContext(), AddLoyaltyCard.class);
                }
                // Both destinations get the template id, and this screen finishes, so back from
                // them does not return here.
                intent.putExtra("idloyalty_template", template.getIdloyalty_template());
                startActivity(intent);
                finish();
            }
            else {
                showLoginDialog();
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Not cancelable, so the dialog closes only through its two visible buttons; the "later"
     * button is hidden.
     */
    private void showLoginDialog() {

        final Dialog dialog = new Dialog(LoyaltyTemplate.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_dialog);
        dialog.setTitle("D4D");
        dialog.setCancelable(false);
        final BoldTextView heading =  dialog.findViewById(R.id.Id_sd_heading_text);
        final RegularTextView content =  dialog.findViewById(R.id.Id_sd_content_text);
        final RegularTextView cancel =  dialog.findViewById(R.id.Id_sd_cancel_text);
        final RegularTextView later =  dialog.findViewById(R.id.Id_sd_later_text);
        final RegularTextView yes =  dialog.findViewById(R.id.Id_sd_yes_text);
        final ImageView imageView = dialog.findViewById(R.id.Id_cd_image);
        imageView.setImageDrawable(ContextCompat.getDrawable(LoyaltyTemplate.this, R.drawable.logout_n_small));

        heading.setText(R.string.R_login);
        content.setText(R.string.R_please_login_to_continue);
        later.setVisibility(View.GONE);
        yes.setText(getString(R.string.R_login));


        // Login keeps this screen alive, so onResume fetches templates again when the user returns
        // from LoginPage.
        yes.setOnClickListener(view -> {
            dialog.dismiss();
            Intent intent = new Intent(getApplicationContext(), LoginPage.class);
            intent.putExtra("fromType",2);
            startActivity(intent);

        });

        // Cancel leaves the screen entirely through onBackPressed.
        cancel.setOnClickListener(view -> {

            dialog.dismiss();
            onBackPressed();


        });

        dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so templates are fetched each time
        // the screen comes back into view.
        loadTemplates();
    }
}
