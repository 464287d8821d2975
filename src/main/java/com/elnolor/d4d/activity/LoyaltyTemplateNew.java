/*
 * Lists loyalty card templates in a two-column staggered grid, reading them from the local
 * LoyaltyCardStore and refreshing that store from the server. onCreate sets the title and calls
 * setupList, so stored templates show before any reply arrives. Each onResume posts loadTemplates;
 * a reply with success 1 saves the non-empty template and category lists, and setupList then
 * rebuilds the grid from the store. A tap on a template goes on only for a logged-in session,
 * otherwise a login dialog appears. Back and the home button lead to LoyaltyCardHome.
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
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.LoyaltyTemplateNewAdapter;
import com.elnolor.d4d.databinding.LoyaltyTemplateBinding;
import com.elnolor.d4d.database.LoyaltyCardStore;
import com.elnolor.d4d.preferences.FirmScanStore;
import com.elnolor.d4d.preferences.SessionManager;
import com.elnolor.d4d.network.RequestHeaders;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class LoyaltyTemplateNew extends AppCompatActivity {

    /**
     * Single source for the grid; loadTemplates writes here and setupList reads from here.
     */
    private LoyaltyCardStore cache;
    private LoyaltyTemplateBinding binding;
    private FirmScanStore prefs;
    private SessionManager session;

    /**
     * Network data never reaches the adapter directly; it is saved first and read back, so a
     * failed or unparsable reply simply keeps the current grid.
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
                            // A missing or non-numeric "success" throws JSONException, caught
                            // below with success still false.
                            int suc = jsonObject.getInt("success");

                            Log.i("LoyaltyTemplate","json"+jsonObject.toString());
                            // Any value other than 1, such as 0, means nothing is parsed or saved.
                            if (suc == 1) {
                                JSONArray template = jsonObject.getJSONArray("template_list");

                                // NewTemplateListType supplies the Type that Gson uses to build
                                // the template list from the array text.
                                templates = gson.fromJson(template.toString(),
                                        new NewTemplateListType(LoyaltyTemplateNew.this).getType());

                                JSONArray category = jsonObject.getJSONArray("category_list");

                                categories = gson.fromJson(category.toString(),
                                        new NewCategoryListType(LoyaltyTemplateNew.this).getType());


                                // Reached only after both arrays converted; if "category_list" is
                                // absent the exception skips this line and the already parsed
                                // templates are dropped too.
                                success = true;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (success) {
                            // Empty lists are skipped so an empty reply does not wipe the stored
                            // templates or categories.
                            if (!templates.isEmpty()){
                                cache.saveTemplates(templates);
                            }

                            if (!categories.isEmpty()){
                                cache.saveCategories(categories);
                            }
                            // Redraws the grid from the store; it runs after any successful reply,
                            // even one with two empty lists.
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

        // The response is handled asynchronously, after the stored templates are already on
        // screen.
        NetworkQueue.getInstance(LoyaltyTemplateNew.this).add(postRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_loyalty_template);
        // The global loyalty mode and the stored flag are reset whenever this screen is created.
        AppState.loyaltyMode = false;
        cache = LoyaltyCardStore.getInstance(getApplicationContext());
        prefs = new FirmScanStore(getApplicationContext());
        session = new SessionManager(getApplicationContext());
        prefs.setFlag(false);
        // The add button opens AddLoyaltyCard with no template id, resets the flag and closes this
        // screen.
        binding.addButton.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), AddLoyaltyCard.class);
            prefs.setFlag(false);
            startActivity(intent);
            finish();
        });

        setTitle(R.string.title_activity_loyalty_card);

        // Fills the grid from the store straight away; the network refresh waits for onResume.
        setupList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {

            // Routes the toolbar up arrow to onBackPressed.
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back goes to LoyaltyCardHome and finishes this screen rather than popping the back
        // stack.
        startActivity(new Intent(getApplicationContext(),LoyaltyCardHome.class));
        finish();
    }

    /**
     * Every call builds a fresh two-column grid manager and adapter from cache.loadTemplates(1),
     * replacing whatever adapter was set before.
     */
    private void setupList() {
        ArrayList<LoyaltyTemplateModel> templates = cache.loadTemplates(1);
        binding.recyclerView.setLayoutManager(new WrapContentStaggeredGridLayoutManager(2,RecyclerView.VERTICAL));

        LoyaltyTemplateNewAdapter adapter = new LoyaltyTemplateNewAdapter(templates);

        adapter.setOnItemClickListener((view1, item) -> {
            // The session is checked on each tap, so a login done through the dialog counts from
            // the next tap on.
            if (session.isLoggedIn()) {
                // The first listener argument carries the tapped template and is cast to it.
                LoyaltyTemplateModel template = (LoyaltyTemplateModel) view1;


                Intent intent;
                // More than five characters sends the instruction as "url" to LoyaltyInstruction;
                // for example an empty instruction or one of exactly 5 characters goes to
                // AddLoyaltyCard instead.
                if (template.getInstruction().length() > 5){
                    intent = new Intent(getApplicationContext(), LoyaltyInstruction.class);
                    intent.putExtra("url", template.getInstruction());
                }
                else {
                    intent = new Intent(getApplicationContext(), AddLoyaltyCard.class);
                }
                // Either screen receives the template id; finishing here means back from it does
                // not come back to this grid.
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

    private void showLoginDialog() {

        final Dialog dialog = new Dialog(LoyaltyTemplateNew.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without a window nothing below runs and no dialog appears; otherwise it is built
        // non-cancelable so only its buttons close it.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.common_dialog);
            dialog.setTitle("D4D");
            dialog.setCancelable(false);
            final BoldTextView heading = dialog.findViewById(R.id.Id_sd_heading_text);
            final RegularTextView content = dialog.findViewById(R.id.Id_sd_content_text);
            final RegularTextView cancel = dialog.findViewById(R.id.Id_sd_cancel_text);
            final RegularTextView later = dialog.findViewById(R.id.Id_sd_later_text);
            final RegularTextView yes = dialog.findViewById(R.id.Id_sd_yes_text);
            final ImageView imageView = dialog.findViewById(R.id.Id_cd_image);
            imageView.setImageDrawable(ContextCompat.getDrawable(LoyaltyTemplateNew.this, R.drawable.logout_n_small));

            heading.setText(R.string.R_login);
            content.setText(R.string.R_please_login_to_continue);
            // The "later" button is hidden, leaving only cancel and login.
            later.setVisibility(View.GONE);
            yes.setText(getString(R.string.R_login));


            // Opening LoginPage keeps this screen in place, so onResume refreshes the templates
            // when the user comes back.
            yes.setOnClickListener(view -> {
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), LoginPage.class);
                intent.putExtra("fromType", 2);
                startActivity(intent);

            });

            // Cancel dismisses the dialog and then leaves through onBackPressed to
            // LoyaltyCardHome.
            cancel.setOnClickListener(view -> {

                dialog.dismiss();
                onBackPressed();


            });

            dialog.show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground fetches the templates again, including the first resume
        // after onCreate.
        loadTemplates();
    }
}
