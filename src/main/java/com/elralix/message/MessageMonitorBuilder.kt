/*
 * Collects message-monitor settings through chainable setters or the public fields, then passes
 * them to MessageMonitor as a MonitorConfig. The usual order is create(), then the setters, then
 * applyConfig(). Nothing reaches the monitor until applyConfig() runs. Each setter only stores its
 * argument and returns the same builder.
 */
package com.elralix.message

import com.bx.soraka.trace.core.AppMethodBeat

class MessageMonitorBuilder {
    companion object {
        @JvmStatic
        fun create(): MessageMonitorBuilder {
            AppMethodBeat.i(35645)
            val b = MessageMonitorBuilder()
            AppMethodBeat.o(35645)
            return b
        }
    }

    @JvmField
    var idleClear = false

    @JvmField
    var maxCount = 100

    @JvmField
    var saveCount = 20

    @JvmField
    var duration: Long = 5000

    @JvmField
    var lagTime: Long = 500

    @JvmField
    var messageCost: Long = 100


    fun setDuration(duration: Long): MessageMonitorBuilder {
        this.duration = duration
        return this
    }

    fun setIdleClear(idleClear: Boolean): MessageMonitorBuilder {
        this.idleClear = idleClear
        return this

    }

    fun setMaxCount(maxCount: Int): MessageMonitorBuilder {
        this.maxCount = maxCount
        return this

    }

    fun setLagTime(lagTime: Long): MessageMonitorBuilder {
        this.lagTime = lagTime
        return this

    }

    fun setMessageCost(messageCost: Long): MessageMonitorBuilder {
        this.messageCost = messageCost;
        return this

    }

    fun setSaveCount(saveCount: Int): MessageMonitorBuilder {
        this.saveCount = saveCount
        return this
    }

    fun applyConfig() {
        AppMethodBeat.i(35647)
        // Any count or time that is zero or negative falls back to its default, so setMaxCount(0)
        // still starts the monitor with 100; idleClear is passed unchanged. The arguments are
        // positional, so their order here decides which value each field receives.
        val monitorConfig = MessageMonitor.MonitorConfig(
            if (maxCount <= 0) 100 else maxCount,
            if (duration <= 0) 5000 else duration,
            if (saveCount <= 0) 20 else saveCount,
            if (lagTime <= 0) 500 else lagTime,
            if (messageCost <= 0) 100 else messageCost,
            idleClear
        )
        MessageMonitor.startMonitor(monitorConfig)
        AppMethodBeat.o(35647)
    }

}
