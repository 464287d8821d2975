/*
 * showRates reads the currency list from CurrencyRepository2 and the rates from CurrencyRepository
 * into two fields that rateOf, convert and the row adapter all share, then rebuilds both spinners
 * and the rate list. The spinners and the amount field call convert on each change. fetchRates
 * posts one request per view creation; a non-empty reply is saved and triggers showRates, as does
 * onResume once the shared currencyChanged flag is set.
 */
package com.elnolor.d4d.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.elnolor.d4d.adapter.StringArrayAdapter
import com.elnolor.d4d.database.CurrencyRepository
import com.elnolor.d4d.database.CurrencyRepository2
import com.elnolor.d4d.databinding.FragmentExchangeBinding
import com.elnolor.d4d.databinding.SingleCurrencyRateItemBinding
import com.elnolor.d4d.model.CurrencyCountryModel
import com.elnolor.d4d.model.CurrencyExchangeModel
import com.elnolor.d4d.network.PostStringRequest
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.ui.exchange.AddMoreCurrency
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.RequestQueueHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * The rates of the currencies the user picked against the chosen country's currency, and a converter between
 * any two of them. The stored rates show first; the hub's latest rates replace them when they arrive.
 */
class ExchangeFragment : Fragment() {
    private lateinit var binding: FragmentExchangeBinding
    /**
     * Spinner positions index into this list, so showRates replaces it before setting the spinner
     * adapters.
     */
    private var currencies: List<CurrencyCountryModel> = emptyList()
    private var rates: List<CurrencyExchangeModel> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentExchangeBinding.inflate(inflater, container, false)
        binding.ratesList.layoutManager = LinearLayoutManager(context)
        binding.addCurrencyButton.setOnClickListener { startActivity(Intent(context, AddMoreCurrency::class.java)) }
        binding.amountInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) = convert()
        })
        // One listener for both spinners, since either pick changes the result; a cleared
        // selection also recomputes.
        val onPick = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = convert()
            override fun onNothingSelected(parent: AdapterView<*>?) = convert()
        }
        binding.fromSpinner.onItemSelectedListener = onPick
        binding.toSpinner.onItemSelectedListener = onPick
        showRates()
        fetchRates()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // AddMoreCurrency sets the flag when the user leaves it.
        if (AppConstants.currencyChanged) {
            // Reset before rebuilding so each change leads to one rebuild.
            AppConstants.currencyChanged = false
            showRates()
        }
    }

    /** The chosen country's currency first, then the picked ones, with their rates. */
    private fun showRates() {
        val country = AppConstants.getCountry(context)
        val repository = CurrencyRepository2.getInstance(requireContext())
        // The own-currency entry must come first: the rate list drops entry 0 and uses its code as
        // base; if the filter finds none, the first picked currency takes that place.
        currencies = repository.getCountries("", 1).filter { it.country == country } +
            repository.getCurrencyList(country, 2).filter { it.IsSelected() }
        rates = CurrencyRepository.factory.create(requireContext()).getRates()
        val codes = currencies.map { it.currency_code.orEmpty() }
        binding.fromSpinner.adapter = StringArrayAdapter(codes, requireContext())
        binding.toSpinner.adapter = StringArrayAdapter(codes, requireContext())
        // A fresh adapter puts each spinner at 0; moving the target to 1 makes the default a
        // conversion from the base to the first picked currency.
        if (codes.size > 1) binding.toSpinner.setSelection(1)
        // A new adapter rather than a notify, so rows pick up both the new list and the new base.
        binding.ratesList.adapter = RateAdapter(currencies.drop(1), codes.firstOrNull().orEmpty())
        convert()
    }

    /** How many units of the country's currency one unit of the chosen country's currency buys; null without a rate. */
    private fun rateOf(country: String?): Double? {
        // The chosen country's own currency is the base, so its rate is 1 without a lookup.
        if (country == AppConstants.getCountry(context)) return 1.0
        // Null when no entry matches or its value string is not a number.
        return rates.firstOrNull { it.from_country == AppConstants.getCountry(context) && it.to_country == country }?.value?.toDoubleOrNull()
    }

    private fun convert() {
        // getOrNull turns INVALID_POSITION (-1, nothing selected) or a position past the list into
        // null instead of throwing.
        val from = currencies.getOrNull(binding.fromSpinner.selectedItemPosition)
        val to = currencies.getOrNull(binding.toSpinner.selectedItemPosition)
        val amount = binding.amountInput.text.toString().toDoubleOrNull()
        val fromRate = rateOf(from?.country)
        val toRate = rateOf(to?.country)
        // Both rates are units per one base unit, so amount × toRate / fromRate converts through
        // the base: 10 with fromRate 4.0 and toRate 2.0 gives 10 × 2 / 4 = 5.000; Locale.US keeps
        // the decimal point a dot.
        binding.resultText.text = if (amount == null || fromRate == null || toRate == null) ""
        else String.format(Locale.US, "%.3f %s", amount * toRate / fromRate, to!!.currency_code)
    }

    /** The hub's latest rates (api: notification/fetchappdetailsnew), kept when there are any. */
    private fun fetchRates() {
        // The callback and getParams use this application context, not requireContext, which
        // throws once the fragment is detached.
        val context = requireContext().applicationContext
        val request = object : PostStringRequest(1, ApiConfig.BASE_URL + "notification/fetchappdetailsnew", Response.Listener { response ->
            val json = try { JSONObject(response) } catch (e: JSONException) { return@Listener }
            // A body that is not JSON has already ended the handler; a false or missing success
            // flag also leaves the stored rates as they are.
            if (json.optBoolean("success")) {
                // A missing hub object or currency_rates array ends the handler with nothing
                // changed.
                val hubRates = json.optJSONObject("hub")?.optJSONArray("currency_rates") ?: return@Listener
                // The TypeToken subclass keeps the element type at runtime, so Gson builds
                // CurrencyExchangeModel objects rather than maps.
                val latest: ArrayList<CurrencyExchangeModel> = Gson().fromJson(
                    hubRates.toString(),
                    object : TypeToken<ArrayList<CurrencyExchangeModel>>() {}.type
                )
                if (latest.isNotEmpty()) {
                    CurrencyRepository.factory.create(context).saveRates(latest)
                    // The reply can arrive after the fragment is detached; the save happens either
                    // way, but showRates needs requireContext, so it runs only while added.
                    if (isAdded) showRates()
                }
            }
        }, Response.ErrorListener { }) {
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["currency_selection"] = CurrencyRepository2.getInstance(context).getSelectedIds(1)
                params["idlogin"] = LoginSession(context).getLoginId()
                return RequestParamsHelper.checkParams(params, context, "")
            }
        }
        RequestQueueHolder.getInstance(context).addToRequestQueue(request)
    }

    /** One picked currency a row: what one unit of the chosen currency buys of it. */
    private inner class RateAdapter(private val picked: List<CurrencyCountryModel>, private val base: String) :
        RecyclerView.Adapter<RateAdapter.ViewHolder>() {
        inner class ViewHolder(val row: SingleCurrencyRateItemBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(SingleCurrencyRateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val currency = picked[position]
            holder.row.currencyName.text = "${currency.currency_code} ${currency.currencyNewName.orEmpty()}"
            /**
             * rateOf reads the fragment's current rates at bind time; a currency with no rate
             * shows a dash, and a rate of 0.27 shows as 0.2700.
             */
            holder.row.rateText.text = rateOf(currency.country)?.let { "1 $base = ${String.format(Locale.US, "%.4f", it)}" } ?: "-"
        }

        override fun getItemCount() = picked.size
    }
}
