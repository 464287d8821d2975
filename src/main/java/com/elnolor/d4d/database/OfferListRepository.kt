package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import com.elnolor.d4d.model.OfferListModel

/** The pages of the offers (flyers) the user opened. */
class OfferListRepository private constructor(context: Context) {
    private val database = DatabaseManager.initialize(context)

    /** Keeps the pages, replacing those with the same ids. */
    fun saveOffers(offers: List<OfferListModel>) = database.saveAll("offer_list", offers) { offer ->
        ContentValues().apply {
            put("idoffer_list", offer.idoffer_list)
            put("idoffer_company", offer.idoffer_company)
            put("page_no", offer.page_no)
            put("content_desc", offer.content_desc)
        }
    }

    /**
     * The offer's pages in page order. Query type 3 keeps the pages whose description holds the
     * search tag; types 1 and 2 (an offer opened as a favourite) keep them all.
     */
    fun getOffers(offerId: Int, searchTag: String?, queryType: Int): ArrayList<OfferListModel> =
        if (queryType == 3 && !searchTag.isNullOrEmpty()) {
            database.readJson(
                "SELECT json FROM offer_list WHERE idoffer_company = ? AND content_desc LIKE ? ORDER BY page_no",
                arrayOf(offerId.toString(), "%$searchTag%"), OfferListModel::class.java
            )
        } else {
            database.readJson("SELECT json FROM offer_list WHERE idoffer_company = ? ORDER BY page_no", arrayOf(offerId.toString()), OfferListModel::class.java)
        }

    companion object {
        @Volatile private var instance: OfferListRepository? = null

        @JvmStatic
        fun get(context: Context): OfferListRepository =
            instance ?: synchronized(this) { instance ?: OfferListRepository(context).also { instance = it } }
    }
}
