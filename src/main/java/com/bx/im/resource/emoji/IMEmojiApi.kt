/*
 * Wraps the IM emoji network calls: it checks for a new emoji package and loads the peer-to-peer
 * extension emoji list, either as a stream or through a callback. getP2pEmoji goes through
 * P2pEmojiMapper, which picks the cache or loadData, and loadData unwraps the response with
 * ResponseDataMapper.
 */
package com.bx.im.resource.emoji

import com.bx.im.model.ExtEmojiBean
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.NewEmojiResult
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable

internal object IMEmojiApi {

    /**
     * 检测新的表情库
     */
    fun checkNewEmojiList(onEmojiListener: (Int, String) -> Unit) {
        AppMethodBeat.i(49260)
        IMApi.getNewEmojis().subscribeWith(object : ResultSubscriber<NewEmojiResult?>() {
            override fun onSuccesses(data: NewEmojiResult?) {
                super.onSuccesses(data)
                //新的表情库
                if (data != null && data.zipVersion != null && !data.zipPath.isNullOrEmpty()) {
                    IMEmojiStorage.saveEmojiResult(data)
                    onEmojiListener(data.zipVersion!!, data.zipPath!!)
                } else {
                    LogUtil.logWithTag("", "emoji config: zipVersion = ${data?.zipVersion},zipPath=${data?.zipPath}")
                }
            }
        })
        AppMethodBeat.o(49260)
    }

    fun getP2pEmoji(needUpdate: Boolean): Flowable<ArrayList<ExtEmojiBean>> {
        AppMethodBeat.i(49258)
        val flowable = Flowable.just(needUpdate).flatMap(P2pEmojiMapper.instance)
        AppMethodBeat.o(49258)
        return flowable
    }

    fun loadData(): Flowable<ArrayList<ExtEmojiBean>> {
        AppMethodBeat.i(49259)
        @Suppress("UNCHECKED_CAST")
        val flowable = IMApi.getExtEmojis().map(ResponseDataMapper.instance) as Flowable<ArrayList<ExtEmojiBean>>
        AppMethodBeat.o(49259)
        return flowable
    }

    fun updateEmojis(onUpdateListener:(data:ArrayList<ExtEmojiBean>?)->Unit) {
        AppMethodBeat.i(49261)
        // The listener gets the list on success and null on failure or error, so null means there
        // is no fresh data.
        IMApi.getExtEmojis().subscribeWith(object : ResultSubscriber<ArrayList<ExtEmojiBean>?>() {
            override fun onSuccesses(data: ArrayList<ExtEmojiBean>?) {
                super.onSuccesses(data)
                onUpdateListener(data)
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                onUpdateListener(null)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                onUpdateListener(null)
            }
        })
        AppMethodBeat.o(49261)
    }
}
