/*
 * Pairs a main country and a country with an integer priority.
 */
package com.elnolor.d4d.model

class RegionPriorityModel(var main_country: String?, val country: String?, val priority: Int)
