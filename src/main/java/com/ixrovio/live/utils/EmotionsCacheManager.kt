/*
 * Fetches the emoticon groups from LiveApi.getEmoticons and asks Glide to preload every item's
 * bigImage, so later displays can use the cache. getAllEmotions only starts the request and
 * returns at once. Preloading happens later, in the subscriber's onSuccesses callback. The two
 * methods and the callback each return early when PatchDispatcher reports a supported result.
 */
package com.ixrovio.live.utils

import com.velvatra.environment.EnvironmentService
import com.bumptech.glide.Glide
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.pages.api.bean.res.SimpleEmoticonsInfo
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.avenger.base.PatchDispatcher

object EmotionsCacheManager {
    /**
     * 加载所有表情列表
     */
    fun getAllEmotions() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6266, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59368)
        LiveApi.getEmoticons().subscribe(object : XxqResultSubscriber<ArrayList<SimpleEmoticonsInfo>>() {
            override fun onSuccesses(arrayList: ArrayList<SimpleEmoticonsInfo>?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(arrayList), this, false, 6265, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(59366)
                // The base subscriber's handling runs first, then preloading. Only a successful
                // response triggers preloading here.
                super.onSuccesses(arrayList)
                preloadEmoticonImages(arrayList)
                AppMethodBeat.o(59366)
            }
        })
        AppMethodBeat.o(59368)
    }

    private fun preloadEmoticonImages(list: ArrayList<SimpleEmoticonsInfo>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 6266, 1).isSupported) {
            return
        }
        AppMethodBeat.i(59369)
        // A null list, group or emoticonList is skipped through the safe calls. A null item is not
        // skipped, so item?.bigImage hands load a null.
        list?.forEach { info ->
            info?.emoticonList?.forEach { item ->
                Glide.with(EnvironmentService.getInstance().getContext()).load(item?.bigImage).preload()
            }
        }
        AppMethodBeat.o(59369)
    }

}
