/*
 * Edits one shopping list. onCreate reads the list from ShoppingRepository twice, once as the
 * working copy currentList and once as the baseline originalList. It then wires an auto-complete
 * input for adding items and shows the items grouped into category sections in a RecyclerView.
 * Adding or editing an item writes straight to the repository, and refreshList then rebuilds the
 * sections and the checked and total counters from it. Done, share and delete all run saveList,
 * which serializes every item into currentList, stores it, and uploads only when notUploaded is
 * set or currentList no longer equals originalList.
 */
package com.elnolor.d4d.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.b.g.j_2;
import c.c.a.r.f_2;

import com.bumptech.glide.load.q.c.o;
import com.bumptech.glide.load.q.c.t;
import com.github.florent37.singledateandtimepicker.g.c_2;
import com.google.android.material.textfield.TextInputEditText;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.ShoppingItemAdapter;
import com.elnolor.d4d.adapter.CompanyAdapter2;
import com.elnolor.d4d.databinding.AddItemShoppingListBinding;
import com.elnolor.d4d.listener.OnSearchClickListener;
import com.elnolor.d4d.repository.BranchRepository;
import com.elnolor.d4d.repository.ShoppingRepository;
import com.elnolor.d4d.session.SessionManager;
import com.elnolor.d4d.network.RequestHeaders;
import com.elnolor.d4d.model.CompanyDetailsModel;
import com.elnolor.d4d.model.MixShoppingListModel;
import com.elnolor.d4d.model.ShoppingDummyListModel;
import com.elnolor.d4d.model.ShoppingItemModel;
import com.elnolor.d4d.model.ShoppingModel;
import com.elnolor.d4d.util.AlarmReceiver;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.RegularTextView;
import com.elnolor.d4d.util.OfferShareHelper;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import k.c0;

import org.json.JSONException;
import org.json.JSONObject;

public class AddShoppingItemList extends AppCompatActivity implements View.OnKeyListener, SearchView.OnQueryTextListener {
    /**
     * Supplies both the company row for a list that already has a store and the candidates shown
     * in the store picker.
     */
    private BranchRepository companyDataManager;
    private ShoppingRepository shoppingDataManager;
    private AddItemShoppingListBinding binding;
    private ArrayList<MixShoppingListModel> sections;
    private f_2 requestOptions;
    private SessionManager userSession;
    private ArrayAdapter<String> suggestionAdapter;
    /**
     * Formatted once in onCreate, so every add or edit made during one visit to this screen is
     * stamped with the moment the screen opened. onBackPressed stamps the current time instead.
     */
    private String lastEditDate;
    /**
     * Working copy that menu actions, store picks and reminders change. It is compared with
     * originalList to decide whether an upload is needed.
     */
    private ShoppingModel currentList;
    /**
     * Set to the item that addItem builds and nulled by the clear button. showEditItemDialog takes
     * a parameter with the same name, which hides this field inside that method.
     */
    private ShoppingItemModel editingItem;
    /**
     * Fallback used when a typed name matches no dummy item. Its CategoryName chooses which
     * section to expand after a save.
     */
    private ShoppingDummyListModel defaultDummyItem;
    /**
     * listId comes from the "id" extra and is 0 when that extra is absent. companyId is set only
     * by showCompany and is read by the search callback and by the item adapter.
     */
    private int listId, companyId;
    /**
     * Replaced in onCreate by a second repository read. After a successful upload it is replaced
     * by the uploaded object, so the next equality check finds no change.
     */
    private ShoppingModel originalList = new ShoppingModel();
    /**
     * Locale.ENGLISH keeps the digits ASCII on every device. This pattern matches the "0000-00-00
     * 00:00:00" placeholder that saveList writes.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private c.d.e.e_2 gson;
    private ShoppingItemAdapter shoppingItemAdapter;
    /**
     * Maps each section heading to its position. loadSections adds or overwrites entries but never
     * removes any, so a heading that is no longer present keeps its last index.
     */
    private HashMap<String, Integer> sectionIndexes = new HashMap<>();
    /**
     * Read from the "not_uploaded" extra. While true, saveList uploads even when the list is
     * unchanged.
     */
    private boolean notUploaded;
    /**
     * The "owner" extra when it is positive, otherwise the session user id. It is passed to
     * getList and written into the share link.
     */
    private int ownerId;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // The list is read twice so there is a baseline (originalList) and a working copy
        // (currentList). Every save and upload decision compares the two.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_item_shopping_list);
        shoppingDataManager = ShoppingRepository.getInstance(getApplicationContext());
        companyDataManager = BranchRepository.getInstance(getApplicationContext());
        userSession = new SessionManager(getApplicationContext());
        sections = new ArrayList<>();
        lastEditDate = dateFormat.format(new Date());
        gson = new c.d.e.e_2();
        requestOptions = new f_2().a(new o(), new t(360));


        // A missing extra defaults to 0 or false. An owner of 0 falls back to AppState.userId, and
        // Integer.parseInt throws NumberFormatException if that id is not numeric.
        listId = getIntent().getIntExtra("id", 0);
        boolean isNewItem = getIntent().getBooleanExtra("isNew", false);
        int owner = getIntent().getIntExtra("owner", 0);
        notUploaded = getIntent().getBooleanExtra("not_uploaded", false);
        ownerId = owner > 0 ? owner : Integer.parseInt(AppState.userId);


        currentList = shoppingDataManager.getList(listId, ownerId, 3);
        originalList = shoppingDataManager.getList(listId, ownerId, 3);
        defaultDummyItem = shoppingDataManager.findDummyItem(1, "", 1);
        setTitle(currentList.getName());

        // A list that already has a store shows that store and hides the picker. Otherwise the
        // horizontal picker is filled so a store can be chosen.
        if (currentList.getIdcompany() > 0) {
            binding.companyPickerLayout.setVisibility(View.GONE);
            binding.selectedCompanyLayout.setVisibility(View.VISIBLE);
            CompanyDetailsModel company = companyDataManager.getCompany(currentList.getIdcompany(), "", 0, 1);
            showCompany(company);
        } else
            loadCompanies();


        // Runs after the store is resolved because the adapter receives companyId when it is
        // constructed. With no store yet, the adapter gets 0 until a pick calls setCompanyId.
        setupRecyclerViews();


        binding.itemInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button appears only while the input has text. INVISIBLE, unlike GONE,
                // keeps its space so the layout does not shift.
                if (s.length() != 0)
                    binding.clearButton.setVisibility(View.VISIBLE);
                else
                    binding.clearButton.setVisibility(View.INVISIBLE);
            }
        });
        // Suggestions are the repository's item names. With a threshold of 1, the dropdown opens
        // after the first typed character.
        ArrayList<String> dummyItemsList = shoppingDataManager.getDummyItemNames(1);
        shoppingDataManager.addItemNames(1, dummyItemsList);
        suggestionAdapter = new ArrayAdapter<>(this, R.layout.shopping_dummy_item, dummyItemsList);
        binding.itemInput.setThreshold(1);
        binding.itemInput.setAdapter(suggestionAdapter);

        // Tapping the button, picking a suggestion and pressing the IME done key all go through
        // validateAndAddItem, so each path gets the same empty-input check.
        binding.addButton.setOnClickListener(view -> validateAndAddItem());


        binding.itemInput.setOnItemClickListener((adapterView, view, i, l) -> validateAndAddItem());


        binding.itemInput.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE)
                validateAndAddItem();
            // Returning false leaves the done action to the default editor handling even after an
            // item is added.
            return false;
        });


        binding.clearButton.setOnClickListener(view -> {
            editingItem = null;
            binding.itemInput.setText("");
        });

        // Only a list opened as new gets focus in the input on start.
        if (isNewItem)
            binding.itemInput.requestFocus();

        // Reopening the picker reloads the companies from the repository each time.
        binding.changeCompanyButton.setOnClickListener(v -> {
            binding.selectedCompanyLayout.setVisibility(View.GONE);
            binding.companyPickerLayout.setVisibility(View.VISIBLE);
            loadCompanies();
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_item_shopping_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // saveList action 1 shares after saving and action 2 goes back. loadingState 0 allows the
        // upload or that follow-up step to run.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_share:
                saveList(1, 0);
                break;

            case R.id.action_delete:
                // The flag is cleared before the fall-through save, so the upload sends flag 0 for
                // a deleted list.
                currentList.setFlag(0);
                shoppingDataManager.deleteList(currentList.getIdshoppinglist());
                // falls through to save the list with the cleared flag
            case R.id.action_done:
                saveList(2, 0);
                break;

            case R.id.action_cancel:
                onBackPressed();
                break;

            case R.id.action_expand_all:
                setAllExpanded(true);
                break;

            case R.id.action_collapse_all:
                setAllExpanded(false);
                break;
            // All three sort options only rebuild the sections from the repository. No sort order
            // is passed from here.
            case R.id.action_sort_none:
            case R.id.action_sort_completed_first:
            case R.id.action_sort_pending_first:
                refreshList();
                break;

            case R.id.action_reminder:
                showReminderPicker();
                break;

        }

        // Cases that break still reach the superclass handler. Only the home case returns true
        // before it.
        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerViews() {


        // The sections are built before the adapter is created so it starts with the current
        // repository contents.
        loadSections();
        shoppingItemAdapter = new ShoppingItemAdapter(sections, getApplicationContext(), companyId, binding.itemsRecyclerView, shoppingDataManager);
        binding.itemsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        binding.itemsRecyclerView.setNestedScrollingEnabled(false);
        binding.itemsRecyclerView.setAdapter(shoppingItemAdapter);

        // Long-pressing a row opens the edit dialog. The cast expects item rows to deliver a
        // ShoppingItemModel.
        shoppingItemAdapter.setOnOfferLongClickListener((offer, position) -> showEditItemDialog((ShoppingItemModel) offer));
        shoppingItemAdapter.setOnSearchClickListener(new OnSearchClickListener() {
            @Override
            public void onSearchClick(String input) {
                // Searching needs a chosen store. With one, SearchViewActivity opens with
                // mainOption 10, the store id and the typed text. Without one, the store picker is
                // shown instead.
                if (companyId > 0) {
                    Intent intent = new Intent(getApplicationContext(), SearchViewActivity.class);

                    intent.putExtra("mainOption", 10);
                    intent.putExtra("idcompany", companyId);
                    intent.putExtra("searchInput", input);
                    startActivity(intent);
                } else {
                    binding.companyPickerLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        shoppingItemAdapter.setOnCheckedChangeListener((offer, position, view, isChecked) -> {


            // Only the checked counter is refreshed here, counted for the toggled item's own list
            // id with status 1. The total does not change when an item is checked.
            ShoppingItemModel model = (ShoppingItemModel) offer;
            int checked = shoppingDataManager.countItems(model.getIdshoppinglist(), 1);
            binding.checkedCount.setText(String.valueOf(checked));


        });

        shoppingItemAdapter.setItemChangeListener((offer, position) -> {
            refreshList();
        });
        // Copies the toggled expand state into this activity's sections, so setAllExpanded and
        // later updates start from what is on screen.
        shoppingItemAdapter.setOnExpandListener((arg0, position) -> {
            MixShoppingListModel offer = (MixShoppingListModel) arg0;
            sections.get(position).setExpand(offer.isExpand());
        });

    }

    private void loadCompanies() {

        // During onCreate this can run before setupRecyclerViews, which is why the click handler
        // checks the item adapter for null.
        List<CompanyDetailsModel> companies = companyDataManager.getCompanies(9, 0, 0, 3);
        CompanyAdapter2 adapter = new CompanyAdapter2(companies, getApplicationContext());
        binding.companiesRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        binding.companiesRecyclerView.setNestedScrollingEnabled(false);
        adapter.setOnCompanyClickListener((offer, position) -> {
            // A pick is stored in the repository at once and also in currentList, so the next
            // saveList carries the new idcompany.
            shoppingDataManager.updateCompany(listId, offer.getIdcompany());
            currentList.setIdcompany(offer.getIdcompany());
            showCompany(offer);
            if (shoppingItemAdapter != null)
                shoppingItemAdapter.setCompanyId(offer.getIdcompany());

        });

        binding.companiesRecyclerView.setAdapter(adapter);

    }

    /**
     * Rebuilds the sections and passes them to the adapter with position 0. isAllItemsChecked is
     * called for its side effect of refreshing both counters, and its result is ignored.
     */
    private void refreshList() {
        loadSections();
        if (shoppingItemAdapter != null) {
            shoppingItemAdapter.updateList(sections, 0);
        }
        isAllItemsChecked();
        hideKeyboard();
    }

    private void loadSections() {

        // A new list is built each time, so the list the adapter was given earlier is not changed
        // in place.
        sections = new ArrayList<>();


        List<ShoppingDummyListModel> dummySections = shoppingDataManager.getCategories(listId, 3);

        for (ShoppingDummyListModel s : dummySections) {
            String categoryName = s.CategoryName();

            // Items are fetched per category heading, so each section holds only the items of its
            // own category.
            ArrayList<ShoppingItemModel> list = shoppingDataManager.getItems(listId, categoryName, 2);


            sections.add(new MixShoppingListModel(categoryName, list));
        }

        int count = 0;

        // Positions follow category order. For example, categories A, B and C map to 0, 1 and 2,
        // and addItem and the edit dialog use this map to find the section to open.
        for (MixShoppingListModel s : sections) {
            sectionIndexes.put(s.getHeading_name(), count);
            count++;
        }


    }

    private void showCompany(CompanyDetailsModel company) {
        // Sets the companyId that the search callback and the item adapter rely on, then swaps the
        // picker for the selected-store view.
        companyId = company.getIdcompany();

        binding.companyPickerLayout.setVisibility(View.GONE);
        binding.selectedCompanyLayout.setVisibility(View.VISIBLE);

        // The logo address is AppConfig.imageUrl followed by the company's thumb url.
        c.c.a.c_2.a(AddShoppingItemList.this)
                .a(AppConfig.imageUrl + company.getThumb_url())
                .a(requestOptions)
                .a(binding.companyLogo);

        binding.companyName.setText(company.getCompanyName());


    }

    /**
     * The list id is the request code, so with FLAG_UPDATE_CURRENT a new reminder matches and
     * replaces only an earlier one for the same list, because extras take no part in intent
     * matching, and the extras are overwritten.
     */
    private void scheduleReminder(Date dateTime, String content) {

        // The notification id is the list id, so each list has its own reminder notification.
        Intent notificationIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        notificationIntent.putExtra("idshoppinglist", listId);
        notificationIntent.putExtra("notification-id", listId);

        notificationIntent.putExtra("content_text", content);
        notificationIntent.putExtra("sub_text", currentList.getName());


        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, listId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The reminder time is stored in the repository and in currentList with dateFormat, so
        // saveList later uploads it instead of the zero placeholder.
        shoppingDataManager.updateRemindDate(listId, dateFormat.format(dateTime));
        currentList.setRemind_date(dateFormat.format(dateTime));
        // RTC_WAKEUP fires at wall-clock time and wakes the device. On newer Android versions, set
        // may deliver the alarm inexactly.
        alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime.getTime(), pendingIntent);

    }

    private void setAllExpanded(boolean expand) {
        // Sets the flag on every section, then hands the adapter a new list holding the same
        // section objects, with position 0.
        ArrayList<MixShoppingListModel> finalList = new ArrayList<>();

        for (MixShoppingListModel model : sections) {
            model.setExpand(expand);

            finalList.add(model);
        }
        sections = finalList;
        shoppingItemAdapter.updateList(sections, 0);
    }

    /**
     * Empties the input, puts the cursor at its start and keeps focus there, ready for the next
     * entry.
     */
    private void clearInput() {
        binding.itemInput.setText("");
        binding.itemInput.setSelection(0);
        binding.itemInput.requestFocus();
    }

    private void addItem() {
        // The trimmed text is checked for duplicates among this list's items with findItem mode 3.
        // An existing name only shows a toast.
        String item = binding.itemInput.getText().toString().trim();


        ShoppingItemModel details = shoppingDataManager.findItem(0, listId, item, 3);

        if (details != null) {
            Toast.makeText(getApplicationContext(), getString(R.string.R_already_added), Toast.LENGTH_SHORT).show();

        } else {
            // A name that matches a dummy item takes that entry's id as its category and its
            // ItemName as the stored name. Any other name goes into category 1 exactly as typed.
            ShoppingDummyListModel dummyCategory = shoppingDataManager.findDummyItem(1, item, 2);
            editingItem = new ShoppingItemModel();
            editingItem.setIdshoppinglist(listId);
            editingItem.setChecked(editingItem.getChecked());

            if (dummyCategory != null) {
                editingItem.setIdcategory(dummyCategory.getIddummy_shopping_item());
                editingItem.setItem(dummyCategory.ItemName());
            } else {
                editingItem.setIdcategory(1);
                editingItem.setItem(item);
            }


            // A new model has id 0, so it gets the repository's highest id plus one. For example,
            // a highest id of 41 gives 42.
            if (editingItem.getId() == 0)
                editingItem.setId(shoppingDataManager.getMaxItemId() + 1);

            shoppingDataManager.saveItem(editingItem);
            currentList.setLastEditDate(lastEditDate);
            shoppingDataManager.updateLastEditDate(listId, lastEditDate);
            clearInput();
            refreshList();
            if (dummyCategory == null)
                dummyCategory = defaultDummyItem;
            // Finds the section of the item's category so it can be opened. A heading missing from
            // sectionIndexes throws NullPointerException while unboxing, which is caught and
            // leaves position 0.
            int sectionPosition = 0;
            if (sectionIndexes != null)
                try {
                    sectionPosition = sectionIndexes.get(dummyCategory.CategoryName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            // The size check skips expanding when there are no sections, for example when position
            // 0 is used on an empty list.
            if (sections.size() > sectionPosition) {
                sections.get(sectionPosition).setExpand(true);
                shoppingItemAdapter.updateList(sections, sectionPosition);
            }


        }


    }

    /**
     * Updates both counters and reports completion. For example, 3 checked of 3 returns true,
     * while 0 of 0 returns false, so an empty list never counts as fully checked.
     */
    private boolean isAllItemsChecked() {
        int checked = shoppingDataManager.countItems(listId, 1);
        int total = shoppingDataManager.countAllItems(listId);


        binding.checkedCount.setText(String.valueOf(checked));
        binding.totalCount.setText(String.valueOf(total));


        return total != 0 && checked == total;
    }

    private void saveList(int action, int loadingState) {

        // Every item of the list (empty category, mode 1) is turned into text by gson.a and stored
        // in currentList, so the saved and uploaded list carries all of its items.
        ArrayList<ShoppingItemModel> shoppingItems = shoppingDataManager.getItems(listId, "", 1);
        String jsonItems = gson.a(shoppingItems);
        currentList.setShoppingItemJson(jsonItems);

        // A missing reminder, or one shorter than 5 characters, is replaced by the all-zero date.
        if (currentList.getRemind_date() == null || currentList.getRemind_date().length() < 5)
            currentList.setRemind_date("0000-00-00 00:00:00");

        // When the owner edits, the editor fields are "0" and empty. Anyone else is recorded from
        // the session as the editor.
        if (currentList.getOwnerId().equals(AppState.userId)) {
            currentList.setEditedById("0");
            currentList.setEditedByName("");
        } else {
            currentList.setEditedById(userSession.getUserId());
            currentList.setEditedByName(userSession.getUserName());

        }

        shoppingDataManager.saveShoppingList(currentList);
        // onBackPressed passes loadingState 1, so its save is stored locally only and does not
        // upload or call onBackPressed again.
        if (loadingState == 0) {
            // Uploads when the list was never uploaded or differs from the one loaded.
            // Otherwise it shares or goes back directly.
            if (notUploaded) {
                uploadList(currentList, action);
            } else if (!originalList.equals(currentList)) {
                uploadList(currentList, action);
            } else {
                if (action == 1)
                    shareList();
                else
                    onBackPressed();

            }
        }
    }

    /**
     * Only a success value of 1 that also passes the response check marks the list synced and
     * clears notUploaded. It also makes originalList the uploaded object, so the equality checks
     * see no change, and then shares or goes back. Errors are logged and shown in a toast, and the
     * screen stays open.
     */
    private void uploadList(final ShoppingModel shoppingModel, final int action) {

        // The request goes to AppConfig.apiUrl plus the shopping/addshoppinglist path and carries
        // the parameter map from toRequestParams.
        c.b.c.a.j_2 apiManager = c.b.a.a(AppConfig.apiUrl + "shopping/addshoppinglist");
        apiManager.a(toRequestParams(shoppingModel));
        apiManager.a(this);
        apiManager.a(c.b.c.e_2.MEDIUM);

        apiManager.a().a(new j_2() {
            @Override
            public void a(c0 response, JSONObject data) {

                try {
                    // getInt throws JSONException when "success" is missing or not a number. That
                    // case is caught below and shows the same failure toast.
                    if (data.getInt("success") == 1) {

                        if (response.x()) {
                            shoppingModel.setSync(1);
                            shoppingDataManager.updateSync(listId, 1);
                            notUploaded = false;
                            originalList = shoppingModel;
                            if (action == 1)
                                shareList();
                            else
                                onBackPressed();
                        } else
                            showUploadFailed();
                    } else
                        showUploadFailed();
                } catch (JSONException jex) {
                    jex.printStackTrace();
                    showUploadFailed();

                }
            }

            @Override
            public void a(c.b.e.a error) {
                // A transport error is logged under the tag "error". The list stays unsynced, so a
                // later save tries again.
                Log.i("error", error.toString());
                showUploadFailed();
            }
        });

    }

    private void showUploadFailed() {
        Toast.makeText(getApplicationContext(), "Could not save the list. Please try again.", Toast.LENGTH_SHORT).show();
    }

    private Map<String, String> toRequestParams(ShoppingModel model) {
        // Every field is sent as a string, with numbers converted by String.valueOf. The map is
        // then passed to RequestHeaders.addParams before it is returned.
        Map<String, String> params = new HashMap<>();
        params.put("idshoppinglist", String.valueOf(model.getIdshoppinglist()));
        params.put("name", model.getName());
        params.put("checked", String.valueOf(model.getChecked()));
        params.put("remind_date", model.getRemind_date());
        params.put("idcompany", String.valueOf(model.getIdcompany()));
        params.put("shoppingItemJson", model.getShoppingItemJson());
        params.put("ownerId", model.getOwnerId());
        params.put("ownerName", model.getOwnerName());
        params.put("editedById", model.getEditedById());
        params.put("editedByName", model.getEditedByName());
        params.put("shared", String.valueOf(model.getShared()));
        params.put("writePermission", model.getWritePermission());
        params.put("type", String.valueOf(model.getType()));
        params.put("flag", String.valueOf(model.getFlag()));
        RequestHeaders.addParams(params, getApplicationContext());
        return params;
    }

    private void shareList() {
        //region code
        String region;
        // A region longer than two characters is replaced by AppState's country code. The
        // lowercased result becomes the host prefix, so " DE" gives "de.".
        if (AppState.region.length() > 2)
            region = AppState.getCountryCode().trim().toLowerCase();
        else
            region = AppState.region.trim().toLowerCase();
        //country code
        String strCountry = region + ".";

        String share_message_header = "*" + getString(R.string.R_shopping_list) + " - " + currentList.getName() + "*" + "\n\n";
        String share_message_contents = getString(R.string.R_share_shoppinglist_two) + "\n\n";
        String share_message_footer = "\n\n" + getString(R.string.R_share_shoppinglist_three);


        // The link carries the list id, the owner id, the region and the language, so whoever
        // receives it can open this list.
        String message = "https://" + strCountry + "offers.example/site/index?type="
                + 2 + "&activity="
                + 39 + "&ids="
                + listId + "&oid=" + ownerId + "&region="
                + AppState.region.trim().toLowerCase() + "&ln="
                + AppState.language;


        Intent sendIntent = new Intent();
        // The message is the list name in asterisks as a header, a body line, the link and a
        // footer, separated by blank lines.
        message = share_message_header + share_message_contents + message + share_message_footer;
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The intent is limited to one app's package only when OfferShareHelper reports that app
        // installed. If no activity handles the intent, a toast is shown instead.
        if (OfferShareHelper.isWhatsAppInstalled(getPackageManager()))
            sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.R_no_whatsapp, Toast.LENGTH_LONG).show();
        }


    }

    private void showReminderPicker() {
        // Today's date is set on the picker builder. The selection callback passes the chosen date
        // and the reminder title to scheduleReminder, so the notification text is that title and
        // its sub text is the list name.
        Date today = Calendar.getInstance().getTime();
        String title = getString(R.string.R_shopping_reminder);
        c_2.e_2 builder = new c_2.e_2(this);
        builder.a(today);
        builder.b(title);
        builder.a(currentList.getName());
        builder.c(-1);
        builder.a(-1);
        builder.b(getResources().getColor(R.color.colorPrimary));
        builder.b(true);
        builder.c(true);
        builder.a(true);
        builder.c(new Date());
        builder.a((c_2.f_2) picker -> {
        });
        builder.a((c_2.g_2) date -> scheduleReminder(date, title));
        builder.b();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The query text is ignored. Every change just rebuilds the sections from the repository.
        refreshList();

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Saves locally first. If the list changed, it is marked unsynced and stamped with the
        // current time, its checked value becomes 1 only when every item is checked, and it is
        // saved again. AppState then records which list and owner were last changed.
        hideKeyboard();
        saveList(0, 1);

        if (!originalList.equals(currentList)) {
            currentList.setSync(0);
            currentList.setLastEditDate(dateFormat.format(new Date()));
            currentList.setChecked(isAllItemsChecked() ? 1 : 0);
            shoppingDataManager.saveShoppingList(currentList);
            AppState.lastListId = listId;
            AppState.lastOwnerId = ownerId;
        }
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        try {

            // Re-reads the repository each time the screen returns to the foreground. Any
            // exception is shown in a toast instead of closing the screen.
            refreshList();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Enter adds an item only when the input has text and then consumes the key. Any other
        // key, or Enter on an empty input, is passed on.
        if (keyCode == KeyEvent.KEYCODE_ENTER)
            if (!binding.itemInput.getText().toString().isEmpty()) {
                try {
                    addItem();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
                return true;
            }

        return false;
    }

    public void hideKeyboard() {

        // Does nothing when no view has focus, since there is no window token to hide the keyboard
        // from.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void validateAndAddItem() {
        String input = binding.itemInput.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and shows the
        // toast.
        if (!input.equals("") && input.length() > 0)
            addItem();
        else
            Toast.makeText(getApplicationContext(), "Please enter valid item", Toast.LENGTH_SHORT).show();

    }

    /**
     * Toggles the soft keyboard: it hides if shown and shows if hidden. It is called when the edit
     * dialog closes, after the dialog forced the keyboard open.
     */
    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1, 0);
    }

    private void showEditItemDialog(final ShoppingItemModel editingItem) {

        // A null item does nothing. The dialog cannot be dismissed by back or outside taps, only
        // by its own buttons.
        if (editingItem != null) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.common_dialog);
            dialog.setCancelable(false);

            BoldTextView tv_header = dialog.findViewById(R.id.Id_sd_heading_text);

            RegularTextView tv_content = dialog.findViewById(R.id.Id_sd_content_text);
            AutoCompleteTextView et_item = dialog.findViewById(R.id.edItem_dialog);
            TextInputEditText et_additional_info = dialog.findViewById(R.id.Id_sd_notes_edittext);
            RegularTextView tv_cancel = dialog.findViewById(R.id.Id_sd_cancel_text);
            RegularTextView tv_later = dialog.findViewById(R.id.Id_sd_later_text);
            RegularTextView tv_ok = dialog.findViewById(R.id.Id_sd_yes_text);
            ImageView imageView = dialog.findViewById(R.id.Id_cd_image);
            View divider = dialog.findViewById(R.id.view_sd_notes_edittext);

            divider.setVisibility(View.VISIBLE);


            imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_shopping_cart_white_24dp));


            tv_header.setText(R.string.R_update);
            tv_content.setVisibility(View.GONE);


            et_item.setVisibility(View.VISIBLE);
            et_additional_info.setVisibility(View.VISIBLE);
            tv_later.setVisibility(View.GONE);

            tv_ok.setText(getString(R.string.R_add));

            et_item.setText(editingItem.getItem());
            et_additional_info.setText(editingItem.getNotes());
            // Waits 100 ms so the dialog is showing before the keyboard is forced open and focus
            // moves to the notes field.
            Handler handler = new Handler();

            handler.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(et_additional_info.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                et_additional_info.requestFocus();
            }, 100);
            et_item.setThreshold(1);
            et_item.setAdapter(suggestionAdapter);

            tv_ok.setOnClickListener(v -> {
                // The item's current category heading is looked up before any change, so the code
                // can tell whether the item moved to another section.
                int prevSectionPosition = editingItem.getIdcategory();
                String prevSectionHeading = shoppingDataManager.findDummyItem(prevSectionPosition, "", 1).CategoryName();
                String item = "";
                if (et_item.getText() != null)
                    item = et_item.getText().toString();


                if (item.equals("") || item.length() == 0)
                    et_item.setError(getString(R.string.R_pls_enter_name));
                else {
                    ShoppingItemModel shoppingItemModel = shoppingDataManager.findItem(0, listId, item, 3);
                    ShoppingDummyListModel dummyModel = shoppingDataManager.findDummyItem(1, item, 2);

                    // A name found in the list only counts as a duplicate when it belongs to a
                    // different item, so saving an item under its own name passes.
                    if (shoppingItemModel != null && shoppingItemModel.getId() != editingItem.getId()) {

                        et_item.setError(getString(R.string.R_already_added));
                    } else {


                        dialog.dismiss();
                        toggleKeyboard();
                        // Same category rule as addItem: a dummy match supplies the category id
                        // and stored name, otherwise the item goes to category 1 as typed.
                        if (dummyModel != null) {
                            editingItem.setIdcategory(dummyModel.getIddummy_shopping_item());
                            editingItem.setItem(dummyModel.ItemName());
                        } else {
                            //default section
                            editingItem.setIdcategory(1);
                            editingItem.setItem(item);

                        }

                        if (et_additional_info.getText() != null)
                            editingItem.setNotes(et_additional_info.getText().toString());

                        shoppingDataManager.saveItem(editingItem);
                        currentList.setLastEditDate(lastEditDate);
                        shoppingDataManager.updateLastEditDate(listId, lastEditDate);
                        refreshList();

                        if (dummyModel == null)
                            dummyModel = defaultDummyItem;

                        int sectionPosition;

                        // If the category stays the same, the position of the old section is used.
                        // If the item moved, the new section is expanded so the item stays
                        // visible.
                        if (prevSectionHeading.equals(dummyModel.CategoryName())) {
                            sectionPosition = sectionIndexes.get(prevSectionHeading);

                        } else {
                            sectionPosition = sectionIndexes.get(dummyModel.CategoryName());
                            if (sections.size() > sectionPosition) {
                                sections.get(sectionPosition).setExpand(true);
                            }

                        }


                        shoppingItemAdapter.updateList(sections, sectionPosition);


                    }
                }


            });
            tv_cancel.setOnClickListener(v -> {
                toggleKeyboard();
                dialog.dismiss();
            });

            dialog.show();
        }

    }


}
