/*
 * Wraps one BDRender chosen at construction and forwards surface, frame, sticker, level and
 * composer-node calls to it. The render kind comes from the stored beauty mode: "pro" builds a pro
 * render and anything else builds a basic one, both configured with cameraId and renderType.
 * Surface callbacks initialise and size the render, processFrame passes each texture through it,
 * and destroy releases it. The OnBeautyControlListener methods map onto the render's composer
 * operations. Every forward goes through render?., so with a null render the forwarding does
 * nothing and processFrame returns null. Most methods first ask PatchDispatcher.dispatch and skip
 * their body when the result isSupported.
 */
package com.ixrovio.beauty

import android.content.Context
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.bean.VideoFrameData
import com.ixrovio.beauty.render.BDBasicRender
import com.ixrovio.beauty.render.BDProRender
import com.ixrovio.beauty.render.BDRender
import com.ixrovio.beauty.render.Builder
import com.ixrovio.beauty.utils.BeautyProPreference
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

import java.io.File

class BeautyManager(private val context: Context, private val renderType: Int, private val cameraId: Int, private val textureView: View?) : OnBeautyControlListener {
    /**
     * Assigned only in init, so changing the stored beauty mode later does not swap the render.
     */
    private var render: BDRender?
    private var whitenLevel = 0
    /**
     * Copies of the last values given to setBeautyLevels.
     */
    private var smoothLevel = 0
    private var ruddyLevel = 0

    init {
        AppMethodBeat.i(27233);
        // Reads the mode from BeautyProPreference.instance at construction only.
        render = createRender(BeautyProPreference.instance.getBeautyMode())
        LogUtil.info(TAG, "renderer init")

        AppMethodBeat.o(27233);
    }

    fun getTextureView(): View? {
        return textureView
    }

    /**
     * The two branches differ only in the mode string passed to createRender. A null mode takes
     * the basic branch.
     */
    private fun createRender(beautyMode: String?): BDRender?  {
        val result = PatchDispatcher.dispatch(arrayOf(beautyMode), this, false, 6313, 0);
        if (result.isSupported) {
            return result.result as BDRender?;
        } else {
            AppMethodBeat.i(27184);
            return (if ("pro" == beautyMode) {
                LogUtil.info(TAG, "init, BDProRender")
                Builder().setRenderMode(cameraId).createRender(context, renderType, "pro")
            } else {
                LogUtil.info(TAG, "init, BDBasicRender")
                Builder().setRenderMode(cameraId).createRender(context, renderType, "basic")
            }).also {
                AppMethodBeat.o(27184);
            }
        }
    }

    /**
     * Initialises the render with the context. The log line runs even when render is null.
     */
    fun onSurfaceCreated() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6313, 2).isSupported) {
            return
        }
        AppMethodBeat.i(27186);
        render?.init(context)
        LogUtil.info(TAG, "renderer onSurfaceCreated")
        AppMethodBeat.o(27186);
    }

    /**
     * Passes the new surface size straight to the render.
     */
    fun onSurfaceChanged(width: Int, height: Int) {
        if (PatchDispatcher.dispatch(arrayOf(width, height), this, false, 6313, 3).isSupported) {
            return
        }
        AppMethodBeat.i(27187);
        render?.onSurfaceChanged(context, width, height)
        AppMethodBeat.o(27187);
    }


    fun enableSticker(isShow: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isShow), this, false, 6313, 6).isSupported) {
            return
        }
        AppMethodBeat.i(27191);
        render?.enableSticker(isShow)
        LogUtil.info(TAG, "renderer enableSticker")
        AppMethodBeat.o(27191);
    }


    /**
     * Resolves chains of single-entry directories before handing the path to the render. The log
     * shows both the given and the resolved path.
     */
    fun setShowSticker(sticker: String?, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf(sticker, type), this, false, 6313, 7).isSupported) {
            return
        }
        AppMethodBeat.i(27192);
        val realSticker = resolveStickerPath(sticker)
        render?.setShowSticker(realSticker, type)
        LogUtil.info(TAG, "renderer setShowSticker, sticker$sticker, realSticker:$realSticker")
        AppMethodBeat.o(27192);
    }


    /**
     * Descends through directories that hold exactly one entry and returns the first path that is
     * not such a directory. Example: /s holds only /s/a, which holds x and y, so /s resolves to
     * /s/a. A null path, a missing path, a plain file, an empty directory or a directory with
     * several entries is returned unchanged.
     */
    private fun resolveStickerPath(sticker: String?): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(sticker), this, false, 6313, 8)
        if (patchResult.isSupported) {
            return patchResult.result as String?
        } else {
            AppMethodBeat.i(27195);
            if (sticker == null) {
                AppMethodBeat.o(27195);
                return sticker
            } else {
                val stickerPathDir = File(sticker)
                // If listFiles returns null it counts as zero entries, so an unreadable directory
                // is returned as is.
                if (stickerPathDir.exists() && stickerPathDir.isDirectory && (stickerPathDir.listFiles()?.size ?: 0) == 1) {
                    // Recursion ends once a level is not a single-entry directory. Each level runs
                    // its own AppMethodBeat pair.
                    return resolveStickerPath(stickerPathDir.listFiles()?.get(0)?.absolutePath)
                        .also {
                            AppMethodBeat.o(27195);
                        }
                } else {
                    AppMethodBeat.o(27195);
                    return sticker
                }
            }
        }
    }

    /**
     * Stores the three levels and forwards them, in the same order, to setMixVideoParams.
     */
    fun setBeautyLevels(whitenLevel: Int, smoothLevel: Int, ruddyLevel: Int) {
        if (PatchDispatcher.dispatch(arrayOf(whitenLevel, smoothLevel, ruddyLevel), this, false, 6313, 11).isSupported) {
            return
        }
        AppMethodBeat.i(27199);
        this.whitenLevel = whitenLevel
        this.smoothLevel = smoothLevel
        this.ruddyLevel = ruddyLevel
        render?.setMixVideoParams(whitenLevel, smoothLevel, ruddyLevel)
        AppMethodBeat.o(27199);
    }

    /**
     * Returns the render's processed frame, or null when there is no render. The five arguments
     * pass through unchanged.
     */
    fun processFrame(textureId: Int, width: Int, height: Int, isFrontCamera: Boolean, isMirror: Boolean): VideoFrameData? {
        val result = PatchDispatcher.dispatch(arrayOf(textureId, width, height, isFrontCamera, isMirror), this, false, 6313, 12);
        if (result.isSupported) {
            return result.result as VideoFrameData?
        } else {
            AppMethodBeat.i(27200);
            return render?.processFrame(textureId, width, height, isFrontCamera, isMirror)
                    .also {
                        AppMethodBeat.o(27200);
                    }
        }
    }

    /**
     * Releases the render but keeps the reference, so later calls still reach the released render.
     */
    fun destroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6313, 15).isSupported) {
            return
        }
        AppMethodBeat.i(27204);
        render?.release()
        LogUtil.info(TAG, "renderer destroy")
        AppMethodBeat.o(27204);
    }

    /**
     * Sends both the old and the new node to updateComposerNodeByBeauty.
     */
    override fun replaceNode(old: Node?, node: Node?) {
        if (PatchDispatcher.dispatch(arrayOf(old, node), this, false, 6313, 16).isSupported) {
            return
        }
        AppMethodBeat.i(27205);
        render?.updateComposerNodeByBeauty(old, node)
        AppMethodBeat.o(27205);
    }

    /**
     * Forwards the node to updateComposerNodeByFilter.
     */
    override fun resetNode(filter: Node?) {
        if (PatchDispatcher.dispatch(arrayOf(filter), this, false, 6313, 17).isSupported) {
            return
        }
        AppMethodBeat.i(27206);
        render?.updateComposerNodeByFilter(filter)
        AppMethodBeat.o(27206);
    }

    /**
     * Forwards the node to updateComposerNodeByMakeup.
     */
    override fun loadNode(filter: Node?) {
        if (PatchDispatcher.dispatch(arrayOf(filter), this, false, 6313, 18).isSupported) {
            return
        }
        AppMethodBeat.i(27207);
        render?.updateComposerNodeByMakeup(filter)
        AppMethodBeat.o(27207);
    }

    /**
     * Turns beauty on through enableBeauty.
     */
    override fun start() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6313, 19).isSupported) {
            return
        }
        AppMethodBeat.i(27208);
        render?.enableBeauty()
        AppMethodBeat.o(27208);
    }

    /**
     * Calls disableBeauty, which turns beauty off.
     */
    override fun resume() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6313, 20).isSupported) {
            return
        }
        AppMethodBeat.i(27209);
        render?.disableBeauty()
        AppMethodBeat.o(27209);
    }

    /**
     * Calls removeComposeNodeByMakeup, passing this manager along with the node.
     */
    override fun attachNode(node: Node?) {
        if (PatchDispatcher.dispatch(arrayOf(node), this, false, 6313, 21).isSupported) {
            return
        }
        AppMethodBeat.i(27210);
        render?.removeComposeNodeByMakeup(this, node)
        AppMethodBeat.o(27210);
    }

    /**
     * Calls appendComposeNodeByMakeup, passing this manager along with the node.
     */
    override fun detachNode(node: Node?) {
        if (PatchDispatcher.dispatch(arrayOf(node), this, false, 6313, 22).isSupported) {
            return
        }
        AppMethodBeat.i(27211);
        render?.appendComposeNodeByMakeup(this, node)
        AppMethodBeat.o(27211);
    }

    /**
     * Only clears the composer; the render itself is released in destroy.
     */
    override fun release() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6313, 23).isSupported) {
            return
        }
        AppMethodBeat.i(27213);
        render?.clearComposer()
        AppMethodBeat.o(27213);
    }

    /**
     * Calls appendComposerNodeByFilter with the node.
     */
    override fun removeNode(beauty: Node?) {
        if (PatchDispatcher.dispatch(arrayOf(beauty), this, false, 6313, 24).isSupported) {
            return
        }
        AppMethodBeat.i(27215);
        render?.appendComposerNodeByFilter(beauty)
        AppMethodBeat.o(27215);
    }

    /**
     * Calls updateBeautyState on whichever concrete render was built. Any other type, or a null
     * render, only logs a message.
     */
    override fun initBeautyDefaults() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6313, 25).isSupported) {
            return
        }
        AppMethodBeat.i(27218);
        if (render is BDBasicRender) {
            LogUtil.info(TAG, "initializationBeautyMustSetting is BDBasicRender")
            (render as BDBasicRender).updateBeautyState()
        } else if (render is BDProRender) {
            LogUtil.info(TAG, "initializationBeautyMustSetting is BDProRender")
            (render as BDProRender).updateBeautyState()
        } else {
            LogUtil.info(TAG, "initializationBeautyMustSetting is not matching")
        }
        AppMethodBeat.o(27218);
    }

    companion object {
        private const val TAG = "BeautyManager"
    }
}
