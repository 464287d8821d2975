package com.elnolor.d4d.model

/** A tab of a company's page: its id picks the tab's fragment, its name is the tab's title. */
data class CompanyMainTabModels(val id: Int, val name: String)
