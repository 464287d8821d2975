/*
 * Captures the ShoppingModel type as a Gson TypeToken for parsing JSON.
 */
package com.elnolor.d4d.ui.shoppinglist

import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.model.ShoppingModel

class ShoppingModelTypeTwo internal constructor() : TypeToken<ShoppingModel>()
