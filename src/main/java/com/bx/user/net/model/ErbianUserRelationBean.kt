/*
 * Serializable relation between two users, with follow flags and scheme strings for messaging and
 * reporting.
 */
package com.bx.user.net.model

import java.io.Serializable

/**
 * Only followFromMe is a var, so follow state can be changed in place, while the other fields stay
 * fixed.
 */
data class ErbianUserRelationBean(
    /**
     * 关注状态，true已关注， false 未关注
     * */
    var followFromMe: Boolean?,
    /**
     * 是否被关注
     * */
    val followToMe: Boolean?,
    /**
     * im
     * */
    val imScheme: String?,
    /**
     * 举报
     * */
    val reportScheme: String?,
): Serializable
