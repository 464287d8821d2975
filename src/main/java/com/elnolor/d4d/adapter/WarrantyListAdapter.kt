/*
 * Binds each warranty to a card showing its name, the localised category name looked up through
 * LocalDbInitializer by idcategory, and the start of warranty_term. Taps go to an
 * OnItemClickListener that is set after construction. No listener is called before that.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.database.LocalDbInitializer
import com.elnolor.d4d.databinding.SingleWarrantyItemBinding
import com.elnolor.d4d.listener.OnItemClickListener
import com.elnolor.d4d.model.WarrantyDetailsModel

/** Warranty cards: the product, its category and the day its warranty ends; a tap hands on the card. */
class WarrantyListAdapter(
    private val warranties: List<WarrantyDetailsModel>, private val context: Context, private val categories: LocalDbInitializer
) : RecyclerView.Adapter<WarrantyListAdapter.Holder>() {
    private var onItemClick: OnItemClickListener? = null

    class Holder(val binding: SingleWarrantyItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(SingleWarrantyItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val warranty = warranties[position]
        holder.binding.warrantyName.text = warranty.name
        // A category that is not found, or one with no localeName, shows nothing.
        holder.binding.warrantyCategory.text = categories.getCategory(warranty.idcategory)?.localeName.orEmpty()
        // take(10) keeps the first ten characters: a 19-character term shows its first 10, a
        // shorter term shows in full, and a null term shows nothing.
        holder.binding.warrantyTerm.text = warranty.warranty_term.orEmpty().take(10)
        // The position is read when the tap happens rather than at bind time.
        holder.itemView.setOnClickListener { onItemClick?.onItemClick(warranty, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = warranties.size
}
