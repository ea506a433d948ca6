package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * The request for one session's info version, as the session version callback is typed; no
 * member of it is read.
 */
class SessionVersionRequest : Serializable
