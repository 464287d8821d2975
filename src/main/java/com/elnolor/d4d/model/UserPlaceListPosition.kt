/*
 * Pairs a list position with a private place list. setPlaceModels stores the given list itself,
 * not a copy.
 */
package com.elnolor.d4d.model

class UserPlaceListPosition {
    private var companyDetailsModels: ArrayList<UserPlaceModel>? = null
    var position = 0
    fun setPlaceModels(placeModels: ArrayList<UserPlaceModel>) {
        this.companyDetailsModels = placeModels
    }

}
