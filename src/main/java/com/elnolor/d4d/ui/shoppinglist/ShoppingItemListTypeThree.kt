/*
 * Holds ArrayList<ShoppingItemModel> as a Gson TypeToken for reading JSON item lists.
 */
package com.elnolor.d4d.ui.shoppinglist

import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.model.ShoppingItemModel

class ShoppingItemListTypeThree internal constructor() : TypeToken<ArrayList<ShoppingItemModel>>()
