/*
 * Holds an image's URL, thumbnail URL and pixel size, plus three companion values set to 1, 2 and
 * 3. Every companion getter first asks PatchDispatcher for a replacement value and falls back to
 * its own stored field.
 */
package com.ixrovio.lego.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class XxqPublishMomentsImageEntity {
    companion object {
        /**
         * When the dispatch result has isSupported set, its result is cast to Int and returned, so
         * a non-Int result throws ClassCastException. Otherwise the field is read between
         * AppMethodBeat.i and AppMethodBeat.o calls that share one number.
         */
        var firstValue: Int = 1
            get() {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7084, 0)
                if (result.isSupported) {
                    return result.result as Int

                } else {
                    AppMethodBeat.i(43186)
                    val value = field
                    AppMethodBeat.o(43186)
                    return value
                }
            }
            /**
             * Only code inside this class can change the value; outside callers can only read it.
             */
            private set
        var secondValue: Int = 2
            get() {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7084, 1)
                if (result.isSupported) {
                    return result.result as Int

                } else {
                    AppMethodBeat.i(43189)
                    val value = field
                    AppMethodBeat.o(43189)
                    return value
                }
            }
            private set
        var thirdValue: Int = 3
            get() {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7084, 2)
                if (result.isSupported) {
                    return result.result as Int

                } else {
                    AppMethodBeat.i(43190)
                    val value = field
                    AppMethodBeat.o(43190)
                    return value
                }
            }
            private set
    }
    var imageUrl: String? = null
        private set

    var thumbnailUrl: String? = null
        private set

    var width: Int = 0
        private set

    var height: Int = 0
        private set

}
