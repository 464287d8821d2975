/*
 * Drives the SOS screens in Robolectric against the test server. The home screen fills a list of
 * dial types from the server. A click on a type starts the number list for that type, and the test
 * checks that list's search, call and location buttons through the intents they start. Robolectric
 * only records a start, so each test reads the next started intent from the shadow and builds the
 * target activity from it by hand. The second test checks that a second start shows stored types
 * without a new request.
 */
package com.elnolor.d4d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.ui.sos.DialNumberList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

@RunWith(AppTestRunner.class)
public class SOSHomeTest {
    /**
     * Kept so a test can count the requests the server received on an endpoint through posted.
     */
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Fetches the test server before each test so its recorded requests can be read
        // afterwards.
        server = TestServer.get();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views can be
     * looked up as soon as this returns.
     */
    private SOSHome startSos() {
        // The drawer's SOS entry starts the screen with a plain intent.
        return Robolectric.buildActivity(SOSHome.class, new Intent(app, SOSHome.class)).setup().get();
    }

    /**
     * A RecyclerView has no view holders until it is measured and laid out. The fixed 1000 by 2000
     * bounds give room for the first rows, and a position outside them can come back null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView inside the row's item view.
     */
    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listTypesOpenOneSearchItsNumbersAndDialOne() throws Exception {
        SOSHome sos = startSos();
        RecyclerView types = sos.findViewById(R.id.dial_type_list);
        // The adapter is set only after the server answers, so the test polls until it exists and
        // holds the two types the server returns.
        TestServer.await(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 2);
        assertEquals("Emergency", text(row(types, 0), R.id.type_name));

        // The click only records the intent on the shadow, and the next line consumes it.
        row(types, 0).itemView.performClick();
        Intent open = shadowOf(sos).getNextStartedActivity();
        assertEquals(DialNumberList.class.getName(), open.getComponent().getClassName());

        // The number list is built from that exact intent, so whatever the type row put in it
        // reaches the screen.
        DialNumberList numbers = Robolectric.buildActivity(DialNumberList.class, open).setup().get();
        RecyclerView list = numbers.findViewById(R.id.Id_dial_number_list);
        // The screen takes the type's name as its title and lists that type's three numbers.
        assertEquals("Emergency", numbers.getTitle().toString());
        assertEquals(3, list.getAdapter().getItemCount());

        // What the search box hands the screen when the user submits "amb".
        numbers.onQueryTextSubmit("amb");
        // Idles the main looper so any work posted by the search runs before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder ambulance = row(list, 0);
        assertEquals("Ambulance", text(ambulance, R.id.number_name));

        // The call button starts ACTION_DIAL with a tel: URI, which opens the dialer with the
        // number filled in rather than placing the call.
        ambulance.itemView.findViewById(R.id.call_button).performClick();
        Intent dial = shadowOf(numbers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:998", dial.getDataString());
        // Clearing the search shows the type's numbers again.
        numbers.onQueryTextChange("");
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void storedTypesWithAVersionOpenWithoutAskingTheServer() throws Exception {
        SOSHome first = startSos();
        RecyclerView types = first.findViewById(R.id.dial_type_list);
        TestServer.await(() -> types.getAdapter() != null);
        // Baseline: the requests to the dial endpoint after the first start has loaded.
        int asked = server.posted("dial/getdialtypenumbersnew").size();

        SOSHome second = startSos();
        RecyclerView again = second.findViewById(R.id.dial_type_list);
        // No await here: the second start has both types at once, and the request count stays at
        // the baseline.
        assertEquals(2, again.getAdapter().getItemCount());
        assertEquals(asked, server.posted("dial/getdialtypenumbersnew").size());
        assertFalse(second.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE") // a language that writes decimals with a comma
    public void aNumberWithAPlaceOpensInTheMapsApp() throws Exception {
        SOSHome sos = startSos();
        RecyclerView types = sos.findViewById(R.id.dial_type_list);
        TestServer.await(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 2);
        // Position 1 is the second type, whose first number carries a place.
        row(types, 1).itemView.performClick();

        DialNumberList numbers = Robolectric.buildActivity(DialNumberList.class, shadowOf(sos).getNextStartedActivity()).setup().get();
        RecyclerView list = numbers.findViewById(R.id.Id_dial_number_list);
        row(list, 0).itemView.findViewById(R.id.location_button).performClick();
        Intent map = shadowOf(numbers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Even under a comma-decimal locale the coordinates use dots and six decimals, and the
        // place's name follows in parentheses.
        assertEquals("http://maps.google.com/maps?daddr=26.223500,50.587600 (City Hospital)", map.getDataString());
        // The intent names the maps app's package, so the route opens there and not in a browser.
        assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
    }
}
