/*
 * Groups shopping items under a heading, with a changeable expanded state and a fixed removed
 * flag.
 */
package com.elnolor.d4d.model

import java.util.ArrayList

class MixShoppingListModel(
    val heading_name: String,
    val shoppingItemModels: ArrayList<ShoppingItemModel>,
    var isExpand: Boolean,
    val isRemoved: Boolean
)
