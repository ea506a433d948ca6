package com.velvatra.sonalive.pcprojection.utils

import io.reactivex.disposables.Disposable

class PCProjectionTestUtils {
    

    companion object {
        private var subscription: Disposable? = null

        /**
         * Replaces any stored Disposable without disposing the earlier one.
         */
        fun setSubscription(disposable: Disposable?) {
            subscription = disposable
        }

        private val lock = Any()

        fun clearLog() {
        }

        fun logTick() {
        }

        fun logBitrate(bit: Long) {
        }

        /**
         * Called for every frame AddExtraTool builds; the body is empty.
         */
        fun logPacket() {
        }

        fun setResolution(width: Int, height: Int) {
        }

        fun recordAudioTime(time: Long) {
        }


        interface LogShowInterface

        fun startLogTimer(start: Long) {
        }

        fun stopLogTimer() {
        }

        fun setLogInterval(second: Int) {
        }

        fun pauseLog() {
        }
    }
}
