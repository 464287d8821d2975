/*
 * Gson TypeToken subclass that keeps the generic type ArrayList<ShoppingItemModel> at runtime.
 */
package com.elnolor.d4d.ui.shoppinglist

import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.model.ShoppingItemModel

class ShoppingItemListTypeOne internal constructor() : TypeToken<ArrayList<ShoppingItemModel>>()
