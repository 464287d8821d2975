/*
 * Shows the tabs in a grid, each cell a text with the tab's icon drawn above it. The adapter keeps
 * its own copy of the list, taken in the constructor and again in updateItems. Changes to the
 * caller's list therefore appear only after updateItems, which rebinds everything.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.databinding.SingleTabGridItemBinding
import com.elnolor.d4d.model.TabsModel

/** Home's tabs: each tab's icon above its name; a tap hands the tab and its position on. */
class TabAdapter(tabs: List<TabsModel>?, private val context: Context) : RecyclerView.Adapter<TabAdapter.ViewHolder>() {
    /**
     * Copied so that edits to the passed list cannot change what the adapter reports. A null list
     * becomes empty.
     */
    private var tabs: List<TabsModel> = ArrayList(tabs.orEmpty())
    private var onTabClick: ((Any, Int) -> Unit)? = null

    class ViewHolder(val binding: SingleTabGridItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnTabClickListener(listener: (Any, Int) -> Unit) {
        onTabClick = listener
    }

    fun updateItems(tabs: List<TabsModel>?) {
        // A fresh copy, with null treated as empty, matching the constructor.
        this.tabs = ArrayList(tabs.orEmpty())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleTabGridItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tab = tabs[position]
        holder.binding.tabName.setText(tab.name)
        // tabIcon goes in the top slot as a drawable resource id. The zeros leave the other sides
        // blank, and a tabIcon of 0 shows no icon.
        holder.binding.tabName.setCompoundDrawablesWithIntrinsicBounds(0, tab.tabIcon, 0, 0)
        // The position is read when the tap happens, so it stays right if the tabs moved after
        // binding.
        holder.itemView.setOnClickListener { onTabClick?.invoke(tab, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = tabs.size
}
