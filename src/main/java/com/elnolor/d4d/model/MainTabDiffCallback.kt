/*
 * Compares two tab lists for DiffUtil, treating tabs with equal idtab as the same item.
 */
package com.elnolor.d4d.model

import androidx.recyclerview.widget.DiffUtil

class MainTabDiffCallback(
    private val oldList: List<TabsModel>,
    private val newList: List<TabsModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
        return oldList[oldPos].idtab == newList[newPos].idtab
    }

    /**
     * Returning false makes DiffUtil report every matched tab as changed, so each one is rebound.
     */
    override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
        // Contents are always treated as changed
        return false
    }
}
