/*
 * Shows the user's wishlisted offers in a two-column grid, or an empty-state image and text when
 * there are none. Tapping an offer opens OfferViewItem at the offer's position within its company.
 * The favorite button turns the offer's wishlist flag over in the store and recolors the icon. The
 * list is built once in onCreate and not reloaded after a toggle, so a removed offer stays visible
 * until the screen is reopened.
 */
package com.elnolor.d4d.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.OfferAdapter;
import com.elnolor.d4d.database.FavoriteDao;
import com.elnolor.d4d.database.OfferPositionRepository;
import com.elnolor.d4d.databinding.ActivityFavoriteListBinding;
import com.elnolor.d4d.ui.offer.OfferViewItem;
import com.elnolor.d4d.model.OfferSpecialView;
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager;

import java.util.ArrayList;

import kotlin.Unit;

public class FavoriteListActivity extends AppCompatActivity {

    private OfferPositionRepository wishlistRepo;
    private FavoriteDao offerRepo;

    private ActivityFavoriteListBinding binding;

    private void setupList(ArrayList<OfferSpecialView> offers) {
        // The favorite store's id list for arguments 0, 9, 2, 1 is handed to the adapter along
        // with the offers.
        ArrayList<Integer> counters = offerRepo.getFavoriteIds(0, 9, 2, 1);
        //init adapter for display list
        binding.offerList.setLayoutManager(new WrapContentStaggeredGridLayoutManager(2, WrapContentStaggeredGridLayoutManager.VERTICAL));
        final OfferAdapter mHomeOfferAdapter = new OfferAdapter(getApplicationContext(), binding.offerList, offers, true, 0, 0, counters, false, null, null);

        binding.offerList.setHasFixedSize(true);
        binding.offerList.setSaveEnabled(true);
        binding.offerList.setClipToPadding(false);
        binding.offerList.setAdapter(mHomeOfferAdapter);

        // Builds the extras OfferViewItem reads: the offer's position within its company from the
        // wishlist store, the offer list, offer-company and company ids, and fixed flags for a
        // special, non-search, non-favorite view under sub-category 10. The listener returns
        // Unit.INSTANCE because it is a Kotlin function type.
        mHomeOfferAdapter.setOnItemClickListener((object, view) -> {
            OfferSpecialView offerSpecialView = (OfferSpecialView) object;
            int offerOfCompanyPosition = wishlistRepo.getPosition(offerSpecialView.getIdoffer_company(), offerSpecialView.getIdoffer_list());
            Intent intent = new Intent(getApplicationContext(), OfferViewItem.class);
            intent.putExtra("item_number", offerOfCompanyPosition);
            intent.putExtra("idoffer_list", offerSpecialView.getIdoffer_list());
            intent.putExtra("item_id", offerSpecialView.getIdoffer_company());
            intent.putExtra("idcompany", offerSpecialView.getIdcompany());
            intent.putExtra("from_special", true);
            intent.putExtra("tag_name", "tag_name");
            //param to show or hide description
            intent.putExtra("show_info", true);
            intent.putExtra("isSearch", false);
            intent.putExtra("isFavorite", false);
            intent.putExtra("idfirm_sub_category", 10);
            //start activity
            startActivity(intent);
            return Unit.INSTANCE;
        });


        mHomeOfferAdapter.setOnFavoriteClickListener((object, img) -> {
            OfferSpecialView item = (OfferSpecialView) object;
            // The tap turns the offer's bookmark over. The store is written first. The icon tint and
            // toast then follow the item's own favorite flag.
            item.setFavorite(offerRepo.getFavoriteIds(item.getIdoffer_special(), 9, 2, 1).isEmpty() ? 1 : 0);
            wishlistRepo.setFavorite(item.getIdoffer_special(), item.getFavorite());
            if (item.isFavorite()) {
                img.setColorFilter(Color.parseColor("#ff5000"));
                Toast.makeText(getApplicationContext(), R.string.R_addto_wishlist, Toast.LENGTH_SHORT).show();
            } else {
                img.setColorFilter(Color.parseColor("#d1d1d1"));
                Toast.makeText(getApplicationContext(), R.string.R_removed_from_wishlist, Toast.LENGTH_SHORT).show();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Shows the container with the blank-wishlist image and message when there is nothing to list,
     * and hides it otherwise.
     */
    private void toggleEmptyView(boolean isEmpty) {
        if (isEmpty) {
            binding.emptyContainer.setVisibility(View.VISIBLE);
            binding.emptyLayout.emptyImage.setImageResource(R.drawable.blank_wishlist);
            binding.emptyLayout.emptyText.setText(R.string.R_wishlist_empty);
        } else {
            binding.emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_favorite_list);
        wishlistRepo = OfferPositionRepository.getInstance(getApplicationContext());
        offerRepo = FavoriteDao.getInstance(getApplicationContext());
        // Mode 4 loads the wishlist. The adapter is built only when it has rows, so an empty
        // wishlist leaves the list without an adapter.
        ArrayList<OfferSpecialView> offers = wishlistRepo.getProducts(0, 0, "", 4);
        toggleEmptyView(offers.isEmpty());
        if (!offers.isEmpty()) {
            setupList(offers);
        }
    }

    /**
     * Treats the toolbar's home button as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
