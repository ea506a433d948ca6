/*
 * Provides a static entry point for event reporting. Callers create a Builder with a reason, set
 * optional fields, and pass it to report or reportWithUpload. Both forward the builder and an
 * upload flag to YppDemeterManager, and init hands configuration to the same manager.
 */
package com.velvatra.demeter

import android.app.Application
import com.velvatra.demeter.entity.DemeterCategory
import com.velvatra.demeter.entity.DemeterInitModel
import com.velvatra.demeter.entity.DemeterLevel
import com.velvatra.demeter.function.YppDemeterManager
import kotlin.jvm.JvmStatic

object YppDemeter {
    /**
     * initializes the manager with the given configuration
     */
    @JvmStatic
    fun init(application: Application, demeterInitModel: DemeterInitModel) {
        YppDemeterManager.init(application, demeterInitModel)
    }

    /**
     * report event without requesting an immediate upload
     *
     * @see [YppDemeter.createBuilder]
     */
    @JvmStatic
    fun report(builder: Builder) {
        // Same as reportWithUpload with uploadNow set to false.
        YppDemeterManager.recordData(builder, false)
    }

    /**
     * report event with custom upload timing
     *
     * @see [YppDemeter.createBuilder]
     * @param uploadNow whether to upload right away
     */
    @JvmStatic
    fun reportWithUpload(builder: Builder, uploadNow: Boolean) {
        YppDemeterManager.recordData(builder, uploadNow)
    }

    @JvmStatic
    fun createBuilder(reason: String): Builder {
        return Builder(reason)
    }

    /**
     * Defaults to category CODELOG and level NORMAL, while bizId, subBizId and content stay null
     * until set. Each setter returns the same instance for chaining. Category, level and reason
     * have public setters, but the other three can change only through the set methods.
     */
    class Builder(reason: String) {
        fun setBizId(bizId: String): Builder {
            this.bizId = bizId
            return this
        }

        fun setSubBizId(subBizId: String): Builder {
            this.subBizId = subBizId
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        var category: DemeterCategory
        var bizId: String? = null
            private set
        var subBizId: String? = null
            private set
        var level: DemeterLevel
        var content: String? = null
            private set
        var reason: String?
        init {
            category = DemeterCategory.CODELOG
            level = DemeterLevel.NORMAL
            this.reason = reason
        }
    }
}
