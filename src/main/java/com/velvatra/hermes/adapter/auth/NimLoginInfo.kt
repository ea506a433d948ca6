package com.velvatra.hermes.adapter.auth

/** The Nim login information. */
data class NimLoginInfo(val accId: String, val secret: String, val forceLogin: Boolean)
