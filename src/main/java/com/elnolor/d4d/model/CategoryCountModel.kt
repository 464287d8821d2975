/*
 * Pairs a product category id with its product count, read-only from outside.
 */
package com.elnolor.d4d.model

class CategoryCountModel {
    var idproduct_category = 0
        private set
    var product_count = 0
        private set
}
