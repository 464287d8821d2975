/*
 * Binds each page of a nullable list to a grid cell and loads its thumbnail with Glide from the
 * configured image base address. Taps go to one listener that is set from outside. The adapter
 * only reads pages by position and never changes the list.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnolor.d4d.databinding.SingleGalleryItemNewBinding
import com.elnolor.d4d.model.OfferListModel
import com.elnolor.d4d.util.ApiConfig

/** A flyer's pages as thumbnails; a tap hands the page and its position on. */
class OfferGridAdapter(private val pages: List<OfferListModel>?, private val context: Context) :
    RecyclerView.Adapter<OfferGridAdapter.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called, so taps before that do nothing. The page
     * arrives as Any?, so the receiver must cast it back.
     */
    private var onItemClick: ((Any?, Int) -> Unit)? = null

    class ViewHolder(val binding: SingleGalleryItemNewBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: (Any?, Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleGalleryItemNewBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! is never reached with a null list, because getItemCount then reports 0 and
        // RecyclerView binds no position.
        val page = pages!![position]
        // thumb_url_ng is used when it is not empty. A null or empty one falls back to thumb_url:
        // with thumb_url_ng null and thumb_url "a.jpg", the adapter loads imageBaseUrl + "a.jpg".
        Glide.with(context).load(ApiConfig.imageBaseUrl + page.thumb_url_ng.orEmpty().ifEmpty { page.thumb_url.orEmpty() }).into(holder.binding.pageImage)
        // bindingAdapterPosition is read when the tap happens, not at bind time, so the index
        // stays right if rows moved after binding.
        holder.itemView.setOnClickListener { onItemClick?.invoke(page, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = pages?.size ?: 0
}
