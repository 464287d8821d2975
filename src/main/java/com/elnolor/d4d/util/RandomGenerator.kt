package com.elnolor.d4d.util

import java.security.SecureRandom

/** Random strings, such as the password of an account made from a social sign-in. */
object RandomGenerator {
    private const val CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    @JvmStatic
    fun randomString(length: Int): String =
        (1..length).map { CHARACTERS[random.nextInt(CHARACTERS.length)] }.joinToString("")
}
