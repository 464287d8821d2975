package com.elnolor.d4d.adapter

/** The regions of a country, listed as the countries are. */
typealias RegionListAdapter = CountryListAdapter
