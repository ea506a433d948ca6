package com.bx.im.repository.request

import java.io.Serializable

/**
 * The body of an online state request (nothing builds one).
 */
class OnlineStateRequest : Serializable
