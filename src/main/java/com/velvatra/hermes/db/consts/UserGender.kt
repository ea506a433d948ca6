/*
 * Source-only annotation whose companion defines the integer gender codes: 0 for unknown, 1 for
 * male and 2 for female.
 */
package com.velvatra.hermes.db.consts

/**
 *  账号性别 注释定义
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UserGender {

    companion object {

        /**
         * 未知
         */
        const val UNKNOWN = 0

        /**
         * 男
         */
        const val MALE = 1

        /**
         * 女
         */
        const val FEMALE = 2

    }

}
