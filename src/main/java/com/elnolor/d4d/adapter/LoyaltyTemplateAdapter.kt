/*
 * Shows each template's name and its icon, loaded from the API image base URL plus the icon path.
 * A tap hands the template and the row's current position to the optional listener.
 */
package com.elnolor.d4d.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.databinding.SingleLoyaltyTemplateItemBinding
import com.elnolor.d4d.listener.OnItemClickListener
import com.elnolor.d4d.model.LoyaltyTemplateModel
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.ImageLoader

/** Loyalty card templates, each its icon and name; a tap hands the template to the listener. */
class LoyaltyTemplateAdapter(private val templates: List<LoyaltyTemplateModel>) :
    RecyclerView.Adapter<LoyaltyTemplateAdapter.ViewHolder>() {
    private var listener: OnItemClickListener? = null

    class ViewHolder(val binding: SingleLoyaltyTemplateItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleLoyaltyTemplateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val template = templates[position]
        holder.binding.templateName.text = template.cardNewName
        ImageLoader(2).load(holder.binding.templateIcon, ApiConfig.imageBaseUrl + template.icon)
        // The template is the one bound to this row; the position is read at tap time.
        holder.itemView.setOnClickListener { listener?.onItemClick(template, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = templates.size
}
