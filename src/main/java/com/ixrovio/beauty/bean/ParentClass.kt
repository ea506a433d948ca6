/*
 * Defines integer codes for the top-level resource kinds as constants in an annotation class's
 * companion, numbered from 0 to 4.
 */
package com.ixrovio.beauty.bean

/**
 * Description: 父类型
 *
 */
annotation class ParentClass {

    companion object {
        /**
         * 美肤
         */
        const val RESOURCE_BEAUTY = 0

        /**
         * 滤镜
         */
        const val RESOURCE_STYLE = 1

        /**
         * 贴纸
         */
        const val RESOURCE_STICKER = 2

        /**
         * Animoji
         */
        const val RESOURCE_ANIMOJI = 3

        /**
         * 美妆
         */
        const val RESOURCE_NEW_STYLE = 4
    }
}
