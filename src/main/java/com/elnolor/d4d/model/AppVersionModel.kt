/*
 * Holds an app version's type, content and version code, read-only from outside.
 */
package com.elnolor.d4d.model

class AppVersionModel {
    var type: String? = null
        private set
    var content: String? = null
        private set
    var version_code = 0
        private set
}
