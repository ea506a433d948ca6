package com.velvatra.hermes.db.entity

/**
 * A session's id with the set type of the session set that holds it.
 */
data class HParentSetTypeTuple(
    val sessionId: String,
    val parentSetType: Int
)
