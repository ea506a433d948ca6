/*
 * Defines integer label kinds for users and anchors as constants on a source-only annotation,
 * which can mark Int parameters or fields.
 */
package com.ixrovio.baselive.im.msg

import kotlin.annotation.AnnotationRetention

/**
 * SOURCE retention drops the annotation at compile time, so only the const values reach compiled
 * code, as plain ints.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class LabelType {
    /**
     * Values run from 0 to 9 and then from 11 to 16, and no constant here equals 10, so code that
     * maps ints to labels cannot assume a continuous range.
     */
    companion object {
        /**
         * 权限等级
         */
        const val SUPER = 0

        /**
         * 用户财富等级
         */
        const val LEVEL = 1

        /**
         * 用户等级
         */
        const val USER_LEVEL = 2

        /**
         * 粉丝团
         */
        const val FANS_CLUB = 3

        /**
         * 认证
         */
        const val IDENTIFY = 4

        /**
         * 权限按钮
         */
        const val IDENTIFY_ADMIN = 5

        /**
         * 活动专用弹幕标签
         */
        const val ACTIVITY = 6

        /**
         * 勋章
         */
        const val MEDAL = 7

        /**
         * 用户勋章
         */
        const val USER_MEDAL = 8

        /**
         * 官方主播
         */
        const val OFFICIAL_ANCHOR = 9

        /**
         * 贵族
         */
        const val NOBLE = 11

        /**
         * 公会
         */
        const val UNIONS = 12

        /**
         * 主播标签
         */
        const val ANCHOR_LABEL = 13

        /**
         * 主播同厅
         */
        const val ANCHOR_SAME_CLUB = 14

        /**
         * 主播热点
         */
        const val ANCHOR_HOT_LABEL = 15

        /**
         * 主播认证
         */
        const val ANCHOR_AUTH = 16
    }
}
