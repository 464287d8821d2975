/*
 * Captures ArrayList<ShoppingItemModel> as a Gson TypeToken so generic list JSON can be parsed.
 */
package com.elnolor.d4d.ui.shoppinglist

import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.model.ShoppingItemModel

class ShoppingItemListTypeFour internal constructor() : TypeToken<ArrayList<ShoppingItemModel>>()
