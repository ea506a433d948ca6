/*
 * Source-only annotation whose companion holds the group member role codes: 0 for a normal member,
 * 1 for admin and 2 for owner.
 */
package com.velvatra.hermes.db.consts

@Retention(AnnotationRetention.SOURCE)
annotation class GroupMemberRole {

    companion object {

        /**
         * 普通成员
         */
        const val NORMAL = 0

        /**
         * 管理员
         */
        const val ADMIN = 1

        /**
         * 群主
         */
        const val OWNER = 2

    }

}
