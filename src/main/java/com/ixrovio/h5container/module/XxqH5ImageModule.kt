/*
 * Opens a Mojito image preview of the URLs the H5 page passes in params. The preview starts at the
 * entry matching "current" and shows a numeric indicator.
 */
package com.ixrovio.h5container.module

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.ixrovio.lux.perviewphoto.DefaultNumIndicator
import com.velvatra.android.h5container.module.H5ImageModule
import com.velvatra.android.h5container.web.H5BridgeContext
import net.mikaelzero.mojito.Mojito

/**
 * 预览图例
 */
class XxqH5ImageModule : H5ImageModule {

    override fun previewImages(h5BridgeContext: H5BridgeContext?, params: JSONObject?, callback: () -> Unit) {
        val urls = params?.getJSONArray("urls")
        val current = params?.getString("current") ?: ""
        val size: Int = urls?.size ?: 0
        // A missing or empty urls array ends the call without opening a preview.
        if (size == 0) {
            return
        }

        var defaultPos = 0
        val list = ArrayList<String>()

        for (i in 0 until size) {
            val item = urls?.get(i).toString()

            list.add(item)
            // If current appears more than once, the last match wins; if it is absent, the preview
            // starts at 0. For example, urls [a, b, a] with current a gives position 2.
            if (current == item) {
                defaultPos = i
            }

        }

        Mojito.with(h5BridgeContext?.getContext() as Context?).urls(list)
            .position(defaultPos)
            .setIndicator(DefaultNumIndicator())
            .start()
    }
}
