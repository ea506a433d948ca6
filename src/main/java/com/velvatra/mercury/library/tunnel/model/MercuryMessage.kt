package com.velvatra.mercury.library.tunnel.model

import com.velvatra.platform.mercury.common.domain.Header

/** A message the server sent through the tunnel: its body, command and extension headers. */
class MercuryMessage(val body: ByteArray, val command: Int, val headers: List<Header>?)
