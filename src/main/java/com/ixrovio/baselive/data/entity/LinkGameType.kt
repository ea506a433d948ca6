package com.ixrovio.baselive.data.entity

/**
 * 连麦玩法：code 为服务端的玩法编号，linkType 为消息里 gameCode 的取值
 */
enum class LinkGameType(val code: Int, val gameName: String) {
    PK(1, "PK"),
    TOPIC(2, "话题连麦"),
    SHARK(3, "鲨鱼牙齿"),
    BARRIER_PK(4, "闯关PK"),
    FLAG_PK(5, "夺旗PK");

    val linkType: String
        get() = code.toString()

    companion object {
        /**
         * 未知编号返回 null
         */
        fun getLinkTypeByCode(code: Int): String? = values().firstOrNull { it.code == code }?.linkType

        /** The type whose code reads as the given text; null for an unknown code. */
        fun fromCode(code: String?): LinkGameType? = values().firstOrNull { it.linkType == code }

        /** The shown name of the game whose code reads as the given text; empty for an unknown code. */
        fun getGameName(code: String?): String = fromCode(code)?.gameName.orEmpty()
    }
}
