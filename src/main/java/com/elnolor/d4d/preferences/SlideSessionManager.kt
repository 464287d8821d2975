package com.elnolor.d4d.preferences

import android.content.Context

/**
 * When Home last showed its start slides or link: the same slides or link show again only after
 * the server's duration (in hours) has passed; new ones show at once.
 */
class SlideSessionManager(context: Context) {
    private val preferences = context.getSharedPreferences("slide_session", Context.MODE_PRIVATE)

    fun shouldShowSlides(slidesKey: String, durationHours: Long) = isDue(KEY_SLIDES, slidesKey, durationHours)

    fun saveSlidesKey(slidesKey: String) = markShown(KEY_SLIDES, slidesKey)

    fun shouldShowLink(link: String, durationHours: Long) = isDue(KEY_LINK, link, durationHours)

    fun saveLink(link: String) = markShown(KEY_LINK, link)

    private fun isDue(kind: String, value: String, durationHours: Long): Boolean =
        preferences.getString(kind, null) != value ||
            System.currentTimeMillis() - preferences.getLong(kind + SHOWN_AT, 0) >= durationHours * 60 * 60 * 1000

    private fun markShown(kind: String, value: String) {
        preferences.edit().putString(kind, value).putLong(kind + SHOWN_AT, System.currentTimeMillis()).apply()
    }

    private companion object {
        const val KEY_SLIDES = "slides"
        const val KEY_LINK = "link"
        const val SHOWN_AT = "_shown_at"
    }
}
