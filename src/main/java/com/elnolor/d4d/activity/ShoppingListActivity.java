/*
 * Shows the signed-in user's shopping lists from the local repository, lets the user create,
 * rename, delete and upload lists, and syncs them with the server through POST requests. onCreate
 * wires up the repository, session and analytics, reads the owner id and user token, and builds
 * the RecyclerView from repository.getShoppingLists(userToken, 1). onResume then asks for login,
 * uploads a pending list, fetches every list from the server, or just reloads local data when
 * offline. Each successful server response is written into the repository and followed by
 * refreshList, which reloads the adapter. notUploadedModel is shared between the fetch response,
 * which fills it, and the item click, which reads it; every request clears it first.
 */
package com.elnolor.d4d.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.ShoppingAdapter;
import com.elnolor.d4d.databinding.ActivityShoppingListBinding;
import com.elnolor.d4d.database.ShoppingRepository;
import com.elnolor.d4d.session.ShoppingListRepository;
import com.elnolor.d4d.session.SessionManager;
import com.elnolor.d4d.network.RequestHeaders;
import com.elnolor.d4d.model.ShoppingDummyListModel;
import com.elnolor.d4d.model.ShoppingItemModel;
import com.elnolor.d4d.model.ShoppingModel;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingListActivity extends AppCompatActivity {
    /**
     * Shared instance from getInstance; holds the lists, their items and the dummy lists that the
     * server responses are written into.
     */
    private ShoppingRepository repository;
    private SessionManager userSession;
    private NetworkChecker networkChecker;
    /**
     * Formatted once in onCreate with dateFormat ("yyyy-MM-dd HH:mm:ss"), so every list created
     * while this activity instance lives gets the same creation timestamp.
     */
    private String createdDate;
    private ActivityShoppingListBinding binding;
    /**
     * The lists last read from the repository; refreshList replaces it, and the fetch response
     * compares it against the server's flag-1 lists.
     */
    private ArrayList<ShoppingModel> shoppingModels;
    private ShoppingAdapter adapter;
    private FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger logger;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Sent as idshoppinglist_ownerId in both request builders; unlike AppState.userId it is read
     * from ShoppingListRepository.
     */
    private String ownerId;
    /**
     * Passed to every getShoppingLists call and to the adapter, so it must be set before
     * setupRecyclerView runs.
     */
    private String userToken;
    /**
     * Local lists that the latest full fetch did not return with flag 1; the item click passes
     * membership as the "not_uploaded" extra. Until a fetch response fills it, it stays empty.
     */
    private ArrayList<ShoppingModel> notUploadedModel = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Inflates the layout and binds it; every later binding.* access depends on this call.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shopping_list);
        repository = ShoppingRepository.getInstance(getApplicationContext());
        firebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
        userSession = new SessionManager(getApplicationContext());
        networkChecker = new NetworkChecker(getApplicationContext());
        ShoppingListRepository shoppingListRepository = new ShoppingListRepository(getApplicationContext());
        logger = AppEventsLogger.newLogger(getApplicationContext());
        setTitle(R.string.R_shopping_list);
        createdDate = this.dateFormat.format(new Date());

        // A null model makes the dialog create a new list; both analytics events fire on each tap,
        // even if the dialog is cancelled.
        binding.addButton.setOnClickListener(view -> {
            logFirebaseEvent();
            showNewListDialog((ShoppingModel) null);
            logFacebookEvent();
        });

        // These reads come before setupRecyclerView because its repository query and the adapter
        // use userToken.
        ownerId = shoppingListRepository.getOwnerId();
        userToken = shoppingListRepository.getUserToken();
        setupRecyclerView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_app_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only action_refresh breaks out of the switch, so its result comes from super instead of
        // true.
        switch (menuItem.getItemId()){
            case R.id.action_add:
                showNewListDialog((ShoppingModel) null);
                return true;

            case R.id.action_refresh:
                // Id 0 asks for all of the user's lists and makes the response also carry
                // dummy_list.
                requestShoppingList(0, AppState.userId, false);
                break;

            case R.id.action_upload_all:
                // Uploads whatever getShoppingLists returns for mode 3; when offline, only a toast
                // is shown.
                if (networkChecker.isConnected())
                    uploadShoppingLists(repository.getShoppingLists(userToken,3));
                else
                    Toast.makeText(getApplicationContext(), R.string.R_network_error, Toast.LENGTH_SHORT).show();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user gets only the login dialog; no fetch or refresh happens on this
        // resume.
        if (!this.userSession.isLoggedIn()) {
            showLoginDialog();
        } else {
            // A pending upload needs both ids above zero. For pendingListId 5 and pendingOwnerId
            // 12, the selection becomes " idshoppinglist = 5 AND ownerId = 12" and is passed with
            // mode 2.
            if (AppState.pendingListId>0 && AppState.pendingOwnerId>0){
                if (networkChecker.isConnected()){
                    String where =" idshoppinglist = "+AppState.pendingListId+" AND ownerId = "+AppState.pendingOwnerId;
                    uploadShoppingLists(repository.getShoppingLists(where,2));
                    // The ids are cleared once the upload request is started, whatever its
                    // outcome; when offline they are kept, so the next resume tries again.
                    AppState.pendingOwnerId = 0;
                    AppState.pendingListId = 0;
                }else{
                    refreshList();
                }
            }else{
                // With no pending list, an online resume fetches from the server and refreshes
                // from its response; offline shows local data only.
                if (networkChecker.isConnected()) {
                    requestShoppingList(0, AppState.userId, false);
                }else {
                    refreshList();
                }
            }
        }
    }

    // ----------DIALOG CALL
    private void showNewListDialog(ShoppingModel shoppingModel) {
        Dialog dialog = new Dialog(this);
        // 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
        dialog.requestWindowFeature(1);
        Window window = dialog.getWindow();
        // Without a window, no dialog is shown and nothing is saved.
        if (window != null) {
            // Colour 0 gives a transparent background, so only the layout's own shape is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.common_dialog);
            dialog.setCancelable(false);
            TextView headingView = dialog.findViewById(R.id.Id_sd_heading_text);
            View contentView = dialog.findViewById(R.id.Id_sd_content_text);
            View nameInputView = dialog.findViewById(R.id.Id_sd_content_edittext);
            View cancelView = dialog.findViewById(R.id.Id_sd_cancel_text);
            View laterView = dialog.findViewById(R.id.Id_sd_later_text);
            View addView = dialog.findViewById(R.id.Id_sd_yes_text);
            ImageView imageView = dialog.findViewById(R.id.Id_cd_image);
            dialog.findViewById(R.id.view_sd_content_edittext).setVisibility(View.VISIBLE);
            imageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_shopping_cart_white_24dp));
            headingView.setText(R.string.new_list);
            // 8 is View.GONE: the message text and the "later" button from the shared dialog
            // layout are hidden.
            contentView.setVisibility(8);
            nameInputView.setVisibility(View.VISIBLE);
            laterView.setVisibility(8);
            ((TextView) addView).setText(getString(R.string.R_add));
            // When renaming, the field is pre-filled with the current name.
            if (shoppingModel != null) {
                ((TextInputEditText) nameInputView).setText(shoppingModel.getName());
            }
            // After 100 ms, toggles the soft keyboard with show flag 2 (SHOW_FORCED) and focuses
            // the name field.
            new Handler().postDelayed(() -> {
                ((InputMethodManager) ShoppingListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(nameInputView.getApplicationWindowToken(), 2, 0);
                nameInputView.requestFocus();
            }, 100);
            addView.setOnClickListener(view -> {
                String name = ((TextInputEditText) nameInputView).getText().toString();
                // Both tests catch only the empty string; a name of spaces is accepted.
                if (name.equals("") || name.length() <= 0) {
                    Toast.makeText(ShoppingListActivity.this.getApplicationContext(), "Please enter name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before saving, and the original model (null for a new list) is
                // passed on, so a rename keeps its id.
                dialog.dismiss();
                ShoppingListActivity.this.saveShoppingModel(name, shoppingModel);
            });
            TextInputEditText nameEditText = (TextInputEditText) nameInputView;
            // The keyboard's Done action repeats the add button's check and save; returning false
            // leaves the default editor action in place.
            nameEditText.setOnEditorActionListener((v, i, keyEvent) -> {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    String name = nameEditText.getText().toString();
                    if (!name.equals("") && name.length() > 0) {
                        dialog.dismiss();
                        ShoppingListActivity.this.saveShoppingModel(name, shoppingModel);
                    } else {
                        Toast.makeText(ShoppingListActivity.this.getApplicationContext(), "Please enter name", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            });
            cancelView.setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    /**
     * The owner id goes in ownerId, the list id (0 for all lists) in idshoppinglist, and the field
     * ownerId in idshoppinglist_ownerId. The map is then passed to RequestHeaders.addCommonHeaders
     * and sent whole as body parameters.
     */
    private Map<String, String> buildListParams(int i, String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ownerId", str);
        hashMap.put("idshoppinglist", String.valueOf(i));
        hashMap.put("idshoppinglist_ownerId", ownerId);
        RequestHeaders.addCommonHeaders(hashMap, getApplicationContext());
        return hashMap;
    }

    /**
     * The lists travel as one JSON string in shoppingGson; idshoppinglist is always "0" and
     * ownerId comes from AppState.userId.
     */
    private Map<String, String> buildUploadParams(String shoppingGson) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("shoppingGson", shoppingGson);
        hashMap.put("ownerId", AppState.userId);
        hashMap.put("idshoppinglist", "0");
        hashMap.put("idshoppinglist_ownerId", ownerId);
        RequestHeaders.addCommonHeaders(hashMap, getApplicationContext());
        return hashMap;
    }

    /**
     * Fetch and delete build the same request and differ only in the endpoint; a delete response
     * skips all parsing but still triggers refreshList.
     */
    private void requestShoppingList(int idShoppingList, String ownerId, boolean delete) {
        // Cleared before the request, so item clicks made while it is in flight report every list
        // as uploaded.
        notUploadedModel = new ArrayList<>();
        String url;
        if (delete) {
            url = AppConfig.baseUrl + "shopping/" + "deleteshoppinglist";
        } else {
            url = AppConfig.baseUrl + "shopping/" + "getshoppinglist";
        }
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(url);
        request.addBodyParameter(buildListParams(idShoppingList, ownerId));
        request.setTag(this);

        request.setPriority(Priority.MEDIUM);
        request.build().getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {

            @Override
            public void onError(ANError error) {
                // Failures are only logged: no toast, no refresh, local data unchanged.
                Log.i("error", error.toString());
            }

            @Override
            public void onResponse(Response response, JSONObject jsonObject) {
                Gson gson = new Gson();
                try {
                    // Requires both JSON success 1 and an HTTP 2xx status; a missing "success" key
                    // throws JSONException, which is caught and printed below.
                    if (jsonObject.getInt("success") == 1 && response.isSuccessful()) {
                        if (!delete) {
                            ArrayList arrayList = (ArrayList) gson.fromJson(jsonObject.getJSONArray("shopping_list").toString(), new TypeToken<ArrayList<ShoppingModel>>() {
                            }.getType());
                            // lists with flag 1 are known to the server; local lists missing here count as not uploaded
                            ArrayList<ShoppingModel> flagDownged = new ArrayList<>();
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (((ShoppingModel) arrayList.get(i)).getFlag() == 1) {
                                    flagDownged.add((ShoppingModel) arrayList.get(i));
                                }
                            }
                            // Dummy lists are read only on a full fetch (id 0) and stored only
                            // when the array is non-empty; a missing dummy_list key throws and
                            // skips the rest.
                            if (idShoppingList == 0) {
                                ArrayList list1 = (ArrayList) gson.fromJson(jsonObject.getJSONArray("dummy_list").toString(), new TypeToken<ArrayList<ShoppingDummyListModel>>() {
                                }.getType());
                                if (!list1.isEmpty())
                                    repository.insertDummyLists(list1);
                            }

                            // An empty server list inserts nothing and leaves notUploadedModel
                            // empty, so every local list then counts as uploaded.
                            if (!arrayList.isEmpty()) {
                                repository.insertShoppingLists(arrayList);
                                // Walks shoppingModels as it was before this response; refreshList
                                // below reloads it afterwards. The membership test relies on
                                // ShoppingModel equality.
                                for (ShoppingModel shoppingModel : shoppingModels) {
                                    if (!flagDownged.contains(shoppingModel))
                                        notUploadedModel.add(shoppingModel);
                                }
                                // Each list carries its items as a JSON string; a malformed string
                                // is printed and skipped for that list only.
                                for (int i = 0; i < arrayList.size(); i++) {
                                    ArrayList list = null;
                                    try {
                                        list = (ArrayList) gson.fromJson(((ShoppingModel) arrayList.get(i)).getShoppingItemJson(), new TypeToken<ArrayList<ShoppingItemModel>>() {
                                        }.getType());
                                    } catch (JsonSyntaxException e2) {
                                        e2.printStackTrace();
                                    }
                                    if (list != null && !list.isEmpty())
                                        repository.insertShoppingItems(list);
                                }
                            }
                        }
                        // Runs for both fetch and delete once the response checks pass.
                        refreshList();
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
        });
    }

    /**
     * Extras read by AddShoppingItemList: isNew from the second argument, the list id, the owner
     * as an int, and not_uploaded from the last argument.
     */
    private void openAddItemPage(int itemListId, boolean i, int owner, boolean is_uploaded) {
        Intent intent = new Intent(getApplicationContext(), AddShoppingItemList.class);
        intent.putExtra("isNew", i);
        intent.putExtra("id", itemListId);
        intent.putExtra("owner", owner);
        intent.putExtra("not_uploaded", is_uploaded);
        startActivity(intent);
    }

    //    -------------------------------------------------- ADD SHOPPING LIST ----------------
    private void saveShoppingModel(String listname, ShoppingModel shoppingModel) {
        if (shoppingModel == null) {
            shoppingModel = new ShoppingModel(listname, this.userSession.getUserId(), this.userSession.getUserName(), this.createdDate);
        }
        if (shoppingModel.getIdshoppinglist() == 0) {
            shoppingModel.setIdshoppinglist((this.repository.getLastId() + 1));
        }
        repository.insertShoppingList(shoppingModel);
        refreshList();
        // Opens the item page with isNew and not_uploaded set to true, even after a rename;
        // AppState.userId must parse as an int.
        openAddItemPage(shoppingModel.getIdshoppinglist(), true, Integer.parseInt(AppState.userId), true);
    }

    /**
     * Sends all given lists as one JSON array; a successful response returns lists that are stored
     * back with their items. notUploadedModel is cleared here and not refilled, so after an upload
     * every list reads as uploaded until the next fetch.
     */
    private void uploadShoppingLists(final ArrayList<ShoppingModel> arrayList) {
        notUploadedModel = new ArrayList<>();
        String url = AppConfig.baseUrl + "shopping/addshoppinggson";
        Gson gson = new Gson();
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(url);
        request.addBodyParameter(buildUploadParams(gson.toJson(arrayList)));
        request.setTag(this);

        request.setPriority(Priority.MEDIUM);
        request.build().getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                Log.i("error", error.toString());
            }

            @Override
            public void onResponse(Response response, JSONObject jsonObject) {
                try {
                    // The upload response signals success with "success_1", not the "success" key
                    // the fetch checks.
                    if (jsonObject.getInt("success_1") == 1 && response.isSuccessful()) {
                        ArrayList list2 = (ArrayList) gson.fromJson(jsonObject.getJSONArray("shopping_list").toString(), new TypeToken<ArrayList<ShoppingModel>>() {
                        }.getType());
                        if (!list2.isEmpty()) {
                            repository.insertShoppingLists(list2);
                            for (int i = 0; i < list2.size(); i++) {
                                ArrayList itemList = null;
                                try {
                                    itemList = (ArrayList) gson.fromJson(((ShoppingModel) list2.get(i)).getShoppingItemJson(), new TypeToken<ArrayList<ShoppingItemModel>>() {
                                    }.getType());
                                } catch (JsonSyntaxException e2) {
                                    e2.printStackTrace();
                                }
                                if (itemList != null && !itemList.isEmpty())
                                    repository.insertShoppingItems(itemList);
                            }
                        }
                        refreshList();
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
        });
    }

    //    ------------------------------------- ADAPTER CALL------------------------------------
    private void setupRecyclerView() {
        shoppingModels = repository.getShoppingLists(userToken,1);
        updateEmptyView();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new ShoppingAdapter(shoppingModels, repository, userToken,getApplicationContext());
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setSaveEnabled(true);
        binding.recyclerView.setClipToPadding(false);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapterListener, i) -> {
            ShoppingModel shoppingModel = (ShoppingModel) adapterListener;
            // Owner comes from the model's ownerId string, which must be numeric, and not_uploaded
            // from membership in notUploadedModel.
            openAddItemPage(shoppingModel.getIdshoppinglist(), false, Integer.parseInt(shoppingModel.getOwnerId()), notUploadedModel.contains(shoppingModel));
        });

        adapter.setOnMenuClickListener((adapterListener, i, view) -> {
            ShoppingModel shoppingModel = (ShoppingModel) adapterListener;
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(ShoppingListActivity.this.getApplicationContext(), R.style.PopupMenu);
            PopupMenu popup = new PopupMenu(contextThemeWrapper, view);
            popup.inflate(R.menu.shopping_options_menu);
            // The single-list upload entry is shown only for lists whose sync value is 0.
            popup.getMenu().findItem(R.id.menu3).setVisible(shoppingModel.getSync() == 0);
            popup.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.menu1:
                        ShoppingListActivity.this.showNewListDialog(shoppingModel);
                        return false;
                    case R.id.menu2:
                        showDeleteDialog(shoppingModel);
                        return false;
                    case R.id.menu3:
                        if (ShoppingListActivity.this.networkChecker.isConnected()) {
                            ArrayList arrayList = new ArrayList();
                            // A reminder date that is null or shorter than 5 characters is
                            // replaced with the all-zero datetime before upload; the model itself
                            // is changed.
                            if (shoppingModel.getRemind_date() == null || shoppingModel.getRemind_date().length() < 5) {
                                shoppingModel.setRemind_date("0000-00-00 00:00:00");
                            }
                            arrayList.add(shoppingModel);
                            ShoppingListActivity.this.uploadShoppingLists(arrayList);
                            return false;
                        }
                        Toast.makeText(ShoppingListActivity.this.getApplicationContext(), R.string.R_network_error, Toast.LENGTH_SHORT).show();
                        return false;
                    default:
                        return false;
                }
            });
            popup.show();
        });
    }

    /**
     * The Facebook event carries value 1.0 and the same country and language params as the
     * Firebase event.
     */
    private void logFacebookEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("app_country", AppState.appCountry);
        bundle.putString("app_language", AppState.appLanguage);
        logger.logEvent("shopping_list_activity_fb", 1.0d, bundle);
    }

    private void logFirebaseEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("app_country", AppState.appCountry);
        bundle.putString("app_language", AppState.appLanguage);
        firebaseAnalytics.logEvent("shopping_list_activity", bundle);
    }


    /**
     * 8 is View.GONE and 0 is View.VISIBLE; a null or empty list shows the empty view in place of
     * the RecyclerView.
     */
    private void updateEmptyView() {
        if (this.shoppingModels != null && this.shoppingModels.size() > 0) {
            binding.emptyView.setVisibility(8);
            binding.recyclerView.setVisibility(0);
            return;
        }
        binding.recyclerView.setVisibility(8);
        binding.emptyView.setVisibility(0);
    }

    /**
     * Only the list's owner (ownerId equal to AppState.userId) may delete. The local row goes
     * first and the UI refreshes, and the server delete is sent only when online; this method
     * queues no retry for an offline delete.
     */
    public void showDeleteDialog(final ShoppingModel shoppingModel) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.delete_question);
            builder.setMessage(getString(R.string.want_delete_item) + " '" + shoppingModel.getName() + "'?");
            builder.setNegativeButton(R.string.R_no, null);
            // Any exception from the delete path is printed and shown as a long toast instead of
            // being thrown.
            builder.setPositiveButton(R.string.R_yes, (dialog, which) -> {
                try {
                    if (shoppingModel.getOwnerId().equals(AppState.userId)) {
                        repository.deleteShoppingList(shoppingModel.getIdshoppinglist());
                        refreshList();
                        if (networkChecker.isConnected()) {
                            requestShoppingList(shoppingModel.getIdshoppinglist(), shoppingModel.getOwnerId(), true);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "You can't delete this Shopping list", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    Toast.makeText(ShoppingListActivity.this, e3.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            builder.show();
        } catch (Exception e4) {
            Toast.makeText(this, e4.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Non-cancelable prompt: login opens LoginPage with fromType 2, and cancel calls onBackPressed
     * to leave the screen.
     */
    private void showLoginDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.common_dialog);
            dialog.setTitle("D4D");
            dialog.setCancelable(false);
            TextView textView = dialog.findViewById(R.id.Id_sd_heading_text);
            TextView textView2 = dialog.findViewById(R.id.Id_sd_content_text);
            TextView textView3 = dialog.findViewById(R.id.Id_sd_cancel_text);
            TextView textView4 = dialog.findViewById(R.id.Id_sd_later_text);
            TextView textView5 = dialog.findViewById(R.id.Id_sd_yes_text);
            ImageView imageView = dialog.findViewById(R.id.Id_cd_image);
            imageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.logout_n_small));
            textView.setText(R.string.R_login);
            textView2.setText(R.string.R_please_login_to_continue);
            textView4.setVisibility(8);
            ((TextView) textView5).setText(getString(R.string.R_login));
            ((TextView) textView5).setOnClickListener(view -> {
                dialog.dismiss();
                Intent loginIntent = new Intent(ShoppingListActivity.this.getApplicationContext(), LoginPage.class);
                loginIntent.putExtra("fromType", 2);
                ShoppingListActivity.this.startActivity(loginIntent);
            });
            textView3.setOnClickListener(view -> {
                dialog.dismiss();
                ShoppingListActivity.this.onBackPressed();
            });
            // Skipped while the activity is finishing, so no dialog is attached to a closing
            // window.
            if (!isFinishing())
                dialog.show();
        }
    }

    /**
     * Does nothing until setupRecyclerView has created the adapter; it then replaces
     * shoppingModels with a fresh query, so later fetch responses compare against this new list.
     */
    private void refreshList() {
        if (adapter != null) {
            shoppingModels = repository.getShoppingLists(userToken,1);
            adapter.updateList(shoppingModels);
            updateEmptyView();
        }
    }
}
