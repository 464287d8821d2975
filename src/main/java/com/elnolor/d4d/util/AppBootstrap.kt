package com.elnolor.d4d.util

/**
 * Home's start-up hook. Its one caller passes nothing and reads nothing back, and the app's SDKs are set up
 * in D4dApplication, so there is nothing left for it to do; it is kept so that Home's call stands.
 */
class AppBootstrap {
    fun initialize() {}
}
