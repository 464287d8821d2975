package com.elnolor.d4d.fragment

/** A company's branches as a list, the older form of its contact tab. */
class LocationListFragment : LocationFragment()
