/*
 * Preloads the remote images for a red-packet pendant and dialog, and tells a listener once the
 * dialog's images are all in. Load results go into a single DecorState held in the Provider
 * registry, so every instance and the static checks see the same state. checkNetSource copies the
 * packet's image URLs into a DecorModel, starts the dialog preload, and on the UI thread hands the
 * model to the OnDecorAdapter once all six dialog images report loaded. The visibility setters
 * only change the model, so a notifyAdapter(true) call is needed to push their changes out.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper

import android.graphics.drawable.Drawable
import android.view.View
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage.RedPacketInfo
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.util.log.LogUtil

/**
 * 预加载红包弹窗皮肤资源，全部加载完成后通知适配器更新
 */
class DelayRpDialogDecor() {

    companion object {

        /**
         * Reports the first dialog image not yet loaded, or success; if neither preload method has
         * run yet, no DecorState exists and a fixed message is returned instead.
         */
        fun getLog(info: RedPacketInfo?): String {
            val decorState = Provider.instance.acquire(DecorState::class.java)
                ?: return "dialog log message decorState is null"
            return decorState.getLoadLog(info)
        }

        /**
         * Returns false until preLoadPendantSource has created the shared state and the pendant
         * GIF has loaded.
         */
        fun getPendantReady(info: RedPacketInfo?): Boolean {
            return Provider.instance.acquire(DecorState::class.java)?.getPendantReady(info) ?: false
        }

        fun getDialogReady(info: RedPacketInfo?): Boolean {
            return Provider.instance.acquire(DecorState::class.java)?.getDialogReady(info) ?: false
        }

        /** The packet's own dialog art is all loaded (else the dialog shows the local art). */
        fun isNetSource(info: RedPacketInfo?): Boolean = getDialogReady(info)

        /**
         * Creates and registers the shared DecorState on first use, so later reads from
         * getPendantReady and getDialogReady find it. The callback runs after each successful
         * pendant load.
         */
        fun preLoadPendantSource(info: RedPacketInfo?, pendantLoadCallback: (() -> Unit)?) {
            val decorState = Provider.instance.acquire(DecorState::class.java)
                ?: DecorState().also { Provider.instance.provide(it) }
            info?.let {
                preLoadSourceSingle(it.pendantGif) {
                    decorState.markLoaded(it.pendantGif, true)
                    if (decorState.getPendantReady(info)) pendantLoadCallback?.invoke()
                }
            }
        }

        /**
         * Starts six independent loads; each completion records its URL and then re-checks all
         * six. The callback fires only on the completion that finds every image loaded. A later
         * completion that also finds them all loaded fires it again, for example when two fields
         * hold the same URL. A null field is never loaded, so the callback then never fires.
         */
        fun preLoadDialogSource(info: RedPacketInfo?, dialogLoadSuccess: (() -> Unit)?) {
            val decorState = Provider.instance.acquire(DecorState::class.java)
                ?: DecorState().also { Provider.instance.provide(it) }
            info?.let {
                preLoadSourceSingle(it.dialogBackground) {
                    decorState.markLoaded(it.dialogBackground, true)
                    if (decorState.getDialogReady(info)) dialogLoadSuccess?.invoke()
                }
                preLoadSourceSingle(it.dialogUpCover) {
                    decorState.markLoaded(it.dialogUpCover, true)
                    if (decorState.getDialogReady(info)) dialogLoadSuccess?.invoke()
                }
                preLoadSourceSingle(it.dialogUpCoverError) {
                    decorState.markLoaded(it.dialogUpCoverError, true)
                    if (decorState.getDialogReady(info)) dialogLoadSuccess?.invoke()
                }
                preLoadSourceSingle(it.dialogUnderCover) {
                    decorState.markLoaded(it.dialogUnderCover, true)
                    if (decorState.getDialogReady(info)) dialogLoadSuccess?.invoke()
                }
                preLoadSourceSingle(it.dialogButton) {
                    decorState.markLoaded(it.dialogButton, true)
                    if (decorState.getDialogReady(info)) dialogLoadSuccess?.invoke()
                }
                preLoadSourceSingle(it.dialogButtonGif) {
                    decorState.markLoaded(it.dialogButtonGif, true)
                    if (decorState.getDialogReady(info)) dialogLoadSuccess?.invoke()
                }
            }
        }

        /**
         * Null sources are skipped. The action runs only for the first result that carries a
         * drawable; later results and null drawables are ignored.
         */
        private fun preLoadSourceSingle(source: String?, function: () -> Unit) {
            source ?: return
            ImageLoaderNew.loadDrawable(source).subscribe(object : SimpleSubscriber<Drawable>() {
                override fun onResult(first: Boolean, drawable: Drawable?) {
                    if (!first || drawable == null) return
                    function.invoke()
                }
            })
        }

    }

    /**
     * Set through setAdapter; while null, notifyAdapter does nothing.
     */
    private var adapter: OnDecorAdapter? = null
    /**
     * One model per instance; the adapter always receives this same object, so any setter called
     * later changes what it already holds.
     */
    private var model = DecorModel()

    // 弹窗资源全部加载后只通知一次
    private var delayScheduled: Boolean = false

    /**
     * The flag is set before the post and is never cleared, so each instance notifies at most
     * once, even when the preload callback fires repeatedly. The post moves the notify onto the
     * view's thread. The attach check skips a view that has been removed by then. A null view uses
     * up the one notify without sending it.
     */
    fun checkNetSource(rpInfo: RedPacketInfo?, view: View?) {
        LogUtil.log("RedPacket checkNetSource info: ${getLog(rpInfo)}")
        applyInfo(rpInfo)
        preLoadDialogSource(rpInfo) {
            if (delayScheduled) return@preLoadDialogSource
            delayScheduled = true
            LogUtil.log("RedPacket checkNetSource info: ${getLog(rpInfo)}")
            view?.post(object : Runnable {
                override fun run() {
                    if (view.isAttachedToWindow) notifyAdapter(true)
                }
            })
        }
    }

    /**
     * A null info leaves the model's earlier URLs and colour unchanged. Visibilities are not
     * touched here.
     */
    fun applyInfo(info: RedPacketInfo?) {
        info?.run {
            model.dialogBackground = dialogBackground
            model.dialogUpCover = dialogUpCover
            model.dialogUpCoverError = dialogUpCoverError
            model.dialogUnderCover = dialogUnderCover
            model.dialogButton = dialogButton
            model.dialogButtonGif = dialogButtonGif
            model.buttonColor = buttonColor
        }
    }

    fun setAdapter(adapter: OnDecorAdapter) {
        this.adapter = adapter
    }

    /**
     * Passing false does nothing, so a caller can decide at the call site whether to push the
     * model.
     */
    fun notifyAdapter(notify: Boolean) {
        if (!notify) return
        adapter?.onModelUpdated(model)
    }

    fun setBackgroundVisibility(visibility: Int) {
        model.backgroundVisibility = visibility
    }

    fun setUpCoverVisibility(visibility: Int) {
        model.upCoverVisibility = visibility
    }

    fun setUpCoverErrorVisibility(visibility: Int) {
        model.upCoverErrorVisibility = visibility
    }

    fun setUnderCoverVisibility(visibility: Int) {
        model.underCoverVisibility = visibility
    }

    /**
     * Either argument can be left out to keep its current value; for example,
     * setButtonState(animated = true) keeps buttonVisibility as it is.
     */
    fun setButtonState(
        visibility: Int = model.buttonVisibility,
        animated: Boolean = model.animated
    ) {
        model.buttonVisibility = visibility
        model.animated = animated
    }

    /**
     * Load state is keyed by URL, not by packet, so two packets that share a URL share its loaded
     * flag.
     */
    class DecorState {

        private val loadedSources = HashMap<String, Boolean>()

        /**
         * Null or empty keys are dropped; isLoaded reports them as not loaded, so such a field
         * keeps a packet from being ready.
         */
        fun markLoaded(source: String?, loaded: Boolean) {
            if (source == null || source.isEmpty()) return
            loadedSources[source] = loaded
        }

        fun isLoaded(source: String?): Boolean {
            if (source == null || source.isEmpty()) return false
            return loadedSources[source] == true
        }

        fun getPendantReady(info: RedPacketInfo?): Boolean {
            if (info == null) return false
            if (!isLoaded(info.pendantGif)) return false
            return true
        }

        /**
         * All six dialog URLs must be loaded; the first missing one returns false.
         */
        fun getDialogReady(info: RedPacketInfo?): Boolean {
            if (info == null) return false
            if (!isLoaded(info.dialogBackground)) return false
            if (!isLoaded(info.dialogUpCover)) return false
            if (!isLoaded(info.dialogUpCoverError)) return false
            if (!isLoaded(info.dialogUnderCover)) return false
            if (!isLoaded(info.dialogButton)) return false
            if (!isLoaded(info.dialogButtonGif)) return false
            return true
        }

        /**
         * Checks the images in the same order as getDialogReady and names the first one missing
         * with its URL; for example, with only the background loaded it returns "dialogUpCover, "
         * followed by that URL.
         */
        fun getLoadLog(info: RedPacketInfo?): String {
            if (info == null) return "dialog failed null"
            if (!isLoaded(info.dialogBackground)) return "dialogBackground, ${info.dialogBackground}"
            if (!isLoaded(info.dialogUpCover)) return "dialogUpCover, ${info.dialogUpCover}"
            if (!isLoaded(info.dialogUpCoverError)) return "dialogUpCoverError, ${info.dialogUpCoverError}"
            if (!isLoaded(info.dialogUnderCover)) return "dialogUnderCover, ${info.dialogUnderCover}"
            if (!isLoaded(info.dialogButton)) return "dialogButton, ${info.dialogButton}"
            if (!isLoaded(info.dialogButtonGif)) return "dialogButtonGif, ${info.dialogButtonGif}"
            return "success, ${getDialogReady(info)}"
        }

    }

    /**
     * Every visibility starts as View.GONE and animated as false until the setters change them.
     */
    class DecorModel {

        private var defaultVisibility = View.GONE

        var backgroundVisibility = View.GONE

        var upCoverVisibility = View.GONE

        var upCoverErrorVisibility = View.GONE

        var underCoverVisibility = View.GONE

        var buttonVisibility = View.GONE

        var animated = false

        var dialogBackground: String? = null

        var dialogUpCover: String? = null

        var dialogUpCoverError: String? = null

        var dialogUnderCover: String? = null

        var dialogButton: String? = null

        var dialogButtonGif: String? = null

        var buttonColor: String? = null

    }

    /**
     * Receives the model on the thread the view posts to.
     */
    interface OnDecorAdapter {

        fun onModelUpdated(model: DecorModel)

    }

}
