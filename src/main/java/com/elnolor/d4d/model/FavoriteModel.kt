/*
 * Holds a favorite record. The no-arg constructor leaves every field at 0, while the
 * three-argument one also fixes type at 2.
 */
package com.elnolor.d4d.model

class FavoriteModel {

    var idfavorite = 0
    var idlogin = 0
    var flag = 0
    var type = 0
    var item_id = 0
    var remind_time: Long = 0
    var idfirm_sub_category = 0

    constructor()
    constructor(item_id: Int, idfirm_sub_category: Int, remind_time: Long) {
        this.item_id = item_id
        this.type = 2
        this.idfirm_sub_category = idfirm_sub_category
        this.remind_time = remind_time
    }

}
