/*
 * Binds each currency to a toggle from the model's selected state. A tap writes the toggle's new
 * state back into the model and reports it, with the toggle, to the listener. The holder finds its
 * two views once, by id, from the inflated notify-item layout.
 */
package com.elnolor.d4d.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.elnolor.d4d.R
import com.elnolor.d4d.listener.OnCurrencyCheckedListener
import com.elnolor.d4d.model.CurrencyCountryModel

/** The currencies the user can be notified about, each with a toggle; a tap hands the currency, its position and the toggle to the listener. */
class CurrencyListAdapter(private val currencies: List<CurrencyCountryModel>, private val context: Context) :
    RecyclerView.Adapter<CurrencyListAdapter.ViewHolder>() {
    private var listener: OnCurrencyCheckedListener? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once when the holder is made. A layout lacking either id fails
         * here, at creation, not at bind.
         */
        val name: TextView = view.findViewById<TextView>(R.id.currency_name)!!
        val toggle: ToggleButton = view.findViewById<ToggleButton>(R.id.notify_toggle)!!
    }

    fun setOnItemClickListener(listener: OnCurrencyCheckedListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.single_currency_notify_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currency = currencies[position]
        // Row text is the code, a space and the name, e.g. "USD Dollar"; a null name leaves the
        // code and a trailing space.
        holder.name.text = "${currency.currency_code} ${currency.currencyNewName.orEmpty()}"
        // Setting isChecked on bind does not fire the click listener, so only a user tap reports a
        // change.
        holder.toggle.isChecked = currency.IsSelected()
        holder.toggle.setOnClickListener { toggle ->
            currency.selected = if ((toggle as ToggleButton).isChecked) 1 else 0
            listener?.onItemChecked(currency, holder.bindingAdapterPosition, toggle, null)
        }
    }

    override fun getItemCount() = currencies.size
}
