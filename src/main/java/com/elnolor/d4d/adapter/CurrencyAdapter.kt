/*
 * Binds each currency to a check box from the model's selected state. A tap writes the box's new
 * state back into the model and then reports it. The listener also gets the box itself, so it can
 * act on that view.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.databinding.SingleFavCurrencyItemBinding
import com.elnolor.d4d.listener.OnCurrencyCheckedListener
import com.elnolor.d4d.model.CurrencyCountryModel

/** The currencies the exchange can show, each with a box that shows it; a tap hands the currency, its position and the box to the listener. */
class CurrencyAdapter(private val currencies: List<CurrencyCountryModel>, private val context: Context, selectedCount: Int) :
    RecyclerView.Adapter<CurrencyAdapter.ViewHolder>() {
    private var listener: OnCurrencyCheckedListener? = null

    class ViewHolder(val binding: SingleFavCurrencyItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemCheckedListener(listener: OnCurrencyCheckedListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SingleFavCurrencyItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currency = currencies[position]
        // Row text is the code, a space and the name, e.g. "EUR Euro". With a null name only the
        // code and a trailing space remain.
        holder.binding.currencyName.text = "${currency.currency_code} ${currency.currencyNewName.orEmpty()}"
        // Setting isChecked here does not fire the click listener, so rebinding a recycled row
        // reports nothing; only a user tap does.
        holder.binding.currencyCheck.isChecked = currency.IsSelected()
        // A check box flips its state before its click listener runs, so isChecked is already the
        // new state: checked stores 1, unchecked 0.
        holder.binding.currencyCheck.setOnClickListener { box ->
            currency.selected = if ((box as CheckBox).isChecked) 1 else 0
            // The last argument is always null from this adapter.
            listener?.onItemChecked(currency, holder.bindingAdapterPosition, box, null)
        }
    }

    override fun getItemCount() = currencies.size
}
