/*
 * Shows each dial type's name. A tap on a row hands that type and the row's current position to
 * the optional listener.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.databinding.SingleDialTypeItemBinding
import com.elnolor.d4d.listener.OnItemClickListener
import com.elnolor.d4d.model.DialTypeModel

/** The SOS dial types, one row each; a tap hands the type to the listener. */
class DialTypeAdapter(private val dialTypes: List<DialTypeModel>, private val context: Context) :
    RecyclerView.Adapter<DialTypeAdapter.ViewHolder>() {
    private var listener: OnItemClickListener? = null

    class ViewHolder(val binding: SingleDialTypeItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleDialTypeItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dialType = dialTypes[position]
        holder.binding.typeName.text = dialType.dialTypeName
        // The type is the one bound to this row; the position is read at tap time.
        holder.itemView.setOnClickListener { listener?.onItemClick(dialType, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = dialTypes.size
}
