/*
 * Robolectric tests of product search: the search box and its history chips, the result list,
 * sorting and price-range filtering, the empty result, and swiping through results to bookmark
 * one. Before each test, startServer clears the search history and un-bookmarks every stored
 * product, because both persist in the process. results builds SearchList with the searchInput
 * extra the start screen sends. shown waits for rows and returns each product's name and price,
 * and drag moves a RangeSeekBar thumb by touch. The sort and filter checks read back the bodies
 * posted to product/search from the server kept in the server field.
 */
package com.elnolor.d4d.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.database.FavoriteDao;
import com.elnolor.d4d.database.OfferPositionRepository;
import com.elnolor.d4d.ui.offer.BookmarkOfferActivity;
import com.elnolor.d4d.ui.offer.ProductSwipe;
import com.elnolor.d4d.util.RangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(AppTestRunner.class)
public class SearchTest {
    /**
     * Kept so tests can count the posts to product/search and read their fields.
     */
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = TestServer.get();
        // The history and bookmarks outlive a test in this process: start with none, as on a new install.
        OfferPositionRepository.getInstance(app).clearHistory();
        // Every product returned by getFavoriteIds(0, 9, 2, 1) is written back with flag 0, so
        // bookmark counts start from none.
        for (int id : FavoriteDao.getInstance(app).getFavoriteIds(0, 9, 2, 1)) {
            FavoriteDao.getInstance(app).update(new com.elnolor.d4d.model.FavoriteModel(id, 9, 0));
        }
    }

    /**
     * Only laid-out rows have holders, so the list is measured and laid out 1000 by 5000 pixels
     * before the lookup. Otherwise the lookup returns null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The results of a search, as SearchStart opens them. */
    private SearchList results(String input) throws Exception {
        Intent intent = new Intent(app, SearchList.class).putExtra("searchInput", input);
        return Robolectric.buildActivity(SearchList.class, intent).setup().get();
    }

    /** The products a search shows: each one's name and price, ad rows left out. */
    private static List<String[]> shown(SearchList list) throws Exception {
        RecyclerView results = list.findViewById(R.id.fragment_list);
        // Waits until at least one row has arrived.
        TestServer.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        List<String[]> products = new java.util.ArrayList<>();
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            TextView name = row(results, i).itemView.findViewById(R.id.product_name);
            // Rows without a product_name view, such as ad rows, give null and are skipped.
            // Indexes into the returned list therefore count products only, not adapter positions.
            if (name != null) {
                TextView price = row(results, i).itemView.findViewById(R.id.product_price);
                // The name goes at [0] and the price text at [1]. The sort and filter checks parse
                // [1] as a double, so the text must hold a bare number.
                products.add(new String[]{name.getText().toString(), price.getText().toString()});
            }
        }
        return products;
    }

    @Test
    public void aWordIsSearchedKeptInTheHistoryAndTheHistoryCleared() throws Exception {
        SearchStart start = Robolectric.buildActivity(SearchStart.class).setup().get();
        ((EditText) start.findViewById(R.id.search_edit_text)).setText("phone");
        start.findViewById(R.id.search_button).performClick();
        Intent open = shadowOf(start).getNextStartedActivity();
        // The search button must start SearchList with the typed word as searchInput.
        assertEquals("phone", open.getStringExtra("searchInput"));
        RecyclerView history = start.findViewById(R.id.recent_search_recycler);
        assertEquals(1, history.getAdapter().getItemCount());
        // The typed word must also be the first entry returned by getSearchTexts(1).
        assertEquals("phone", OfferPositionRepository.getInstance(app).getSearchTexts(1).get(0));
        // A repeated search keeps its one chip.
        for (String again : new String[]{"laptop", "phone"}) {
            ((EditText) start.findViewById(R.id.search_edit_text)).setText(again);
            start.findViewById(R.id.search_button).performClick();
        }
        // The search for laptop adds a chip and the second search for phone does not, so two chips
        // remain.
        assertEquals(2, history.getAdapter().getItemCount());

        // The intent recorded from the first search is replayed to open its results.
        SearchList list = Robolectric.buildActivity(SearchList.class, open).setup().get();
        List<String[]> found = shown(list);
        // Once results have arrived, the most recent dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, found.size());
        // Every one of the four names must contain phone, compared case-insensitively.
        for (String[] product : found) assertTrue(product[0].toLowerCase().contains("phone"));

        // Clearing must empty both the chip list and the stored history.
        start.findViewById(R.id.clear_history_button).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        assertTrue(OfferPositionRepository.getInstance(app).getSearchTexts(1).isEmpty());
    }

    /** Drags a thumb of the bar, found by touching from one end, by the given distance. */
    private static void drag(RangeSeekBar<?> bar, boolean fromLeft, int by) {
        long now = SystemClock.uptimeMillis();
        for (int x = 0; x < bar.getWidth(); x += 2) {
            float at = fromLeft ? x : bar.getWidth() - x;
            // y = 10 lies inside the 100 px tall bar laid out by the test.
            bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at, 10, 0));
            if (bar.isPressed()) {
                bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at + by, 10, 0));
                bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at + by, 10, 0));
                return;
            }
        }
        throw new AssertionError("no thumb");
    }

    @Test
    public void resultsAreSortedByPriceAndFilteredByAPriceRange() throws Exception {
        SearchList list = results("phone");
        shown(list);
        Spinner sort = list.findViewById(R.id.sort_spinner);
        // Posts counted before the sort, so the wait below sees the new search the sort starts.
        int searches = server.posted("product/search").size();
        // Calls the spinner's listener directly with position and id 1, the option the loop below
        // checks as ascending price.
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 1, 1);
        TestServer.await(() -> server.posted("product/search").size() > searches);
        List<String[]> sorted = shown(list);
        // Each price must be no lower than the one before it.
        for (int i = 1; i < sorted.size(); i++) {
            assertTrue(Double.parseDouble(sorted.get(i - 1)[1]) <= Double.parseDouble(sorted.get(i)[1]));
        }

        list.findViewById(R.id.filter_button).performClick();
        RangeSeekBar<?> bar = list.findViewById(R.id.price_seek_bar);
        // The bar is measured and laid out 1000 by 100 pixels, so its thumbs have positions to
        // touch. Without this its width is 0, drag never presses, and the test fails with no
        // thumb.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 100);
        // The low thumb moves 100 px right from the left end and the high thumb 300 px left from
        // the right end, narrowing the range from both sides.
        drag(bar, true, 100);
        drag(bar, false, -300);
        // The bounds are read from the bar, so the checks hold whatever values those pixel moves
        // select.
        int min = bar.getSelectedMinValue().intValue();
        int max = bar.getSelectedMaxValue().intValue();
        // Posts counted before applying, so the wait below sees the filtered search.
        int filtered = server.posted("product/search").size();
        list.findViewById(R.id.apply_button).performClick();
        TestServer.await(() -> server.posted("product/search").size() > filtered);
        List<Map<String, String>> posts = server.posted("product/search");
        // The last post must carry both bounds as integer strings.
        assertEquals(String.valueOf(min), posts.get(posts.size() - 1).get("price_min"));
        assertEquals(String.valueOf(max), posts.get(posts.size() - 1).get("price_max"));
        List<String[]> inRange = shown(list);
        for (String[] product : inRange) {
            double price = Double.parseDouble(product[1]);
            assertTrue(price + " in " + min + "-" + max, price >= min && price <= max);
        }
        // Fewer than the four unfiltered phones means the range excluded at least one.
        assertTrue(inRange.size() < 4);

        // The products opened from the filtered list ask for their further pages with the same bounds.
        row(list.findViewById(R.id.fragment_list), 0).itemView.performClick();
        // The intent recorded from tapping the first filtered product is replayed to build
        // ProductSwipe.
        ProductSwipe swipe = Robolectric.buildActivity(ProductSwipe.class, shadowOf(list).getNextStartedActivity()).setup().get();
        int pages = server.posted("product/search").size();
        swipe.loadOffers(); // as the second-to-last product shows
        TestServer.await(() -> server.posted("product/search").size() > pages);
        posts = server.posted("product/search");
        // The page request from the swipe screen must repeat the same bounds.
        assertEquals(String.valueOf(min), posts.get(posts.size() - 1).get("price_min"));
        assertEquals(String.valueOf(max), posts.get(posts.size() - 1).get("price_max"));
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyResult() throws Exception {
        SearchList list = results("zzz");
        View empty = list.findViewById(R.id.empty_layout);
        // Waits on the empty layout rather than on a row count, because no rows arrive.
        TestServer.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.R_no_item_found), ((TextView) list.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void aResultsProductsAreSwipedAndOneBookmarked() throws Exception {
        SearchList list = results("phone");
        List<String[]> found = shown(list);
        row(list.findViewById(R.id.fragment_list), 0).itemView.performClick();
        Intent stories = shadowOf(list).getNextStartedActivity();
        // Tapping a result must open ProductSwipe.
        assertEquals(ProductSwipe.class.getName(), stories.getComponent().getClassName());
        ProductSwipe swipe = Robolectric.buildActivity(ProductSwipe.class, stories).setup().get();
        ViewPager pager = swipe.findViewById(R.id.view_pager);
        // Moves to the second product, so the favourite button bookmarks the product at
        // found.get(1).
        pager.setCurrentItem(1);
        swipe.findViewById(R.id.favorite_button).performClick();
        // Exactly one product is bookmarked, since startServer cleared any others.
        assertEquals(1, FavoriteDao.getInstance(app).getFavoriteIds(0, 9, 2, 1).size());

        Activity bookmarks = Robolectric.buildActivity(BookmarkOfferActivity.class).setup().get();
        RecyclerView saved = bookmarks.findViewById(R.id.offer_list);
        // The bookmark list's first row must be the second result, matched by name.
        assertEquals(found.get(1)[0], ((TextView) row(saved, 0).itemView.findViewById(R.id.product_name)).getText().toString());
    }
}
