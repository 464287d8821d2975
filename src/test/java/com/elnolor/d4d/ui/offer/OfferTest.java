/*
 * Robolectric tests of the offer screens: a company's page with its offers and tab rows, following
 * a company from its page, paging and sharing a flyer, and following an outlet from the outlets
 * list. Before each test, keepAFlyer writes one offer_cover row for offer 501 of company 1 in
 * sub-category 9. The page, flyer and share-link checks all reuse those three ids. companyPage
 * waits for the tab adapter before a test touches the page, and row lays a list out before reading
 * one of its rows. anOutletIsFollowedAndListedFirst clears follows for ids 1 to 3 first, because
 * follows persist in the database between tests.
 */
package com.elnolor.d4d.ui.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.database.CompanyRepository;
import com.elnolor.d4d.database.DatabaseManager;
import com.elnolor.d4d.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class OfferTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** City Mart's flyer 501 among the kept offers, as the app keeps the offers it downloads. */
    @Before
    public void keepAFlyer() throws Exception {
        // The returned server is dropped here; the call only makes sure it is up before any screen
        // is built.
        TestServer.get();
        ContentValues cover = new ContentValues();
        cover.put("idoffer_company", 501);
        cover.put("idcompany", 1);
        cover.put("idfirm_sub_category", 9);
        // The json column repeats the ids of the three columns above, so both forms of the row
        // agree.
        cover.put("json", "{\"idoffer_company\":501,\"idcompany\":1,\"idfirm_sub_category\":9}");
        // Conflict code 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row already kept by an earlier
        // test in the same process is replaced instead of making the insert fail.
        DatabaseManager.initialize(app).getWritableDatabase().insertWithOnConflict("offer_cover", null, cover, 5);
    }

    /**
     * Returns the holder at position, or null if that row was not laid out. RecyclerView binds
     * rows only during layout, so the list is first measured (spec 0 is UNSPECIFIED with size 0)
     * and then laid out 1000 by 5000 pixels, tall enough for the rows these tests reach.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** City Mart's page, opened as its outlet row opens it. */
    private Activity companyPage() throws Exception {
        // These are the extras the outlet row passes: company 1 and sub-category 9, the same ids
        // kept in keepAFlyer.
        Intent intent = new Intent(app, OfferDetailsPage.class).putExtra("idcompany", 1).putExtra("idfirm_sub_category", 9);
        Activity page = Robolectric.buildActivity(OfferDetailsPage.class, intent).setup().get();
        RecyclerView tabs = page.findViewById(R.id.tabs_recycler);
        // A non-null tab adapter is the sign these tests use that the page has loaded.
        TestServer.await(() -> tabs.getAdapter() != null);
        return page;
    }

    @Test
    public void aCompanyPageShowsItsOffersAndBranches() throws Exception {
        Activity page = companyPage();
        RecyclerView offers = page.findViewById(R.id.offer_list);
        // One offer row is expected, matching the single cover kept in keepAFlyer.
        assertEquals(1, offers.getAdapter().getItemCount());
        row(offers, 0).itemView.performClick();
        Intent flyer = shadowOf(page).getNextStartedActivity();
        // The default of 0 makes a missing item_id fail this check, not pass it.
        assertEquals(501, flyer.getIntExtra("item_id", 0));

        RecyclerView tabs = page.findViewById(R.id.tabs_recycler);
        assertEquals(4, tabs.getAdapter().getItemCount());
        // The third tab (position 2) switches offer_list to the branches. The main looper is idled
        // so the switch posted by the click runs before the list is read.
        row(tabs, 2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView branches = page.findViewById(R.id.offer_list);
        assertEquals(2, branches.getAdapter().getItemCount());
        // The first branch's call button must start a tel: intent carrying that branch's number.
        row(branches, 0).itemView.findViewById(R.id.call_button).performClick();
        assertEquals("tel:+97317001111", shadowOf(page).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aCompanyIsFollowedFromItsPage() throws Exception {
        // followChanged is a static field that earlier tests may have left true, so it is cleared
        // here. The later assertTrue then shows that this click set it.
        AppConstants.followChanged = false;
        Activity page = companyPage();
        shadowOf(page).clickMenuItem(R.id.action_cp_follow);
        assertTrue(CompanyRepository.getInstance(app).isFollowing(1));
        assertTrue(AppConstants.followChanged);
    }

    @Test
    public void aFlyerIsPagedThroughAndAPageShared() throws Exception {
        Intent intent = new Intent(app, OfferViewItem.class).putExtra("item_id", 501).putExtra("idcompany", 1)
                .putExtra("idfirm_sub_category", 9);
        OfferViewItem flyer = Robolectric.buildActivity(OfferViewItem.class, intent).setup().get();
        ViewPager pages = flyer.findViewById(R.id.view_pager);
        TestServer.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        flyer.findViewById(R.id.next_button).performClick();
        // One tap of next from the first page must show page 2 of 3, with a space on each side.
        assertEquals(" 2/3 ", ((TextView) flyer.findViewById(R.id.page_counter)).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        flyer.findViewById(R.id.share_button).performClick();
        // The started activity is a chooser, so the share intent itself is read from its
        // EXTRA_INTENT.
        Intent shared = shadowOf(flyer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Dairy and bakery"));
        // The link query must carry type 1, offer 501, company 1 and sub-category 9.
        assertTrue(text, text.endsWith("&type=1&id=501&idc=1&fsc=9"));
    }

    @Test
    public void anOutletIsFollowedAndListedFirst() throws Exception {
        // Follows outlive a test in this process: start with none followed.
        for (int id = 1; id <= 3; id++) CompanyRepository.getInstance(app).setFollowStatus(0, id);
        Activity outlets = Robolectric.buildActivity(OutletsActivity.class).setup().get();
        RecyclerView list = outlets.findViewById(R.id.recycler_view);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        row(list, 2).itemView.findViewById(R.id.follow_button).performClick();
        assertTrue(CompanyRepository.getInstance(app).isFollowing(3));

        // A freshly built activity reloads the list, so the newly followed outlet must now sort to
        // the top.
        RecyclerView again = Robolectric.buildActivity(OutletsActivity.class).setup().get().findViewById(R.id.recycler_view);
        TextView first = row(again, 0).itemView.findViewById(R.id.company_name);
        assertEquals("Fresh Foods", first.getText().toString());
    }
}
