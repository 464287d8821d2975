/*
 * Shows each dial number's name and phone. Call and map taps go to two separate listeners, each
 * with the number and the row's current position. Either listener may be unset, and then that tap
 * does nothing.
 */
package com.elnolor.d4d.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.databinding.SingleDialNumberItemBinding
import com.elnolor.d4d.model.DialNumberModel

/** The numbers of a dial type, each with a call button and, where it has a place, a map button. */
class DialNumberAdapter(private val dialNumbers: List<DialNumberModel>) : RecyclerView.Adapter<DialNumberAdapter.ViewHolder>() {
    private var callListener: ((Any, Int) -> Unit)? = null
    private var locationListener: ((Any, Int) -> Unit)? = null

    class ViewHolder(val binding: SingleDialNumberItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnCallClickListener(listener: (Any, Int) -> Unit) {
        callListener = listener
    }

    fun setOnLocationClickListener(listener: (Any, Int) -> Unit) {
        locationListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleDialNumberItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val number = dialNumbers[position]
        holder.binding.numberName.text = number.dialNumberName
        holder.binding.numberPhone.text = number.phone
        holder.binding.callButton.setOnClickListener { callListener?.invoke(number, holder.bindingAdapterPosition) }
        // A number with a null or empty latitude gets no map button. The visibility is set on
        // every bind because rows are reused.
        holder.binding.locationButton.visibility = if (number.latitude.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.binding.locationButton.setOnClickListener { locationListener?.invoke(number, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = dialNumbers.size
}
