package com.bx.basetimeline.repository.model

/**
 * The state a [Resource] stands in.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    EMPTY
}
