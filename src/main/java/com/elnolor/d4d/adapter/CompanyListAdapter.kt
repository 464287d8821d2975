package com.elnolor.d4d.adapter

import android.content.Context
import com.bumptech.glide.request.RequestOptions
import com.elnolor.d4d.model.CompanyDetailsModel

/** The companies a shopping list can be for, as the search filter's company row shows them; a tap hands the company on. */
class CompanyListAdapter(companies: List<CompanyDetailsModel>?, context: Context, imageOptions: RequestOptions) :
    CompanyAdapter(context, companies, 0, null, imageOptions, 0) {
    fun setOnCompanyClickListener(listener: (CompanyDetailsModel, Int) -> Unit) =
        setOnItemClickListener { company, position -> listener(company as CompanyDetailsModel, position) }
}
