/*
 * Turns a side's result name from a link game message into a value; the lookup ignores case, and
 * an unknown name gives null, a draw or not a win, depending on the helper.
 */
package com.ixrovio.livecommon.link.entity

/**
 * 连麦玩法一方的结果，消息里按名称下发（WIN、DRAW、LOSE）
 */
enum class LinkGameResult {
    WIN,
    DRAW,
    LOSE;

    companion object {
        /**
         * 名称不分大小写；未知或为空时为 null
         */
        fun getEnum(name: String?): LinkGameResult? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }

        /**
         * 未知或为空时按平局处理
         */
        fun fromName(name: String?): LinkGameResult = getEnum(name) ?: DRAW

        fun isWin(name: String?): Boolean = getEnum(name) == WIN
    }
}
