/*
 * Gson TypeToken capturing the ShoppingModel type for JSON deserialization.
 */
package com.elnolor.d4d.ui.shoppinglist

import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.model.ShoppingModel

class ShoppingModelTypeOne internal constructor() : TypeToken<ShoppingModel>()
