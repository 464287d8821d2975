package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnolor.d4d.R
import com.elnolor.d4d.database.FavoriteDao
import com.elnolor.d4d.database.OfferPositionRepository
import com.elnolor.d4d.databinding.AllKillerOfferItemBinding
import com.elnolor.d4d.model.FavoriteModel
import com.elnolor.d4d.model.OfferSpecialView
import com.elnolor.d4d.util.ApiConfig

/**
 * Products (special offers), one row each with its picture, name, price and bookmark. A bookmark keeps the
 * product and marks it a favourite offer (sub-category 9, type 2), as the product stories do; in the list of
 * bookmarks (bookmarksOnly) a product leaves the list when its bookmark is taken off.
 */
class ProductAdapter(private val products: MutableList<OfferSpecialView>, private val context: Context, private val bookmarksOnly: Boolean) :
    RecyclerView.Adapter<ProductAdapter.ViewHolder>() {
    private val favorites = FavoriteDao.getInstance(context)

    class ViewHolder(val binding: AllKillerOfferItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(AllKillerOfferItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        holder.binding.productName.text = product.headerText
        holder.binding.productPrice.text = product.price
        Glide.with(context).load(ApiConfig.imageBaseUrl + product.getThumbUrl()).into(holder.binding.productImage)
        val favorite = favorites.getFavorite(product.idoffer_special, 9, 2)
        val bookmarked = favorite != null && favorite.flag == 1
        holder.binding.bookmarkButton.setImageResource(if (bookmarked) R.drawable.ic_bookmark else R.drawable.ic_bookmark_not)
        holder.binding.bookmarkButton.setOnClickListener {
            val model = favorite ?: FavoriteModel(product.idoffer_special, 9, System.currentTimeMillis())
            model.flag = if (bookmarked) 0 else 1
            if (!bookmarked) OfferPositionRepository.getInstance(context).saveOffers(listOf(product))
            favorites.update(model)
            val at = holder.bindingAdapterPosition
            if (bookmarked && bookmarksOnly) {
                products.removeAt(at)
                notifyItemRemoved(at)
            } else {
                notifyItemChanged(at)
            }
        }
    }

    override fun getItemCount() = products.size
}
