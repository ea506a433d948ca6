/*
 * Shows a dialog built from a YouthInfo that newInstance passes in through the fragment arguments.
 * initView reads that info back, shows the opening entry and tvKnow only when isYouthModel is
 * false, and sets the alert text. It also wires the two click handlers and sizes the header image
 * once it has been measured. View lookups go through getViewById, which caches views per id until
 * onDestroyView clears the cache. A callback set through setDismissCallback runs after each
 * dismissal.
 */
package com.ixrovio.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.data.response.YouthInfo
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.lego.iconfont.IconFontUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil
import android.content.DialogInterface

class YouthModelDialog : BaseQueueDialogFragment() {

    /**
     * onDismiss invokes this after the base dismissal; when it is null, nothing runs.
     */
    private var dismissCallback: (() -> Unit)? = null

    private var youthInfo: YouthInfo? = null

    companion object {
        init {
            AppMethodBeat.i(37691)
            AppMethodBeat.o(37691)
        }

        fun newInstance(youthInfo: YouthInfo): YouthModelDialog {
            val patch = PatchDispatcher.dispatch(arrayOf<Any>(youthInfo), this, false, 495, 0)
            if (patch.isSupported) {
                return patch.result as YouthModelDialog
            }
            AppMethodBeat.i(37684)
            val fragment = YouthModelDialog()
            val args = Bundle()
            // The key must match the one initView reads. A fragment built without newInstance has
            // no YouthInfo, so initView takes its else path.
            args.putParcelable("youth_model", youthInfo)
            fragment.arguments = args
            AppMethodBeat.o(37684)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.moments_dialog_youth
    }

    override fun onDismiss(dialog: DialogInterface) {
        val patch = PatchDispatcher.dispatch(
            arrayOf<Any>(dialog),
            this,
            false,
            499,
            0
        )
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(37688)
        super.onDismiss(dialog)
        dismissCallback?.invoke()
        AppMethodBeat.o(37688)
    }

    override fun initView() {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 499, 1)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(37689)
        // The nullable cast lets a missing view reach applyIconFont as null instead of throwing
        // here.
        IconFontUtils.applyIconFont(getViewById(R.id.tvOpenYouthModelGo) as TextView?)
        youthInfo = arguments?.getParcelable("youth_model")
        // 未开启青少年模式时展示开启入口
        if (youthInfo != null && !youthInfo!!.isYouthModel) {
            (getViewById(R.id.tvOpenYouthModel) as TextView).visibility = View.VISIBLE
            (getViewById(R.id.tvOpenYouthModelGo) as TextView).visibility = View.VISIBLE
            (getViewById(R.id.tvKnow) as LuxButton).visibility = View.VISIBLE
        } else {
            // This path is reached when isYouthModel is true or no YouthInfo was passed. The three
            // controls are not made visible here, and a touch outside now closes the dialog.
            dialog?.setCanceledOnTouchOutside(true)
        }
        // When alertText is null or empty, the layout's own text stays.
        if (youthInfo != null && !TextUtils.isEmpty(youthInfo!!.alertText)) {
            (getViewById(R.id.tvYouthContent) as TextView).text =
                youthInfo!!.alertText
        }

        (getViewById(R.id.tvOpenYouthModel) as TextView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val patch =
                    PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 496, 0)
                if (patch.isSupported) {
                    return
                }
                AppMethodBeat.i(37685)
                // With no URL the click is only tracked and the dialog stays open. Otherwise the
                // URL goes to the /webpage/entry route and the dialog is dismissed.
                val url = youthInfo?.indexPageUrl
                if (TextUtils.isEmpty(url)) {
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(37685)
                    return
                }
                ARouter.getInstance().build("/webpage/entry").withString("url", url)
                    .navigation()
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(37685)
            }
        })

        (getViewById(R.id.tvKnow) as LuxButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val patch =
                    PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 497, 0)
                if (patch.isSupported) {
                    return
                }
                AppMethodBeat.i(37686)
                // Dismissing leads to onDismiss, which runs the dismiss callback.
                dismiss()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(37686)
            }
        })
        (getViewById(R.id.ivYouthModelImg) as ImageView?)?.post(object : Runnable {
            override fun run() {
                val patch =
                    PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 498, 0)
                if (patch.isSupported) {
                    return
                }
                AppMethodBeat.i(37687)
                if (getViewById(R.id.ivYouthModelImg) != null && getViewById(R.id.ivYouthModelImg)?.layoutParams != null) {
                    val targetView = getViewById(R.id.ivYouthModelImg) as ImageView
                    var mParam =
                        (getViewById(R.id.ivYouthModelImg) as ImageView).layoutParams
                    // The height becomes 16/30 of the measured width with integer division: 300 px
                    // gives 160, and 301 px gives 4816 / 30 = 160.
                    mParam.height = targetView.measuredWidth * 16 / 30
                    (getViewById(R.id.ivYouthModelImg) as ImageView).requestLayout()
                }
                AppMethodBeat.o(37687)
            }
        })
        AppMethodBeat.o(37689)
    }

    override fun getDialogHeight(): Int {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 499, 2)
        if (patch.isSupported) {
            return patch.result as Int
        }
        AppMethodBeat.i(37690)
        // The height is 70% of the screen height, truncated; a 2340 px screen gives 1638.
        val dialogHeight = (ScreenUtil.getScreenHeight() * 0.7).toInt()
        AppMethodBeat.o(37690)
        return dialogHeight
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    /**
     * 设置dialog的关闭监听
     */
    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    /**
     * Returns the cached view for id when one exists; otherwise it looks the view up in the
     * fragment's view and caches the result. Before the view exists it returns null and caches
     * nothing. A null result is stored but fails the cache check, so a missing id is looked up
     * again on every call.
     */
    fun getViewById(id: Int): View? {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 499, 3)
        if (patch.isSupported) {
            return patch.result as View?
        }
        AppMethodBeat.i(37693)
        // The cache map is created lazily on the first lookup.
        viewCache ?: kotlin.run {
            viewCache = HashMap()
        }
        return if (viewCache!![id] != null) {
            AppMethodBeat.o(37693)
            viewCache!![id]
        } else {
            val rootView = view ?: kotlin.run {
                AppMethodBeat.o(37693)
                return null
            }
            val ficusView = rootView.findViewById<View>(id)
            viewCache!![id] = ficusView
            AppMethodBeat.o(37693)
            ficusView
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 499, 4)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(37694)
        viewCache?.clear()
        AppMethodBeat.o(37694)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(37696)
        super.onDestroyView()
        // The cache is cleared here so that lookups after the view is recreated find the new
        // views, not ones from the destroyed view.
        clearViewCache()
        AppMethodBeat.o(37696)
    }
}
