package com.velvatra.android.h5container.module

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * The app's image viewer that H5Manager keeps: previews the images a page names ("urls", from
 * "current").
 */
interface H5ImageModule {
    fun previewImages(context: H5BridgeContext?, params: JSONObject?, callback: () -> Unit)
}
