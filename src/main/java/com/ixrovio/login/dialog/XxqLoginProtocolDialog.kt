/*
 * Shows a login agreement dialog with a disagree button and an agree-and-login button.
 * createDialog stores the type in the arguments and sets the callback directly on the new
 * instance. initViews reports the show event, builds the agreement text through
 * LoginClickSpanUtil, and wires the two buttons to report their codes and dismiss. View lookups go
 * through getView(id), and its results are kept in viewCache until onDestroyView clears it.
 */
package com.ixrovio.login.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.utils.LoginClickSpanUtil
import com.mivomex.common.util.FastLimitClick
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * @说明: 协议弹窗
 */
class XxqLoginProtocolDialog : BaseDialogFragment() {

    private val viewCache = HashMap<Int, View?>()

    // 0: 弹窗展示, 1: 不同意, 2: 同意并登录
    private var clickCallback: ((type: Int) -> Unit)? = null

    companion object {
        init {
            AppMethodBeat.i(30890)
            AppMethodBeat.o(30890)
        }

    fun createDialog(type:String,clickCallback: ((type:Int)->Unit)?): XxqLoginProtocolDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(type, clickCallback), this, false, 2039, 0)
            if (result.isSupported) {
                return result.result as XxqLoginProtocolDialog
            }
            AppMethodBeat.i(30872)
            val instance = XxqLoginProtocolDialog()
            val bundle = Bundle()
            bundle.putString("key_type", type)
            instance.arguments = bundle
            instance.clickCallback = clickCallback
            AppMethodBeat.o(30872)
            return instance
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.login_dialog_protocol
    }

    override fun getAnimationStyle() = R.style.MenuCenterDialogAnimation

    override fun getDialogWidth(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2042, 0)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(30885)
        // The width is 80% of the screen width, truncated: a 1080-pixel screen gives 864.
        return (LuxScreenUtil.getScreenWidth() * 0.8).toInt().let {
            AppMethodBeat.o(30885)
            it
        }
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2042, 1).isSupported) {
            return
        }
        AppMethodBeat.i(30886)
        // Missing arguments or a missing key fall back to "", so only the exact string "sim" sets
        // the flag passed to buildAgreementText.
        val type = arguments?.getString("key_type")?:""
        // Code 0 is sent each time initViews runs, before any text is filled in.
        clickCallback?.invoke(0)
        LoginClickSpanUtil.buildAgreementText(getView(R.id.tvContent) as TextView,
                "sim" == type, "同意", "后，就可注册登录了~")

        (getView(R.id.tvLeft) as TextView).text = "不同意"
        (getView(R.id.tvLeft) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2040, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(30874)
                // Unlike on the right button, the callback here runs before dismiss, and no guard
                // checks for repeated presses.
                clickCallback?.invoke(1)
                dismiss()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(30874)
            }
        })
        (getView(R.id.tvRight) as TextView).text = "同意并登录"
        (getView(R.id.tvRight) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2041, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(30880)
                // When FastLimitClick.isFastClick(500) returns true, the click is still tracked,
                // but neither the callback nor dismiss runs, so a flagged press cannot send code
                // 2.
                if(FastLimitClick.getInstance().isFastClick(500)){
                    AutoTrackerHelper.onViewClick(v)
                    AppMethodBeat.o(30880)
                    return
                }
                clickCallback?.invoke(2)
                dismiss()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(30880)
            }
        })
        AppMethodBeat.o(30886)
    }



    override fun onDestroyView() {
        AppMethodBeat.i(30893)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(30893)
    }

    /**
     * Returning false keeps the dialog open on outside touches, so it closes only through its
     * buttons or paths outside this class.
     */
    override fun isCancelableOnTouchOutside() = false

    fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2042, 3).isSupported) {
            return
        }
        AppMethodBeat.i(30892)
        viewCache?.clear()
        AppMethodBeat.o(30892)
    }

    fun getView(id: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 2042, 2)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(30891)
        // A cached null counts as a miss, so an id that was not found before is searched again.
        var view = viewCache[id]
        if (view == null) {
            // When the inherited no-argument getView() yields null, nothing is cached and null is
            // returned, so a later call can still fill the cache.
            val rootView = getView()
            if (rootView == null) {
                AppMethodBeat.o(30891)
                return null
            }
            view = rootView.findViewById(id)
            viewCache[id] = view
        }
        AppMethodBeat.o(30891)
        return view
    }
}
