package com.bx.baseuser.repository.model

/**
 * The screen a follow was made from.
 */
enum class FollowSource {
    SOURCE_USER_DETAIL,
    SOURCE_FANS,
    SOURCE_P2P_MSG,
    SOURCE_SKILL
}
