/*
 * Lets the user choose, for one firm sub-category, which companies send notifications, with an
 * all-on/all-off toggle and a filter menu for all, enabled or disabled companies. Each company's
 * on/off status lives in BranchRepository. selectedIds is read from the stored preference as the
 * ids switched off, or the preference holds "all_off" or "all_on" after a bulk change. onCreate
 * counts the companies, then shows the stored list and, when online, refreshes it from the
 * offer/getfirmcompanies endpoint. On back, the statuses are turned into the preference string,
 * which is saved before a version check is sent.
 */
package com.elnolor.d4d.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.CompanyAdapter;
import com.elnolor.d4d.databinding.NotificationSelectionBinding;
import com.elnolor.d4d.repository.BranchRepository;
import com.elnolor.d4d.preferences.NotificationPreferences;
import com.elnolor.d4d.network.RequestHeaders;
import com.elnolor.d4d.model.CompanyDetailsModel;
import com.elnolor.d4d.model.CompanyListPosition;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;
import com.elnolor.d4d.util.VersionCheckTask;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.NetworkQueue;
import com.elnolor.d4d.util.NetworkChecker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteCompanySelection extends AppCompatActivity {

    /**
     * Number of companies in the sub-category, taken from the unfiltered query; isAllInStatus
     * compares against it to tell whether every company shares one status.
     */
    private int totalCount;
    private NotificationSelectionBinding binding;
    private ArrayList<CompanyDetailsModel> companies;
    private CompanyAdapter companyAdapter;
    private MenuItem filterMenuItem;
    private NotificationPreferences prefs;
    /**
     * 2 means no filter, 1 enabled only and 0 disabled only, matching the three submenu entries.
     */
    private int filterMode = 2;
    private String savedSettings;
    private int subCategoryId;
    private int companyId;
    private ArrayList<String> selectedIds;
    private BranchRepository companyRepo;
    private ProgressDialog progressDialog;
    /**
     * True after a confirmed bulk change and cleared by any single-row tap; onBackPressed uses it
     * to choose between saving all_on/all_off and saving the id list.
     */
    private boolean bulkToggled;

    /**
     * Asks before switching every company in the sub-category on (1) or off (0). On yes it writes
     * that status for all and reloads the companies in that status through the filtered query. It
     * then resets the spinner to its first entry and filterMode to 2. On no the toggle is put
     * back: a bulkMode of 1 came from checking it, so it is unchecked again, and the reverse for
     * 0.
     */
    private void confirmBulkToggle(final int bulkMode) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(bulkMode == 1 ? R.string.R_enable_all : R.string.R_disable_all);
        builder.setPositiveButton(getString(R.string.R_yes), (dialog, which) -> {
            bulkToggled = true;
            filterMode = bulkMode;
            companyRepo.setAllStatus(bulkMode, subCategoryId);
            companies = companyRepo.getCompanies(subCategoryId, 0, 0, filterMode, 3);

            if (companies != null && companyAdapter != null) {
                companyAdapter.updateList(companies);
            }

            binding.filterSelector.setSelection(0);
            filterMode = 2;
        });
        builder.setNegativeButton(getString(R.string.R_no), (dialog, which) -> {
            binding.toggleAll.setChecked(bulkMode == 0);
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Checks the toggle when every company has status 1 and unchecks it when every company has
     * status 0, matching the mode passed in; a mixed state leaves it as it is.
     */
    private void revertToggle(int mode) {
        if (companyRepo.isAllInStatus(subCategoryId, mode, totalCount)) {
            binding.toggleAll.setChecked(mode == 1);
        }
    }

    /**
     * Checks the toggle only when every company has the given status; callers pass 1, so checked
     * means all enabled.
     */
    private void updateToggle(int checked) {
        binding.toggleAll.setChecked(companyRepo.isAllInStatus(subCategoryId, checked, totalCount));
    }

    /**
     * Loads the companies with a saved position for companyId and applies the stored preference to
     * their statuses. It then sets the toggle and attaches the adapter.
     */
    private void setupList() {
        CompanyListPosition viewModel = companyRepo.getCompanyListPosition(subCategoryId, companyId);
        companies = viewModel.getCompanyDetailsModels();
        if (companies != null) {
            applySavedSettings();
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(FavoriteCompanySelection.this);
        mLayoutManager.k(RecyclerView.VERTICAL);
        mLayoutManager.i(0);

        updateToggle(1);

        binding.companyList.setLayoutManager(mLayoutManager);
        binding.companyList.setHasFixedSize(true);

        companyAdapter = new CompanyAdapter(FavoriteCompanySelection.this, companies, companyId);
        // Setting a second layout manager replaces the linear one set above, so the list lays out
        // as a two-column grid.
        binding.companyList.setLayoutManager(new WrapContentStaggeredGridLayoutManager(2, WrapContentStaggeredGridLayoutManager.VERTICAL));
        binding.companyList.setAdapter(companyAdapter);

        RecyclerView.LayoutManager layoutManger = binding.companyList.getLayoutManager();
        if (layoutManger != null) {
            // The value handed to the layout manager is the saved position less one, or 0 when the
            // position is 0 or less; a position of 5 gives 4.
            if (viewModel.getPosition() > 0) {
                layoutManger.i(viewModel.getPosition() - 1);
            } else {
                layoutManger.i(0);
            }
        }

        // Status 0 (off) adds the id to selectedIds and any other value removes it, keeping
        // selectedIds as the list of ids switched off.
        companyAdapter.setOnStatusChangeListener((first, second) -> {
            CompanyDetailsModel model = (CompanyDetailsModel) first;
            companyRepo.setStatus(second, model.getIdcompany());
            if (second == 0) {
                selectedIds.add(String.valueOf(model.getIdcompany()));
            } else {
                selectedIds.remove(String.valueOf(model.getIdcompany()));
            }
        });

        // A tap writes the new status. Under the enabled-only or disabled-only filter the row no
        // longer fits and is removed from the adapter. Any single change clears bulkToggled, so
        // the back press saves ids rather than all_on or all_off.
        companyAdapter.setOnItemClickListener((v, item, position, pos) -> {
            companyRepo.setStatus(position, item.getIdcompany());
            if (filterMode < 2) {
                companyAdapter.removeItem(pos);
            }
            bulkToggled = false;
            updateToggle(1);
        });
    }

    /**
     * Posts the sub-category id with the common fields. When success is 1 it stores the returned
     * company_list and rebuilds the list; any other success value shows a no-data toast. The
     * progress dialog is hidden after a handled reply, a JSON error or a network error.
     */
    private void fetchCompanies() {
        showProgress();

        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.BASE_URL + "offer/getfirmcompanies",
                response -> {
                    Gson parser = new Gson();

                    try {
                        JSONObject jObject = new JSONObject(response);
                        int success = jObject.getInt("success");
                        if (success == 1) {
                            Type type = new CompanyListTypeToken(this).getType();
                            companies = parser.fromJson(jObject.getJSONArray("company_list").toString(), type);
                            // An empty reply is not written, so the stored companies stay;
                            // setupList still runs and reads them.
                            if (!companies.isEmpty()) {
                                companyRepo.insertCompanies(companies);
                            }

                            setupList();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.R_no_data, Toast.LENGTH_SHORT).show();
                        }
                        hideProgress();
                    } catch (JSONException e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }, error -> hideProgress()) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("idfirm_sub_category", String.valueOf(subCategoryId));
                RequestHeaders.addCommonParams(map, getApplicationContext());
                return map;
            }
        };
        NetworkQueue.getInstance(this).addToRequestQueue(request);
    }

    /**
     * When online, the stored list is shown at once and then rebuilt when the request returns.
     * When offline, it is shown only if the repository has companies; otherwise the screen stays
     * empty.
     */
    private void loadData() {
        NetworkChecker checker = new NetworkChecker(getApplicationContext());
        if (checker.isConnected()) {
            setupList();
            fetchCompanies();
        } else {
            if (companyRepo.hasCompanies())
                setupList();
        }
    }

    /**
     * Resets each company's status from the stored preference. "all_off" or "all_on" sets every
     * company in the sub-category. Otherwise ids in selectedIds are switched off (0) and the rest
     * on (1); for example, "4,9" turns 4 and 9 off and all others on.
     */
    private void applySavedSettings() {
        if (savedSettings.contains("all_off")) {
            companyRepo.setAllStatus(0, subCategoryId);
        } else if (savedSettings.contains("all_on")) {
            companyRepo.setAllStatus(1, subCategoryId);
        } else {

            for (CompanyDetailsModel model : companies) {
                int val = 1;
                if (selectedIds.contains(String.valueOf(model.getIdcompany()))) {
                    val = 0;
                }
                companyRepo.setStatus(val, model.getIdcompany());
            }
        }
    }

    /**
     * Creates the dialog once, only while the activity is not finishing, and reuses it later; if
     * it was never created, nothing is shown.
     */
    private void showProgress() {
        if (!isFinishing() && progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.R_updating_data));
            progressDialog.setCancelable(true);
        }

        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Cancels only a dialog that is showing; the instance is kept for the next showProgress.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Pushes the newly filtered companies to the adapter and updates the toggle; it does nothing
     * before setupList has created the adapter.
     */
    private void refreshAdapter() {
        if (companies != null && companyAdapter != null) {
            companyAdapter.updateList(companies);
            revertToggle(filterMode);
        }
    }

    /**
     * After a bulk change the preference becomes all_off or all_on when every company shares that
     * status, or an empty string when they are mixed. With zero companies both checks pass and
     * all_on is kept. Otherwise the repository's ids are joined the way toString prints them,
     * minus brackets and spaces, so [4, 9] becomes "4,9".
     */
    @Override
    public void onBackPressed() {
        String selection = "";
        savedSettings = "";
        if (bulkToggled) {
            if (companyRepo.isAllInStatus(subCategoryId, 0, totalCount)) {
                selection = "all_off";
            }
            if (companyRepo.isAllInStatus(subCategoryId, 1, totalCount)) {
                selection = "all_on";
            }
        } else {
            selection = companyRepo.getSelectedIds().toString();
            selection = selection.replace("[", "").replace("]", "").replace(", ", ",");
        }

        prefs.setCompanySelection(selection);
        prefs.save();
        // The preference is saved and the version check sent before super finishes the activity.
        new VersionCheckTask(getApplicationContext()).checkVersion("version/checkversiondetails");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_notification_selection);
        // The sub-category id defaults to 9 and the company id to 0 when the extras are absent.
        subCategoryId = getIntent().getIntExtra("idfirm_sub_category", 9);
        companyId = getIntent().getIntExtra("idcompany", 0);

        prefs = new NotificationPreferences(getApplicationContext());
        companyRepo = BranchRepository.getInstance(getApplicationContext());

        savedSettings = prefs.getCompanySelection();
        // A missing preference becomes "0", so split never sees null.
        if (savedSettings == null) savedSettings = "0";
        String[] selectedValues = savedSettings.split(",");

        selectedIds = new ArrayList<>(Arrays.asList(selectedValues));

        filterMode = 2;
        companies = companyRepo.getCompanies(subCategoryId, 0, 0, 0, 1);
        totalCount = companies.size();

        binding.toggleAll.setOnClickListener(v -> {
            ToggleButton verify = (ToggleButton) v;
            // The toggle's state after the click decides the request: checked asks to enable all
            // (1), unchecked to disable all (0).
            int bulkMode = verify.isChecked() ? 1 : 0;
            confirmBulkToggle(bulkMode);
        });

        loadData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.noti_setting_menu, menu);
        // Kept so the filter choices can retitle this menu entry.
        filterMenuItem = menu.findItem(R.id.menu1);
        return true;
    }


    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps a shown dialog from outliving its window.
        hideProgress();
        super.onDestroy();
    }

    /**
     * menu1 only opens its submenu. View all reloads through the unfiltered query and recounts
     * totalCount, while enabled (1) and disabled (0) reload through the filtered query with that
     * status.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case R.id.menu1:
                return true;
            case R.id.submenu1:
                filterMode = 2;
                companies = companyRepo.getCompanies(subCategoryId, 0, 0, 0, 1);
                totalCount = companies.size();
                filterMenuItem.setTitle(R.string.R_noti_view_all);
                refreshAdapter();
                return true;
            case R.id.submenu2:
                filterMode = 1;
                companies = companyRepo.getCompanies(subCategoryId, 0, 0, filterMode, 3);
                filterMenuItem.setTitle(R.string.R_enabled);
                refreshAdapter();
                return true;
            case R.id.submenu3:
                filterMode = 0;
                companies = companyRepo.getCompanies(subCategoryId, 0, 0, filterMode, 3);
                filterMenuItem.setTitle(R.string.R_disabled);
                refreshAdapter();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
