/*
 * Source-retained annotation whose companion holds Int constants 100 and 101.
 */
package com.bx.basetimeline.constant

@Retention(AnnotationRetention.SOURCE)
annotation class DynamicTrackType {
    companion object{
        const val RECOMMEND_FOLLOW = 100 //推荐关注
        const val DYNAMIC_TITLE = 101
    }
}
