/*
 * Shows a checkable list of currencies and keeps the repository's selection in step with each tap,
 * undoing any tap that would go past the selection limit. The repository singleton supplies the
 * list and the initial selected count for the adapter. It also records every change, and the
 * checked listener asks it after each change whether the limit still holds. Leaving with back sets
 * a shared flag that other screens can read.
 */
package com.elnolor.d4d.ui.exchange

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CurrencyCountryModel
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.adapter.CurrencyAdapter
import com.elnolor.d4d.databinding.ActivityAddMoreCurrencySimpleBinding
import com.elnolor.d4d.listener.OnCurrencyCheckedListener
import com.elnolor.d4d.database.CurrencyRepository2

class AddMoreCurrency : AppCompatActivity() {

    private var repository: CurrencyRepository2? = null
    private lateinit var binding: ActivityAddMoreCurrencySimpleBinding

    /**
     * The flag is set only on back or the toolbar up arrow, which routes here, whether or not any
     * selection actually changed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AppConstants.currencyChanged = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddMoreCurrencySimpleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(getString(R.string.R_select_currency))

        repository = CurrencyRepository2.getInstance(applicationContext)
        val selectedId = AppConstants.getCountry(this)
        // The list is read once here, so it does not reflect later changes until the screen is
        // recreated.
        val currencyItems = repository!!.getCurrencyList(selectedId, 2)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        linearLayoutManager.scrollToPosition(0)
        binding.currencyList.layoutManager = linearLayoutManager
        binding.currencyList.setHasFixedSize(true)
        // The adapter gets the selected count once, at construction.
        val adapter = CurrencyAdapter(currencyItems, applicationContext, repository!!.getSelectedCount())
        binding.currencyList.adapter = adapter
        adapter.setOnItemCheckedListener(object : OnCurrencyCheckedListener {
            override fun onItemChecked(id1: Any?, id2: Int, view: View?, id3: Any?) {
                // Both casts throw if the adapter passes a different item type or a view that is
                // not a CheckBox.
                val currencyCountryModel = id1 as CurrencyCountryModel
                repository!!.updateSelection(id2, currencyCountryModel.idcurrency_country)
                // When the new selection exceeds the limit, it is undone, the tapped checkbox is
                // unchecked and a snackbar reports the maximum.
                if(!repository!!.isWithinLimit()) {
                    repository!!.updateSelection(id2, currencyCountryModel.idcurrency_country)
                    // The model and the checkbox are reset by hand as well, so the visible state
                    // matches the reverted repository state.
                    currencyCountryModel.selected = 0
                    (view as CheckBox).setChecked(false)
                    Snackbar.make(
                        binding.root, "(10/10" + getString(R.string.R_max_currency_selected),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        })

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
