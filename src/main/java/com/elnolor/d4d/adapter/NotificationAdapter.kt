/*
 * Binds each notification record's title, text and date as they are stored. A row tap hands on the
 * record alone, and the delete button hands on the record and the row's current position. removeAt
 * takes the record out of the list shared with the caller and animates its row away.
 */
package com.elnolor.d4d.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.databinding.SingleGcmItemBinding
import com.elnolor.d4d.model.NotificationModel

/** The notification inbox: each record's title, text and date; a tap opens it, the delete button hands it and its position on. */
class NotificationAdapter(private val records: MutableList<NotificationModel>) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    private var onItemClick: ((NotificationModel) -> Unit)? = null
    private var onDeleteClick: ((NotificationModel, Int) -> Unit)? = null

    class ViewHolder(val binding: SingleGcmItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClick(listener: (NotificationModel) -> Unit) {
        onItemClick = listener
    }

    fun setOnDeleteClick(listener: (NotificationModel, Int) -> Unit) {
        onDeleteClick = listener
    }

    fun removeAt(position: Int) {
        // Removes from the list before notifying, so the count already agrees when RecyclerView
        // asks. The caller's list loses the record too, as it is the same list.
        records.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleGcmItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = records[position]
        holder.binding.noticeTitle.text = record.n_title
        holder.binding.noticeText.text = record.n_text
        holder.binding.noticeDate.text = record.n_date
        holder.itemView.setOnClickListener { onItemClick?.invoke(record) }
        // The position is read at tap time, so it stays correct after earlier rows have been
        // removed.
        holder.binding.deleteButton.setOnClickListener { onDeleteClick?.invoke(record, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = records.size
}
