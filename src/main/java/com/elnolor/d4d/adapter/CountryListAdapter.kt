package com.elnolor.d4d.adapter

import android.content.Context
import com.elnolor.d4d.model.CountryPreferenceModel

/** The countries the app serves, by their name in the app's language, as the country dialogs list them. */
class CountryListAdapter(countries: List<CountryPreferenceModel>?, context: Context) :
    StringArrayAdapter(countries.orEmpty().map { it.getCountryNewName() }, context)
