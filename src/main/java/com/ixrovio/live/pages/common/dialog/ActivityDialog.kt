/*
 * Queue-managed dialog that shows one ActiveInfo either as an embedded H5 page or as a tappable
 * image. newInstance stores the ActiveInfo in the arguments. initView reads it back, registers
 * with EventBus, picks the variant from the type and wires up the close button. The H5 variant can
 * also be closed by a WebDialogCloseEvent delivered on the main thread, and onDestroy removes the
 * EventBus registration.
 */
package com.ixrovio.live.pages.common.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.h5container.H5HalfFragment
import com.velvatra.android.h5container.plugin.page.WebDialogCloseEvent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

import kotlinx.android.synthetic.main.live_bixin_dialog_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityDialog : BaseQueueDialogFragment() {

    /**
     * Assigned only in initView, so the show methods and click handlers must run after it.
     */
    private lateinit var activeInfo: ActiveInfo

    override fun getLayoutId(): Int {
        return R.layout.live_bixin_dialog_activity
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6202, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59140)
        // Paired with the EventBus call in onDestroy(); closeDialog relies on this.
        EventBus.getDefault().register(this)
        // The key must match the one written in newInstance; a missing value makes the !! throw.
        activeInfo = requireArguments().getParcelable("activeInfo")!!
        // Only type 1 shows the H5 page; any other value, including 0, shows the image.
        if (activeInfo.type == 1) {
            //  H5弹窗
            showH5Dialog()
        } else {
            //  静态图片弹窗
            showImageDialog()
        }

        // The close button dismisses the dialog in both variants and then reports the click to the
        // tracker.
        ivCloseDialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6200, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(59138)
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(59138)
            }
        })
        AppMethodBeat.o(59140)
    }


    private fun showH5Dialog() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6202, 1).isSupported) {
            return
        }
        AppMethodBeat.i(59141)
        rlContent.visibility = View.VISIBLE
        ivActivityView.visibility = View.GONE
        // The H5 variant shows rlContent and hides the image view, which is the reverse of
        // showImageDialog.
        val h5HalfFragment = H5HalfFragment()
        h5HalfFragment.setViewPage(ActiveDialogH5ViewPage(true, false))
        h5HalfFragment.pluginFactory = DialogPluginFactory()
        val bundle = Bundle()
        // The same activityUrl field is the page address here, while the image variant uses it as
        // its click target.
        bundle.putString("url", activeInfo.activityUrl)
        // A zero ratio falls back to 1 to avoid dividing by zero: width 1080 gives a 1080-high
        // box, while ratio 0.5 gives 2160. The page gets the same height as flContent.
        val ar = if (activeInfo.aspectRatio == 0f) 1f else activeInfo.aspectRatio
        bundle.putFloat("CUSTOM_HEIGHT", ScreenUtil.getScreenWidth().toFloat() / ar)
        h5HalfFragment.arguments = bundle
        // Added through childFragmentManager, so the H5 fragment lives inside this dialog
        // fragment.
        ActivityUtils.addFragmentToActivity(childFragmentManager, h5HalfFragment, R.id.flContent)
        // The box takes the full screen width, and its height is width divided by ratio, truncated
        // to an int. For example, 1080 / 0.75 gives 1440.
        flContent.layoutParams.let {
            it.height = (ScreenUtil.getScreenWidth().toFloat() / ar).toInt()
            it.width = ScreenUtil.getScreenWidth()
        }
        AppMethodBeat.o(59141)
    }

    private fun showImageDialog() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6202, 2).isSupported) {
            return
        }
        AppMethodBeat.i(59142)
        rlContent.visibility = View.GONE
        ivActivityView.visibility = View.VISIBLE
        ivActivityView.load(activeInfo.activityImage)
        // Tapping the image opens activityUrl and then closes the dialog.
        ivActivityView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6201, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(59139)
                RouterUtils.navigateToPage(activeInfo.activityUrl)
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(59139)
            }
        })
        AppMethodBeat.o(59142)
    }


    /**
     * Every registered ActivityDialog receives each WebDialogCloseEvent, so any open instance
     * closes on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeDialog(closeEvent: WebDialogCloseEvent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(closeEvent), this, false, 6202, 3).isSupported) {
            return
        }
        AppMethodBeat.i(59143)
        // A null event is ignored. A non-empty scheme is opened through ARouter before the
        // dismiss, and an empty scheme only dismisses.
        closeEvent?.let {
            val scheme = closeEvent.scheme
            if (!TextUtils.isEmpty(scheme)) {
                ARouter.getInstance().build(scheme).navigation()
            }
            dismiss()
        }
        AppMethodBeat.o(59143)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6202, 4).isSupported) {
            return
        }
        AppMethodBeat.i(59144)
        // Unregistering here ends event delivery to a destroyed dialog.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        AppMethodBeat.o(59144)
    }

    override fun getAnimationStyle(): Int {
        return R.style.LivePopupDialogAnimation
    }

    companion object {
        /**
         * Returns the base type for DialogQueueManager. The ActiveInfo goes under the key that
         * initView reads.
         */
        fun newInstance(activeInfo: ActiveInfo): BaseQueueDialogFragment {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(activeInfo), this, false, 6199, 0)
            if (result.isSupported) {
                return result.result as BaseQueueDialogFragment
            }
            AppMethodBeat.i(59137)
            val dialog = ActivityDialog()
            val bundle = Bundle()
            bundle.putParcelable("activeInfo", activeInfo)
            dialog.setArguments(bundle)
            AppMethodBeat.o(59137)
            return dialog
        }
    }

    /**
     * The background behind the dialog is dimmed to 0.7.
     */
    override fun getDimAmount(): Float {
        return 0.7f
    }

    /**
     * Tapping outside does not dismiss the dialog.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }
}
