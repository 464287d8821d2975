/*
 * Robolectric test of the per-company notification switches. The test turns off the second
 * company's toggle and leaves the screen, then checks the saved company selection, the enabled
 * state of each company, the company_selection value posted to version/checkversiondetails, and
 * that reopening the screen shows the same choices.
 */
package com.elnolor.d4d.ui.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.preferences.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(AppTestRunner.class)
public class CompanyNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lays out the list so that the row's holder exists, then returns the notify toggle in that
     * row.
     */
    private static ToggleButton toggle(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.notify_toggle);
    }

    /** The notification settings of the offers' companies, as the hub and the inbox open them. */
    private FavoriteCompanySelection open() throws Exception {
        Intent intent = new Intent(app, FavoriteCompanySelection.class).putExtra("idfirm_sub_category", 9);
        FavoriteCompanySelection screen = Robolectric.buildActivity(FavoriteCompanySelection.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The screen is ready once the server's three companies are listed.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return screen;
    }

    @Test
    public void aCompanysNotificationsAreTurnedOffAndSent() throws Exception {
        StandInServer server = TestServer.get();
        FavoriteCompanySelection screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue(toggle(list, 1).isChecked());
        toggle(list, 1).performClick();
        // The post count is taken before leaving the screen, so the wait below can spot the new
        // post.
        int sent = server.posted("version/checkversiondetails").size();
        // The choice is saved and sent only when the user leaves the screen. The stored selection
        // then lists the company that was turned off, here "2", while company "1" stays enabled.
        screen.onBackPressed();
        assertEquals("2", new UserPrefs(app).getCompanySelection());
        assertFalse(new UserPrefs(app).isCompanyEnabled("2"));
        assertTrue(new UserPrefs(app).isCompanyEnabled("1"));
        TestServer.await(() -> server.posted("version/checkversiondetails").size() > sent);
        List<Map<String, String>> posts = server.posted("version/checkversiondetails");
        assertEquals("2", posts.get(posts.size() - 1).get("company_selection"));

        // Opened again, the company stays off and the others on.
        RecyclerView again = open().findViewById(R.id.recycler_view);
        assertFalse(toggle(again, 1).isChecked());
        assertTrue(toggle(again, 0).isChecked());
    }
}
