package com.ixrovio.baselive.constant

/**
 * The live list a room was entered from, sent to the backend as a list's "type" and kept as the
 * room's rank: the room's slide reads its neighbours from the same list.
 */
enum class ListType(val typeId: Int, val typeDesc: String) {
    CATEGORY_LIVE(1, "category"),
    SEARCH(2, "search")
}
