package com.velvatra.mercury.library.tunnel.model

/** The AUTH header's content, as JSON: {"token": ...}. */
class AuthHeader(val token: String)
