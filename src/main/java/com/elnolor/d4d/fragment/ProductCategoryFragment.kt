/*
 * Fills a category spinner and loads the special offers of the category picked in it. Categories
 * come from map 1 of ProductCategoryDatabase. Only when that map is empty does the fragment ask
 * the server, store the answer and then fill the spinner. Picking a category calls fetchProducts,
 * which posts to the company or the general special-offer endpoint, depending on idcompany, and
 * replaces the list's adapter. Every server call goes through post, which drops failed requests,
 * answers without success 1, and answers that arrive after the fragment has left its activity.
 */
package com.elnolor.d4d.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Response
import com.elnolor.d4d.adapter.ProductAdapter
import com.elnolor.d4d.adapter.StringArrayAdapter
import com.elnolor.d4d.database.ProductCategoryDatabase
import com.elnolor.d4d.databinding.ProductCategoryInsideBinding
import com.elnolor.d4d.model.OfferSpecialView
import com.elnolor.d4d.model.ProductCategoryModel
import com.elnolor.d4d.network.PostStringRequest
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.RequestQueueHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * The product categories (kept ones, else the server's) and the special offers of the one picked, of one
 * company on its page ("idcompany"), which the user can bookmark.
 */
class ProductCategoryFragment : Fragment() {
    /**
     * Set in onCreateView; showCategories and the fetchProducts callback both use it, so neither
     * may run before it is set.
     */
    private lateinit var binding: ProductCategoryInsideBinding
    /**
     * Kept in the same order as the spinner's labels, so a spinner position indexes straight into
     * it; empty until showCategories runs.
     */
    private var categories: List<ProductCategoryModel> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProductCategoryInsideBinding.inflate(inflater, container, false)
        binding.productList.layoutManager = LinearLayoutManager(context)
        // A spinner reports its first selection once it has an adapter, so the first category's
        // offers load without a tap.
        binding.categorySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
                fetchProducts(categories[position].idproduct_category)

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        val store = ProductCategoryDatabase.getInstance(requireContext())
        // An empty map 1 means no categories have been kept yet; the request sends fixed zero
        // filters and a limit of 10.
        if (store.getCategoryMap(1).isEmpty()) {
            post("product/hot-search-and-categories", mapOf("mainOption" to "0", "mainCategory" to "0", "subCategory" to "0", "limit" to "10")) { json ->
                store.insertCategories(Gson().fromJson(json.getJSONArray("product_categories").toString(), object : TypeToken<List<ProductCategoryModel>>() {}.type))
                showCategories()
            }
        } else {
            showCategories()
        }
        return binding.root
    }

    private fun showCategories() {
        // Copied from the map's values, so the spinner follows the map's iteration order.
        categories = ArrayList(ProductCategoryDatabase.getInstance(requireContext()).getCategoryMap(1).values)
        binding.categorySpinner.adapter = StringArrayAdapter(categories.map { it.getLocaleName().orEmpty() }, requireContext())
    }

    /** The category's first page of special offers (the company's, when the page is a company's). */
    private fun fetchProducts(categoryId: Int) {
        val companyId = arguments?.getInt("idcompany") ?: 0
        // start 0 with count PAGE_SIZE asks for the first page only; no later pages are fetched
        // here.
        val page = mutableMapOf("start" to "0", "count" to AppConstants.PAGE_SIZE.toString(), "idproduct_category" to categoryId.toString())
        // Only a company id above 0 is sent, and the same test picks the endpoint: idcompany 12
        // posts idcompany=12 to category/getspecialcompanycatoffernew, while 0 posts to
        // category/getspecialcatoffernew without it.
        if (companyId > 0) page["idcompany"] = companyId.toString()
        post(if (companyId > 0) "category/getspecialcompanycatoffernew" else "category/getspecialcatoffernew", page) { json ->
            val products: ArrayList<OfferSpecialView> =
                Gson().fromJson(json.getJSONArray("special_offer_list").toString(), object : TypeToken<ArrayList<OfferSpecialView>>() {}.type)
            // Each answer replaces the whole adapter, so the list shows the category whose answer
            // arrived last.
            binding.productList.adapter = ProductAdapter(products, requireContext(), false)
        }
    }

    /** Posts to the server and hands a successful answer on while the fragment is shown. */
    private fun post(path: String, values: Map<String, String>, onSuccess: (JSONObject) -> Unit) {
        // The application context is captured for the queued request; requireContext still needs
        // the fragment attached when post is called.
        val context = requireContext().applicationContext
        val request = object : PostStringRequest(1, ApiConfig.BASE_URL + path, Response.Listener { response ->
            val json = JSONObject(response)
            // isAdded keeps onSuccess, which uses binding and requireContext, from running after
            // the fragment has left its activity.
            if (json.optInt("success") == 1 && isAdded) onSuccess(json)
        }, Response.ErrorListener { }) {
            // The caller's map is copied because checkParams adds the shared language, version and
            // device fields into the map it is given; the empty region adds no dl_region.
            override fun getParams(): MutableMap<String, String> = RequestParamsHelper.checkParams(HashMap(values), context, "")
        }
        // This only queues the request; onSuccess runs later, on Volley's delivery thread, which
        // is the main thread by default.
        RequestQueueHolder.getInstance(context).addToRequestQueue(request)
    }
}
