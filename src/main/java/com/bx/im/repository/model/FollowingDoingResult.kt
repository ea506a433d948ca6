/*
 * Serializable response pairing an optional title with an optional list of FollowingDoing.
 */
package com.bx.im.repository.model

import java.io.Serializable

data class FollowingDoingResult(val title: String?, val list: List<FollowingDoing>?) : Serializable
