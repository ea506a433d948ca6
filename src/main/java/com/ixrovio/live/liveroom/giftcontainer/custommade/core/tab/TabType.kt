package com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab

/** The kinds of tab a custom-made gift has, by the type number the server gives each tab. */
enum class TabType(val type: Int) {
    SCULPT(1),
    WORDS(2),
    AVATAR(3);

    companion object {
        /** The kind for a tab's type number; null for a kind this panel does not know. */
        fun of(type: Int?): TabType? = values().firstOrNull { it.type == type }
    }
}
