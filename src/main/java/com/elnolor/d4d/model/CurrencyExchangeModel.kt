/*
 * Holds one exchange entry linking a from_country to a to_country, with nullable value and
 * remittance strings plus integer id, type and flag. equals and hashCode read the same seven
 * fields, so equal objects always produce equal hashes.
 */
package com.elnolor.d4d.model

class CurrencyExchangeModel {


    var idcurrency_exchange = 0
    var type = 0
    var flag = 0
    var from_country: String? = null
    var to_country: String? = null
    var value: String? = null
    var remittance: String? = null

    override fun hashCode(): Int {
        // Folds in the fields with result = 31 * result + field, with null strings adding 0. For
        // example, idcurrency_exchange 1, type 0, flag 0 and all strings null go 1, 31, 961, then
        // 961 * 31^4 = 887503681.
        var result = 0
        result = 31 * result + idcurrency_exchange
        result = 31 * result + type
        result = 31 * result + flag
        result = 31 * result + if (from_country == null) 0 else from_country.hashCode()
        result = 31 * result + if (to_country == null) 0 else to_country.hashCode()
        result = 31 * result + if (value == null) 0 else value.hashCode()
        result = 31 * result + if (remittance == null) 0 else remittance.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        val other = other as CurrencyExchangeModel
        if (idcurrency_exchange != other.idcurrency_exchange) return false
        if (type != other.type) return false
        if (flag != other.flag) return false
        if (from_country == null) {
            if (other.from_country != null) return false
        } else if (from_country != other.from_country) return false
        if (to_country == null) {
            if (other.to_country != null) return false
        } else if (to_country != other.to_country) return false
        if (value == null) {
            if (other.value != null) return false
        } else if (value != other.value) return false
        if (remittance == null) {
            if (other.remittance != null) return false
        } else if (remittance != other.remittance) return false
        return true
    }

}
