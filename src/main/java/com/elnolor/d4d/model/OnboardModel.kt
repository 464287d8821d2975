/*
 * Read-only holder of a private id, a nullable image URL and a nullable description.
 */
package com.elnolor.d4d.model

class OnboardModel(private val id: Int, val image_url: String?, val description: String?)
