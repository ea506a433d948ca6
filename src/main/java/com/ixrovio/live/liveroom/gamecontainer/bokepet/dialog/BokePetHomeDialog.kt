/*
 * Shows a bottom-anchored dialog that hosts one of two Doric panels: an anchor home panel or an
 * audience home panel. initViews picks the panel from the live room state and builds a JSON
 * payload for that role. The anchor payload holds liveRoomId, and the audience payload holds
 * showPageId from the arguments. It also records a tracking event and then loads the bundle. When
 * the bundle arrives, the panel is configured with the page name and payload and then resumed.
 * Dismissing the dialog destroys the panel. Views are looked up through a per-id cache that
 * onDestroyView clears.
 */
package com.ixrovio.live.liveroom.gamecontainer.bokepet.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class BokePetHomeDialog : ManagedDialogFragment() {

    companion object {
        /**
         * showPageId is stored in the arguments and read back only in the audience branch of
         * initViews.
         */
        fun newInstance(showPageId: Int): BokePetHomeDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(showPageId), this, false, 4414, 0)
            if (result.isSupported) {
                return result.result as BokePetHomeDialog
            }
            AppMethodBeat.i(51899)
            val bundle = Bundle()
            bundle.putInt("showPageId", showPageId)
            val dialog = BokePetHomeDialog()
            dialog.arguments = bundle
            AppMethodBeat.o(51899)
            return dialog
        }
    }

    override fun getLayoutResId(): Int =
        R.layout.live_boke_pet_home_briralio

    override fun getPriority(): Int? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4416, 0)
        if (result.isSupported) {
            return result.result as Int?
        }
        AppMethodBeat.i(51912)
        AppMethodBeat.o(51912)
        // This is evaluated on every call, so it follows the current anchor state: 12 for the
        // anchor and 4 for everyone else.
        return if (LiveRepository.sharedInstance.isCurrentUserAnchor()) 12 else 4
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4416, 1).isSupported) {
            return
        }
        AppMethodBeat.i(51914)
        // Decides whether the anchor panel or the audience panel is loaded
        val isAnchor = when {
            // Cases are checked in order. A reserved room always counts as anchor, even before the
            // room type is looked at.
            LiveRepository.sharedInstance.isReserved -> true
            LiveRepository.sharedInstance.roomType == RoomType.ROUND -> {
                val roundMicInfo = Provider.instance.acquire(RoundMicInfo::class.java)
                // A missing RoundMicInfo or a missing anchorUid becomes "", which makes the
                // current user audience in a round room.
                val anchorUid = roundMicInfo?.anchorUid ?: ""
                if (TextUtils.isEmpty(anchorUid)) {
                    false
                } else {
                    LiveUserManager.getInstance().isCurrentUser(anchorUid)
                }
            }
            else -> LiveRepository.sharedInstance.isCurrentUserAnchor()
        }

        // Both branches assign this before the callback can read it, so the lateinit access cannot
        // throw.
        lateinit var briralioRawData: String

        // Both pageName and the payload are captured by the load callback, so they must be fixed
        // before loadJSBundle is called.
        var pageName = ""

        if (isAnchor) {
            pageName = "BokePetAnchorHomePanel"

            val dataMap: HashMap<String, Any?> = HashMap()
            dataMap["liveRoomId"] = LiveRepository.sharedInstance.liveRoomId

            // The panel receives a one-key object holding the room id, serialized by JsonUtil.
            briralioRawData = JsonUtil.toJson(dataMap)

            // The event is tagged with the room's anchorUid, even when anchor status came from
            // RoundMicInfo.
            YppTracker.trackEvent("", "PageId-5FGF9EG8", mapOf("anchor_id" to LiveRepository.sharedInstance.anchorUid))

        } else {
            pageName = "BokePetAudienceHomePanel"

            val dataMap: HashMap<String, Any?> = HashMap()
            // getInt returns 0 for a missing key, and a null arguments bundle also gives 0.
            dataMap["showPageId"] = arguments?.getInt("showPageId") ?: 0

            briralioRawData = JsonUtil.toJson(dataMap)

            YppTracker.trackEvent("", "PageId-F5F42AAB", mapOf("anchor_id" to LiveRepository.sharedInstance.anchorUid))
        }

        val source = "bundle://Live_" + pageName

        LogUtil.log("source = $source")

        DoricJSLoaderManager.getInstance().loadJSBundle(source)
                .setCallback(object : AsyncResult.Callback<String> {
                    override fun onFinish() {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4415, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51904)
                        LogUtil.log("BokePetHomeDialog onFinish")
                        AppMethodBeat.o(51904)
                    }

                    // Load failures are only logged with their stack trace. The panel stays
                    // unconfigured.
                    override fun onError(e: Throwable?) {
                        if (PatchDispatcher.dispatch(arrayOf(
                                    e
                                ), this, false, 4415, 2).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51910)
                        LogUtil.log("BokePetHomeDialog onError = ${Log.getStackTraceString(e)}")
                        AppMethodBeat.o(51910)
                    }

                    override fun onResult(o: String?) {
                        if (PatchDispatcher.dispatch(arrayOf(
                                    o
                                ), this, false, 4415, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51906)
                        // The panel must be configured before it is resumed. The second lookup
                        // hits viewCache, and a destroyed view skips both steps.
                        getViewById(R.id.bokePetHomeBriralioPanel)?.let {
                            (it as DoricPanel).config(o, pageName, briralioRawData)
                        }
                        getViewById(R.id.bokePetHomeBriralioPanel)?.let {
                            (it as DoricPanel).onActivityResume()
                        }
                        AppMethodBeat.o(51906)
                    }

                })
        AppMethodBeat.o(51914)
    }

    /**
     * super.onDismiss runs first. The panel is destroyed only if the root view is still available
     * to look it up.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf(
                    dialog
                ), this, false, 4416, 2).isSupported) {
            return
        }
        AppMethodBeat.i(51915)
        super.onDismiss(dialog)
        getViewById(R.id.bokePetHomeBriralioPanel)?.let {
            (it as DoricPanel).onActivityDestroy()
        }
        AppMethodBeat.o(51915)
    }

    /**
     * The cache is cleared so that views from this hierarchy are not returned after the view is
     * recreated.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(51920)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(51920)
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4416, 4).isSupported) {
            return
        }
        AppMethodBeat.i(51919)
        viewCache?.clear()
        AppMethodBeat.o(51919)
    }

    /**
     * The map is created lazily on first lookup. Unresolved ids are stored as null and treated as
     * misses, so findViewById runs again for them on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun getViewById(id: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(id), this, false, 4416, 3)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(51918)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = this.view
            // With no root view, null is returned and nothing is cached.
            if (view == null) {
                AppMethodBeat.o(51918)
                return null
            }
            view = view.findViewById(id)
            viewCache?.put(id, view)
        }
        AppMethodBeat.o(51918)

        return view
    }

}
