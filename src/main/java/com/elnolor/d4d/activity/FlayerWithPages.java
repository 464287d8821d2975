/*
 * Shows a company's offer flyer as a list and lets the user set a reminder for an offer. onCreate
 * loads the company's offers and the opened item's position from ConfigStore. It then shows stored
 * contents for that item from OfferListRepository, or, if none are stored, fetches them with
 * fetchOfferContent, which saves the reply and calls setupOffers. setupOffers builds the
 * FlyerAdapter and wires its listeners: selecting an offer loads its contents the same local-first
 * way, and the reminder action opens showDatePicker, whose choice goes to scheduleReminder to set
 * an alarm and store a favorite. selectedOffer and validTo are shared between these steps.
 */
package com.elnolor.d4d.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.toolbox.StringRequest;

import com.facebook.appevents.AppEventsLogger;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.FlyerAdapter;
import com.elnolor.d4d.database.CompanyRepository;
import com.elnolor.d4d.database.ConfigStore;
import com.elnolor.d4d.database.FavoriteDao;
import com.elnolor.d4d.database.OfferListRepository;
import com.elnolor.d4d.databinding.ActivityFlayerWithPagesBinding;
import com.elnolor.d4d.listener.OnItemClickListener;
import com.elnolor.d4d.listener.SearchListener;
import com.elnolor.d4d.model.CompanyFacilityModel;
import com.elnolor.d4d.model.FacilityModel;
import com.elnolor.d4d.model.FavoriteModel;
import com.elnolor.d4d.model.OfferCoverPageDetails;
import com.elnolor.d4d.model.OfferListModel;
import com.elnolor.d4d.util.AlarmReceiver;
import com.elnolor.d4d.network.RequestParamsHelper;
import com.elnolor.d4d.ui.search.SearchStart;
import com.elnolor.d4d.util.ApiConfig;
import com.elnolor.d4d.util.AppConstants;
import com.elnolor.d4d.util.RequestQueueHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class FlayerWithPages extends AppCompatActivity
{
    /**
     * Parses the server's valid-to timestamp; showDatePicker sets its time zone to UTC before each
     * parse.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Keeps the default time zone, so validTo is the local calendar day of the UTC valid-to
     * instant.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Formats the reminder time shown next to the offer as day, month, two-digit year, then hour
     * and minute.
     */
    private final SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yy HH:mm", Locale.getDefault());
    private String companyName;
    /**
     * Stays null until showDatePicker parses a valid-to value. scheduleReminder puts it in the
     * notification sub text, which is reached only after the picker has run.
     */
    private String validTo = null;
    private ActivityFlayerWithPagesBinding binding;
    private ConfigStore offerRepo;
    private FavoriteDao favoriteRepo;
    private FlyerAdapter offerAdapter;
    private List<OfferCoverPageDetails> offerList;
    private ProgressDialog progressDialog;
    private int itemId;
    private int companyId;
    private AppEventsLogger analytics;
    /**
     * Starts as the offer at offerPosition and changes with each item selected in the adapter; the
     * date picker and scheduleReminder both read it.
     */
    private OfferCoverPageDetails selectedOffer;
    /**
     * Index into offerList of the item named by the intent, as returned by getOfferPosition.
     */
    private int offerPosition;
    private OfferListRepository offerStore;
    private CompanyRepository facilityStore;

    @Override public void onBackPressed()
    {
        // Sets a shared static flag before the default back handling. onOptionsItemSelected routes
        // the toolbar home button through here, so both paths set it.
        AppConstants.backPressed = true;
        super.onBackPressed();
    }

    /**
     * Sets a wake-up alarm at reminderTime, in wall-clock epoch milliseconds, and stores a
     * favorite with the same time. Each reminder uses the offer id as its request code, so a new
     * reminder for the same offer replaces both the extras and the alarm of the previous one.
     */
    private void scheduleReminder(long reminderTime, final TextView textView)
    {
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("idcompany", companyId);
        intent.putExtra("notification-id", selectedOffer.getIdoffer_company());
        intent.putExtra("content_text", selectedOffer.getTextEnAr());
        intent.putExtra("sub_text", companyName + " ( " + getString(R.string.R_ends_in) + " " + validTo + ")");
        // The whole offer goes along as JSON serialized with Gson.
        intent.putExtra("model", new Gson().toJson(selectedOffer));
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, selectedOffer.getIdoffer_company(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, reminderTime, pendingIntent);
        // The favorite row carries the same offer id and time as the alarm.
        FavoriteModel favoriteModel = new FavoriteModel(selectedOffer.getIdoffer_company(), 9, reminderTime);
        favoriteRepo.update(favoriteModel);
        Date date = new Date(reminderTime);
        textView.setText(String.format("@ %s", displayFormat.format(date)));
        logReminderEvent();
    }

    private void fetchOfferContent(final OfferCoverPageDetails offer, final boolean isMainOffer)
    {
        showProgress();
        // Volley method 1 is POST, so getParams supplies the form body. The URL is BASE_URL with
        // the endpoint path appended.
        StringRequest offerRequest = new StringRequest(1, String.format("%s%s", ApiConfig.BASE_URL, "offer/getoffercontentsnew"),
                response -> {
                    Gson parser = new Gson();
                    try
                    {
                        JSONObject jsonObj = new JSONObject(response);
                        // Only a reply whose success equals 1 is stored; any other value just
                        // hides the dialog. A missing array makes getJSONArray throw, and the
                        // catch also hides the dialog.
                        if ( jsonObj.getInt("success") == 1 )
                        {
                            ArrayList<OfferListModel> offerList = parser.fromJson(jsonObj.getJSONArray("offer_contents").toString(), new TypeToken<ArrayList<OfferListModel>>() {}.getType());
                            ArrayList<FacilityModel> facilitiesList = parser.fromJson(jsonObj.getJSONArray("facilities").toString(), new TypeToken<ArrayList<FacilityModel>>() {}.getType());
                            ArrayList<CompanyFacilityModel> companyFacilityList = parser.fromJson(jsonObj.getJSONArray("company_facility").toString(), new TypeToken<ArrayList<CompanyFacilityModel>>() {}.getType());
                            // Empty arrays are skipped, so a reply with no rows leaves the stored
                            // data as it was.
                            if ( false == offerList.isEmpty() )
                            {
                                offerStore.saveOffers(offerList);
                            }
                            if ( false == facilitiesList.isEmpty() )
                            {
                                facilityStore.saveFacilities(facilitiesList);
                            }
                            if ( false == companyFacilityList.isEmpty() )
                            {
                                facilityStore.saveCompanyFacilities(companyFacilityList);
                            }

                            // The UI is built from the store after saving, not from the parsed
                            // lists. For the opening item the whole adapter is created; for a
                            // later selection only that offer's contents in the existing adapter
                            // are replaced.
                            if ( isMainOffer )
                            {
                                setupOffers(offerStore.getOffers(itemId, null, 1));
                            } else
                            {
                                ArrayList<OfferListModel> itemList = offerStore.getOffers(offer.getIdoffer_company(), null, 1);
                                offerAdapter.setOfferContents(itemList, offer);
                            }
                        }
                        hideProgress();
                    } catch (JSONException e)
                    {
                        hideProgress();
                        e.printStackTrace();
                    }
                }, error -> hideProgress()) {
            // The map returned here holds offer_id, idcompany and the common fields added by
            // RequestParamsHelper.
            @Override protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("offer_id", String.valueOf(offer.getIdoffer_company()));
                params.put("idcompany", String.valueOf(offer.getIdcompany()));
                RequestParamsHelper.checkParams(params, getApplicationContext(), "");
                return params;
            }
        };
        RequestQueueHolder.getInstance(this).addToRequestQueue(offerRequest);
    }

    private void showDatePicker(String offerValidTo, TextView textView)
    {
        // The picker opens on the current time. minDateRange blocks past times, and maxDateRange
        // caps choices at the parsed valid-to time.
        Date todayDate = Calendar.getInstance().getTime();
        Date defaultDate = null;
        try
        {
            dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            defaultDate = dateTimeFormat.parse(offerValidTo);
            validTo = dateFormat.format(defaultDate);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        SingleDateAndTimePickerDialog.Builder builder = new SingleDateAndTimePickerDialog.Builder(this);
        builder.defaultDate(todayDate);
        builder.title(getString(R.string.R_set_reminder));
        builder.subtitle(getString(R.string.R_offer_valid_to) + " " + validTo);
        builder.titleTextColor(Color.WHITE);
        builder.backgroundColor(Color.WHITE);
        builder.mainColor(getResources().getColor(R.color.colorPrimary));
        builder.displayHours(true);
        builder.displayMinutes(true);
        builder.displayDays(true);
        builder.minDateRange(new Date());
        builder.maxDateRange(defaultDate);
        builder.displayListener((SingleDateAndTimePickerDialog.DisplayListener) picker -> {

        });
        // The chosen date's epoch milliseconds go straight to scheduleReminder along with the text
        // view to update.
        builder.listener((SingleDateAndTimePickerDialog.Listener) selectedDate -> scheduleReminder(selectedDate.getTime(), textView));
        builder.display();
    }

    private void setupOffers(List<OfferListModel> offerResponse)
    {
        binding.offerRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Read once per setupOffers call and captured by the reminder listener below. A null cover
        // page makes the reminder action show a try-again toast instead of the picker.
        OfferCoverPageDetails coverPageOffer = offerRepo.getCoverPage(itemId, 1);
        // Each call makes a new adapter, so the listeners below are attached again every time.
        offerAdapter = new FlyerAdapter(getApplicationContext(), offerList, offerResponse, coverPageOffer, favoriteRepo, offerPosition, null, null);
        binding.offerRecycler.setAdapter(offerAdapter);

        offerAdapter.setOnItemSelectedListener(new OnItemClickListener() {
            @Override public void onItemClick(Object item, int position)
            {
                selectedOffer = (OfferCoverPageDetails) item;
                // Contents already in the store update the adapter at once; only an offer with
                // none stored triggers fetchOfferContent.
                List<OfferListModel> offerResponse = offerStore.getOffers(selectedOffer.getIdoffer_company(), null, 1);
                if ( false == offerResponse.isEmpty() )
                {
                    offerAdapter.setOfferContents(offerResponse, selectedOffer);
                } else
                {
                    fetchOfferContent(selectedOffer, false);
                }
            }
        });

        offerAdapter.setOnItemActionListener((view, position) -> {

        });

        offerAdapter.setOnOfferClickListener(textView -> {
            if ( null != coverPageOffer )
            {
                showDatePicker(selectedOffer.getValid_to(), textView);
            } else
            {
                Toast.makeText(getApplicationContext(), R.string.R_pls_try_again_later, Toast.LENGTH_SHORT).show();
            }
        });

        offerAdapter.setSearchListener(new SearchListener() {
            @Override public void onSearchClicked()
            {
                Intent searchIntent = new Intent(getApplicationContext(), SearchStart.class);
                // Opens search with a fixed mainOption of 10, the current company and an empty
                // query.
                searchIntent.putExtra("mainOption", 10);
                searchIntent.putExtra("idcompany", companyId);
                searchIntent.putExtra("searchInput", "");
                startActivity(searchIntent);
            }

            @Override public void onSearchText(String searchText)
            {

            }
        });
    }

    private void logReminderEvent()
    {
        Bundle bundle = new Bundle();
        bundle.putInt("Remind me", 1);
        // Logs a "Reminder" event with value 1.0 and a "Remind me" count of 1 through
        // AppEventsLogger.
        analytics.logEvent("Reminder", 1.0, bundle);
    }

    private void showProgress()
    {
        // While the activity is finishing no dialog is created, but a dialog made earlier is still
        // shown.
        if ( false == isFinishing() )
        {
            if ( progressDialog == null )
            {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.R_updating_data));
                progressDialog.setCancelable(true);
            }
        }
        if ( progressDialog != null )
        {
            progressDialog.show();
        }
    }

    private void hideProgress()
    {
        // Skipped while finishing; onDestroy dismisses any dialog still showing.
        if ( false == isFinishing() )
        {
            if ( progressDialog != null && progressDialog.isShowing() )
            {
                progressDialog.cancel();
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if ( id == android.R.id.home )
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_flayer_with_pages);
        offerRepo = ConfigStore.getInstance(getApplicationContext());
        offerStore = OfferListRepository.get(getApplicationContext());
        facilityStore = CompanyRepository.getInstance(getApplicationContext());
        favoriteRepo = FavoriteDao.getInstance(getApplicationContext());
        itemId = getIntent().getIntExtra("item_id", 0);
        companyId = getIntent().getIntExtra("idcompany", 0);
        analytics = AppEventsLogger.newLogger(getApplicationContext());
        // offerPosition below is used as an index into this list, and both calls use the same
        // first argument and companyId.
        offerList = offerRepo.getOffers(9, 0, companyId, "", 0, 0, 0, 0, 0, 0, null, null, null, null, 4);
        offerPosition = offerRepo.getOfferPosition(9, companyId, itemId);
        // Contents for the opened item are looked up locally first. When none exist, the request
        // uses the offer at offerPosition, and the reply rebuilds the screen through setupOffers.
        List<OfferListModel> offerResponse = offerStore.getOffers(itemId, null, 1);
        if ( false == offerResponse.isEmpty() )
        {
            setupOffers(offerResponse);
        } else
        {
            fetchOfferContent(offerList.get(offerPosition), true);
        }
        // The opened offer becomes the default selection, and its company name becomes both the
        // title and the prefix of the reminder's sub text.
        selectedOffer = offerList.get(offerPosition);
        companyName = selectedOffer.getCompanyNameTextEnAr();
        setTitle(companyName);
    }

    @Override protected void onDestroy()
    {
        // Dismisses a dialog still on screen so it does not outlive the activity window.
        if ( progressDialog != null && progressDialog.isShowing() )
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
