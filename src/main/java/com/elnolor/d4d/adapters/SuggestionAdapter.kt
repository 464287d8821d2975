package com.elnolor.d4d.adapters

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import com.elnolor.d4d.model.CategoryCountModel
import com.elnolor.d4d.model.ProductCategoryModel

/**
 * The search box's suggestions: the product categories the server found the typed text in, each shown as
 * the text in the category's name with its number of products. The server has done the matching, so the
 * filter hands on the suggestions as they are.
 */
class SuggestionAdapter(context: Context, resource: Int) : ArrayAdapter<String>(context, resource) {
    private var categories: Map<Int, ProductCategoryModel> = emptyMap()
    private var suggestions: List<CategoryCountModel> = emptyList()
    private var query: String? = null

    fun setCategories(categories: Map<Int, ProductCategoryModel>) {
        this.categories = categories
    }

    fun setSuggestions(suggestions: List<CategoryCountModel>, query: String) {
        this.suggestions = suggestions
        this.query = query
    }

    fun getQuery(): String? = query

    fun getSuggestion(position: Int): CategoryCountModel = suggestions[position]

    override fun getCount() = suggestions.size

    override fun getItem(position: Int): String {
        val suggestion = suggestions[position]
        val category = categories[suggestion.idproduct_category]?.getLocaleName().orEmpty()
        return "$query - $category (${suggestion.product_count})"
    }

    override fun getFilter() = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            values = suggestions
            count = suggestions.size
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }
}
