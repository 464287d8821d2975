/*
 * Holds a single company id that cannot be set from outside the class.
 */
package com.elnolor.d4d.model

class CompanyCount {
    var idcompany = 0
        private set
}
