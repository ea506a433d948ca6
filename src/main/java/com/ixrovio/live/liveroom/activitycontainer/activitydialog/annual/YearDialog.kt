/*
 * Shows a square image dialog that opens a routed page when tapped and closes itself after a
 * countdown. Call configure before showing the dialog: initView reads imageUrl, and
 * showWithAutoDismiss reads countdownSeconds. The handler holds the timed dismiss. Whether the
 * dialog closes by timer or by hand, onDismiss clears that timer and then notifies the listener.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual

import android.content.DialogInterface
import android.os.Handler
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.live_layout_year_animation.*

/**
 * @description 跨年气泡
 */
class YearDialog : ManagedDialogFragment() {

    private var dismissCallback: DialogDismissCallbackListener? = null
    private val handler = Handler()
    private var imageUrl = ""
    private var countdownSeconds: Long = 0
    var jumpUrl = ""
        private set

    override fun getPriority(): Int? = 1

    override fun initView() {
        // The image side is 945/1080 of the screen width and is used for both width and height, so
        // a 720 px wide screen gives a 630 px square.
        var viewWidthInt = (LuxScreenUtil.getScreenWidth() * 945f / 1080f).toInt()
        var params = yearImg.layoutParams
        params.width = viewWidthInt
        params.height = viewWidthInt
        yearImg.layoutParams = params
        yearImg.load(imageUrl)
        yearImg.setOnClickListener {
            // An empty jumpUrl makes a tap do nothing.
            if (!TextUtils.isEmpty(jumpUrl)) {
                RouterUtils.navigateToPage(jumpUrl)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.live_layout_year_animation

    override fun getThemeRes(): Int = com.mivomex.common.R.style.MenuCenterDialogAnimation

    fun configure(imageUrl: String?, countdownSeconds: Long?, url: String?, callback: DialogDismissCallbackListener) {
        this.imageUrl = imageUrl ?: ""
        this.countdownSeconds = countdownSeconds ?: 0L
        this.jumpUrl = url ?: ""
        this.dismissCallback = callback
    }

    fun showWithAutoDismiss(manager: FragmentManager) {
        // The delay is countdownSeconds × 1000 ms, so 5 gives 5000 ms and an unset countdown gives
        // 0. It is posted before show2 runs.
        handler.postDelayed({
            dismiss()
        }, countdownSeconds * 1000)
        show2(manager)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the handler stops a pending timed dismiss from firing after the dialog has
        // already closed.
        handler.removeCallbacksAndMessages(null)
        dismissCallback?.onDismissed()
    }

    fun closeDialog() {
        dismiss()
        handler.removeCallbacksAndMessages(null)
    }

    interface DialogDismissCallbackListener {
        fun onDismissed()
    }
}
