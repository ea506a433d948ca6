/*
 * Shows a bottom-anchored, undimmed dialog 264dp high that hosts a Doric panel. The panel's script
 * bundle loads asynchronously. When it arrives, the panel is configured with the string passed to
 * newInstance. After that, the fragment forwards its resume, pause and dismiss events to the
 * panel. If the bundle fails to load, the panel is never configured and those forwarded calls act
 * on an empty panel.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.live_dialog_game_apply.*
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

@PageId(name = "PageId-D23689B3")
class FlappyBokeApplyDialog : ManagedDialogFragment() {

    companion object {
        /**
         * The string is kept under "briralio_data" and handed to the panel's config once the bundle
         * loads.
         */
        fun newInstance(data: String): FlappyBokeApplyDialog {
            val bundle = Bundle()
            bundle.putString("briralio_data", data)
            return FlappyBokeApplyDialog().apply { arguments = bundle }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_game_apply
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initViews() {
        // Adds the current anchor's uid to the tracking extras for this page.
        YppTracker.addFragmentExtras(this, mapOf("anchor_id" to LiveRepository.sharedInstance.anchorUid))

        // Sets the height through the window attributes; width and gravity come from the base
        // dialog.
        dialog?.window?.attributes?.height = ScreenUtil.dp2px(264f)
        // This is "" when the key is absent and null when the fragment has no arguments.
        val data = arguments?.getString("briralio_data", "")
        DoricJSLoaderManager.getInstance()
            .loadJSBundle("bundle://Live_" + "AudienceFlappybokePanel")
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(result: String) {
                    // If the view is already gone when the load finishes, briralioPanel is null
                    // and the result is dropped.
                    briralioPanel?.config(
                        result,
                        "AudienceFlappybokePanel",
                        data
                    )
                    // onResume has likely already run before the async load finished, so the panel
                    // is resumed here right after configuration.
                    briralioPanel?.onActivityResume()
                }

                // Load failures are ignored, so the panel stays empty.
                override fun onError(throwable: Throwable?) {
                }

                override fun onFinish() {
                }

            })
    }

    override fun onResume() {
        super.onResume()
        briralioPanel?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        briralioPanel?.onActivityPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The panel is destroyed on dismiss, not when the fragment is destroyed.
        briralioPanel?.onActivityDestroy()
    }

}
