/*
 * Tests the currency exchange screens with Bahrain set as the chosen country. Before each test the
 * country code is saved and also set in AppConstants, and the bundled country_list.json is parsed
 * with Gson into CurrencyRepository2 with every currency cleared. One test opens the currency tab,
 * adds two currencies through AddMoreCurrency and checks the converted amount against the rates
 * CurrencyRepository stored. Another checks that the picker stops at ten selections, and the last
 * toggles notification currencies and checks both the saved preference and the post to
 * version/checkversiondetails. Rows are reached by laying a RecyclerView out tall enough to bind
 * the wanted position.
 */
package com.elnolor.d4d.ui.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.database.CurrencyRepository;
import com.elnolor.d4d.database.CurrencyRepository2;
import com.elnolor.d4d.model.CountryPreferenceModel;
import com.elnolor.d4d.model.CurrencyCountryModel;
import com.elnolor.d4d.model.CurrencyExchangeModel;
import com.elnolor.d4d.model.TabsModel;
import com.elnolor.d4d.preferences.AppPreferences;
import com.elnolor.d4d.preferences.UserPrefs;
import com.elnolor.d4d.util.AppConstants;
import com.elnolor.d4d.util.AssetReader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.StandInServer;

@RunWith(AppTestRunner.class)
public class ExchangeTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Singleton shared with the screens, so selections made in the UI can be read back through it.
     */
    private CurrencyRepository2 currencies;

    /** Bahrain chosen on the first run, and the currency list imported as the splash screen does. */
    @Before
    public void chooseBahrain() throws Exception {
        server = TestServer.get();
        new AppPreferences(app).saveCountryCode("BH");
        AppConstants.countryCode = "BH";
        currencies = CurrencyRepository2.getInstance(app);
        // JSONObject isolates the currency_country_list array, and Gson maps each entry onto
        // CurrencyCountryModel by field name.
        List<CurrencyCountryModel> list = new Gson().fromJson(new JSONObject(AssetReader.readAsset(app, "country_list.json"))
                .getJSONArray("currency_country_list").toString(), new TypeToken<ArrayList<CurrencyCountryModel>>() {}.getType());
        currencies.insertAll(list);
        // The store outlives a test in this process: start with no currency picked, as on a new install.
        for (CurrencyCountryModel currency : list) currencies.setSelected(0, currency.getIdcurrency_country());
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Measuring and then laying out at 1000 by 20000 px binds rows up to at least position 10.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would surface as a NullPointerException in the caller.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The currency list's position of the currency with the code. */
    private static int positionOf(List<CurrencyCountryModel> list, String code) {
        // Linear scan where the first code match wins; when there is no match the test fails
        // instead of getting -1.
        for (int i = 0; i < list.size(); i++) if (code.equals(list.get(i).getCurrency_code())) return i;
        throw new AssertionError("no " + code);
    }

    private double storedRate(String to) {
        for (CurrencyExchangeModel rate : CurrencyRepository.factory.create(app).getRates()) {
            // Only rates from BH are considered. The stored value is a string and is parsed as a
            // double, and a missing pair fails the test.
            if ("BH".equals(rate.getFrom_country()) && to.equals(rate.getTo_country())) return Double.parseDouble(rate.getValue());
        }
        throw new AssertionError("no rate to " + to);
    }

    @Test
    public void theCurrencyTabConvertsBetweenTwoPickedCurrencies() throws Exception {
        CountryPreferenceModel country = new CountryPreferenceModel();
        country.setTab_list("16");
        // A tab list of just "16" gives a single tab; its activity's class is started with a fresh
        // intent, the way a tab is started.
        TabsModel tab = new AppPreferences(app).getTabs(country).get(0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(tab.getActivity().getClass(),
                new Intent(app, tab.getActivity().getClass())).setup();
        Activity exchange = controller.get();
        // Rates arrive from the server after start, and the conversion check below needs them
        // stored first.
        TestServer.await(() -> !CurrencyRepository.factory.create(app).getRates().isEmpty());

        exchange.findViewById(R.id.add_currency_button).performClick();
        // The picker is built from the intent the add button started, so it gets the same extras
        // the app passes.
        AddMoreCurrency picker = Robolectric.buildActivity(AddMoreCurrency.class, shadowOf(exchange).getNextStartedActivity()).setup().get();
        RecyclerView list = picker.findViewById(R.id.currency_list);
        // Assumes the picker shows getCurrencyList("BH", 2) in this order, so the positions found
        // here match its rows.
        List<CurrencyCountryModel> shown = currencies.getCurrencyList("BH", 2);
        row(list, positionOf(shown, "USD")).itemView.findViewById(R.id.currency_check).performClick();
        row(list, positionOf(shown, "INR")).itemView.findViewById(R.id.currency_check).performClick();
        picker.onBackPressed();
        // Backing out of the picker and pausing and resuming the exchange screen is what the test
        // relies on for the new picks to reach the spinners.
        controller.pause().resume();

        Spinner from = exchange.findViewById(R.id.from_spinner);
        Spinner to = exchange.findViewById(R.id.to_spinner);
        // Three entries after two picks, so one entry is there without being picked.
        assertEquals(3, from.getAdapter().getCount());
        from.setSelection(1);
        to.setSelection(2);
        ((EditText) exchange.findViewById(R.id.amount_input)).setText("10");
        // Both rates are stored from BH, so 10 USD in INR is 10 × rate(IN) / rate(US). For
        // example, 10 × 221.0 / 2.65 ≈ 833.962, printed with three decimals. Locale.US keeps the
        // decimal separator a dot.
        String expected = String.format(Locale.US, "%.3f INR", 10 * storedRate("IN") / storedRate("US"));
        assertEquals(expected, ((TextView) exchange.findViewById(R.id.result_text)).getText().toString());
        RecyclerView rates = exchange.findViewById(R.id.rates_list);
        // Two rows after two picks.
        assertEquals(2, rates.getAdapter().getItemCount());
    }

    @Test
    public void tenCurrenciesCanBeShownAndAnEleventhIsRefused() throws Exception {
        AddMoreCurrency picker = Robolectric.buildActivity(AddMoreCurrency.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.currency_list);
        // Checks positions 0 to 9, so position 10 below is the eleventh currency.
        for (int i = 0; i < 10; i++) row(list, i).itemView.findViewById(R.id.currency_check).performClick();
        assertEquals(10, currencies.getSelectedCount());
        CheckBox eleventh = row(list, 10).itemView.findViewById(R.id.currency_check);
        eleventh.performClick();
        // The refused click must leave the box unchecked as well as keep the stored count at ten.
        assertFalse(eleventh.isChecked());
        assertEquals(10, currencies.getSelectedCount());
    }

    @Test
    public void notificationCurrenciesAreSavedAndSentOnBack() throws Exception {
        Activity screen = Robolectric.buildActivity(CurrencyNotificationSelection.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.currency_recycler_view);
        ((CompoundButton) row(list, 1).itemView.findViewById(R.id.notify_toggle)).performClick();
        ((CompoundButton) row(list, 10).itemView.findViewById(R.id.notify_toggle)).performClick();
        // Counted before leaving, since the post is only awaited after onBackPressed.
        int sent = server.posted("version/checkversiondetails").size();
        screen.onBackPressed();
        // Toggling rows 1 and 10 must save "2,11": the ids of those rows, joined by commas in list
        // order.
        assertEquals("2,11", new UserPrefs(app).getCurrencySelection());
        // The post can arrive after onBackPressed returns, so the test waits for the count to grow
        // before reading the newest body.
        TestServer.await(() -> server.posted("version/checkversiondetails").size() > sent);
        List<Map<String, String>> posts = server.posted("version/checkversiondetails");
        assertEquals("2,11", posts.get(posts.size() - 1).get("currency_selection"));

        // Opened again, the saved currencies show as chosen, and no other whose id shares their digits.
        Activity again = Robolectric.buildActivity(CurrencyNotificationSelection.class).setup().get();
        RecyclerView shown = again.findViewById(R.id.currency_recycler_view);
        // Row 10 holds id 11, whose digits contain 1, and row 0 (id 1) must stay unchecked. This
        // only passes if the saved "2,11" is matched by whole id rather than by substring.
        assertTrue(((CompoundButton) row(shown, 10).itemView.findViewById(R.id.notify_toggle)).isChecked());
        assertFalse(((CompoundButton) row(shown, 0).itemView.findViewById(R.id.notify_toggle)).isChecked());
    }
}
