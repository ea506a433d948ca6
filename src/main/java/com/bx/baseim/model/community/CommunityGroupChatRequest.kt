/*
 * Serializable request with an optional team id that defaults to null.
 */
package com.bx.baseim.model.community

import java.io.Serializable

class CommunityGroupChatRequest(val teamId: String? = null) : Serializable
