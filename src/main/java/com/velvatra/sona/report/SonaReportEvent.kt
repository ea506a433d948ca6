/*
 * Builds a report event from five fixed values (type, code, sdkCode, content, reason) plus mutable
 * label fields, using a fluent Builder. The Builder keeps values in private fields, and build()
 * passes the first five to the private constructor before copying subject, eventName, level,
 * extras and supplier onto the new instance. The fields module, group, tag and extra are never set
 * by build and stay empty unless assigned afterwards. The type is a set of bits from ReportType,
 * and each reporter's accepts tests its own bit with a bitwise and.
 */
package com.velvatra.sona.report

/**
 * The constructor is private, so instances come only from Builder.build().
 */
class SonaReportEvent private constructor(@ReportType val type: Int, val code: Int, val sdkCode: Int, val content: String, val reason: String) {

    companion object Type

    /*
     * 一级分类
     */
    var module = ""

    /*
     * 二级分类
     */
    var subject = ""

    /*
     * 三级标签
     */
    var group = ""

    /*
     * 四级标签
     */
    var tag = ""

    var eventName = ""

    var extras: HashMap<String, String>? = null

    /**
     * I W E
     */
    var level = ""

    var extra =""

    /**
     * 供应商
     */
    var supplier = ""

    /**
     * With SOURCE retention the annotation only marks Int parameters for tooling, so any Int still
     * compiles and nothing is checked at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    internal annotation class ReportType {
        companion object {
            /**
             * Each value is a distinct single bit, so flags combine by OR: API or CHANNEL gives
             * 0x04 or 0x08 = 0x0C, which both those reporters accept.
             */
            const val DEBUG = 0x01
            const val LOGGER = 0x02
            const val API = 0x04
            const val CHANNEL = 0x08
            const val EXTERNAL = 0x10
        }
    }

    class Builder {
        private var code = 0
        private var sdkCode = 0
        private var subject: String = ""
        private var content: String = ""
        private var reason : String = ""
        private var eventName:String = ""
        private var extras: HashMap<String, String>? = null
        /**
         * The Builder has no setter for level, so every built event carries "I".
         */
        private var level = "I"
        private var supplier = ""
        /**
         * If setType is not called, the event goes only to reporters that accept DEBUG.
         */
        @ReportType
        private var type: Int = ReportType.DEBUG

        fun setCode(code: Int): Builder {
            this.code = code
            return this
        }

        fun setSdkCode(sdkCode: Int): Builder {
            this.sdkCode = sdkCode
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setReason(reason: String): Builder {
            this.reason = reason
            return this
        }

        fun setType(@ReportType type: Int): Builder {
            this.type = type
            return this
        }

        fun setSubject(subject: String): Builder {
            this.subject = subject
            return this
        }

        fun setEventName(eventName: String): Builder {
            this.eventName = eventName
            return this
        }

        fun setExtras(extras: HashMap<String, String>?):Builder{
            this.extras = extras
            return this
        }
        fun setSupplier(supplier: String):Builder{
            this.supplier = supplier
            return this
        }

        /**
         * The fields are copied after construction because only five values pass through the
         * constructor.
         */
        fun build() = SonaReportEvent(type, code, sdkCode, content, reason).also {
            it.subject = subject
            it.eventName = eventName
            it.level = level
            it.extras = extras
            it.supplier = supplier
        }

    }
}
