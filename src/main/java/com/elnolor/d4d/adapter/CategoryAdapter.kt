package com.elnolor.d4d.adapter

import android.content.Context
import com.elnolor.d4d.model.ProductMainCategoryModel

/** The product main categories by their name in the app's language, as the warranty form's category dialog lists them. */
class CategoryAdapter(categories: List<ProductMainCategoryModel>?, context: Context) :
    StringArrayAdapter(categories.orEmpty().map { it.localeName.orEmpty() }, context)
