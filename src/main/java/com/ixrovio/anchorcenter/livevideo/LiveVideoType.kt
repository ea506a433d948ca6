/*
 * Exposes two integer values, 101 and 102, through companion getters; nothing in this file
 * reassigns them.
 */
package com.ixrovio.anchorcenter.livevideo

interface LiveVideoType {
    companion object {
        private var firstTypeValue = 101
        private var secondTypeValue = 102

        fun getFirstType(): Int {
            return firstTypeValue
        }

        fun getSecondType(): Int {
            return secondTypeValue
        }
    }
}
