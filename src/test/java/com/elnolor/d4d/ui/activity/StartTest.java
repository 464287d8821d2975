/*
 * Walks the app's start-up in Robolectric. After SplashScreen is started, next follows the chain
 * of activity starts the app makes: it reads each intent from the application shadow, checks its
 * class, and starts the target by hand. Tests cover a first run that asks for language, country
 * and region through the list StartApp.shownList exposes. They also cover later starts with
 * Bahrain saved by launchChosen, the server's start slide, offline starts, a deep link, tabs,
 * drawer rows, the hub menu and the exit dialog. setUp resets the static AppConstants flags before
 * each test so no flag left by an earlier test changes where a start goes.
 */
package com.elnolor.d4d.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.provider.Settings;
import android.widget.TextView;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.elnolor.d4d.fragment.OfferListFragment;
import com.elnolor.d4d.fragment.WebHubFragment;
import com.elnolor.d4d.model.CountryPreferenceModel;
import com.elnolor.d4d.ui.exchange.ExchangeMain;
import com.elnolor.d4d.ui.loyaltycard.LoyaltyCardHome;
import com.elnolor.d4d.ui.notification.GcmRecords;
import com.elnolor.d4d.ui.offer.FirstPageOffer;
import com.elnolor.d4d.ui.offer.OfferDetailsPage;
import com.elnolor.d4d.ui.offer.OfferViewItem;
import com.elnolor.d4d.ui.setting.SettingsActivity;
import com.elnolor.d4d.ui.shoppinglist.ShoppingListActivity;
import com.elnolor.d4d.util.AppConstants;
import com.elnolor.d4d.util.LocaleHelper;
import com.google.gson.Gson;
import android.view.View;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.StartApp;
import com.elnolor.d4d.database.ConfigStore;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.preferences.AppPreferences;
import com.elnolor.d4d.preferences.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Makes sure the test server exists before any screen starts asking it for data.
        TestServer.get();
        // A new process: nothing pending from an earlier start.
        AppConstants.OPEN_HUB = false;
        AppConstants.DEEP_LINK_PENDING = false;
        // A device always has an id; Robolectric's settings start without one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3f0c1d2e4b6a79");
    }

    /** The next screen the app starts, started as the app starts it. */
    private <T extends Activity> T next(Class<T> type) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it finds. Once it is set the first
        // test short-circuits, so later polls do not consume another start.
        Intent[] started = new Intent[1];
        TestServer.await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Unless the caller wants the start slide itself, a FirstPageOffer start is passed by
        // clicking skip and the search repeats. Several slides in a row recurse once per slide.
        if (type != FirstPageOffer.class && started[0].getComponent().getClassName().equals(FirstPageOffer.class.getName())) {
            // The server's start slide shows first; skipping it goes on.
            Robolectric.buildActivity(FirstPageOffer.class, started[0]).setup().get().findViewById(R.id.skip_button).performClick();
            return next(type);
        }
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // A screen that finishes in onCreate is never shown, as on a device.
        ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).create();
        // postCreate gets null, so the screen runs as a fresh start with no saved state.
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    /**
     * Clicks a row of the selection list the app last showed. Each call answers one step, such as
     * language, country or region.
     */
    private static void pick(int position) {
        shadowOf(StartApp.shownList()).performItemClick(position);
    }

    @Test
    public void firstRunAsksForLanguageCountryAndRegion() throws Exception {
        // Without an intent the splash starts as from the launcher, with nothing saved yet.
        Robolectric.buildActivity(SplashScreen.class).setup();
        Home first = next(Home.class);
        // With no country saved, the first Home finishes at once and hands over to country
        // selection.
        assertTrue(first.isFinishing());
        CountrySelectActivity select = next(CountrySelectActivity.class);
        // Three picks, language 0, country 1 and region 0, end with the country code AE-DU saved.
        pick(0);
        pick(1);
        pick(0);
        assertEquals("AE-DU", new AppPreferences(app).getCountryPreference().getCountry());
        Home home = next(Home.class);
        RecyclerView tabs = home.findViewById(R.id.tab_recyclerview);
        // The saved choice gives Home three tabs.
        assertEquals(3, tabs.getAdapter().getItemCount());
    }

    /** A later start: Bahrain was chosen before, so the splash goes straight to Home and its tabs. */
    private Home startChosen(String dataUri) throws Exception {
        launchChosen(dataUri);
        return next(Home.class);
    }

    private void launchChosen(String dataUri) {
        // Gson reads the unquoted values leniently. tab_list holds nine tab ids in the order Home
        // shows them, which the tab test's positions rely on.
        CountryPreferenceModel bahrain = new Gson().fromJson("{country: BH, main_country: BH, country_name: Bahrain, "
                + "tab_list: '9,10,16,24,38,17,23,39,43', change_country: 1}", CountryPreferenceModel.class);
        new AppPreferences(app).saveCountry(bahrain);
        new AppPreferences(app).saveCountryCode("BH");
        // English is set so the strings the tests compare match.
        LocaleHelper.update(app, "en", null, false);
        // An ACTION_VIEW intent carries the optional deep link the way a tapped link would.
        Intent launch = new Intent(Intent.ACTION_VIEW);
        if (dataUri != null) launch.setData(Uri.parse(dataUri));
        Robolectric.buildActivity(SplashScreen.class, launch).setup();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Exact width and an AT_MOST height lay rows out in 1000 by 5000, tall enough for all nine
        // tabs, so late positions get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void laterStartGoesStraightToHome() throws Exception {
        // Set before the start so the test can check that starting leaves it as it was.
        new UserPrefs(app).setCompanySelection("3,7");
        Home home = startChosen(null);
        // The user's choices stay from one start to the next.
        assertEquals("3,7", new UserPrefs(app).getCompanySelection());
        assertFalse(home.isFinishing());
        RecyclerView tabs = home.findViewById(R.id.tab_recyclerview);
        // At least four, because the row shows four tabs until more is opened.
        assertTrue(tabs.getAdapter().getItemCount() >= 4);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof OfferListFragment);
        // The server's slides show over Home.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        ViewPager slides = ShadowDialog.getLatestDialog().findViewById(R.id.main_slide_pager);
        // The server sends one slide, and showing it over Home starts no other screen.
        assertEquals(1, slides.getAdapter().getCount());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Bahrain has no regions: no region is asked for.
        assertNull(StartApp.shownList());
    }

    @Test
    public void theDrawerChangesTheCountryAndBackAndHomeFollowsEachTime() throws Exception {
        Home home = startChosen(null);
        // Bahrain's tab count is kept to compare against after switching back.
        int bahrainTabs = ((RecyclerView) home.findViewById(R.id.tab_recyclerview)).getAdapter().getItemCount();
        // The country view opens the selection list. The UAE also needs a region pick, Bahrain
        // does not.
        home.findViewById(R.id.country_view).performClick();
        pick(1); // United Arab Emirates
        pick(0); // Dubai
        // Each switch starts a new Home whose tabs and country name follow the choice.
        home = next(Home.class);
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.tab_recyclerview)).getAdapter().getItemCount());
        assertEquals("United Arab Emirates", ((TextView) home.findViewById(R.id.country_name)).getText().toString());
        home.findViewById(R.id.country_view).performClick();
        pick(0); // Bahrain
        home = next(Home.class);
        assertEquals(bahrainTabs, ((RecyclerView) home.findViewById(R.id.tab_recyclerview)).getAdapter().getItemCount());
        assertEquals("Bahrain", ((TextView) home.findViewById(R.id.country_name)).getText().toString());
    }

    @Test
    public void aStartSetsTheShortcutsAndShowsTheServersStartSlideWhichOpensItsOffer() throws Exception {
        launchChosen(null);
        // Three dynamic shortcuts are published by the time the splash is set up.
        assertEquals(3, app.getSystemService(ShortcutManager.class).getDynamicShortcuts().size());
        FirstPageOffer slide = next(FirstPageOffer.class);
        // The slide's image opens Home with the slide's item and company ids as extras.
        slide.findViewById(R.id.background_image).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals(501, home.getIntExtra("item_id", 0));
        assertEquals(1, home.getIntExtra("idcompany", 0));
    }

    @Test
    public void backOnTheStartSlideLeavesTheApp() throws Exception {
        launchChosen(null);
        // Read here directly, because next would skip the slide.
        Intent[] started = new Intent[1];
        TestServer.await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(FirstPageOffer.class.getName(), started[0].getComponent().getClassName());
        ActivityController<FirstPageOffer> slide = Robolectric.buildActivity(FirstPageOffer.class, started[0]).setup();
        slide.get().onBackPressed();
        // After back the slide is taken to destroy. Six seconds of main-looper time give any
        // delayed start the chance to run, and none does.
        slide.pause().stop().destroy();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineWithNothingCachedTheSplashCloses() throws Exception {
        // The stored config is refreshed and the active network removed, so the splash finds no
        // connection and nothing to show.
        ConfigStore.getInstance(app).refresh();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertFalse(splash.isFinishing());
        // The splash is still up at first and finishes within three seconds of looper time,
        // starting no other screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offerTabListsTheServersOffersAndIsKeptForAnOfflineStart() throws Exception {
        ConfigStore.getInstance(app).refresh();
        Home home = startChosen(null);
        RecyclerView offers = home.getSupportFragmentManager().findFragmentById(R.id.home_container).getView().findViewById(R.id.offer_list);
        // Bahrain's offers of sub-category 9, the newest first: Tech Hub's and City Mart's.
        TestServer.await(() -> offers.getAdapter().getItemCount() == 2);
        assertEquals("Tech Hub", ((TextView) row(offers, 0).itemView).getText().toString());
        // The second row opens OfferViewItem with that offer's item id, 501.
        row(offers, 1).itemView.performClick();
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferViewItem.class.getName(), offer.getComponent().getClassName());
        assertEquals(501, offer.getIntExtra("item_id", 0));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline after the first load, the splash still starts Home.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(Home.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ConfigStore.getInstance(app).refresh();
    }

    @Test
    public void offerLinkOpensItsCompanyPage() throws Exception {
        // The link's id and idc query values become the item and company extras of the detail
        // page.
        startChosen("https://bh.offers.example/site/index?type=1&id=101&idc=1&fsc=9&region=bh");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferDetailsPage.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("idcompany", 0));
        assertEquals(101, page.getIntExtra("item_id", 0));
    }

    @Test
    public void tabsOpenTheirFragmentOrTheirScreen() throws Exception {
        Home home = startChosen(null);
        RecyclerView tabs = home.findViewById(R.id.tab_recyclerview);
        // Position 3 holds tab id 24, which starts a separate screen instead of filling the
        // container.
        row(tabs, 3).itemView.performClick(); // 9, 10, 16, 24
        assertEquals(LoyaltyCardHome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The row shows four tabs again; "more" shows them all.
        home.findViewById(R.id.more_layout).performClick();
        row(tabs, 8).itemView.performClick(); // 43, last

        // Idled so the fragment change is committed before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment web = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertTrue(web instanceof WebHubFragment);
        // The web tab loads the region's site address into the fragment's WebView.
        assertEquals("https://bh.offers.example/site/index?region=bh", shadowOf((WebView) web.getView()).getLastLoadedUrl());
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        Home home = startChosen(null);
        // Each assertion consumes its start, so the next check reads the following row's screen.
        home.findViewById(R.id.Id_nd_setting_view).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.Id_nd_notification_view).performClick();
        assertEquals(GcmRecords.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.Id_nd_shopping_view).performClick();
        assertEquals(ShoppingListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hubMenuOpensTheDailyHub() throws Exception {
        Home home = startChosen(null);
        // clickMenuItem fires the options item as if it were tapped in the action bar.
        shadowOf(home).clickMenuItem(R.id.action_h_d4d_hub);
        MainD4DHub hub = next(MainD4DHub.class);
        RecyclerView list = hub.findViewById(R.id.recycler_view);
        // The hub's rows come from the server, so the adapter is awaited before clicking.
        TestServer.await(() -> list.getAdapter() != null);
        // The second hub row starts the exchange screen.
        row(list, 1).itemView.performClick();
        assertEquals(ExchangeMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Back from the hub, Home stays.
        hub.onBackPressed();
        // Back from the hub starts Home again, and no other screen is started after it.
        next(Home.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backOnHomeAsksBeforeExiting() throws Exception {
        Home home = startChosen(null);
        // The ad setting is changed in the saved country, then a new Home is built so it reads the
        // new value.
        CountryPreferenceModel country = new AppPreferences(app).getCountryPreference();
        country.setGoogle_ad(AppConstants.AD_HOME_PAGE_CLOSE_FULL);
        new AppPreferences(app).saveCountry(country);
        home = Robolectric.buildActivity(Home.class).setup().get();
        // Back opens a confirm dialog instead of finishing, and its positive button finishes Home.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive_button).performClick();
        assertTrue(home.isFinishing());
    }
}
