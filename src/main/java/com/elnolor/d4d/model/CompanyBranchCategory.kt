/*
 * Links a company branch to a main product category, with type and flag, read-only outside.
 */
package com.elnolor.d4d.model

class CompanyBranchCategory {
    var idcompany_branch = 0
        private set
    var idcompany_branch_category = 0
        private set
    var idproduct_main_category = 0
        private set
    var type = 0
        private set
    var flag = 0
        private set
}
