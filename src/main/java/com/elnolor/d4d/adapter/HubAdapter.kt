/*
 * Flattens the hub model into rows: Int markers for close, currency and the ad, followed by offer
 * objects. bind() rebuilds these rows. A marker's value is also its view type, and every offer row
 * has type OFFER. Rows are plain views made in code: a text view for close and currency, an image
 * view for an offer, and a frame the rectangle ad fills once when its holder is made.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnolor.d4d.R
import com.elnolor.d4d.database.CurrencyRepository2
import com.elnolor.d4d.model.MultiNotificationObjectModel
import com.elnolor.d4d.model.OfferCompanyModelList
import com.elnolor.d4d.util.AdBannerHelper

/**
 * The daily hub's list (MainD4DHub): a close row, the currency block when the hub has rates (a tap opens the
 * exchange), the rectangle ad and the latest offers, each handed to the item listener with its position.
 */
class HubAdapter(
    private val context: Context,
    private val model: MultiNotificationObjectModel,
    private val hubRepository: CurrencyRepository2,
    private val countryCodes: List<String>?,
    private val rectAd: AdBannerHelper?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface HubAdapterListener { fun onClose() }
    interface ExchangeListener { fun onExchange() }

    /**
     * Mixes Int markers from the companion object with OfferCompanyModelList entries. The list is
     * empty until bind() runs, so nothing shows before then.
     */
    private val rows = ArrayList<Any>()
    private var listener: HubAdapterListener? = null
    private var exchangeListener: ExchangeListener? = null
    private var itemClickListener: ((Any, Int) -> Unit)? = null

    fun setListener(listener: HubAdapterListener) { this.listener = listener }
    fun setOnExchangeListener(listener: ExchangeListener) { exchangeListener = listener }
    fun setOnItemClickListener(listener: (Any, Int) -> Unit) { itemClickListener = listener }

    /** Builds the rows from the hub's flags and lists. */
    fun bind() {
        // The close row is always first. Example: with the currency flag on, an ad helper present
        // and the latest-offer flag on with 4 offers, the rows are CLOSE, CURRENCY, AD and the 4
        // offers, 7 in all.
        rows.clear()
        rows.add(CLOSE)
        if (model.getCurrency_rates_flag()) rows.add(CURRENCY)
        if (rectAd != null) rows.add(AD)
        if (model.getLatest_offer_flag()) rows.addAll(model.latest_offer.orEmpty())
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    /**
     * A non-offer row is an Int marker whose value is its view type; an offer row maps to OFFER.
     */
    override fun getItemViewType(position: Int) = if (rows[position] is OfferCompanyModelList) OFFER else rows[position] as Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            OFFER -> ImageView(parent.context).apply { adjustViewBounds = true }
            // The !! holds because an AD row is only added when rectAd is not null. The banner is
            // put in once here, and binding does nothing for this row.
            AD -> FrameLayout(parent.context).also { rectAd!!.showBanner(it, true) }
            else -> TextView(parent.context).apply { setPadding(24, 24, 24, 24) }
        }
        // Views made in code have no layout params, so each row gets full width and its own
        // height.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view: View = holder.itemView
        when (val row = rows[position]) {
            // when compares the row with equals, so the Int marker 0 matches CLOSE and 1 matches
            // CURRENCY.
            CLOSE -> (view as TextView).apply { setText(R.string.close); setOnClickListener { listener?.onClose() } }
            CURRENCY -> (view as TextView).apply {
                // Shows the exchange label, then the hub's currency info on a new line when it is
                // not null.
                text = context.getString(R.string.R_exchange) + (model.currency_info?.let { "\n$it" } ?: "")
                setOnClickListener { exchangeListener?.onExchange() }
            }
            is OfferCompanyModelList -> {
                // Falls back to the company image only when thumb_url is null; an empty thumb_url
                // is loaded as it is.
                Glide.with(context).load(row.thumb_url ?: row.company_image).into(view as ImageView)
                view.setOnClickListener { itemClickListener?.invoke(row, holder.bindingAdapterPosition) }
            }
        }
    }

    private companion object {
        const val CLOSE = 0
        const val CURRENCY = 1
        const val AD = 2
        const val OFFER = 3
    }
}
