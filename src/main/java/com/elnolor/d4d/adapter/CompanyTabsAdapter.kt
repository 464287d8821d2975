/*
 * Keeps the chosen tab's position and redraws every row from it. The chosen row is selected at
 * full alpha and the rest sit at 0.6. A tap moves the position and rebinds all rows, then tells
 * the listener. The first tab starts chosen.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.databinding.SingleTabGridItemBinding
import com.elnolor.d4d.model.CompanyMainTabModels

/** A company page's tabs; the chosen one is marked, and a tap hands the tab and its position on. */
class CompanyTabsAdapter(private val tabs: List<CompanyMainTabModels>, recyclerView: RecyclerView, private val context: Context) :
    RecyclerView.Adapter<CompanyTabsAdapter.ViewHolder>() {
    private var onTabClick: ((CompanyMainTabModels, Int) -> Unit)? = null
    /**
     * Position of the chosen tab; 0 marks the first tab before any tap.
     */
    private var selected = 0

    class ViewHolder(val binding: SingleTabGridItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnTabClickListener(listener: (CompanyMainTabModels, Int) -> Unit) {
        onTabClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleTabGridItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tab = tabs[position]
        holder.binding.tabName.text = tab.name
        holder.itemView.isSelected = position == selected
        holder.itemView.alpha = if (position == selected) 1f else 0.6f
        holder.itemView.setOnClickListener {
            // Uses the row's current position rather than the one it was bound at, and the
            // listener gets that same value.
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            onTabClick?.invoke(tab, selected)
        }
    }

    override fun getItemCount() = tabs.size
}
