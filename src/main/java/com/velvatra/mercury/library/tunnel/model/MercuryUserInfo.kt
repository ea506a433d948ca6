package com.velvatra.mercury.library.tunnel.model

/** The signed-in user the tunnel speaks for. */
class MercuryUserInfo(val token: String, val uid: String, val isLogout: Boolean)
