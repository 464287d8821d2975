/*
 * Robolectric tests of the settings screens: language, country and region, the daily notification,
 * cache clearing, terms, developer toggles, per-country ad placements, and the premium
 * subscription screen. Before each test, chooseBahrain reads country_pref from
 * stubs/server/data.json, stores those countries, and makes the first one the chosen country, with
 * code BH in both the preferences and AppConstants. The locale is set to English both before and
 * after each test, so the Arabic switch cannot leak into the next one. Every dialog choice goes
 * through pick, which clicks a row in the latest dialog's list_view. Each pick therefore acts on
 * the dialog the previous step opened.
 */
package com.elnolor.d4d.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.database.CurrencyRepository2;
import com.elnolor.d4d.model.CountryPreferenceModel;
import com.elnolor.d4d.model.LanguageModel;
import com.elnolor.d4d.preferences.AppPreferences;
import com.elnolor.d4d.preferences.DeveloperSettings;
import com.elnolor.d4d.preferences.SubscriptionPrefs;
import com.elnolor.d4d.preferences.UserPrefs;
import com.elnolor.d4d.ui.premium.InAppSubscriptionActivity;
import com.elnolor.d4d.ui.activity.Home;
import com.elnolor.d4d.ui.webview.D4DWebView;
import com.elnolor.d4d.util.AppConstants;
import com.elnolor.d4d.util.LocaleHelper;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

@RunWith(AppTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Bahrain chosen, with the countries and regions the start sync keeps. */
    @Before
    public void chooseBahrain() throws Exception {
        TestServer.get();
        // The path is relative to the directory the tests run from.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8");
        // Only the country_pref array is taken from the file, then mapped by Gson to the model
        // array.
        CountryPreferenceModel[] countries = new Gson().fromJson(new JSONObject(data).getJSONArray("country_pref").toString(), CountryPreferenceModel[].class);
        CurrencyRepository2.getInstance(app).saveCountries(java.util.Arrays.asList(countries));
        // countries[0] is saved as the chosen country, with BH as its code on the next line.
        new AppPreferences(app).saveCountry(countries[0]);
        new AppPreferences(app).saveCountryCode("BH");
        // Static fields persist across tests in the process, so the code and the countryChanged
        // flag are reset here too.
        AppConstants.countryCode = "BH";
        AppConstants.countryChanged = false;
        LocaleHelper.update(app, "en", null, false);
    }

    @After
    public void backToEnglish() {
        // Returns the locale to English after the language test switches it to Arabic.
        LocaleHelper.update(app, "en", null, false);
    }

    /** Settings as the drawer opens it. */
    private SettingsActivity open() {
        // The visibleCountry extra is false, as it is when the drawer opens settings.
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class).putExtra("visibleCountry", false)).setup().get();
    }

    private static void pick(int position) {
        // Looks up the list in the dialog shown last, so a pick made after another dialog opens
        // acts on the newer dialog.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void changingTheLanguageChangesTheAppsLocaleAndHomeFollows() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.language_view).performClick();
        List<LanguageModel> languages = new DeveloperSettings(app).getLanguages();
        int arabic = 0;
        while (!"ar".equals(languages.get(arabic).getShort_code())) arabic++;
        pick(arabic);
        assertEquals("ar", new DeveloperSettings(app).getLanguage());
        assertEquals("ar", Locale.getDefault().getLanguage());
        // The choice must be stored and applied to both the JVM default locale and the app's
        // resource configuration.
        assertEquals("ar", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Robolectric.buildActivity(Home.class).setup();
        // Building Home afterwards must set the static language field to ar.
        assertEquals("ar", AppConstants.language);
    }

    @Test
    public void changingTheCountryAndRegionRestartsHomeWithItsTabs() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.change_country_view).performClick();
        pick(1); // United Arab Emirates
        pick(0); // Dubai
        // Leaving settings after a country change must restart Home.
        settings.onBackPressed();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(Home.class.getName(), restart.getComponent().getClassName());
        // The restart must carry FLAG_ACTIVITY_CLEAR_TASK, so the old task is dropped.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The recorded restart intent is replayed. Home for the new region must show three tabs.
        Home home = Robolectric.buildActivity(Home.class, restart).setup().get();
        RecyclerView tabs = home.findViewById(R.id.tab_recyclerview);
        assertEquals(3, tabs.getAdapter().getItemCount());
        // The stored country preference holds the country and region codes joined by a dash.
        assertEquals("AE-DU", new AppPreferences(app).getCountryPreference().getCountry());
    }

    @Test
    public void theDailyNotificationTurnsOffAfterAskingAndOnAgain() {
        SettingsActivity settings = open();
        ToggleButton toggle = settings.findViewById(R.id.notification_toggle);
        // The notification starts on.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new UserPrefs(app).isNotificationOff());
        // Turning it back on must store the change at once, with no dialog.
        toggle.performClick();
        assertFalse(new UserPrefs(app).isNotificationOff());
        assertTrue(toggle.isChecked());
    }

    @Test
    public void clearingTheCacheRunsToTheEnd() throws Exception {
        SettingsActivity settings = open();
        settings.findViewById(R.id.clear_cache_view).performClick();
        TestServer.await(() -> settings.findViewById(R.id.clear_done_view).getVisibility() == View.VISIBLE);
        // At the end the progress layout must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.clear_progress_layout).getVisibility());
    }

    @Test
    public void termsOpenInTheWebViewUnderTheirName() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.terms_view).performClick();
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(D4DWebView.class.getName(), terms.getComponent().getClassName());
        D4DWebView page = Robolectric.buildActivity(D4DWebView.class, terms).setup().get();
        // The web page's title must be the terms string resource.
        assertEquals(app.getString(R.string.R_terms_privacy_policy), page.getTitle().toString());
    }

    @Test
    public void developerTogglesPersist() {
        DeveloperPage page = Robolectric.buildActivity(DeveloperPage.class).setup().get();
        ((CompoundButton) page.findViewById(R.id.first_toggle)).setChecked(true);
        ((CompoundButton) page.findViewById(R.id.second_toggle)).setChecked(true);
        // A second DeveloperPage reads the toggles back, so setChecked must have persisted them.
        DeveloperPage again = Robolectric.buildActivity(DeveloperPage.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.first_toggle)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.second_toggle)).isChecked());
    }

    @Test
    public void adPlacementsSavedForACountryAreKeptAndShownAgain() throws Exception {
        DeveloperPage developer = Robolectric.buildActivity(DeveloperPage.class).setup().get();
        assertEquals(View.VISIBLE, developer.findViewById(R.id.ad_change_button).getVisibility());
        developer.findViewById(R.id.ad_change_button).performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        AdChangeControl control = Robolectric.buildActivity(AdChangeControl.class, start).setup().get();
        // Waits until the country list request has been posted before the picker is opened.
        TestServer.await(() -> !server().posted("setting/getcountrypreferencelist").isEmpty());
        control.findViewById(R.id.select_country).performClick();
        pick(1); // United Arab Emirates
        pick(0); // Dubai
        ((CompoundButton) control.findViewById(R.id.ad_home_page)).setChecked(true);
        ((CompoundButton) control.findViewById(R.id.ad_hub_rect)).setChecked(true);
        ((CompoundButton) control.findViewById(R.id.country_wise)).setChecked(true);
        control.findViewById(R.id.save).performClick();
        // Saving must finish the screen, and its finish is the cue that the update was posted.
        TestServer.await(control::isFinishing);
        // The input field of the first updategoogleadcountry post is a comma-separated list of
        // placement names. The two checked placements must be in it, and the unchecked search one
        // must be absent.
        List<String> saved = java.util.Arrays.asList(server().posted("setting/updategoogleadcountry").get(0).get("input").split(","));
        assertTrue(saved.contains(AppConstants.AD_HOME_PAGE) && saved.contains(AppConstants.AD_HUB_RECT));
        assertFalse(saved.contains(AppConstants.AD_SEARCH_RECT));

        // A second screen built from the same intent posts the country list request again, hence
        // the wait for a count of two.
        AdChangeControl reload = Robolectric.buildActivity(AdChangeControl.class, start).setup().get();
        TestServer.await(() -> server().posted("setting/getcountrypreferencelist").size() == 2);
        long stored = System.currentTimeMillis() + 1000;
        // Lets one full second of wall-clock time pass before the region is picked again.
        TestServer.await(() -> System.currentTimeMillis() > stored);
        reload.findViewById(R.id.select_country).performClick();
        pick(1);
        pick(0);
        // For the same region, the saved placement must come back checked and the unsaved one
        // unchecked.
        assertTrue(((CompoundButton) reload.findViewById(R.id.ad_home_page)).isChecked());
        assertFalse(((CompoundButton) reload.findViewById(R.id.ad_search_rect)).isChecked());
    }

    /**
     * TestServer.get is declared to throw Exception. This wrapper lets it be called inside
     * expressions and lambdas, and rethrows any failure as IllegalStateException.
     */
    private static server.StandInServer server() {
        try {
            return TestServer.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void premiumShowsBothPricesAndStaysUnpaid() throws Exception {
        InAppSubscriptionActivity premium = Robolectric.buildActivity(InAppSubscriptionActivity.class).setup().get();
        // Waits until the yearly price text is filled in before reading either price.
        TestServer.await(() -> ((TextView) premium.findViewById(R.id.yearly_rate_text)).getText().length() > 0);
        // Both prices are shown in the chosen country's currency, with three decimals.
        assertEquals("BHD 0.500 a month", ((TextView) premium.findViewById(R.id.monthly_rate_text)).getText().toString());
        assertEquals("BHD 4.900 a year", ((TextView) premium.findViewById(R.id.yearly_rate_text)).getText().toString());
        assertEquals(View.VISIBLE, premium.findViewById(R.id.monthly_buy_button).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.subscribed_layout).getVisibility());
        // No purchase has been made, so the stored state must stay unsubscribed.
        assertFalse(new SubscriptionPrefs(app).isSubscribed());
    }

    /** Only here, in the tests: the store's answer that the user owns the monthly subscription. */
    @Test
    public void aPaidSubscriptionShowsTheSubscribedState() throws Exception {
        InAppSubscriptionActivity premium = Robolectric.buildActivity(InAppSubscriptionActivity.class).setup().get();
        // The monthly id is added to the private ownedSkus list by reflection, and the private
        // updateUi is then called. The screen thus shows its owned state without a store purchase.
        Field owned = InAppSubscriptionActivity.class.getDeclaredField("ownedSkus");
        owned.setAccessible(true);
        ((List<String>) owned.get(premium)).add("d4d_monthly");
        Method update = InAppSubscriptionActivity.class.getDeclaredMethod("updateUi");
        update.setAccessible(true);
        update.invoke(premium);
        assertEquals(View.VISIBLE, premium.findViewById(R.id.subscribed_layout).getVisibility());
        assertEquals(View.VISIBLE, premium.findViewById(R.id.monthly_subscribed_badge).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.monthly_buy_button).getVisibility());
        assertEquals(View.VISIBLE, premium.findViewById(R.id.yearly_buy_button).getVisibility());
        // updateUi must also store the subscribed state in SubscriptionPrefs.
        assertTrue(new SubscriptionPrefs(app).isSubscribed());
    }
}
