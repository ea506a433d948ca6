/*
 * Holds the fields of one gift monitor report, with a nested Builder that gathers values and
 * copies them into a new instance in build. The constructor is private, so instances come from
 * within this class, as the Builder does. The label setters (type, description, giftId, amount)
 * write into a scratch ReportEvent, and build copies those values across. The Builder has no
 * setters for platform, sourceType, bizUuid, outerId or the Int type, so built events always carry
 * the Builder's defaults for these fields: 0, 0, "", "" and 2. Callers such as LoadGiftSubscriber
 * later set uuid and outerId directly on the built event.
 */
package com.ixrovio.live.liveroom.giftcontainer.monitor

import com.ixrovio.baselive.extension.orEmpty

class ReportEvent {
    var level: String = ""

    /**
     * 播放场景
     */
    var scene = ""
        set(value) {
            field = value
        }

    var content = ""
        set(value) {
            field = value
        }

    var stage: String? = ""

    var sourceType: Int = 0

    var platform: Int = 0
    var type: Int = 2

    var resultCode = 0


    var reason: String = ""

    var event: String = ""

    var ext: String? = ""

    /**
     * The Builder starts ext2 at "", so built events hold "" here unless ext2 is set explicitly.
     */
    var ext2: String? = "-1"

    /**
     * Private, so outside code must go through Builder.
     */
    private constructor()

    var extras: Map<String, String>? = null

    /**
     * 资源类型
     */
    var resType: String = ""
        set(value) {
            field = value
        }

    var subScene: String? = ""

    var uuid: String = ""

    var outerId: String? = ""

    var bizUuid: String? = ""
        set(value) {
            field = value
        }

    /**
     * The Builder defaults enabled to false, so a built event is disabled unless enabled(true) is
     * called.
     */
    var enabled = true

    /**
     * The gift message's trace id, the resource's address, the report's status, the md5 a download
     * computed, and a failed download's error and retry count, as the monitor logs them.
     */
    var traceId: String? = ""
    var url: String? = ""
    var status: String = ""
    var localMd5: String? = ""
    var errorMessage: String = ""
    var retryCount: Int = 0

    /**
     * What the gift paths label a report with: the report's kind (`GIFT_REWARD`, `graffiti`), the
     * rewarded gift and amount, and a description.
     */
    var reportType: String? = ""
    var description: String? = ""
    var giftId: String? = ""
    var amount: Int = 0


    /**
     * A platform of 0 maps to "VAP" and any other value to "YPP". Because Builder never changes
     * platform, built events report "VAP".
     */
    fun getPlatformName() = if (platform == 0) "VAP" else "YPP"

    /**
     *    伪普通建造者
     */
    class Builder {
        private var level: String? = "I"
        private var scene = ""
        private var content = ""
        private var stage: String? = ""
        private var ext: String? = ""
        private var ext2: String? = ""
        private var extras: Map<String, String>? = null
        private var event = ""
        private var reason: String = ""

        private var sourceType: Int = 0

        private var platform: Int = 0

        private var resType: String = ""
        private var subScene: String? = ""

        private var uuid: String = ""

        private var outerId: String = ""

        private var bizUuid: String = ""

        private var type: Int = 2

        private var resultCode: Int = 0

        private var enabled: Boolean = false


        fun ext(ext: String?) = apply { this.ext = ext }


        fun event(event: String) = apply { this.event = event }


        fun content(content: String) = apply { this.content = content }

        fun stage(stage: String?) = apply { this.stage = stage }


        fun ext2(ext2: String?) = apply { this.ext2 = ext2 }


        fun extras(extras: Map<String, String>?) = apply { this.extras = extras }


        fun scene(scene: String) = apply { this.scene = scene }


        fun reason(reason: String) = apply { this.reason = reason }


        fun level(level: String) = apply { this.level = level }

        fun resType(resType: String) = apply { this.resType = resType }


        fun subScene(subScene: String?) = apply { this.subScene = subScene }


        fun uuid(uuid: String) = apply { this.uuid = uuid }


        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun resultCode(resultCode: Int) = apply { this.resultCode = resultCode }

        private var url: String? = ""
        private var traceId: String? = ""

        fun url(url: String?) = apply { this.url = url }

        fun traceId(traceId: String?) = apply { this.traceId = traceId }

        /** The message's trace id, as the gift message paths name it. */
        fun tid(tid: String?) = traceId(tid)

        fun setReason(reason: String) = reason(reason)

        private var status: String = ""
        private var errorMessage: String = ""
        /**
         * This scratch ReportEvent holds only the label fields until build copies them.
         */
        private val labels = ReportEvent()

        fun status(status: String) = apply { this.status = status }
        fun errorMessage(errorMessage: String) = apply { this.errorMessage = errorMessage }
        /**
         * This sets reportType, not the Int type field, which build always copies as 2.
         */
        fun type(type: String?) = apply { labels.reportType = type }
        fun description(description: String?) = apply { labels.description = description }
        fun giftId(giftId: String?) = apply { labels.giftId = giftId }
        fun amount(amount: Int) = apply { labels.amount = amount }

        fun build(): ReportEvent {
            val eventInfo = ReportEvent()
            with(eventInfo) {
                this.event = this@Builder.event.orEmpty()
                this.scene = this@Builder.scene.orEmpty()
                // A null level falls back to "I", the same value the Builder starts with.
                this.level = this@Builder.level ?: "I"
                this.extras = this@Builder.extras
                this.ext = this@Builder.ext
                this.stage = this@Builder.stage.orEmpty()
                // This overwrites the plain ext assignment above with the orEmpty form, so
                // nullable ext and stage, along with the other text fields, pass through orEmpty.
                this.ext = this@Builder.ext.orEmpty()
                this.ext2 = this@Builder.ext2.orEmpty()
                this.resType = this@Builder.resType
                this.subScene = this@Builder.subScene
                this.bizUuid = this@Builder.bizUuid
                this.outerId = this@Builder.outerId
                this.uuid = this@Builder.uuid
                this.reason = this@Builder.reason.orEmpty()
                this.platform = this@Builder.platform
                this.sourceType = this@Builder.sourceType
                this.enabled = this@Builder.enabled
                this.content = this@Builder.content.orEmpty()
                this.type = this@Builder.type
                this.resultCode = this@Builder.resultCode
                this.url = this@Builder.url
                this.traceId = this@Builder.traceId
                this.status = this@Builder.status
                this.errorMessage = this@Builder.errorMessage
                // The label fields are read from the scratch instance, so their defaults come from
                // ReportEvent rather than from the Builder.
                reportType = labels.reportType
                description = labels.description
                giftId = labels.giftId
                amount = labels.amount
            }
            return eventInfo
        }


    }


}
