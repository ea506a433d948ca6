package com.velvatra.android.h5container.preload.data

import java.io.Serializable

/**
 *
 * @property type String 类型
 * @property data List<OfflineItem>? 离线包列表
 */
data class PreloadPushData(
    val type: String,
    val data: List<OfflineItem>?
) : Serializable
