package com.elnolor.d4d.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.databinding.SingleSearchHistoryItemBinding
import com.elnolor.d4d.util.ChipsEntity

/**
 * Search chips: a tap hands the chip and its position to the click listener. The recent searches (type 2)
 * have a delete button, which hands the position, the chip's text and the number of chips to the delete
 * listener; the suggested ones (type 1) have none.
 */
class ChipsAdapter(private val chips: ArrayList<ChipsEntity>, private val type: Int, private val context: Context) :
    RecyclerView.Adapter<ChipsAdapter.ViewHolder>() {
    private var onChipClick: ((Any, Int) -> Unit)? = null
    private var onChipDelete: OnChipDeleteListener? = null

    interface OnChipDeleteListener {
        fun onDelete(position: Int, value: String?, size: Int)
    }

    class ViewHolder(val binding: SingleSearchHistoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnChipClickListener(listener: (Any, Int) -> Unit) {
        onChipClick = listener
    }

    fun setOnChipDeleteListener(listener: OnChipDeleteListener) {
        onChipDelete = listener
    }

    fun addChip(chip: ChipsEntity) {
        chips.add(chip)
        notifyItemInserted(chips.size - 1)
    }

    fun removeChip(position: Int) {
        chips.removeAt(position)
        notifyItemRemoved(position)
    }

    fun clearChips() {
        chips.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleSearchHistoryItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chip = chips[position]
        holder.binding.chipText.text = chip.getName()
        holder.binding.deleteChip.visibility = if (type == 2) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onChipClick?.invoke(chip, holder.bindingAdapterPosition) }
        holder.binding.deleteChip.setOnClickListener {
            onChipDelete?.onDelete(holder.bindingAdapterPosition, chip.getName(), chips.size)
        }
    }

    override fun getItemCount() = chips.size
}
