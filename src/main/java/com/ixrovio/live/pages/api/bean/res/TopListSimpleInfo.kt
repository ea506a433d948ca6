package com.ixrovio.live.pages.api.bean.res

/**
 * One of the top three of a board list (week stars, anchors, rich list) as the list's banner
 * shows it: the avatar.
 */
data class TopListSimpleInfo(var avatar: String? = null)
