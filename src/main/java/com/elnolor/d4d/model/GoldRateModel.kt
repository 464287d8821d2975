package com.elnolor.d4d.model

/** The gold rate part of a multi-notification, as the server sends it. */
class GoldRateModel
