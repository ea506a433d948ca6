/*
 * Holds the parameters for placing an order and builds them only through the nested Builder, since
 * the constructor is private. Callers chain Builder setters, each storing into a private field and
 * returning the same Builder, then call build, which copies every field onto a fresh PayParams.
 * Most setters on both classes first call PatchDispatcher.dispatch with the arguments, the
 * receiver and an index, and skip their normal body when the result reports isSupported. That
 * normal body is bracketed by an AppMethodBeat.i and AppMethodBeat.o pair sharing one id.
 */
package com.velvatra.pay.api.model

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * Function: 下单参数
 */
class PayParams {
    var enabled = false

    var mode = 0

    var payChannel = ""
        set(value) {
            // When the dispatch result is supported the setter returns before assigning, so the
            // field keeps its previous value.
            if (PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 9761, 0).isSupported) {
                return
            }
            AppMethodBeat.i(35116)
            field = value
            AppMethodBeat.o(35116)
        }

    var bizType = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 9761, 1).isSupported) {
                return
            }
            AppMethodBeat.i(35118)
            field = value
            AppMethodBeat.o(35118)
        }

    var payAmount = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 9761, 2).isSupported) {
                return
            }
            AppMethodBeat.i(35120)
            field = value
            AppMethodBeat.o(35120)
        }
    var extra: String = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 9761, 3).isSupported) {
                return
            }
            AppMethodBeat.i(35122)
            field = value
            AppMethodBeat.o(35122)
        }

    /**
     * Private, so instances are created only through Builder.build.
     */
    private constructor()

    class Builder {
        private var payChannel = ""
        private var bizType = ""
        private var payAmount = ""
        private var enabled = false
        private var extra = ""
        private var mode: Int = 0

        fun setPayChannel(payChannel: String): Builder {
            // A supported dispatch result replaces the whole call: its result is cast to Builder
            // and returned, and this builder's own field is left unchanged.
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(payChannel), this, false, 9760, 0)
            if (result.isSupported) {
                return result.result as Builder
            }
            AppMethodBeat.i(35101)
            this.payChannel = payChannel
            AppMethodBeat.o(35101)
            return this
        }

        fun setBizType(bizType: String): Builder {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(bizType), this, false, 9760, 1)
            if (result.isSupported) {
                return result.result as Builder
            }
            AppMethodBeat.i(35103)
            this.bizType = bizType
            AppMethodBeat.o(35103)
            return this
        }

        fun setPayAmount(payAmount: String): Builder {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(payAmount), this, false, 9760, 2)
            if (result.isSupported) {
                return result.result as Builder
            }
            AppMethodBeat.i(35104)
            this.payAmount = payAmount
            AppMethodBeat.o(35104)
            return this
        }

        // Unlike the other setters, this and setMode assign directly with no dispatch check;
        // calling setEnabled() with no argument stores true.
        fun setEnabled(enabled: Boolean = true): Builder {
            this.enabled = enabled
            return this
        }

        fun setMode(mode: Int): Builder {
            this.mode = mode
            return this
        }

        fun build(): PayParams {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9760, 4)
            if (result.isSupported) {
                return result.result as PayParams
            }
            AppMethodBeat.i(35111)
            // Assigning through the PayParams setters means each string field passes its own
            // dispatch check, so a supported result there leaves that field at its empty-string
            // default.
            val params = PayParams()
            params.payChannel = this.payChannel
            params.enabled = this.enabled
            params.payAmount = this.payAmount
            params.extra = this.extra
            params.mode = this.mode
            params.bizType = this.bizType
            AppMethodBeat.o(35111)
            return params
        }
    }

}
