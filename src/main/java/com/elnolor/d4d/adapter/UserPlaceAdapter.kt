package com.elnolor.d4d.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.databinding.SingleUserPlaceItemBinding
import com.elnolor.d4d.listener.OnCurrencyCheckedListener
import com.elnolor.d4d.model.UserPlaceModel

/**
 * The user's saved places, each with a toggle; the chosen place (selected) is on. A tap on a toggle makes its
 * place the only one on and hands the place, its position, the toggle and the place that was on before to the
 * listener.
 */
class UserPlaceAdapter(places: List<UserPlaceModel>?) : RecyclerView.Adapter<UserPlaceAdapter.ViewHolder>() {
    private var places: List<UserPlaceModel> = places.orEmpty()
    private var listener: OnCurrencyCheckedListener? = null

    class ViewHolder(val binding: SingleUserPlaceItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnToggleListener(listener: OnCurrencyCheckedListener) {
        this.listener = listener
    }

    fun updatePlaces(places: List<UserPlaceModel>?) {
        this.places = places.orEmpty()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleUserPlaceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val place = places[position]
        holder.binding.placeName.text = place.name
        holder.binding.placeToggle.isChecked = place.selected == 1
        holder.binding.placeToggle.setOnClickListener { toggle ->
            val previous = places.firstOrNull { it.selected == 1 && it !== place }
            places.forEach { it.selected = if (it === place && holder.binding.placeToggle.isChecked) 1 else 0 }
            listener?.onItemChecked(place, holder.bindingAdapterPosition, toggle, previous)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = places.size
}
