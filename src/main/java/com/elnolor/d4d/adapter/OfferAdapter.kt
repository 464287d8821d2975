/*
 * Picks each row's type from its id: a positive idoffer_special is an offer, anything else an ad
 * row. Offer rows show name, price, image and a bookmark icon taken from the favourite id list. Ad
 * rows get a banner only when ads are on. The loading flag links binding and refresh(): binding
 * the last row sets it and asks for more, and only refresh() clears it.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnolor.d4d.R
import com.elnolor.d4d.databinding.AllKillerOfferItemBinding
import com.elnolor.d4d.databinding.DummyAdViewBinding
import com.elnolor.d4d.model.OfferSpecialView
import com.elnolor.d4d.util.AdBannerHelper
import com.elnolor.d4d.util.ApiConfig

/**
 * Search results: special offers with their picture, name, price and bookmark, and the ad rows mixed in
 * (id -2 a list banner, -1 a rectangle), which show their ad when ads are on. Reaching the last row asks the
 * load-more listener for the next page once, until refresh says the page came.
 */
class OfferAdapter(
    private val context: Context, recyclerView: RecyclerView, private val offers: List<OfferSpecialView>, bookmarksOnly: Boolean,
    type: Int, companyId: Int, private val favoriteIds: List<Int>, private val adsEnabled: Boolean,
    private val listAd: AdBannerHelper?, private val rectAd: AdBannerHelper?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onLoadMore: (() -> Unit)? = null
    private var onItemClick: ((Any?, Int) -> Unit)? = null
    private var onFavoriteClick: ((Any, ImageView) -> Unit)? = null
    private var onLongClick: ((Any?, Int) -> Unit)? = null
    /**
     * True from the request for the next page until refresh(). While it is true, binding the last
     * row asks for nothing.
     */
    private var loading = false

    class OfferHolder(val binding: AllKillerOfferItemBinding) : RecyclerView.ViewHolder(binding.root)
    class AdHolder(val binding: DummyAdViewBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnLoadMoreListener(listener: () -> Unit) {
        onLoadMore = listener
    }

    fun setOnItemClickListener(listener: (Any?, Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnFavoriteClickListener(listener: (Any, ImageView) -> Unit) {
        onFavoriteClick = listener
    }

    fun setOnOfferLongClickListener(listener: (Any?, Int) -> Unit) {
        onLongClick = listener
    }

    /** A new page has arrived: reaching the end may ask for the next one again. */
    fun refresh() {
        loading = false
    }

    /**
     * Example: id 15 is an offer row, while -1 and -2 are ad rows.
     */
    override fun getItemViewType(position: Int) = if (offers[position].idoffer_special > 0) OFFER else AD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == OFFER) OfferHolder(AllKillerOfferItemBinding.inflate(inflater, parent, false))
        else AdHolder(DummyAdViewBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val offer = offers[position]
        if (holder is OfferHolder) {
            holder.binding.productName.text = offer.headerText
            holder.binding.productPrice.text = offer.price
            Glide.with(context).load(ApiConfig.imageBaseUrl + offer.getThumbUrl()).into(holder.binding.productImage)
            // The icon is drawn from favoriteIds at bind time and a tap does not change it here,
            // so the favourite listener gets the image view to change it.
            holder.binding.bookmarkButton.setImageResource(
                if (favoriteIds.contains(offer.idoffer_special)) R.drawable.ic_bookmark else R.drawable.ic_bookmark_not
            )
            holder.binding.bookmarkButton.setOnClickListener { onFavoriteClick?.invoke(offer, holder.binding.bookmarkButton) }
            holder.itemView.setOnClickListener { onItemClick?.invoke(offer, holder.bindingAdapterPosition) }
            // Returning true consumes the long press, so no plain click follows it.
            holder.itemView.setOnLongClickListener {
                onLongClick?.invoke(offer, holder.bindingAdapterPosition)
                true
            }
        } else if (holder is AdHolder && adsEnabled) {
            val container = holder.binding.root as ViewGroup
            // An id of -1 shows the rectangle ad; any other non-positive id shows the list banner.
            // With ads off the ad row stays empty.
            if (offer.idoffer_special == -1) rectAd?.showBanner(container, true) else listAd?.showBanner(container, false)
        }
        // Runs for offer and ad rows alike. Example: with 20 rows, binding position 19 sets
        // loading and asks once. Binding 19 again before refresh() asks nothing.
        if (position == offers.size - 1 && !loading) {
            loading = true
            onLoadMore?.invoke()
        }
    }

    override fun getItemCount() = offers.size

    private companion object {
        const val OFFER = 0
        const val AD = 1
    }
}
