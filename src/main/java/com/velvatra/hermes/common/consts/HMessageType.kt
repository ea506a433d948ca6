/*
 * Int codes for message kinds. @IntDef lists eleven allowed values, so lint flags other ints where
 * the annotation is used. UNKNOWN (-1) is not in that list, so passing it to an annotated
 * parameter draws a warning. The codes are not contiguous: 8 and 9 are unused, TIP is 10 and
 * CUSTOM is 100.
 */
package com.velvatra.hermes.common.consts

import androidx.annotation.IntDef
import com.bx.soraka.trace.core.AppMethodBeat

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@IntDef(value = [HMessageType.TEXT, HMessageType.IMAGE, HMessageType.AUDIO, HMessageType.VIDEO, HMessageType.LOCATION, HMessageType.NOTIFICATION, HMessageType.FILE, HMessageType.AVCHAT, HMessageType.TIP, HMessageType.ROBOT, HMessageType.CUSTOM])
annotation class HMessageType{
    companion object{
        init {
            AppMethodBeat.i(21083)
            AppMethodBeat.o(21083)
        }

        /**
         * 文本
         */
        const val TEXT = 0
        /**
         * 图片
         */
        const val IMAGE = 1
        /**
         * 语音
         */
        const val AUDIO = 2
        /**
         * 视频
         */
        const val VIDEO = 3
        /**
         * 位置
         */
        const val LOCATION = 4
        /**
         * 通知
         */
        const val NOTIFICATION = 5
        /**
         * 文件
         */
        const val FILE = 6
        /**
         * 音视频通话
         */
        const val AVCHAT = 7
        /**
         * 提示
         */
        const val TIP = 10
        /**
         * 机器人回复
         */
        const val ROBOT = 11
        /**
         * 其他
         */
        const val CUSTOM = 100
        /**
         * 不支持的消息类型
         */
        const val UNKNOWN = -1
    }
}
