/*
 * Flattens the headings into rows: each heading, followed by its items only while it is expanded,
 * so positions mix two view types. Row state lives in the models. Folding flips isExpand and
 * rebuilds the rows. Checking, removing or restoring an item changes the item and writes it
 * through ShoppingDbHelper with the user's id and name before any listener hears of it. updateList
 * replaces the headings and the change labels, then rebuilds. Every listener is optional, and an
 * unset one drops its event.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.R
import com.elnolor.d4d.database.ShoppingDbHelper
import com.elnolor.d4d.databinding.AdapterItemShoppingListBinding
import com.elnolor.d4d.databinding.SingleMixShoppingItemBinding
import com.elnolor.d4d.listener.OnSearchListener
import com.elnolor.d4d.listener.OnShoppingActionListener
import com.elnolor.d4d.model.MixShoppingListModel
import com.elnolor.d4d.model.ShoppingItemModel
import com.elnolor.d4d.util.ShoppingChangeLabels

/**
 * A shopping list's items (AddShoppingItemList) under their category headings, the removed ones last. A tap on
 * a heading folds or unfolds it; an item is checked off, removed or restored (kept in the store under the
 * user's name), searched for in the chosen company's offers, or long-pressed to edit its notes. An item
 * another user changed shows what was done.
 */
class ShoppingListAdapter(
    private var headings: ArrayList<MixShoppingListModel>,
    private val context: Context,
    private var companyId: Int,
    private val recyclerView: RecyclerView,
    private val dbHelper: ShoppingDbHelper,
    private val userId: Int,
    private val userName: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The flat view of the headings and their expanded items. Positions only match the models
     * after buildRows has run following any change to headings or isExpand.
     */
    private val rows = ArrayList<Any>()
    /**
     * Keyed by the item's text, so items with the same text share a label.
     */
    private var changeLabels: Map<String, Int> = emptyMap()
    private var itemClickListener: ((Any, Int) -> Unit)? = null
    private var searchListener: OnSearchListener? = null
    private var actionListener: OnShoppingActionListener? = null
    private var checkChangeListener: ((Any, Boolean, Boolean, Int) -> Unit)? = null
    private var itemChangeListener: ((Any, Int) -> Unit)? = null
    private var expandListener: ((Any, Int) -> Unit)? = null

    class HeadingHolder(val binding: SingleMixShoppingItemBinding) : RecyclerView.ViewHolder(binding.root)
    class ItemHolder(val binding: AdapterItemShoppingListBinding) : RecyclerView.ViewHolder(binding.root)

    init {
        buildRows()
    }

    fun setOnItemClickListener(listener: (Any, Int) -> Unit) { itemClickListener = listener }
    fun setOnSearchListener(listener: OnSearchListener) { searchListener = listener }
    fun setOnActionListener(listener: OnShoppingActionListener) { actionListener = listener }
    fun setOnCheckChangeListener(listener: (Any, Boolean, Boolean, Int) -> Unit) { checkChangeListener = listener }
    fun setOnItemChangeListener(listener: (Any, Int) -> Unit) { itemChangeListener = listener }
    fun setOnExpandListener(listener: (Any, Int) -> Unit) { expandListener = listener }

    /** The company whose offers an item is searched in; search shows only once one is chosen. */
    fun setCompanyId(companyId: Int) {
        this.companyId = companyId
        // Rebinds everything because the search button of every item row depends on companyId.
        notifyDataSetChanged()
    }

    /**
     * Keeps the passed list by reference, and the new labels replace the old ones completely.
     */
    fun updateList(list: ArrayList<MixShoppingListModel>, position: Int, labels: HashMap<String, Int>) {
        headings = list
        changeLabels = labels
        buildRows()
        notifyDataSetChanged()
    }

    private fun buildRows() {
        rows.clear()
        headings.forEach { heading ->
            rows.add(heading)
            // A folded heading adds only its own row. Headings H1 (expanded, two items) and H2
            // (folded) give the rows H1, i1, i2, H2.
            if (heading.isExpand) rows.addAll(heading.shoppingItemModels)
        }
    }

    override fun getItemCount() = rows.size

    /**
     * The type comes from the row object itself, so any row that is not a heading is treated as an
     * item.
     */
    override fun getItemViewType(position: Int) = if (rows[position] is MixShoppingListModel) HEADING else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADING) HeadingHolder(SingleMixShoppingItemBinding.inflate(inflater, parent, false))
        else ItemHolder(AdapterItemShoppingListBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (holder is HeadingHolder) {
            val heading = row as MixShoppingListModel
            holder.binding.headingName.text = heading.heading_name
            holder.binding.root.setOnClickListener {
                // Flipped on the model itself, so the state survives buildRows and any later
                // updateList that passes the same objects.
                heading.isExpand = !heading.isExpand
                // Passes the heading's index in headings, not its row position.
                expandListener?.invoke(heading, headings.indexOf(heading))
                buildRows()
                notifyDataSetChanged()
            }
            return
        }
        val item = row as ShoppingItemModel
        val binding = (holder as ItemHolder).binding
        // flag 1 marks a removed item. Its box is disabled, search is hidden and the button offers
        // restore.
        val removed = item.flag == 1
        // An item with a change code gets " - " plus that code's text; an item without one gets no
        // suffix.
        val label = changeLabels[item.item]?.let { " - " + ShoppingChangeLabels.getLabel(it, context) } ?: ""
        // Detaches the old handler first. Otherwise setting isChecked on a recycled view would
        // fire the previous item's handler and save that item.
        binding.itemCheck.setOnCheckedChangeListener(null)
        binding.itemCheck.isChecked = item.isChecked
        binding.itemCheck.isEnabled = !removed
        binding.itemCheck.text = item.item + (if (item.notes!!.isNotEmpty()) " (${item.notes})" else "") + label
        binding.itemCheck.setOnCheckedChangeListener { _, isChecked ->
            item.checked = if (isChecked) 1 else 0
            // Saved before the listener runs, so the listener sees the stored state.
            save(item)
            checkChangeListener?.invoke(item, isChecked, true, holder.bindingAdapterPosition)
        }
        binding.itemCheck.setOnLongClickListener {
            itemClickListener?.invoke(item, holder.bindingAdapterPosition)
            true
        }
        // Shown only once a company is chosen (companyId above 0) and only for items that are not
        // removed.
        binding.searchButton.visibility = if (companyId > 0 && !removed) View.VISIBLE else View.GONE
        binding.searchButton.setOnClickListener { searchListener?.onSearch(item.item.orEmpty()) }
        binding.removeButton.setText(if (removed) R.string.restore else R.string.R_delete)
        binding.removeButton.setOnClickListener {
            // removed was captured at bind time. The item is flipped and saved, and then a restore
            // goes to actionListener with RESTORE while a removal goes to itemChangeListener. This
            // adapter does not rebind the row itself, so refreshing is left to the listeners'
            // owner.
            item.flag = if (removed) 0 else 1
            save(item)
            if (removed) actionListener?.onAction(item, holder.bindingAdapterPosition, binding.root, RESTORE)
            else itemChangeListener?.invoke(item, holder.bindingAdapterPosition)
        }
    }

    /**
     * A null user name is passed on as an empty string.
     */
    private fun save(item: ShoppingItemModel) = dbHelper.updateItemState(item, userId, userName.orEmpty())

    /**
     * The two view types and the tag passed to actionListener on restore.
     */
    private companion object {
        const val HEADING = 0
        const val ITEM = 1
        const val RESTORE = "restore"
    }
}
