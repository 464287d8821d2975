/*
 * Gson TypeToken capturing ArrayList<ShoppingItemModel>, used to deserialize generic item lists.
 */
package com.elnolor.d4d.ui.shoppinglist

import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.model.ShoppingItemModel

class ShoppingItemListTypeTwo internal constructor() : TypeToken<ArrayList<ShoppingItemModel>>()
