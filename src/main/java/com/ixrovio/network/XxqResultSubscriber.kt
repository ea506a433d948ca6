/*
 * Subclass of ResultSubscriber that ties a request's lifecycle to an optional loading dialog. It
 * turns failed responses into toasts, dialogs or login events. A failed ResponseResult runs
 * through handleResponse in this order: the code-8000 early exit, the interceptResponse hook, the
 * code-9011 path, then handleCode. handleCode picks a code-based reaction when ext is empty, and
 * otherwise builds a popup from the ext keys. Every failure also reaches reportError.
 */
package com.ixrovio.network

import android.graphics.Color
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.launcher.ARouter
import com.mivomex.common.dialog.EnterLoadingDialog
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.FollowLimitManager
import com.mivomex.common.util.SpanUtils
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ConvertUtils

open class XxqResultSubscriber<T>(
    val fragmentManager: FragmentManager? = null,
    private val netErrorToast: Boolean = false,
    private val remindContent: String = "",
    private val needHandleExt: Boolean = true//是否处理ext里的自定义错误框
) : ResultSubscriber<T>(netErrorToast) {
    /**
     * This holds the runtime class name, so logs from subclasses show the subclass.
     */
    private var logTag: String = javaClass.name

    private var loadingDialog: EnterLoadingDialog? = null

    /**
     * The dialog exists only when a fragmentManager is given. Without one, every later
     * loadingDialog?. call does nothing.
     */
    init {
        if (fragmentManager != null) {
            loadingDialog = EnterLoadingDialog.newInstance(remindContent)
        }
    }

    override fun onStart() {
        super.onStart()
        loadingDialog?.show(fragmentManager)
    }

    override fun onComplete() {
        super.onComplete()
        loadingDialog?.dismiss()
    }

    /**
     * Dismisses the dialog after the first result. Later calls to dismiss run again on an already
     * dismissed dialog.
     */
    override fun onNext(result: ResponseResult<T>?) {
        super.onNext(result)
        loadingDialog?.dismiss()
    }

    /**
     * A null message becomes "" so the one-argument hook never receives null.
     */
    override fun onFailure(code: String?, message: String?) {
        super.onFailure(code, message)
        onFailure(message ?: "")
    }

    /** Every failure's message (a refused answer or a failed request), as the live room takes it. */
    open fun onFailure(reason: String) {
    }

    /**
     * Dismisses the dialog before any UI is shown, then reacts, then calls super. reportError gets
     * text such as "code:9011,msg:..."; a null result gives "code:null,msg:null".
     */
    override fun onFailure(responseResult: ResponseResult<T>?) {
        loadingDialog?.dismiss()
        handleResponse(responseResult)
        super.onFailure(responseResult)
        reportError("code:${responseResult?.code},msg:${responseResult?.msg}")
    }

    /**
     * The code goes through ConvertUtils.toInt. Example: code "9011" fails the 8000 check, passes
     * interceptResponse when that returns false, then handleLimitConsumption returns true, so
     * handleCode never runs. Code 8000 exits before interceptResponse, so subclasses never see it
     * in the hook.
     */
    fun handleResponse(responseResult: ResponseResult<T>?) {
        val code = ConvertUtils.toInt(responseResult?.code)
        val message = responseResult?.msg ?: ""
        val ext = responseResult?.ext
        if (code == 8000) {
            return
        }
        if (interceptResponse(responseResult)) return
        if (handleLimitConsumption(ext, message, code)) return
        handleCode(ext, message, code)
    }

    /**
     * 返回 true 时拦截失败结果，不再走默认的错误处理
     */
    open fun interceptResponse(responseResult: ResponseResult<T>?): Boolean {
        return false
    }

    /**
     * Returns true only for 9011, after handing ext and message to handleLimitingConsumptionMap.
     */
    fun handleLimitConsumption(
        ext: Map<String, String>?,
        message: String,
        code: Int
    ): Boolean {
        if (code == 9011) {
            handleLimitingConsumptionMap(ext, message)
            return true
        }
        return false
    }

    open fun reportError(reason: String) {

    }

    /**
     * When ext is null or empty, only the code decides the reaction. When ext has entries and
     * needHandleExt is false, nothing is shown.
     */
    fun handleCode(ext: Map<String, String>?, message: String, code: Int) {
        if (ext.isNullOrEmpty()) {
            // Login-required codes are checked first. Each registered callback gets LoginEvent(1,
            // message).
            if (ResponseCode.isLoginRequired(code)) {
                ServerStatusManger.callbacks.forEach {
                    it.onEvent(LoginEvent(1, message))
                }
            } else if (code == 8300) {
                FollowLimitManager.showFollowLimitDialog(message)
            } else if (code == 8002) {
                // Shows the message in black in a system AlertDialog over the current activity.
                // Its single fixed-label button has no listener, so it only closes the dialog.
                val span = SpanUtils()
                    .append(message)
                    .setForegroundColor(Color.BLACK)
                    .create()
                AlertDialog.Builder(AppLifecycleManager.getInstance().getCurrentActivity())
                    .setMessage(span)
                    .setPositiveButton("知道了", null)
                    .show()
            } else if (shouldShowToast(code)) {
                showToast(message)
            }
            return
        }
        if (!needHandleExt) {
            return
        }
        // Any popupTip value other than exactly "true", including a missing key, falls back to a
        // toast.
        if ("true" != ext["popupTip"]) {
            showToast(message)
            return
        }
        var firstText: String? = ext["popupLeftBtnMsg"]
        var secondText: String? = ext["popupRightBtnMsg"]
        // With no popupMsg, neither a dialog nor a toast is shown.
        if (TextUtils.isEmpty(ext["popupMsg"])) return
        if (TextUtils.isEmpty(firstText) && TextUtils.isEmpty(secondText)) {
            showToast(message)
            return
        } else if (TextUtils.isEmpty(firstText) || TextUtils.isEmpty(secondText)) {
            var routerText: String? = ext["popupLeftBtnUrl"]
            if (TextUtils.isEmpty(firstText)) {
                firstText = secondText
                routerText = ext["popupRightBtnUrl"]
            }
            LuxAlertDialog.Builder(AppLifecycleManager.getInstance().getCurrentActivity())
                .setTitle(ext["popupMsg"])
                .setPositiveButton(firstText) { dialog, which ->
                    if (!TextUtils.isEmpty(routerText)) {
                        ARouter.getInstance().build(routerText).navigation()
                    }
                }
                .show()
        } else {
            // Both labels are present: the left one is the negative button and the right one the
            // positive. Each navigates through ARouter only when its URL is non-empty.
            LuxAlertDialog.Builder(AppLifecycleManager.getInstance().getCurrentActivity())
                .setTitle(ext["popupMsg"])
                .setNegativeButton(firstText) { dialog, which ->
                    if (!TextUtils.isEmpty(ext["popupLeftBtnUrl"])) {
                        ARouter.getInstance().build(ext["popupLeftBtnUrl"]).navigation()
                    }
                }
                .setPositiveButton(secondText) { _, _ ->
                    if (!TextUtils.isEmpty(ext["popupRightBtnUrl"])) {
                        ARouter.getInstance().build(ext["popupRightBtnUrl"]).navigation()
                    }
                }
                .show()
        }
    }

    /**
     * Only the empty-ext branch calls this. 8500, 9003 and 8020 show no toast, and every other
     * code does.
     */
    fun shouldShowToast(code: Int): Boolean {
        if (code == 8500) {
            return false
        }
        if (code == 9003) {
            return false
        }
        if (code == 8020) {
            return false
        }
        return true
    }

    /**
     * Dismisses the dialog before super. A null exception message is reported as "error".
     */
    override fun onError(e: Throwable) {
        loadingDialog?.dismiss()
        super.onError(e)
        reportError(e.message ?: "error")
        Log.e("XxqResultSubscriber", "YPP-header Exception:, $logTag", e)
    }

    /**
     * A null msg is ignored. A toast appears only when netErrorToast is true.
     */
    override fun showToast(msg: String?) {
        msg?.let {
            if (netErrorToast) {
                SnackBarUtil.showNormal(it)
            }
        }
    }
}
