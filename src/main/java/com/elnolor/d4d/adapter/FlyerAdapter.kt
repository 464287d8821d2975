/*
 * Lays out a search row at position 0 with one row per flyer after it, so a flyer's index is its
 * adapter position minus 1. Only the chosen flyer, set by the constructor or by setOfferContents,
 * shows its pages' descriptions and its reminder text. The reminder reads the flyer's stored
 * favourite to show a pending time. Search, flyer and reminder taps each go to their own listener.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.R
import com.elnolor.d4d.database.FavoriteDao
import com.elnolor.d4d.databinding.FlyerWithDescBinding
import com.elnolor.d4d.databinding.NewSearchBarLayBinding
import com.elnolor.d4d.listener.OnItemClickListener
import com.elnolor.d4d.listener.SearchListener
import com.elnolor.d4d.model.OfferCoverPageDetails
import com.elnolor.d4d.model.OfferListModel
import com.elnolor.d4d.util.AdBannerHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A company's flyers below a search row. A tap on a flyer chooses it; the chosen flyer shows its pages and
 * its reminder ("@ time" once one is set), whose tap asks for a reminder.
 */
class FlyerAdapter(
    private val context: Context, private val flyers: List<OfferCoverPageDetails>, private var pages: List<OfferListModel>,
    private var chosen: OfferCoverPageDetails?, private val favorites: FavoriteDao, position: Int,
    listAd: AdBannerHelper?, rectAd: AdBannerHelper?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemSelected: OnItemClickListener? = null
    private var onItemAction: OnItemClickListener? = null
    private var onOfferClick: OnOfferClickListener? = null
    private var searchListener: SearchListener? = null

    /**
     * Gets the reminder view so the caller can write a new time into it.
     */
    fun interface OnOfferClickListener {
        fun onOfferClick(reminderText: TextView)
    }

    class FlyerHolder(val binding: FlyerWithDescBinding) : RecyclerView.ViewHolder(binding.root)
    class SearchHolder(val binding: NewSearchBarLayBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemSelectedListener(listener: OnItemClickListener) {
        onItemSelected = listener
    }

    fun setOnItemActionListener(listener: OnItemClickListener) {
        onItemAction = listener
    }

    fun setOnOfferClickListener(listener: OnOfferClickListener) {
        onOfferClick = listener
    }

    fun setSearchListener(listener: SearchListener) {
        searchListener = listener
    }

    /** The pages of the flyer, which becomes the chosen one. */
    fun setOfferContents(contents: List<OfferListModel>, offer: OfferCoverPageDetails?) {
        // Both the page list and the chosen flyer change, then every row rebinds, so the pages
        // move to the new flyer's row.
        pages = contents
        chosen = offer
        notifyDataSetChanged()
    }

    /**
     * Position 0 is always the search row; getItemCount adds one for it.
     */
    override fun getItemViewType(position: Int) = if (position == 0) SEARCH else FLYER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == SEARCH) SearchHolder(NewSearchBarLayBinding.inflate(inflater, parent, false))
        else FlyerHolder(FlyerWithDescBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchHolder) {
            holder.binding.searchButton.setOnClickListener { searchListener?.onSearchClicked() }
            return
        }
        val binding = (holder as FlyerHolder).binding
        // Example: adapter position 3 shows flyers[2].
        val flyer = flyers[position - 1]
        // Flyers are matched by idoffer_company rather than by object, so a reloaded copy of the
        // chosen flyer still counts as chosen.
        val isChosen = flyer.idoffer_company == chosen?.idoffer_company
        binding.flyerTitle.text = flyer.getTextEnAr()
        // Rows that are not chosen are cleared, as a recycled row may have shown another flyer's
        // pages.
        binding.pagesText.text = if (isChosen) pages.joinToString("\n") { it.content_desc.orEmpty() } else ""
        binding.reminderText.visibility = if (isChosen) View.VISIBLE else View.GONE
        // A missing favourite or remind time gives 0, which is never in the future, so the row
        // offers to set a reminder.
        val remindTime = favorites.getFavorite(flyer.idoffer_company, 9, 2)?.remind_time ?: 0
        // The remind time is in epoch milliseconds. Only a time still ahead is shown, as "@ " and
        // the time in the pattern dd-MM-yy HH:mm in the device locale. A past time shows the
        // set-reminder text again.
        if (remindTime > System.currentTimeMillis()) {
            binding.reminderText.text = String.format("@ %s", SimpleDateFormat("dd-MM-yy HH:mm", Locale.getDefault()).format(Date(remindTime)))
        } else {
            binding.reminderText.setText(R.string.R_set_reminder)
        }
        binding.reminderText.setOnClickListener { onOfferClick?.onOfferClick(binding.reminderText) }
        // Hands on the flyer and its index in flyers, fixed when the row was bound, not the
        // adapter position.
        holder.itemView.setOnClickListener { onItemSelected?.onItemClick(flyer, position - 1) }
    }

    override fun getItemCount() = flyers.size + 1

    private companion object {
        const val SEARCH = 0
        const val FLYER = 1
    }
}
