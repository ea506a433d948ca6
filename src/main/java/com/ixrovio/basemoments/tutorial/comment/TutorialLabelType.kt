/*
 * Declares the integer label types that can appear in a user's label list. With SOURCE retention,
 * the IntDef only lets lint check that annotated ints take one of these ten values, and nothing of
 * it remains at runtime. The comment adapter reads just USER_LEVEL and USER_MEDAL to show its
 * level and medal badges.
 */
package com.ixrovio.basemoments.tutorial.comment

import androidx.annotation.IntDef

@IntDef(
    TutorialLabelType.SUPER,
    TutorialLabelType.LEVEL,
    TutorialLabelType.USER_LEVEL,
    TutorialLabelType.FANS_CLUB,
    TutorialLabelType.IDENTIFY,
    TutorialLabelType.IDENTIFY_ADMIN,
    TutorialLabelType.ACTIVITY,
    TutorialLabelType.MEDAL,
    TutorialLabelType.USER_MEDAL,
    TutorialLabelType.OFFICIAL_ANCHOR
)
@Retention(AnnotationRetention.SOURCE)
annotation class TutorialLabelType {
    /**
     * The values run from 0 to 9 without gaps.
     */
    companion object {
        /**
         * 超管标签
         */
        const val SUPER = 0

        /**
         * 直播等级
         */
        const val LEVEL = 1

        /**
         * 用户等级
         */
        const val USER_LEVEL = 2

        /**
         * 粉丝团等级
         */
        const val FANS_CLUB = 3

        /**
         * 用户标识(非主播)
         */
        const val IDENTIFY = 4

        /**
         * 机构管理身份
         */
        const val IDENTIFY_ADMIN = 5

        /**
         * 活动标签
         */
        const val ACTIVITY = 6

        /**
         * 主播勋章
         */
        const val MEDAL = 7

        /**
         * 用户勋章icon
         */
        const val USER_MEDAL = 8

        /**
         * 认证主播
         */
        const val OFFICIAL_ANCHOR = 9
    }
}
