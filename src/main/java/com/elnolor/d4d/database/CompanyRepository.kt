package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import android.location.Location
import com.elnolor.d4d.model.CompanyBranchModel
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.model.CompanyFacilityModel
import com.elnolor.d4d.model.FacilityModel
import com.elnolor.d4d.model.CompanyListPosition
import com.google.android.gms.maps.model.LatLng

/**
 * The companies of each firm sub-category with their branches, which companies the user follows (their
 * favourite records, sub-category 8) and which ones the user's notifications are selected for (selected = 1).
 */
class CompanyRepository private constructor(context: Context) {
    private val database = DatabaseManager.initialize(context)
    private val favorites = FavoriteDao.getInstance(context)

    /** Keeps the companies, replacing those with the same ids; following and selection stay. Each gets its favourite record. */
    fun saveCompanies(companies: List<CompanyDetailsModel>) {
        val db = database.writableDatabase
        db.beginTransaction()
        try {
            for (company in companies) {
                val values = ContentValues().apply {
                    put("idfirm_sub_category", company.idfirm_sub_category)
                    put("name", company.name)
                    put("name_ar", company.name_ar)
                    put("priority", company.priority)
                    put("json", database.toJson(company))
                }
                favorites.addIfMissing(company.idcompany, 8, 0)
                if (db.update("company", values, "idcompany = ?", arrayOf(company.idcompany.toString())) == 0) {
                    values.put("idcompany", company.idcompany)
                    db.insert("company", null, values)
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun insertCompany(company: CompanyDetailsModel) = saveCompanies(listOf(company))

    /** Keeps the facilities (parking, delivery, ...) the companies can offer. */
    fun saveFacilities(facilities: List<FacilityModel>) = database.saveAll("facility", facilities) {
        ContentValues().apply { put("idfacility", it.idfacility) }
    }

    /** Keeps which company offers which facility. */
    fun saveCompanyFacilities(companyFacilities: List<CompanyFacilityModel>) = database.saveAll("company_facility", companyFacilities) {
        ContentValues().apply {
            put("idcompany", it.idcompany)
            put("idfacility", it.idfacility)
        }
    }

    fun hasStoredCompanies(): Boolean = database.hasRows("company")

    /**
     * The companies of a firm sub-category, in the server's order. Query type 1: all of them; 3:
     * those whose name holds filter; 4: the ones the user follows; 6: those with the ids in
     * companyIds (comma separated), of any sub-category.
     */
    fun getCompanies(
        subCategoryId: Int = 0, favoriteSubCategoryId: Int = 0, companyId: Int = 0, filter: String = "", type: Int = 1,
        companyIds: String? = null
    ): ArrayList<CompanyDetailsModel> = when (type) {
        3 -> companies("WHERE idfirm_sub_category = ? AND (name LIKE ? OR name_ar LIKE ?)", subCategoryId.toString(), "%$filter%", "%$filter%")
        4 -> companies("WHERE idfirm_sub_category = ? AND idcompany IN ($FOLLOWED)", subCategoryId.toString())
        6 -> {
            val ids = companyIds.orEmpty().split(",").mapNotNull { it.trim().toIntOrNull() }
            companies("WHERE idcompany IN (${ids.joinToString(",") { "?" }})", *ids.map { it.toString() }.toTypedArray())
        }
        else -> companies("WHERE idfirm_sub_category = ?", subCategoryId.toString())
    }

    /**
     * The same, where the fourth argument is a number: type 3 lists the companies whose notifications are on
     * (flag 1) or off (0); type 5 the companies the user does not follow.
     */
    fun getCompanies(subCategoryId: Int, favoriteSubCategoryId: Int, companyId: Int, flag: Int, type: Int): ArrayList<CompanyDetailsModel> =
        when (type) {
            3 -> companies("WHERE idfirm_sub_category = ? AND selected = ?", subCategoryId.toString(), flag.toString())
            5 -> companies("WHERE idfirm_sub_category = ? AND idcompany NOT IN ($FOLLOWED)", subCategoryId.toString())
            else -> getCompanies(subCategoryId, favoriteSubCategoryId, companyId, "", type)
        }

    /** The company with the id (query type 1), or null. */
    fun getCompanyDetails(companyId: Int, type: Int = 1): CompanyDetailsModel? = companies("WHERE idcompany = ?", companyId.toString()).firstOrNull()

    /** The sub-category's companies, with where the company stands among them (0 when it is not there). */
    fun getCompanyListPosition(subCategoryId: Int, companyId: Int): CompanyListPosition = CompanyListPosition().apply {
        companyDetailsModels = getCompanies(subCategoryId)
        position = companyDetailsModels!!.indexOfFirst { it.idcompany == companyId }.coerceAtLeast(0)
    }

    // Following

    fun isFollowing(companyId: Int): Boolean = favorites.getFavorite(companyId, 8, 0)?.flag == 1

    fun setFollowStatus(following: Int, companyId: Int) {
        favorites.setFlag(companyId, 8, 0, following)
    }

    /** The ids of the companies the user follows. */
    fun getFollowedCompanies(): ArrayList<Int> = ids(FOLLOWED)

    // Notification selection: selected = 1 while the company's notifications are on.

    fun isSelected(companyId: Int): Boolean = flag("selected", companyId)

    fun setSelection(selected: Int, companyId: Int) = setFlag("selected", selected, "idcompany = ?", companyId.toString())

    /** Selects (1) or clears (0) all the companies of the sub-category. */
    fun setAllSelection(selected: Int, subCategoryId: Int) = setFlag("selected", selected, "idfirm_sub_category = ?", subCategoryId.toString())

    /** Whether all totalCount companies of the sub-category have the selection state. */
    fun isSelected(subCategoryId: Int, selected: Int, totalCount: Int): Boolean =
        ids("SELECT idcompany FROM company WHERE idfirm_sub_category = ? AND selected = ?", subCategoryId.toString(), selected.toString()).size == totalCount

    /** The ids of the companies whose notifications the user turned off, comma separated. */
    fun getSelectedIds(): String = ids("SELECT idcompany FROM company WHERE selected = 0").joinToString(",")

    // Branches

    /** Keeps the branches; replace drops the companies' other branches first. */
    fun saveBranches(branches: List<CompanyBranchModel>, replace: Boolean) {
        val db = database.writableDatabase
        db.beginTransaction()
        try {
            if (replace) {
                for (companyId in branches.map { it.idcompany }.distinct()) db.delete("branch", "idcompany = ?", arrayOf(companyId.toString()))
            }
            database.saveAll("branch", branches) { branch ->
                ContentValues().apply {
                    put("idcompany_branch", branch.idcompany_branch)
                    put("idcompany", branch.idcompany)
                    put("type", branch.type)
                    put("name", branch.name)
                    put("priority", branch.priority)
                    put("distance", branch.distance)
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * A company's branches: of branchType when it is not 0, named like search, among branchIds
     * (comma separated) when given, at most limit when it is not 0. Sort type 11 puts the nearest
     * first (see updateBranchDistances); any other keeps the server's order.
     */
    fun getBranches(
        branchId: Int = 0, companyId: Int = 0, branchType: Int = 0, search: String = "", a: Int = 0, b: Int = 0,
        branchIds: String? = "", c: Int = 0, sortType: Int = 0, limit: Int = 0
    ): ArrayList<CompanyBranchModel> {
        val where = mutableListOf("idcompany = ?")
        val args = mutableListOf(companyId.toString())
        if (branchId != 0) { where += "idcompany_branch = ?"; args += branchId.toString() }
        if (branchType != 0) { where += "type = ?"; args += branchType.toString() }
        if (search.isNotEmpty()) { where += "name LIKE ?"; args += "%$search%" }
        val ids = branchIds.orEmpty().split(",").mapNotNull { it.trim().toIntOrNull() }
        if (ids.isNotEmpty()) { where += "idcompany_branch IN (${ids.joinToString(",") { "?" }})"; args += ids.map { it.toString() } }
        val order = if (sortType == 11) "distance, priority" else "priority, idcompany_branch"
        val sql = "SELECT json FROM branch WHERE ${where.joinToString(" AND ")} ORDER BY $order" + if (limit > 0) " LIMIT $limit" else ""
        return database.readJson(sql, args.toTypedArray(), CompanyBranchModel::class.java)
    }

    /** The names of a company's branches, for the branch search box. */
    fun getBranchNames(branchId: Int, companyId: Int, branchType: Int, queryType: Int): ArrayList<String> =
        ArrayList(getBranches(companyId = companyId, branchType = branchType).mapNotNull { it.name })

    /** Stores each branch's distance in metres from the location (query type 1: all the branches). */
    fun updateBranchDistances(location: LatLng, companyId: Int?, queryType: Int) {
        val db = database.writableDatabase
        val branches = database.readJson("SELECT json FROM branch", emptyArray(), CompanyBranchModel::class.java)
        val result = FloatArray(1)
        for (branch in branches) {
            val latitude = branch.latitude?.toDoubleOrNull() ?: continue
            val longitude = branch.longitude?.toDoubleOrNull() ?: continue
            Location.distanceBetween(location.latitude, location.longitude, latitude, longitude, result)
            branch.distance = result[0].toInt()
            db.update("branch", ContentValues().apply {
                put("distance", branch.distance)
                put("json", database.toJson(branch))
            }, "idcompany_branch = ?", arrayOf(branch.idcompany_branch.toString()))
        }
    }

    private fun companies(where: String, vararg args: String) =
        database.readJson("SELECT json FROM company $where ORDER BY priority, idcompany", arrayOf(*args), CompanyDetailsModel::class.java)

    private fun flag(column: String, companyId: Int): Boolean =
        database.readableDatabase.rawQuery("SELECT $column FROM company WHERE idcompany = ?", arrayOf(companyId.toString()))
            .use { it.moveToFirst() && it.getInt(0) == 1 }

    private fun setFlag(column: String, value: Int, where: String, vararg args: String) {
        database.writableDatabase.update("company", ContentValues().apply { put(column, value) }, where, arrayOf(*args))
    }

    private fun ids(sql: String, vararg args: String): ArrayList<Int> =
        database.readableDatabase.rawQuery(sql, arrayOf(*args)).use { cursor ->
            ArrayList<Int>().apply { while (cursor.moveToNext()) add(cursor.getInt(0)) }
        }

    companion object {
        private const val FOLLOWED = "SELECT item_id FROM favorite WHERE idfirm_sub_category = 8 AND flag = 1"
        @Volatile private var instance: CompanyRepository? = null

        @JvmStatic
        fun getInstance(context: Context): CompanyRepository =
            instance ?: synchronized(this) { instance ?: CompanyRepository(context).also { instance = it } }
    }
}
