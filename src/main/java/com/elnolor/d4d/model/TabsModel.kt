/*
 * Describes one tab: an id, an int name and icon, a type, an optional fragment and activity, and
 * two strings, all read-only outside the class. Three constructors fill different subsets of these
 * fields. Equality and hashing compare the same fields, so equal instances hash alike.
 */
package com.elnolor.d4d.model

import android.app.Activity
import androidx.fragment.app.Fragment

class TabsModel {
    var idtab = 0
        private set
    var name = 0
        private set
    var fragment: Fragment? = null
        private set
    var activity: Activity? = null
        private set
    /**
     * These three colour fields are private and no constructor assigns them, so every instance
     * keeps 0 and they never make two tabs differ.
     */
    private var toolbarColor = 0
    private var tabLayoutColor = 0
    private var topColor = 0
    var tabIcon = 0
        private set
    var type = 0
        private set
    var tabIconUrInActive: String? = ""
        private set
    var tabNameText: String? = ""
        private set
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance is never equal to a
        // TabsModel.
        if (other == null || TabsModel::class.java != other.javaClass) return false
        val that = other as TabsModel?
        if (idtab != that!!.idtab) return false
        if (name != that.name) return false
        // Fragment and activity are compared through their own equals, and two nulls count as
        // equal.
        if (if (fragment != null) fragment != that.fragment else that.fragment != null) return false
        if (if (activity != null) activity != that.activity else that.activity != null) return false
        if (toolbarColor != that.toolbarColor) return false
        if (tabLayoutColor != that.tabLayoutColor) return false
        if (topColor != that.topColor) return false
        if (tabIcon != that.tabIcon) return false
        if (type != that.type) return false
        // tabNameText is left out, so tabs that differ only in that text compare equal. hashCode
        // omits it too, which keeps the two methods consistent.
        return if (tabIconUrInActive != that.tabIconUrInActive) false else true
    }

    /**
     * Folds the same fields as equals using the multiplier 31. For example, idtab 1 and name 2
     * give 31*1+2 = 33 before the next field is folded in.
     */
    override fun hashCode(): Int {
        var result = idtab
        result = 31 * result + name
        result = 31 * result + if (fragment != null) fragment.hashCode() else 0
        result = 31 * result + if (activity != null) activity.hashCode() else 0
        result = 31 * result + toolbarColor
        result = 31 * result + tabLayoutColor
        result = 31 * result + topColor
        result = 31 * result + tabIcon
        result = 31 * result + type
        result = 31 * result + if (tabIconUrInActive != null) tabIconUrInActive.hashCode() else 0
        return result
    }

    constructor()

    /**
     * Leaves tabIconUrInActive and tabNameText at their empty-string defaults.
     */
    constructor(idtab: Int, name: Int, fragment: Fragment?, activity: Activity?, tabIcon: Int, type: Int) {
        this.idtab = idtab
        this.name = name
        this.fragment = fragment
        this.activity = activity
        this.tabIcon = tabIcon
        this.type = type
    }

    /**
     * The only constructor that sets the two strings, and it may set them to null.
     */
    constructor(
        idtab: Int,
        name: Int,
        fragment: Fragment?,
        activity: Activity?,
        tabIcon: Int,
        type: Int,
        tabIconUrInActive: String?,
        tabNameText: String?
    ) {
        this.idtab = idtab
        this.name = name
        this.fragment = fragment
        this.activity = activity
        this.tabIcon = tabIcon
        this.type = type
        this.tabIconUrInActive = tabIconUrInActive
        this.tabNameText = tabNameText
    }
}
