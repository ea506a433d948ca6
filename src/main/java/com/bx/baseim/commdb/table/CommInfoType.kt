/*
 * Source-only annotation grouping the string constants used as comm_info type values.
 */
package com.bx.baseim.commdb.table

/**
 * 公共数据类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class CommInfoType {

    companion object {

        /**
         * 公告数据
         */
        const val ANNOUNCEMENT = "announcement"

        /**
         * 语音房间数据
         */
        const val VOICE_ROOM = "voice_room"
    }
}
