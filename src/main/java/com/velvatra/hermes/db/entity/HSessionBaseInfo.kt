package com.velvatra.hermes.db.entity

/**
 * The older adapter layer's name for a session's display info (name, avatar, version, ext): the
 * session info entity a session holds as its `imSessionInfo`.
 */
typealias HSessionBaseInfo = HSessionInfoEntity
