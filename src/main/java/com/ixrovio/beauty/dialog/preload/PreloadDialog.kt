/*
 * Shows a non-cancelable progress dialog while PreloadManager loads resources asynchronously.
 * initViews assigns the manager's shared progress and finish callbacks to this dialog before it
 * starts the load. Progress updates the bar and percentage text only when the whole percent
 * changes. Success runs successCallback and dismisses. Failure shows a message and two buttons:
 * one closes the activity and one continues. onDestroy clears both callbacks so the manager stops
 * reaching a destroyed dialog.
 */
package com.ixrovio.beauty.dialog.preload

import android.app.Activity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R
import com.ixrovio.beauty.utils.PreloadManager
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil
import kotlinx.android.synthetic.main.beauty_dialog_preload.*

class PreloadDialog : BaseDialogFragment() {
    companion object

    // Runs on load success and when the right button is pressed after a failure; if it is null,
    // those paths only dismiss.
    private var successCallback: (() -> Unit?)? = null
    // Last whole percent shown, from 0 to 100 when process runs from 0 to 1; it is used to skip
    // repeated UI updates.
    private var progress = 0

    override fun getLayoutResId(): Int {
        return R.layout.beauty_dialog_preload
    }

    override fun initViews() {
        AppMethodBeat.i(29400);

        // Cancel is disabled, so the dialog closes only through success or one of the failure
        // buttons.
        dialog?.setCancelable(false)
        val progressBar = preloadProgressBar
        progressBar.progress = 0

        val failedView = preloadFailed
        failedView.visibility = View.GONE

        // PreloadManager is an object, so these callbacks are shared state that a later dialog
        // overwrites and onDestroy clears.
        PreloadManager.finishCallback = fun(ret: Boolean) {
            AppMethodBeat.i(29390);
            if (ret) {
                successCallback?.invoke()
                dismiss();
            } else {
                val title = preloadTitle
                title.text = "开播资源包更新失败，当前设备无法进行娱乐开播"
                showFailedView()
            }
            AppMethodBeat.o(29390);
        }

        PreloadManager.progressCallback =
            fun(process: Float) {
                AppMethodBeat.i(29397);
                // Truncates, so 0.456 becomes 45 and several reports within one percent update the
                // UI only once.
                val p = (process * 100).toInt()
                if (progress != p) {
                    progress = p
                    LogUtil.info("PreloadDialog", "PreloadDialog process: $p")
                    val progressBar = preloadProgressBar
                    progressBar?.progress = p
                    val progressTv = preloadProgressTv
                    progressTv?.text = "$p%"
                }
                AppMethodBeat.o(29397);
            }

        PreloadManager.startLoadAsync()
        AppMethodBeat.o(29400);
    }

    private fun showFailedView() {
        AppMethodBeat.i(29401);
        val failedView = preloadFailed
        failedView.visibility = View.VISIBLE

        val failedLeft = preloadFailedLeft
        failedLeft.setOnClickListener {
            AppMethodBeat.i(29398);
            // The left button finishes the hosting activity when the context is one; otherwise the
            // click is only tracked.
            if (context is Activity) {
                (context as Activity).finish()
            }
            AutoTrackerHelper.onViewClick(it);
            AppMethodBeat.o(29398);
        }

        val failedRigth = preloadFailedRight
        // The right button continues anyway, taking the same path as a finished load.
        failedRigth.setOnClickListener {
            AppMethodBeat.i(29399);
            successCallback?.invoke()
            dismiss();
            AutoTrackerHelper.onViewClick(it);
            AppMethodBeat.o(29399);
        }

        AppMethodBeat.o(29401);
    }

    /**
     * 页面销毁
     */
    override fun onDestroy() {
        AppMethodBeat.i(29402);
        super.onDestroy()

        // Clearing both callbacks drops this dialog's views from the shared manager, so late
        // reports do not touch destroyed views.
        val loadManager = PreloadManager
        loadManager.finishCallback = null
        loadManager.progressCallback = null
        AppMethodBeat.o(29402);
    }

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(29403);
        // Fixed 292 dp width, converted to pixels for the current screen density.
        var width = LuxScreenUtil.dpToPx(292f)
        AppMethodBeat.o(29403);
        return width
    }

    override fun getAnimationStyle(): Int {
        return R.style.MenuCenterDialogAnimation
    }

    // Always false; nothing in this class reads it.
    fun shouldShowTitle(): Boolean {
        return false
    }

}
