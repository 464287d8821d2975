package com.elnolor.d4d.callback

/** The end of the app's start-up sync: whether it completed. */
interface SetupCallback {
    fun onSetupResult(isComplete: Boolean)
}
