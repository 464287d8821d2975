/*
 * Drives the app's older screens under Robolectric against the test server and checks what they
 * show, store and start. Each test seeds what it needs, either in the app's store (preferences,
 * DatabaseManager tables, repositories) or on the server by an HTTP post. It then builds the
 * activity with an Intent that carries the extras the screen reads. Next it clicks views, dialog
 * buttons and menu items, and checks the views, the stored flags and the intents started. Server
 * answers arrive on the main looper, so checks on them go through TestServer.await. The after-step
 * clears state that would otherwise carry into later tests of the same sandbox.
 */
package com.elnolor.d4d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.database.CompanyRepository;
import com.elnolor.d4d.database.ConfigStore;
import com.elnolor.d4d.database.DatabaseManager;
import com.elnolor.d4d.database.FavoriteDao;
import com.elnolor.d4d.database.OfferListRepository;
import com.elnolor.d4d.database.OfferPositionRepository;
import com.elnolor.d4d.database.ProductCategoryDatabase;
import com.elnolor.d4d.fragment.OfferListFragment;
import com.elnolor.d4d.model.ProductCategoryModel;
import com.elnolor.d4d.model.FavoriteModel;
import com.elnolor.d4d.model.OfferSpecialView;
import com.elnolor.d4d.ui.offer.OfferViewItem;
import com.elnolor.d4d.model.CountryPreferenceModel;
import com.elnolor.d4d.model.UserInformationModel;
import com.elnolor.d4d.preferences.AppPreferences;
import com.elnolor.d4d.preferences.LoginSession;
import com.elnolor.d4d.preferences.UserPrefs;
import com.elnolor.d4d.ui.exchange.CurrencyNotificationSelection;
import com.elnolor.d4d.ui.login.LoginPage;
import com.elnolor.d4d.ui.search.SearchStart;
import com.elnolor.d4d.ui.warrantycard.WarrantyUpdate;
import com.elnolor.d4d.util.ApiConfig;
import com.elnolor.d4d.util.AlarmReceiver;
import com.elnolor.d4d.util.AppConstants;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StandInServer;

@RunWith(AppTestRunner.class)
public class OldScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The sandbox's one test server, kept so a test can look at the forms the app posted to it.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // TestServer.get also points the app's server setting at the server's port, so it has to
        // run before any screen is built.
        server = TestServer.get();
    }

    /** The store outlives a test here: the kept flyers, their pages, the follow and the HD choice go, as other tests begin without them. */
    @After
    public void forgetFlyersAndFollow() {
        ConfigStore.getInstance(app).refresh();
        DatabaseManager.initialize(app).getWritableDatabase().delete("offer_list", null, null);
        // Undoes setFollowStatus(1, 1) from the favourite offers test.
        CompanyRepository.getInstance(app).setFollowStatus(0, 1);
        // The gallery test turns HD mode on; as a static it would stay on for later tests.
        AppConstants.isHdMode = false;
    }

    /**
     * Measuring with 0 (unspecified) and laying out in a 1000 by 5000 box makes the list create
     * and bind the rows that fit. Only then can findViewHolderForAdapterPosition return a holder.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** A warranty of the demo user (1) that the server holds, ending the given number of days from today. */
    private void serverHoldsWarranty(String name, int endsInDays) throws Exception {
        // The end is today plus endsInDays times the milliseconds in a day, cut to midnight by the
        // pattern. So 400 gives a day over a year ahead, and -3 a day three days past.
        String end = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.ROOT).format(new Date(System.currentTimeMillis() + endsInDays * 86400000L));
        FormBody form = new FormBody.Builder().add("idwarranty", "0").add("idlogin", "1").add("idcategory", "2").add("name", name)
                .add("purchase_date", "2025-01-10 00:00:00").add("warranty_term", end).build();
        // The form goes straight to the server over OkHttp, outside the app, so the app learns of
        // the warranty only from the server. execute blocks until the answer, so the warranty
        // exists before the screen asks, and close frees the response.
        new OkHttpClient().newCall(new Request.Builder().url(ApiConfig.BASE_URL + "warranty/addwarrantydetails").post(form).build()).execute().close();
    }

    @Test
    public void theWarrantyListAsksForLoginThenShowsEachCardUnderItsStatus() throws Exception {
        serverHoldsWarranty("Fridge", 400);
        serverHoldsWarranty("Old kettle", -3);
        // A saved user with idlogin 0 is what makes the list open with its dialog asking to log
        // in.
        new LoginSession(app).saveUser(new Gson().fromJson("{idlogin: 0}", UserInformationModel.class));
        ActivityController<WarrantyCardList> controller = Robolectric.buildActivity(WarrantyCardList.class, new Intent(app, WarrantyCardList.class)).setup();
        WarrantyCardList list = controller.get();
        // Pressing yes in the latest dialog is what starts the login page read just below.
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_sd_yes_text).performClick();
        Intent login = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginPage.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("fromType", 0));

        // Signed in on the login page, back on the list.
        new LoginSession(app).saveUser(new Gson().fromJson("{idlogin: 1, name: 'Demo'}", UserInformationModel.class));
        AppConstants.loginId = "1";
        // Pausing and resuming stands for the return from the login page, now with user 1. The
        // list then reloads from the server.
        controller.pause().resume();
        RecyclerView cards = list.findViewById(R.id.warranty_recycler);
        // names binds every row on each check, so the wait ends only once both warranties are
        // shown.
        TestServer.await(() -> names(cards).contains("Fridge") && names(cards).contains("Old kettle"));

        // A tab click filters the list at once, since the checks after each click run without
        // waiting.
        list.findViewById(R.id.tab_four_card).performClick();
        assertTrue(names(cards).contains("Old kettle") && !names(cards).contains("Fridge"));
        RecyclerView.ViewHolder expired = row(cards, names(cards).indexOf("Old kettle"));
        // The idcategory 2 posted with the warranty shows as Home appliances.
        assertEquals("Home appliances", ((TextView) expired.itemView.findViewById(R.id.warranty_category)).getText().toString());
        expired.itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(WarrantyUpdate.class.getName(), open.getComponent().getClassName());
        // The warranty opens by the id the server gave it, which is above 0.
        assertTrue(open.getIntExtra("idwarranty", 0) > 0);

        list.findViewById(R.id.tab_two_card).performClick();
        assertTrue(names(cards).contains("Fridge") && !names(cards).contains("Old kettle"));
    }

    /**
     * The name shown on each row, in adapter order; a list with no adapter gives an empty list.
     */
    private static List<String> names(RecyclerView cards) {
        List<String> names = new ArrayList<>();
        for (int i = 0; cards.getAdapter() != null && i < cards.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(cards, i).itemView.findViewById(R.id.warranty_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void notificationCategoriesShowTheCountrysTabsAndTheDailyToggle() {
        // The country's tab list names 10 and 16 but not 17, and the checks below expect category
        // 17's row to be gone.
        new AppPreferences(app).saveCountry(new Gson().fromJson("{country: BH, main_country: BH, tab_list: '10,16'}", CountryPreferenceModel.class));
        // Notifications start on, so the daily toggle starts checked.
        new UserPrefs(app).setNotificationOff(false);
        NotificationCategory screen = Robolectric.buildActivity(NotificationCategory.class, new Intent(app, NotificationCategory.class)).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.offer_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.category17_layout).getVisibility());
        screen.findViewById(R.id.currency_row).performClick();
        assertEquals(CurrencyNotificationSelection.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ToggleButton daily = screen.findViewById(R.id.daily_notification_toggle);
        assertTrue(daily.isChecked());
        // Switching off goes through a confirmation dialog. The flag is read after its positive
        // button and an idle of the main looper.
        daily.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new UserPrefs(app).isNotificationOff());
        // Switching back on needs no dialog: the flag is read straight after the click.
        daily.performClick();
        assertEquals(false, new UserPrefs(app).isNotificationOff());
    }

    @Test
    public void favouriteOffersHaveATabForEachKindWithOffersOfFollowedCompanies() {
        // Covers 509 and 517 (500 plus the sub category) for company 1, in sub categories 9 and
        // 17, so two kinds of offer have a cover.
        DatabaseManager database = DatabaseManager.initialize(app);
        for (int subCategory : new int[]{9, 17}) {
            ContentValues cover = new ContentValues();
            cover.put("idoffer_company", 500 + subCategory);
            cover.put("idcompany", 1);
            cover.put("idfirm_sub_category", subCategory);
            // The json column carries the same keys as the row's columns.
            cover.put("json", "{\"idoffer_company\":" + (500 + subCategory) + ",\"idcompany\":1,\"idfirm_sub_category\":" + subCategory + "}");
            database.getWritableDatabase().insertWithOnConflict("offer_cover", null, cover, 5);
        }
        // Company 1 is followed, so its covers count for the favourite screen.
        CompanyRepository.getInstance(app).setFollowStatus(1, 1);

        FavoriteOfferActivity screen = Robolectric.buildActivity(FavoriteOfferActivity.class, new Intent(app, FavoriteOfferActivity.class)).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // One tab per sub category that has a cover, 9 and 17, with 17's title on the second tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals(app.getString(R.string.tab_offers_17), tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void theWishlistListsBookmarkedOffersAndTurnsABookmarkOver() {
        // Built before any bookmark is kept, so the empty state shows.
        FavoriteListActivity empty = Robolectric.buildActivity(FavoriteListActivity.class, new Intent(app, FavoriteListActivity.class)).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_container).getVisibility());

        OfferPositionRepository offers = OfferPositionRepository.getInstance(app);
        // Offer 71 of list 9 is saved. Its favourite row, read with the keys 71, 9 and 2, gets
        // flag 1 and is written back, which bookmarks it.
        offers.saveOffers(Arrays.asList(new Gson().fromJson("{idoffer_special: 71, idoffer_company: 501, idcompany: 1, idoffer_list: 9}", OfferSpecialView.class)));
        FavoriteModel bookmark = FavoriteDao.getInstance(app).getFavorite(71, 9, 2);
        bookmark.setFlag(1);
        FavoriteDao.getInstance(app).update(bookmark);

        // A second screen is built so that it reads the bookmark from the store when it is
        // created.
        FavoriteListActivity wishlist = Robolectric.buildActivity(FavoriteListActivity.class, new Intent(app, FavoriteListActivity.class)).setup().get();
        RecyclerView list = wishlist.findViewById(R.id.offer_list);
        RecyclerView.ViewHolder offer = row(list, 0);
        // The bookmark button toggles the stored flag on the same holder: 1 to 0 with a removal
        // toast, then back to 1.
        offer.itemView.findViewById(R.id.bookmark_button).performClick();
        assertEquals(app.getString(R.string.R_removed_from_wishlist), ShadowToast.getTextOfLatestToast());
        assertEquals(0, FavoriteDao.getInstance(app).getFavorite(71, 9, 2).getFlag());
        offer.itemView.findViewById(R.id.bookmark_button).performClick();
        assertEquals(1, FavoriteDao.getInstance(app).getFavorite(71, 9, 2).getFlag());

        offer.itemView.performClick();
        Intent open = shadowOf(wishlist).getNextStartedActivity();
        assertEquals(OfferViewItem.class.getName(), open.getComponent().getClassName());
        // The offer opens by its company offer id, 501, not the special offer id 71.
        assertEquals(501, open.getIntExtra("item_id", 0));
    }

    @Test
    public void aCompanysFlyersShowTheirPagesAndScheduleAReminder() throws Exception {
        DatabaseManager database = DatabaseManager.initialize(app);
        // Two flyers of company 1 in sub category 9, each with a valid_to far ahead.
        for (String cover : new String[]{"{idoffer_company: 501, idcompany: 1, idfirm_sub_category: 9, text: 'Fresh week', company_name: 'City Mart', valid_to: '2099-12-31 20:00:00'}",
                "{idoffer_company: 502, idcompany: 1, idfirm_sub_category: 9, text: 'Weekend deals', company_name: 'City Mart', valid_to: '2099-12-31 20:00:00'}"}) {
            ContentValues values = new ContentValues();
            values.put("idoffer_company", new JSONObject(cover).getInt("idoffer_company"));
            values.put("idcompany", 1);
            values.put("idfirm_sub_category", 9);
            values.put("json", new JSONObject(cover).toString());
            database.getWritableDatabase().insertWithOnConflict("offer_cover", null, values, 5);
        }
        Intent intent = new Intent(app, FlayerWithPages.class).putExtra("item_id", 501).putExtra("idcompany", 1);
        FlayerWithPages flyers = Robolectric.buildActivity(FlayerWithPages.class, intent).setup().get();
        assertEquals("City Mart", flyers.getTitle().toString());
        // Row 0 is the search row, row 1 flyer 502 and row 2 flyer 501; the wait is for row 2's
        // pages text from the server.
        RecyclerView list = flyers.findViewById(R.id.offer_recycler);
        // Row 0 is the search row; the newest flyer (502) comes first.
        TestServer.await(() -> list.getAdapter() != null && ((TextView) row(list, 2).itemView.findViewById(R.id.pages_text)).getText().toString().contains("Fresh fruit week"));

        // The reminder of flyer 501 is confirmed in a dialog, and the alarm is read after the main
        // looper runs.
        row(list, 2).itemView.findViewById(R.id.reminder_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped to the Intent it was made from, which names the
        // receiver and carries 501 as the notification id.
        Intent reminder = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), reminder.getComponent().getClassName());
        assertEquals(501, reminder.getIntExtra("notification-id", 0));
        // The reminder time sits on the favourite row of 501 in sub category 9, read with the same
        // third key 2 as the wishlist's bookmark.
        assertTrue(FavoriteDao.getInstance(app).getFavorite(501, 9, 2).getRemind_time() > 0);

        // Clicking flyer 502 makes the app post for its contents. The wait scans the server's
        // record of posted forms for offer_id 502.
        row(list, 1).itemView.performClick();
        TestServer.await(() -> server.posted("offer/getoffercontentsnew").stream().anyMatch(form -> "502".equals(form.get("offer_id"))));
        // The search button of row 0 opens search limited to the flyers' company, 1.
        row(list, 0).itemView.findViewById(R.id.search_button).performClick();
        Intent search = shadowOf(flyers).getNextStartedActivity();
        assertEquals(SearchStart.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("idcompany", 0));
    }

    @Test
    public void aMainCategoryHasAPageOfProductsForEachOfItsCategories() {
        Gson gson = new Gson();
        // Categories 31 and 32 belong to main category 3 and 41 to main category 4, so main
        // category 3 gets two tabs, Phones first.
        ProductCategoryDatabase.getInstance(app).insertCategories(Arrays.asList(
                gson.fromJson("{idproduct_category: 31, idproduct_main_category: 3, name: 'Phones', priority: 1}", ProductCategoryModel.class),
                gson.fromJson("{idproduct_category: 32, idproduct_main_category: 3, name: 'Laptops', priority: 2}", ProductCategoryModel.class),
                gson.fromJson("{idproduct_category: 41, idproduct_main_category: 4, name: 'Sofas', priority: 3}", ProductCategoryModel.class)));
        // Only Phone X is in category 31, so the first tab lists one product; Laptop Z belongs to
        // the second.
        OfferPositionRepository.getInstance(app).saveOffers(Arrays.asList(
                gson.fromJson("{idoffer_special: 81, idcompany: 1, idproduct_category: 31, text_header_en: 'Phone X'}", OfferSpecialView.class),
                gson.fromJson("{idoffer_special: 82, idcompany: 2, idproduct_category: 32, text_header_en: 'Laptop Z'}", OfferSpecialView.class)));
        Intent intent = new Intent(app, SpecialOfferHome.class).putExtra("item_category", 3);
        SpecialOfferHome page = Robolectric.buildActivity(SpecialOfferHome.class, intent).setup().get();
        // Running the looper lets work queued during setup finish before the tabs and list are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Phones", tabs.getTabAt(0).getText().toString());
        RecyclerView products = page.findViewById(R.id.offer_list);
        assertEquals(1, products.getAdapter().getItemCount());
        assertEquals("Phone X", ((TextView) row(products, 0).itemView.findViewById(R.id.product_name)).getText().toString());
    }

    @Test
    public void theOldCompanyPageLoadsTheCompanyWithItsTabsFollowAndSearch() throws Exception {
        Intent intent = new Intent(app, CompanySpecialHome.class).putExtra("idcompany", 1).putExtra("idfirm_sub_category", 9);
        CompanySpecialHome page = Robolectric.buildActivity(CompanySpecialHome.class, intent).setup().get();
        RecyclerView tabs = page.findViewById(R.id.tabs_recycler);
        // The company comes from the server, and the tabs' adapter is set only once its answer has
        // arrived.
        TestServer.await(() -> tabs.getAdapter() != null);
        assertEquals("City Mart", page.getTitle().toString());
        // Offers, products (product main category 1), info (3) and social feed (4).
        assertEquals(4, tabs.getAdapter().getItemCount());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof OfferListFragment);

        // Follow is a menu toggle kept on the favourite row read with 1, 8 and 0: one click sets
        // the flag to 1, the next back to 0.
        shadowOf(page).clickMenuItem(R.id.action_cp_follow);
        assertEquals(1, FavoriteDao.getInstance(app).getFavorite(1, 8, 0).getFlag());
        shadowOf(page).clickMenuItem(R.id.action_cp_follow);
        assertEquals(0, FavoriteDao.getInstance(app).getFavorite(1, 8, 0).getFlag());
        shadowOf(page).clickMenuItem(R.id.action_cp_search);
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchStart.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("idcompany", 0));
    }

    @Test
    public void theOldSearchFindsAnOfferAndKeepsTheSearch() throws Exception {
        SearchViewActivity search = Robolectric.buildActivity(SearchViewActivity.class, new Intent(app, SearchViewActivity.class)).setup().get();
        RecyclerView hot = search.findViewById(R.id.hot_search_list);
        // Waiting for the hot searches from the server lets the screen finish loading before the
        // text is typed.
        TestServer.await(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);

        ((TextView) search.findViewById(R.id.search_edit)).setText("phone");
        // The click sends the typed text, and results arrive from the server, hence the second
        // wait.
        search.findViewById(R.id.search_button).performClick();
        RecyclerView results = search.findViewById(R.id.offer_list);
        TestServer.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.result_layout).getVisibility());
        RecyclerView.ViewHolder offer = row(results, 0);
        assertEquals("Phone X 128 GB", ((TextView) offer.itemView.findViewById(R.id.product_name)).getText().toString());
        // The typed text is kept among the search texts read with 1.
        assertTrue(OfferPositionRepository.getInstance(app).getSearchTexts(1).contains("phone"));
        offer.itemView.performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(OfferViewItem.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("item_id", 0));
    }

    @Test
    public void theOldGalleryShowsAFlyersPagesInHdAndSharesThePageShown() throws Exception {
        Intent intent = new Intent(app, GallerySlideThumb.class).putExtra("item_id", 501).putExtra("idcompany", 1)
                .putExtra("idfirm_sub_category", 9).putExtra("item_number", 1);
        GallerySlideThumb gallery = Robolectric.buildActivity(GallerySlideThumb.class, intent).setup().get();
        ScrollGalleryView pages = gallery.findViewById(R.id.scroll_gallery_view);
        // The flyer's pages are not kept yet: they come from the server, and the gallery opens on the chosen one.
        TestServer.await(() -> pages.getCurrentItem() == 1);
        // The pages fetched for the gallery were stored, so offer 501 now holds more than one
        // page.
        assertTrue(OfferListRepository.get(app).getOffers(501, null, 1).size() > 1);

        // HD mode is reset first, so that the dialog's choice is what turns it on. The gallery
        // then goes back to page 0.
        AppConstants.isHdMode = false;
        shadowOf(gallery).clickMenuItem(R.id.action_galley_hd);
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_sd_one).performClick();
        assertTrue(AppConstants.isHdMode);
        assertEquals(0, pages.getCurrentItem());

        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(gallery).clickMenuItem(R.id.action_galley_share);
        // The started intent is a chooser; the share itself is its EXTRA_INTENT.
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is also the failure message. It starts with the flyer's text and links to flyer
        // 501, company 1 and sub category 9.
        assertTrue(text, text.startsWith("Fresh fruit week") && text.contains("id=501&idc=1&fsc=9"));
    }

    @Test
    public void theGalleryPagesFromTheChosenItem() {
        // modelObject is the picture list as a JSON string, and item_number 1 opens on the second
        // of its three pictures.
        Intent intent = new Intent(app, ViewGallery.class).putExtra("heading", "City Mart").putExtra("item_number", 1)
                .putExtra("modelObject", "[{idgallery: 1, image_url: 'a.jpg'}, {idgallery: 2, image_url: 'b.jpg'}, {idgallery: 3, image_url: 'c.jpg'}]");
        ViewGallery gallery = Robolectric.buildActivity(ViewGallery.class, intent).setup().get();
        TextView counter = gallery.findViewById(R.id.page_counter);
        assertEquals("City Mart", gallery.getTitle().toString());
        // The counter is one-based with a space on each side: index 1 of 3 reads " 2/3 ".
        assertEquals(" 2/3 ", counter.getText().toString());
        ((ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Paging to index 2 shows in the counter once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" 3/3 ", counter.getText().toString());
    }

    @Test
    public void theWebScreenShowsTheFeedPage() {
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = screen.findViewById(R.id.feed_webview);
        // The web screen loads the feed path with s_type 0 on the server's base address.
        assertEquals(ApiConfig.BASE_URL + "feed?s_type=0", shadowOf(page).getLastLoadedUrl());
    }
}
