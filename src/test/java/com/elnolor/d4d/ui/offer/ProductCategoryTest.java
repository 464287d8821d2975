/*
 * Robolectric tests of the product categories screen and the bookmark list: listing a category's
 * products, bookmarking one, finding and removing it in the wishlist, and the empty bookmark
 * state. Before each test, startServer rewrites every id returned by getFavoriteIds(0, 9, 2, 1)
 * with a flag of 0. Bookmarks persist between tests in the process, and without this reset they
 * would change the counts. categoryProducts waits until the first category's products arrive, and
 * row lays a list out before reading one of its rows.
 */
package com.elnolor.d4d.ui.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.database.FavoriteDao;
import com.elnolor.d4d.model.FavoriteModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ProductCategoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestServer.get();
        // The store outlives a test in this process: no product is bookmarked, as on a new install.
        for (int id : FavoriteDao.getInstance(app).getFavoriteIds(0, 9, 2, 1)) {
            // Each id is written back with 0 as its last argument, the same flag value the removal
            // check reads for an unbookmarked product.
            FavoriteModel none = new FavoriteModel(id, 9, 0);
            FavoriteDao.getInstance(app).update(none);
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

    /** The product categories screen, after its first category's products arrive. */
    private RecyclerView categoryProducts(Activity screen) throws Exception {
        RecyclerView products = screen.findViewById(R.id.product_list);
        // Waits until the adapter exists and has at least one row.
        TestServer.await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        return products;
    }

    @Test
    public void aCategorysProductsAreListed() throws Exception {
        Activity screen = Robolectric.buildActivity(ProductCategoryActivity.class).setup().get();
        RecyclerView products = categoryProducts(screen);
        assertEquals(4, products.getAdapter().getItemCount());
        assertEquals("Phone X 128 GB", ((TextView) row(products, 0).itemView.findViewById(R.id.product_name)).getText().toString());
    }

    @Test
    public void aBookmarkedProductIsListedInTheWishlistAndRemoved() throws Exception {
        Activity screen = Robolectric.buildActivity(ProductCategoryActivity.class).setup().get();
        RecyclerView products = categoryProducts(screen);
        // Bookmarks the second product (position 1), the only one the wishlist must then list.
        row(products, 1).itemView.findViewById(R.id.bookmark_button).performClick();

        shadowOf(screen).clickMenuItem(R.id.action_sfh_wishlist);
        Intent wishlist = shadowOf(screen).getNextStartedActivity();
        // The wishlist intent must carry type 2, the same value passed third to the favourite
        // queries in this file.
        assertEquals(2, wishlist.getIntExtra("type", 0));
        // Robolectric only records started intents, so this one is replayed to build the bookmark
        // screen.
        Activity bookmarks = Robolectric.buildActivity(BookmarkOfferActivity.class, wishlist).setup().get();
        RecyclerView saved = bookmarks.findViewById(R.id.offer_list);
        assertNotNull(saved);
        assertEquals(1, saved.getAdapter().getItemCount());
        assertEquals("Phone Y 256 GB", ((TextView) row(saved, 0).itemView.findViewById(R.id.product_name)).getText().toString());

        // Tapping the bookmark inside the wishlist must drop the row at once and store flag 0 for
        // product 102, the product bookmarked above.
        row(saved, 0).itemView.findViewById(R.id.bookmark_button).performClick();
        assertEquals(0, saved.getAdapter().getItemCount());
        assertEquals(0, FavoriteDao.getInstance(app).getFavorite(102, 9, 2).getFlag());
    }

    @Test
    public void noBookmarksShowsTheEmptyState() {
        // This screen is built with no intent and, after startServer, with no bookmarks. The empty
        // view must therefore show and the tab layout be hidden.
        Activity bookmarks = Robolectric.buildActivity(BookmarkOfferActivity.class).setup().get();
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, bookmarks.findViewById(R.id.tab_layout).getVisibility());
        // The empty text is compared with the string resource, so the check holds under any
        // locale.
        assertEquals(app.getString(R.string.R_bookmark_empty), ((TextView) bookmarks.findViewById(R.id.empty_text)).getText().toString());
    }
}
