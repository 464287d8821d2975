/*
 * Holds one user's account profile: login id, type, contact details, password, activation status,
 * demographics, avatar, country and privilege. Only type, name, email and id_no can be changed
 * from outside, while the rest have private setters.
 */
package com.elnolor.d4d.model

class UserInformationModel {
    var idlogin = 0
        private set
    var type = 0
    var name: String? = null
    var phone_no: String? = null
        private set
    var email: String? = null
    var password: String? = null
        private set
    var activation_status = 0
        private set
    var age_group: String? = null
        private set
    var nationality: String? = null
        private set
    var avatar: String? = null
        private set
    var id_no: String? = null
    var country: String? = null
        private set
    var gender: String? = null
        private set
    var privilege = 0
        private set
}
