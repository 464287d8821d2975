package com.elnolor.d4d.ui.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.database.CurrencyRepository2;
import com.elnolor.d4d.database.DatabaseManager;
import com.elnolor.d4d.preferences.MapPreferences;
import com.elnolor.d4d.ui.userinformation.GetMyLocationMap;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(AppTestRunner.class)
public class BranchTest {
    /**
     * Set before each test and shared by the tests that inspect what the app posted.
     */
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = TestServer.get();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Both measure specs are 0, which means UNSPECIFIED. The layout to 1000 x 5000 then binds
        // the rows so that view holders can be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads the text of the TextView with the given id inside the row at the given position.
     */
    private static String name(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    /** City Mart's branches list, after its page has kept them, as the app reaches it. */
    private BranchList branchList() throws Exception {
        Activity page = Robolectric.buildActivity(OfferDetailsPage.class,
                new Intent(app, OfferDetailsPage.class).putExtra("idcompany", 1).putExtra("idfirm_sub_category", 9)).setup().get();
        RecyclerView tabs = page.findViewById(R.id.tabs_recycler);
        // The list is reached only after the offer page's tabs adapter is set, meaning the page
        // has finished its server round trip.
        TestServer.await(() -> tabs.getAdapter() != null);
        Intent intent = new Intent(app, BranchList.class).putExtra("idcompany", 1).putExtra("companyName", "City Mart");
        return Robolectric.buildActivity(BranchList.class, intent).setup().get();
    }

    @Test
    public void branchesAreSortedNearestFirstFromTheDevicesLocation() throws Exception {
        BranchList screen = branchList();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Before any location is given, City Mart Seef comes first.
        assertEquals("City Mart Seef", name(list, 0, R.id.branch_name));

        // The nearby toggle needs location permission and enabled providers before the last known
        // fix set below can be read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location juffair = new Location(LocationManager.GPS_PROVIDER);
        juffair.setLatitude(26.2100);
        juffair.setLongitude(50.6020);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, juffair);
        screen.findViewById(R.id.toggle_nearby).performClick();
        // Idling runs the work queued by the toggle. After that, Juffair, nearest to 26.21,
        // 50.602, must be first, and the fix must have been saved in MapPreferences.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ToggleButton) screen.findViewById(R.id.toggle_nearby)).isChecked());
        assertEquals("City Mart Juffair", name(list, 0, R.id.branch_name));
        assertEquals(26.21, new MapPreferences(app).getSavedLatLng().latitude, 1e-6);
    }

    @Test
    public void aBranchIsCalledAndNavigatedTo() throws Exception {
        BranchList screen = branchList();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        row(list, 1).itemView.findViewById(R.id.call_button).performClick();
        // The second row's phone number is dialled through a tel: URI.
        assertEquals("tel:+97317001112", shadowOf(screen).getNextStartedActivity().getData().toString());
        row(list, 1).itemView.findViewById(R.id.directions_button).performClick();
        Intent navigate = shadowOf(screen).getNextStartedActivity();
        // Directions go to the branch's coordinates, 26.212, 50.605, through a google.navigation
        // URI aimed at the Google Maps package.
        assertEquals("google.navigation:q=26.212,50.605", navigate.getData().toString());
        assertEquals("com.google.android.apps.maps", navigate.getPackage());
    }

    /** A map whose delegate records the titles of the markers added, clear and camera moves. */
    private static <T> T fakeMap(Class<T> type, List<String> calls) {
        // Any method that returns an interface gets another recording proxy sharing the same calls
        // list, so chained objects such as UI settings also work.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("addMarker")) calls.add(((MarkerOptions) args[0]).getTitle());
            if (method.getName().equals("clear") || method.getName().equals("moveCamera")) calls.add(method.getName());
            Class<?> returned = method.getReturnType();
            if (returned.isInterface()) return fakeMap(returned, calls);
            // Primitive return types get their default value, 0 or false, read from a new
            // one-element array. The void check is needed because Array.newInstance rejects
            // void.class. Object returns get null.
            return returned.isPrimitive() && returned != void.class ? Array.get(Array.newInstance(returned, 1), 0) : null;
        }));
    }

    @Test
    public void theBranchMapsListIsFilteredByATypedName() throws Exception {
        // Removing company 1's local branches makes the map show the branches the server sends.
        DatabaseManager.initialize(app).getWritableDatabase().delete("branch", "idcompany = ?", new String[]{"1"});
        List<String> calls = new ArrayList<>();
        CameraUpdateFactory.zza(fakeMap(ICameraUpdateFactoryDelegate.class, calls));
        Intent intent = new Intent(app, CompanyBranchMap.class).putExtra("idcompany", 1).putExtra("companyName", "City Mart");
        CompanyBranchMap map;
        synchronized (server) { // the map is ready before the first branches arrive
            map = Robolectric.buildActivity(CompanyBranchMap.class, intent).setup().get();
            map.onMapReady(new GoogleMap(fakeMap(IGoogleMapDelegate.class, calls)));
        }
        RecyclerView list = map.findViewById(R.id.branch_recycler_view);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Only the calls after the last clear are compared: a marker for each branch in server
        // order, then a single camera move.
        assertEquals(Arrays.asList("City Mart Seef", "City Mart Juffair", "moveCamera"), calls.subList(calls.lastIndexOf("clear") + 1, calls.size()));
        AutoCompleteTextView search = map.findViewById(R.id.search_input);
        // The ListView only wraps the search field's adapter, so that the item click below
        // receives a real AdapterView.
        ListView suggestions = new ListView(app);
        suggestions.setAdapter(search.getAdapter());
        assertEquals("City Mart Juffair", suggestions.getItemAtPosition(1));
        // Picking the suggestion at position 1, Juffair, must narrow the branch list to that
        // single branch.
        search.getOnItemClickListener().onItemClick(suggestions, null, 1, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("City Mart Juffair", name(list, 0, R.id.branch_name));
    }

    @Test
    public void showroomsAndServiceCentresComeFromTheServer() throws Exception {
        // Company 2's branch type 1 lists showrooms and type 2 lists service centres, one entry
        // each.
        for (int type = 1; type <= 2; type++) {
            Intent intent = new Intent(app, CompanyBranchList.class).putExtra("idcompany", 2).putExtra("branchType", type);
            Activity screen = Robolectric.buildActivity(CompanyBranchList.class, intent).setup().get();
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(type == 1 ? "Tech Hub Manama" : "Tech Hub Service Centre", name(list, 0, R.id.branch_name));
        }
        List<Map<String, String>> posts = server.posted("companybranch/getcompanybrancheslimited");
        // The last post comes from the second pass of the loop, so it must carry branch_type 2.
        assertEquals("2", posts.get(posts.size() - 1).get("branch_type"));
    }

    @Test
    public void mySavedPlacesAreListedAndOneChosen() throws Exception {
        Activity screen = Robolectric.buildActivity(GetMyLocationMap.class).setup().get();
        RecyclerView places = screen.findViewById(R.id.places_recycler);
        // The saved places come from the server; the test waits until both are listed.
        TestServer.await(() -> places.getAdapter() != null && places.getAdapter().getItemCount() == 2);
        assertEquals("Office", name(places, 1, R.id.place_name));
        row(places, 1).itemView.findViewById(R.id.place_toggle).performClick();
        // Selecting Office stores it in MapPreferences, and the repository must return the place
        // with iduser_place 2.
        assertEquals("Office", new MapPreferences(app).getSelectedPlace().getName());
        assertEquals(2, CurrencyRepository2.getInstance(app).getSelectedPlace(1).getIduser_place());
    }
}
