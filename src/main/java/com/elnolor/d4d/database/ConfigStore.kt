package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import com.elnolor.d4d.model.OfferCoverPageDetails
import com.elnolor.d4d.model.OfferVisitorModel

/** The cover pages of the offers (flyers) the app downloaded, by offer. */
class ConfigStore private constructor(context: Context) {
    private val database = DatabaseManager.initialize(context)

    /**
     * The cover pages of a firm sub-category. Query type 11 keeps the offers the user bookmarked;
     * type 2 those of the companies the user follows (favourites of sub-category
     * favoriteSubCategoryId); any other type, all of them, or the company's when companyId is given. The other
     * arguments narrow nothing here.
     */
    fun getOffers(
        subCategoryId: Int, favoriteSubCategoryId: Int, companyId: Int, search: String?,
        a: Int, b: Int, c: Int, d: Int, e: Int, f: Int, g: String?, h: String?, i: String?, j: String?,
        queryType: Int
    ): ArrayList<OfferCoverPageDetails> = when (queryType) {
        11 -> read(
            "WHERE idfirm_sub_category = ? AND idoffer_company IN " +
                "(SELECT item_id FROM favorite WHERE idfirm_sub_category = ? AND type = 2 AND flag = 1)",
            subCategoryId.toString(), subCategoryId.toString()
        )
        2 -> read(
            "WHERE idfirm_sub_category = ? AND idcompany IN (SELECT item_id FROM favorite WHERE idfirm_sub_category = ? AND flag = 1)",
            subCategoryId.toString(), favoriteSubCategoryId.toString()
        )
        else -> if (companyId > 0) read("WHERE idfirm_sub_category = ? AND idcompany = ?", subCategoryId.toString(), companyId.toString())
        else read("WHERE idfirm_sub_category = ?", subCategoryId.toString())
    }

    /** Where the offer stands (from 0) among the company's offers of the sub-category; 0 when it is not kept. */
    fun getOfferPosition(subCategoryId: Int, companyId: Int, offerId: Int): Int =
        maxOf(0, getOffers(subCategoryId, 0, companyId, "", 0, 0, 0, 0, 0, 0, null, null, null, null, 4).indexOfFirst { it.idoffer_company == offerId })

    /** The offer's cover page (query type 1), or null. */
    fun getCoverPage(offerId: Int, queryType: Int): OfferCoverPageDetails? = getOfferCoverPages(offerId, queryType).firstOrNull()

    /** The offer's cover pages. */
    fun getOfferCoverPages(offerId: Int, queryType: Int): ArrayList<OfferCoverPageDetails> = read("WHERE idoffer_company = ?", offerId.toString())

    /** Up to limit cover pages, the newest first. */
    fun getItems(limit: Int): ArrayList<OfferCoverPageDetails> =
        database.readJson("SELECT json FROM offer_cover ORDER BY idoffer_company DESC LIMIT ?", arrayOf(limit.toString()), OfferCoverPageDetails::class.java)

    /** Keeps the offer's visit and click counts, replacing its earlier ones. */
    fun saveVisitor(visitor: OfferVisitorModel) = database.saveAll("offer_visitor", listOf(visitor)) {
        ContentValues().apply { put("idoffer_company", it.idoffer_company) }
    }

    /** Keeps the server's cover pages of the sub-category (of the company, when one is given) in place of those kept before. */
    fun saveCoverPages(subCategoryId: Int, companyId: Int, pages: List<OfferCoverPageDetails>) = database.replaceAll(
        "offer_cover", pages,
        "idfirm_sub_category = ? AND (? = '0' OR idcompany = ?)", arrayOf(subCategoryId.toString(), companyId.toString(), companyId.toString())
    ) {
        ContentValues().apply {
            put("idoffer_company", it.idoffer_company)
            put("idcompany", it.idcompany)
            put("idfirm_sub_category", it.idfirm_sub_category)
        }
    }

    /** Drops the downloaded cover pages, so that they are fetched again. */
    fun refresh() {
        database.writableDatabase.delete("offer_cover", null, null)
    }

    private fun read(where: String, vararg args: String) =
        database.readJson("SELECT json FROM offer_cover $where ORDER BY idoffer_company DESC", arrayOf(*args), OfferCoverPageDetails::class.java)

    companion object {
        @Volatile private var instance: ConfigStore? = null

        @JvmStatic
        fun getInstance(context: Context): ConfigStore =
            instance ?: synchronized(this) { instance ?: ConfigStore(context).also { instance = it } }
    }
}
