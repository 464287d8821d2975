/*
 * Lists the branches of one company and opens a maps app at the branch a user taps. onCreate reads
 * idcompany and branchType from the intent, sets the title from the stored company details, then
 * calls loadBranches. loadBranches reads branches from BranchRepository. Only when none are stored
 * and a network is available does it queue a server request, whose rows are saved to the
 * repository and shown through the same showBranchList path. The branches field is shared by the
 * list adapter, the request parameters and the response handler.
 */
package com.elnolor.d4d.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import c.a.a.u.j_2;

import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.BranchAdapter;
import com.elnolor.d4d.databinding.CompanyBranchListBinding;
import com.elnolor.d4d.database.BranchRepository;
import com.elnolor.d4d.network.RequestHeaders;
import com.elnolor.d4d.model.CompanyBranchModel;
import com.elnolor.d4d.model.CompanyDetailsModel;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.NetworkChecker;
import com.elnolor.d4d.util.NetworkQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.d.e.e_2;

public class CompanyBranchList extends AppCompatActivity {

    private CompanyBranchListBinding binding;
    private BranchRepository branchRepository;
    private NetworkChecker networkChecker;

    private int companyId;
    private int branchType;
    private ArrayList<CompanyBranchModel> branches;

    //show location in map
    private void openMap(String lat,String lon,String name){
        // Locale.US keeps a dot as the decimal separator whatever the device locale. lat and lon
        // must parse as numbers, or Double.valueOf throws NumberFormatException. For example, lat
        // 25.2 and lon 55.3 become 25.200000,55.300000, followed by the name in parentheses.
        String uri =String.format(Locale.US,"http://maps.google.com/maps?daddr=%f,%f (%s)",Double.valueOf(lat),Double.valueOf(lon),name);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The first attempt targets one maps activity by class name. If it is not installed, any
        // app that can view the URI is tried, and only after that is the user asked to install a
        // map app.
        intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
        try {
            startActivity(intent);
        }catch (ActivityNotFoundException ex){
            try
            {
                Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(unrestrictedIntent);
            }
            catch (ActivityNotFoundException innerEx)
            {
                Toast.makeText(getApplicationContext(), R.string.R_pls_install_map_app, Toast.LENGTH_LONG).show();
            }
        }
    }

    //setup adapter for showing branch list and their details
    private void showBranchList(){
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        BranchAdapter branchAdapter = new BranchAdapter(getApplicationContext(),branches);
        // Items are cast to CompanyBranchModel, so the adapter must deliver objects of that type.
        branchAdapter.setOnItemClickListener(ad -> {
            CompanyBranchModel model = (CompanyBranchModel)ad;
            openMap(model.getLatitude(),model.getLongitude(),model.getMain_name());
        });

        binding.recyclerView.setAdapter(branchAdapter);
    }

    //get branch list from db
    private void loadBranches(){
        //checking branches in database
        branches = branchRepository.getBranches(0,companyId,branchType,"",0,2);
        // When nothing is stored and there is no network, no adapter is set and the list stays
        // empty.
        if(branches.isEmpty()){
            if(networkChecker.isConnected()){
                fetchBranchesFromServer();
            }
        }else showBranchList();
    }


    //get branch list from server
    private void fetchBranchesFromServer(){
        j_2 objectRequest = new j_2(1, String.format("%s%s", AppConfig.BASE_URL,"companybranch/getcompanybrancheslimited"), response -> {
            e_2 jsonParser = new e_2();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int success = jsonObject.getInt("success");
                Log.i("success", success+"");
                // A success value other than 1 is only logged, so nothing is shown.
                if (success == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("branch_list");
                    ArrayList<CompanyBranchModel> companyBranchModels = jsonParser.a(jsonArray.toString(),new c.d.e.x.a<ArrayList<CompanyBranchModel>>(){}.b());
                    // Rows are stored only when some arrive, but the list is shown either way,
                    // possibly with no items.
                    if(!companyBranchModels.isEmpty()){
                        branchRepository.insertBranches(companyBranchModels);
                    }
                    branches = companyBranchModels;
                    showBranchList();

                } else {
                    Log.i("result", "Error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {

        }){
            @Override
            protected Map<String, String> r() {
                Map<String, String> map = new HashMap<>();
                map.put("idcompany",String.valueOf(companyId));
                // This request is made only when branches is empty, so start is 0 and the request
                // asks for up to 100 branches from the first one.
                map.put("start",String.valueOf(branches.size()));
                map.put("count",String.valueOf(100));
                map.put("branch_type",String.valueOf(branchType));
                RequestHeaders.addCommonParams(map,getApplicationContext());
                return map;


            }
        };

        NetworkQueue.getInstance(CompanyBranchList.this).addToRequestQueue(objectRequest);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_company_branch_list);
        companyId = getIntent().getIntExtra("idcompany",0);
        branchType = getIntent().getIntExtra("branchType",0);
        networkChecker = new NetworkChecker(getApplicationContext());
        branchRepository = BranchRepository.getInstance(getApplicationContext());
        // The company row must exist, because getCompanyName is called on the result without a
        // null check.
        CompanyDetailsModel companyDetails = branchRepository.getCompanyDetails(companyId,
                null, 0,1);
        // branchType 1 gets the showroom title. Every other value, including the default 0, gets
        // the service-center title.
        if(branchType == 1) {
            setTitle(companyDetails.getCompanyName() +" - "+getString(R.string.R_showroom));
        }else {
            setTitle(companyDetails.getCompanyName()+" - "+getString(R.string.R_service_center_location));
        }

        // Called last, after companyId, branchType, networkChecker and branchRepository are set,
        // because loadBranches and the request read them.
        loadBranches();
    }
}
