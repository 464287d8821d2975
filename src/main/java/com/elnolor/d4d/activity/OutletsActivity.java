/*
 * Lists the outlets of sub-category 9 as a single-column list, split into a featured group and an
 * other group read from the local company store. When online, the cached list is shown at once,
 * then fetchOutletList downloads the company list, saves it and rebuilds the list. When offline,
 * the list is shown only if the store already holds companies.
 */
package com.elnolor.d4d.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import c.a.a.u.j_2;
import c.d.e.e_2;

import com.elnolor.d4d.R;
import com.elnolor.d4d.d.OutletsAdapter;
import com.elnolor.d4d.e.OutletsBinding;
import com.elnolor.d4d.h.BranchRepository;
import com.elnolor.d4d.j.RequestHeaders;
import com.elnolor.d4d.model.CompanyDetailsModel;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.NetworkChecker;
import com.elnolor.d4d.util.NetworkQueue;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OutletsActivity extends AppCompatActivity {

    private ArrayList<CompanyDetailsModel> featuredOutlets = new ArrayList<>();
    private ArrayList<CompanyDetailsModel> otherOutlets = new ArrayList<>();
    private BranchRepository companyHelper;
    private OutletsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_outlets);
        companyHelper = BranchRepository.getInstance(getApplicationContext());
        setTitle(R.string.R_outlets);
        binding.scrollTopButton.setOnClickListener(v -> {
            // The cast assumes setupList has installed the staggered grid manager; before any list
            // is set up the manager is null and the click does nothing.
            StaggeredGridLayoutManager staggeredGridLayoutManager = (WrapContentStaggeredGridLayoutManager) binding.outletList.getLayoutManager();
            if (staggeredGridLayoutManager != null) {
                staggeredGridLayoutManager.i(0);
            }
        });
        loadData();
    }

    /**
     * Re-reads both groups from the store every time, so calling it after a save shows the fresh
     * data with a new adapter.
     */
    private void setupList() {
        loadOutletLists();
        LinearLayoutManager layoutManager = new LinearLayoutManager(OutletsActivity.this);
        layoutManager.k(RecyclerView.VERTICAL);
        layoutManager.i(0);
        binding.outletList.setLayoutManager(layoutManager);
        binding.outletList.setHasFixedSize(true);
        OutletsAdapter offerGridAdapter = new OutletsAdapter(OutletsActivity.this, featuredOutlets, otherOutlets, companyHelper);
        // This one-column staggered grid replaces the linear manager set above and is the type the
        // scroll-top button casts to.
        binding.outletList.setLayoutManager(new WrapContentStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        binding.outletList.setAdapter(offerGridAdapter);
    }

    private void loadOutletLists() {
        // The two queries differ only in their last two arguments; the first fills the featured
        // group and the second the other group.
        featuredOutlets = companyHelper.getCompanies(9, 8, 0, 1, 4);
        otherOutlets = companyHelper.getCompanies(9, 8, 0, 0, 5);
    }

    private void fetchOutletList() {
        showProgress();
        j_2 loadinfirm_sub_category = new j_2(1, AppConfig.baseUrl + "offer/getcompanylist",
                response -> {
                    e_2 parser = new e_2();
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // On success a non-empty company list is saved; an empty one leaves the
                        // store as it was.
                        if (jObj.getInt("success") == 1) {
                            String arrayListString = jObj.getJSONArray("company_list").toString();
                            ArrayList<CompanyDetailsModel> companylists = parser.a(arrayListString, new CompanyListType(this).b());
                            if (!companylists.isEmpty())
                                companyHelper.saveCompanies(companylists);
                        } else
                            Toast.makeText(getApplicationContext(), R.string.R_no_data, Toast.LENGTH_SHORT).show();

                        hideProgress();
                        // The list is rebuilt after both a success and a "no data" reply, but not
                        // after a JSON parse error.
                        setupList();
                    } catch (JSONException e) {
                        hideProgress();
                        e.printStackTrace();
                    }

                }, error -> {
            hideProgress();
        }) {
            @Override
            protected Map<String, String> r() {
                Map<String, String> params = new HashMap<>();
                // The server is asked for sub-category 9 in the user's main country, plus the
                // common request parameters.
                params.put("idfirm_sub_category", String.valueOf(9));
                params.put("main_country", AppState.getMainCountry());
                RequestHeaders.addCommonParams(params, getApplicationContext());
                return params;
            }
        };
        NetworkQueue.getInstance(this).addToRequestQueue(loadinfirm_sub_category);
    }

    private void loadData() {
        // Online, the cached data is shown before the download so the screen isn't blank while
        // waiting.
        if ((new NetworkChecker(getApplicationContext()).isConnected())) {
            setupList();
            fetchOutletList();
        } else {
            if (companyHelper.hasCompanies()) setupList();
        }
    }

    private void showProgress() {
    }

    private void hideProgress() {
    }
}
