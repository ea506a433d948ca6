package com.velvatra.lux.widget

/** What a red-dot badge shows: its id among the app's badges, its text and its kind. */
class RedDotBadgeItem {
    var badgeId: String? = null
    var badgeText: String? = null
    var badgeType: Int = 0
}
