/*
 * Records a search text along with a type, flag, priority and private point, each starting at 1.
 */
package com.elnolor.d4d.model

class UserSearchHistory constructor(search_text: String) {
    var search_text = ""
        private set
    var type = 1
        private set
    var flag = 1
        private set
    private var point = 1
    var priority = 1
        private set

    init {
        this.search_text = search_text
    }
}
