/*
 * Captures the generic type ArrayList<ShoppingDummyListModel> as a Gson TypeToken for list
 * deserialization.
 */
package com.elnolor.d4d.ui.shoppinglist

import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.model.ShoppingDummyListModel

class ShoppingDummyListType internal constructor() : TypeToken<ArrayList<ShoppingDummyListModel>>()
