/*
 * Opens a native image preview for an H5 page. It reads the "urls" array and the "current" string
 * from the bridge parameters, wraps each entry as a PicUrlModel, finds the position of the current
 * image, and routes to the preview screen with the list and that position.
 */
package com.bx.h5.module

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.h5.R
import com.bx.repository.model.gaigai.entity.PicUrlModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.module.H5ImageModule
import com.velvatra.android.h5container.web.H5BridgeContext

class BxH5ImageModule : H5ImageModule {
    override fun previewImages(
        context: H5BridgeContext?,
        params: JSONObject?,
        callback: () -> Unit
    ) {
        AppMethodBeat.i(5596);
        val urls = params?.getJSONArray("urls")
        val current = params?.getString("current") ?: ""
        // Missing params or a missing "urls" array gives size 0, so the method returns early
        // without navigating.
        val size = urls?.size ?: 0

        if (size == 0) {
            AppMethodBeat.o(5596);
            return
        }

        val models = ArrayList<PicUrlModel>()
        var currentPos = 0
        var i = 0
        while (i < size) {
            // A null array entry becomes the text "null", because Kotlin's toString works on
            // nullable values.
            val url = PicUrlModel(urls?.get(i).toString())
            models.add(url)
            // The last match wins, and if nothing matches the position stays 0. For example, urls
            // [a, b, a] with current a gives position 2.
            if (url.picUrl == current) {
                currentPos = i
            }
            i++
        }
        ARouter.getInstance()
            .build("/bximage/preview")
            .withSerializable("key_picurl_model", models)
            .withInt("key_photo_position", currentPos)
            .withTransition(R.anim.animFirst, 0)
            .navigation()
        AppMethodBeat.o(5596);
    }
}
