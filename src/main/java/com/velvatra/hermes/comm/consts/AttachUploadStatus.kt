/*
 * Gives each attachment transfer state an integer code: the default, in progress, done, failed or
 * stopped. The annotation restricts annotated Int values to these five.
 */
package com.velvatra.hermes.comm.consts

import androidx.annotation.IntDef

@IntDef(
    AttachUploadStatus.DEF,
    AttachUploadStatus.TRANSFERRING,
    AttachUploadStatus.TRANSFERRED,
    AttachUploadStatus.FAIL,
    AttachUploadStatus.CANCEL
)
@Retention(
    AnnotationRetention.SOURCE
)
annotation class AttachUploadStatus {
    companion object {
        /**
         * DEF, 0, is the starting state; the other four count up from it one by one.
         */
        const val DEF = 0

        /**
         *
         * 传输中
         *
         */
        const val TRANSFERRING = 1

        /**
         * 传输完成
         *
         */
        const val TRANSFERRED = 2

        /**
         * 传输失败
         *
         */
        const val FAIL = 3

        /**
         * 传输终止
         *
         */
        const val CANCEL = 4
    }
}
