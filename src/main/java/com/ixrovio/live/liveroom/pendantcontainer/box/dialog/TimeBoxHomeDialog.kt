/*
 * Shows a bottom-anchored dialog fragment that hosts a Doric JS panel for the live-room time box.
 * initView reads the anchor id and box level from the arguments that setArgs writes, and tags the
 * fragment for tracking. It then loads the panel's JS bundle asynchronously and configures the
 * panel with a JSON string of anchorId, boxLevel and isStream. updateBoxPanel later pushes a new
 * isStream value into the same panel. The lifecycle overrides forward resume and pause to the
 * panel, and dismissal runs the dismiss callback before destroying the panel.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.util.ArrayMap
import android.view.Gravity
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.JsonUtil
import kotlinx.android.synthetic.main.live_time_box_home_briralio.*
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * 直播间首页时间宝箱弹窗
 */
class TimeBoxHomeDialog : ManagedDialogFragment() {

    private var anchorId: String? = null
    private var boxLevel: String? = null
    private var dismissCallback: (() -> Unit)? = null

    override fun getLayoutId() = R.layout.live_time_box_home_briralio

    override fun getPriority(): Int? = 4

    override fun getDimAmount() = super.getDimAmount()

    override fun getGravity() = Gravity.BOTTOM

    override fun initView() {
        // These keys are read only here, so setArgs must run before the view is initialised, or
        // both fields stay null.
        anchorId = arguments?.getString("home_anchor_id")
        boxLevel = arguments?.getString("home_box_level")

        // isStream is true only when the live has started and the room is not a playback, so a
        // started playback room gives false.
        val isStream = LiveRepository.sharedInstance.isLiveStarted && !LiveRepository.sharedInstance.liveTypeEnum.isPlayBack
        val trackProperties = ArrayMap<String, String?>()
        trackProperties["anchor_id"] = anchorId
        trackProperties["type"] = boxLevel
        YppTracker.addFragmentExtras(this, trackProperties)
        YppTracker.setFragmentPageName(this, "PageId-CEE3DCGE")

        // The three entries are serialised into one JSON string, which becomes the panel's initial
        // data in config.
        val args = ArrayMap<String, Any?>(3).apply {
            put("anchorId", anchorId)
            put("boxLevel", boxLevel)
            put("isStream", isStream)
        }.let { JsonUtil.toJson(it) }

        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://Live_TimeBoxPanel")
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(js: String?) {
                    timeBoxHomeBriralioPanel?.config(js, "TimeBoxPanel", args)
                    // onResume may already have run before the bundle finished loading, so the
                    // panel is resumed right after config.
                    timeBoxHomeBriralioPanel?.onActivityResume()
                }

                override fun onFinish() {}

                // Load errors are ignored, so on failure the panel is never configured and stays
                // empty.
                override fun onError(throwable: Throwable?) {}
            })
    }

    /** 更新 Briralio 面板数据 */
    fun updateBoxPanel(isStream: Boolean) {
        // Sends the anchorId and boxLevel read in loadBriralioPanel with a fresh isStream; both are
        // null if that has not run.
        val params = JSONBuilder()
            .put("anchorId", anchorId)
            .put("boxLevel", boxLevel)
            .put("isStream", isStream)
            .toJSONObject()
        // This invokes the JS entity's updateBoxPanel in the panel's context, and does nothing if
        // the panel or its context is null.
        timeBoxHomeBriralioPanel?.briralioContext?.callEntity("updateBoxPanel", params)
    }

    override fun onResume() {
        super.onResume()
        timeBoxHomeBriralioPanel?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        timeBoxHomeBriralioPanel?.onActivityPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
        // Clearing the callback after invoking it means a repeated dismiss does not run it twice.
        dismissCallback = null
        timeBoxHomeBriralioPanel?.onActivityDestroy()
    }

    fun setDismissCallback(callback: () -> Unit) { dismissCallback = callback }

    /**
     * Must run before the panel loads, since loadBriralioPanel reads these keys only once.
     */
    fun setArgs(anchorId: String, boxLevel: String) {
        // This replaces the whole arguments bundle rather than merging into it.
        arguments = Bundle().apply {
            putString("home_anchor_id", anchorId)
            putString("home_box_level", boxLevel)
        }
    }

    companion object {
        fun newInstance(): TimeBoxHomeDialog = TimeBoxHomeDialog()
    }
}
