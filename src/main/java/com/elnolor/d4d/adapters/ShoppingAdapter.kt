/*
 * Shows the shopping lists in a RecyclerView that mixes heading rows and list rows.
 * getItemViewType picks the row kind from each model's type, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder fills it in and wires its buttons. The host sets the four
 * listeners, none of them required. Each click reads its listener when the click happens, so a
 * listener set after binding still gets taps, and a tap with no listener set does nothing.
 * updateItems swaps in the whole list and rebinds every row.
 */
package com.elnolor.d4d.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.R
import com.elnolor.d4d.database.ShoppingDbHelper
import com.elnolor.d4d.databinding.ShoppingListHeadingBinding
import com.elnolor.d4d.databinding.SingleShoppingListItemBinding
import com.elnolor.d4d.listener.OnUploadClickListener
import com.elnolor.d4d.model.ShoppingModel

/**
 * The shopping lists, under two headings: a row of type 100 heads the recent lists, one of type 200 the
 * lists older than 30 days, with a button that hands on to the header listener. A list row shows its name
 * and last change; a tap opens it, its upload button (while it is not synced) and its options button hand
 * the list on.
 */
class ShoppingAdapter(
    private var lists: List<ShoppingModel>, database: ShoppingDbHelper, private val context: Context,
    userId: Int, gcmId: Int, shareIdList: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the tapped list model and its adapter position at the time of the click.
     */
    private var onItemClick: ((Any, Int) -> Unit)? = null
    private var onOptionsClick: OptionsClickListener? = null
    private var onUploadClick: OnUploadClickListener? = null
    /**
     * Header listener. This adapter always passes null as the fourth argument.
     */
    private var onHeaderClick: ((Any?, Int, View?, Any?) -> Unit)? = null

    interface OptionsClickListener {
        fun onOptionsClick(shoppingModel: ShoppingModel, position: Int, btnOptions: ImageView?)
    }

    class HeadingHolder(val binding: ShoppingListHeadingBinding) : RecyclerView.ViewHolder(binding.root)
    class ListHolder(val binding: SingleShoppingListItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: (Any, Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnOptionsClickListener(listener: OptionsClickListener) {
        onOptionsClick = listener
    }

    fun setOnUploadClickListener(listener: OnUploadClickListener) {
        onUploadClick = listener
    }

    fun setOnHeaderClickListener(listener: (Any?, Int, View?, Any?) -> Unit) {
        onHeaderClick = listener
    }

    /**
     * Stores the new list reference and rebinds every row, since no diff is computed.
     */
    fun updateItems(lists: List<ShoppingModel>) {
        this.lists = lists
        notifyDataSetChanged()
    }

    /**
     * The model's type decides the row kind, not the position. Types 100 and 200 both become
     * HEADING, and any other type, for example 0, becomes a list row.
     */
    override fun getItemViewType(position: Int) = if (lists[position].type == 100 || lists[position].type == 200) HEADING else LIST

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == HEADING) HeadingHolder(ShoppingListHeadingBinding.inflate(inflater, parent, false))
        else ListHolder(SingleShoppingListItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val list = lists[position]
        if (holder is HeadingHolder) {
            // Type 200 is the older-lists heading: it gets the old-lists title and shows the
            // delete button. Type 100 hides the button, though its click listener is still set.
            val old = list.type == 200
            holder.binding.headingText.setText(if (old) R.string.R_old_lists else R.string.R_my_lists)
            holder.binding.deleteOldButton.visibility = if (old) View.VISIBLE else View.GONE
            // bindingAdapterPosition is read at click time rather than captured from position, so
            // it stays correct after rows move. It can be RecyclerView.NO_POSITION (-1) while the
            // row is being removed.
            holder.binding.deleteOldButton.setOnClickListener { view -> onHeaderClick?.invoke(list, holder.bindingAdapterPosition, view, null) }
        } else if (holder is ListHolder) {
            holder.binding.listName.text = list.name
            holder.binding.listDate.text = list.getUpdateTime()
            // sync 0 means the list is not yet synced, so the upload button shows. Visibility is
            // set both ways because holders are recycled between rows.
            holder.binding.uploadButton.visibility = if (list.sync == 0) View.VISIBLE else View.GONE
            holder.binding.uploadButton.setOnClickListener { view ->
                onUploadClick?.onUploadClick(list, holder.bindingAdapterPosition, view, holder.binding.listDate)
            }
            holder.binding.optionsButton.setOnClickListener { onOptionsClick?.onOptionsClick(list, holder.bindingAdapterPosition, holder.binding.optionsButton) }
            holder.itemView.setOnClickListener { onItemClick?.invoke(list, holder.bindingAdapterPosition) }
        }
    }

    override fun getItemCount() = lists.size

    /**
     * View-type ids used only inside the adapter, separate from the model types 100 and 200.
     */
    private companion object {
        const val HEADING = 0
        const val LIST = 1
    }
}
