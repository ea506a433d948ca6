/*
 * Shows a dialog that presents the reward from opening a time box, hosted in a Doric JS panel.
 * setArgs serialises boxId, anchorId and boxLevel into one JSON string stored in the arguments.
 * initView reads that string back and passes it unchanged as the panel's initial data once the JS
 * bundle loads. Touching outside does not dismiss it, and the lifecycle overrides forward resume,
 * pause and destroy to the panel.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.dialog

import android.content.DialogInterface
import android.os.Bundle
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.util.base.JsonUtil
import kotlinx.android.synthetic.main.live_time_box_reward_briralio.*
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager
import java.util.HashMap

/**
 * 直播间打开时间宝箱获得奖品弹窗
 */
class TimeBoxRewardDialog : ManagedDialogFragment() {

    private var dismissCallback: (() -> Unit)? = null

    override fun getLayoutId() = R.layout.live_time_box_reward_briralio

    override fun getAnimationStyle() = com.ixrovio.live.R.style.LivePopupDialogAnimation

    override fun isCancelableOnTouchOutside() = false

    override fun getDimAmount() = 0.4f

    override fun getPriority(): Int? = 2

    override fun initView() {
        // This is null if setArgs was not called before the view was created, and the null is then
        // passed straight to config.
        val rewardBriralioExtra = arguments?.getString("reward_briralio_extra")
        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://Live_TimeBoxRewardDialog")
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(js: String?) {
                    timeBoxRewardBriralioPanel?.config(js, "TimeBoxRewardDialog", rewardBriralioExtra)
                    // Resume follows config because the earlier onResume may have reached a panel
                    // that was not configured yet.
                    timeBoxRewardBriralioPanel?.onActivityResume()
                }

                override fun onFinish() {}

                // Failures are ignored, so a bundle that fails to load leaves the dialog without
                // content.
                override fun onError(throwable: Throwable?) {}
            })
    }

    override fun onResume() {
        super.onResume()
        timeBoxRewardBriralioPanel?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        timeBoxRewardBriralioPanel?.onActivityPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Unlike the home dialog, the callback runs before super.onDismiss, and it is cleared so
        // that it fires only once.
        dismissCallback?.invoke()
        dismissCallback = null
        super.onDismiss(dialog)
        timeBoxRewardBriralioPanel?.onActivityDestroy()
    }

    /** 设置参数 */
    fun setArgs(boxId: String, anchorId: String, boxLevel: String) {
        val params = HashMap<String, String>(2).apply {
            put("boxId", boxId)
            put("anchorId", anchorId)
            put("boxLevel", boxLevel)
        }
        // The map is stored as a JSON string, such as one holding keys boxId, anchorId and
        // boxLevel, and initView reads it back under the same key.
        arguments = Bundle().apply { putString("reward_briralio_extra", params.let { JsonUtil.toJson(it) }) }
    }

    fun setDismissCallback(callback: () -> Unit) { dismissCallback = callback }

    companion object {
        fun newInstance(): TimeBoxRewardDialog = TimeBoxRewardDialog()
    }
}
