/*
 * Keeps one chosen company id and redraws every row from it. The matching row is marked selected
 * and the others are dimmed. A tap moves the id to the tapped company and then hands that company
 * on. While the id is 0 nothing is chosen.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elnolor.d4d.databinding.SingleCompanyRoundItemBinding
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.util.ApiConfig

/** The companies a search found, to filter it by one: logo and name, the chosen one marked; a tap hands the company on. */
open class CompanyAdapter(
    private val context: Context, private val companies: List<CompanyDetailsModel>?, type: Int, recyclerView: RecyclerView?,
    private val imageOptions: RequestOptions, private var selectedId: Int
) : RecyclerView.Adapter<CompanyAdapter.ViewHolder>() {
    /**
     * Gets the tapped company, typed as Any, and the row's position read at the moment of the tap.
     */
    private var onItemClick: ((Any, Int) -> Unit)? = null

    class ViewHolder(val binding: SingleCompanyRoundItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: (Any, Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleCompanyRoundItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds on this path: with a null list the count is 0, so no row is ever bound.
        val company = companies!![position]
        holder.binding.companyName.text = company.getCompanyName()
        Glide.with(context).load(ApiConfig.imageBaseUrl + company.thumb_url).apply(imageOptions).into(holder.binding.companyLogo)
        // Example: with selectedId 7, company 7 is selected at alpha 1 and every other row drops
        // to 0.5. With selectedId 0 all rows stay at 1 and none is selected.
        holder.itemView.isSelected = company.idcompany == selectedId
        holder.itemView.alpha = if (selectedId == 0 || company.idcompany == selectedId) 1f else 0.5f
        holder.itemView.setOnClickListener {
            // The id changes and all rows rebind before the listener runs, so the mark moves even
            // if the listener does nothing.
            selectedId = company.idcompany
            notifyDataSetChanged()
            onItemClick?.invoke(company, holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount() = companies?.size ?: 0
}
