/*
 * Builds a process-wide single instance that turns a YppDemeter.Builder into a timestamped
 * ContentEntity. It fills CustomParam from the model given to setInitModel together with the
 * device's OS fields.
 */
package com.velvatra.demeter.function

import android.os.Build
import com.velvatra.demeter.YppDemeter
import com.velvatra.demeter.entity.ContentEntity
import com.velvatra.demeter.entity.CustomParam
import com.velvatra.demeter.entity.DemeterInitModel

/**
 * Builds the upload's entities: each event from its builder, the shared parameters from the init model.
 */
class DemeterPackage private constructor() {

    companion object {
        /**
         * Created once on first access, guarded by a lock.
         */
        val instance: DemeterPackage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DemeterPackage() }
    }

    private var initModel: DemeterInitModel? = null

    fun setInitModel(model: DemeterInitModel) {
        initModel = model
    }

    /**
     * Category and level are stored as enum names, such as "CODELOG" and "NORMAL". The time is
     * when this method runs.
     */
    fun buildContent(builder: YppDemeter.Builder): ContentEntity {
        return ContentEntity(builder.category.name, builder.level.name, builder.bizId, builder.subBizId,
            builder.reason, builder.content, System.currentTimeMillis())
    }

    fun buildCustomParam(): CustomParam {
        val model = initModel
        // Without an init model the app fields are null, but os, osVersion and model are still
        // filled.
        return CustomParam(model?.appId, model?.appType?.name, model?.appVersion, model?.channel,
            "android", Build.VERSION.RELEASE, Build.MODEL)
    }
}
