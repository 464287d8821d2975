/*
 * Immutable trio of a short code and two names, compared by identity.
 */
package com.elnolor.d4d.model

class LanguageModel (val short_code: String, val name: String, val name_en: String)
