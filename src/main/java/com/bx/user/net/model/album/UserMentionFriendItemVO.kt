/*
 * Serializable value holding one mention's token and uid with its start and end positions.
 */
package com.bx.user.net.model.album

import java.io.Serializable

data class UserMentionFriendItemVO(val token: String?, val uid: String?, val start: Int, val end: Int) : Serializable
