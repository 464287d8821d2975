package com.elnolor.d4d.model

/*
* object class for keeping a company list together with its position
* */
class CompanyListPosition {
    var position: Int = 0
    /**
     * This stays null until a list is assigned; position is not checked against its size.
     */
    var companyDetailsModels: ArrayList<CompanyDetailsModel>? = null
}
