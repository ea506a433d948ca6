/*
 * Holds login-flow state that several screens share, shows login prompts and routes after sign-in.
 * navigateToMobileBind records the new-flow flag, which getOtherSourcePair reports until
 * onLoginSuccess clears it. The setters must run before reportNumberSame, which turns the typed
 * number, number type and SIM result into one tracked case and then resets them.
 * navigateAfterLogin opens youth mode, or opens the main entry only when MainActivity is not
 * already alive.
 */
package com.ixrovio.login.utils

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.login.R
import com.ixrovio.login.dialog.CustomerServiceDialog
import com.ixrovio.login.dialog.DialogViewClick
import com.ixrovio.login.dialog.RemindDialog
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager

object LoginBranchUtil {

    /**
     * These three are filled by their setters during login and cleared by reportNumberSame after
     * each report.
     */
    private var inputNumber: String? = null
    private var numberType: String? = null
    private var simSuccess: Boolean = false
    /**
     * Set by navigateToMobileBind, read by getOtherSourcePair and cleared by onLoginSuccess.
     */
    private var isFromNew: Boolean = false

    /**
     * SIM登录失败弹框
     */
    fun showLoginFailedDialog(activity: FragmentActivity) {
        if (ActivityUtils.isActivityDestroyed(activity)) return
        val title = activity.getString(R.string.login_fail_text)
        val content = activity.getString(R.string.login_contract_customer_text)
        val right = activity.getString(R.string.login_i_try_again)
        val dialog = RemindDialog.createDialogWithLeft(title, content, right)
        // The dialog's click action opens customer service on the same fragment manager.
        dialog.setViewClickListener(object : DialogViewClick() {
            override fun onClick() {
                CustomerServiceDialog().show(activity.supportFragmentManager)
            }
        })
        dialog.show(activity.supportFragmentManager)
    }

    /**
     * 错误 号码覆盖提示弹框
     */
    fun showCoverBindDialog(activity: FragmentActivity, code: Int?, data: String?, function: (() -> Unit)?) {
        if (ActivityUtils.isActivityDestroyed(activity)) return

        LuxAlertDialog.Builder(activity)
            .setMessage(data)
            .setPositiveButton("确定") { dialog, _ ->
                function?.invoke()
                dialog?.dismiss() }
            .setNegativeButton("取消") { dialog, _ -> dialog?.dismiss() }
            .show()
    }

    /**
     * 手机号验证提示弹框
     */
    fun showAccountPhoneDialog(activity: FragmentActivity, code: Int?, data: String?, function: (() -> Unit)?) {
        if (ActivityUtils.isActivityDestroyed(activity)) return

        LuxAlertDialog.Builder(activity)
            .setMessage(data)
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(ResourceUtil.getString(R.string.login_goto_validation)) { _, _ -> function?.invoke() }
            .show()
    }

    /**
     * 跳转验证码页面
     */
    fun navigateToMobileBind(isSim: Boolean, unionType: String?, idToken: String?, fromNew: Boolean) {
        isFromNew = fromNew
        // A SIM flow goes to its own bind route. A null unionType or idToken is passed as an empty
        // string.
        val path = if (isSim) "/login/mobileBindSim" else "/login/mobileBind"
        ARouter.getInstance().build(path)
            .withBoolean("isFromNew", fromNew)
            .withString("unionType", unionType ?: "")
            .withString("idToken", idToken ?: "")
            .navigation()
    }

    /**
     * Gives "1" if the last bind navigation came from the new flow and no sign-in has reset it
     * since, otherwise "0".
     */
    fun getOtherSourcePair(): Pair<String, String> {
        return Pair("other_source", if (isFromNew) "1" else "0")
    }

    fun setNumberType(type: String?) {
        this.numberType = type
    }

    fun setInputNumber(number: String?) {
        this.inputNumber = number
    }

    fun setSimSuccess(success: Boolean) {
        this.simSuccess = success
    }

    /**
     * 上报一键登录号码与输入号码是否一致
     */
    fun reportNumberSame() {
        val mobile = OneKeyLoginHelper.mobile
        val number = inputNumber
        // Case "2" means no one-key number is known. Case "3" means the numbers match. Otherwise
        // the case is "1" if the SIM step succeeded and "4" if it did not.
        val case = if (mobile.isNullOrEmpty()) {
            "2"
        } else {
            if (isSameNumber(mobile, number)) {
                "3"
            } else {
                if (simSuccess) "1" else "4"
            }
        }
        LoginUtil.logInfo("number_same type: $numberType")
        LoginUtil.logInfo("number_same sim: $mobile, input: $number, simSuccess: $simSuccess, case: $case")

        val map = hashMapOf<String, String>()
        map["number_same"] = case
        map["type"] = (numberType ?: "")
        // The case and the number type, or an empty string when no type was set, go out as one
        // click event.
        YppTracker.trackClickWithParams("ElementId-FHD994E9", "PageId-HGH268G7", map)

        //数据上报后要重置
        this.inputNumber = null
        this.numberType = null
        this.simSuccess = false
    }

    /** A sign-in ends the login branch: the typed number is reported (once, if one was typed) and the branch is reset. */
    fun onLoginSuccess() {
        // reportNumberSame nulls inputNumber, so a second sign-in without a new typed number
        // reports nothing.
        if (inputNumber != null) reportNumberSame()
        // After this, getOtherSourcePair reports "0".
        isFromNew = false
    }

    /** A new account's sign-up ends the login branch as a sign-in does. */
    fun onRegisterSuccess() = onLoginSuccess()

    // 比较前三位和后四位
    private fun isSameNumber(mobile: String?, number: String?): Boolean {
        // A null value or one shorter than four characters counts as different. Middle characters
        // are never compared, so "138****1234" and "13800001234" match on "138" and "1234".
        if (mobile != null && mobile.length >= 4 && number != null && number.length >= 4) {
            val prefix1 = mobile.substring(0, 3)
            val prefix2 = number.substring(0, 3)
            if (prefix1 == prefix2) {
                val suffix1 = mobile.substring(mobile.length - 4)
                val suffix2 = number.substring(number.length - 4)
                return suffix1 == suffix2
            }
        }
        return false
    }

    /**
     * 手机号框样式：渐变背景或描边背景
     */
    fun applyShapeBackground(view: View, isOpenPlan: Boolean) {
        // Both styles use a 30dp corner radius; only the fill differs, a left-to-right gradient
        // versus a 1dp stroke.
        if (isOpenPlan) {
            view.background = LuxShapeBuilder()
                .gradientColor(
                    *intArrayOf(
                        ContextCompat.getColor(view.context, R.color.lux_c52),
                        ContextCompat.getColor(view.context, R.color.lux_c53)
                    )
                )
                .orientation(GradientDrawable.Orientation.LEFT_RIGHT)
                .corners(255, LuxScreenUtil.dpToPxFloat(30f))
                .build()
        } else {
            view.background = LuxShapeBuilder()
                .stroke(LuxScreenUtil.dpToPx(1f), ContextCompat.getColor(view.context, R.color.lux_c12_50))
                .corners(255, LuxScreenUtil.dpToPxFloat(30f))
                .build()
        }
    }

    fun navigateAfterLogin() {
        // Youth mode takes priority over the main entry.
        if (YouthContainer.isYouthModelOn) {
            YouthContainer.navigateToYouthModel()
        } else if (!isMainActivityShown()) {
            ARouter.getInstance().build("/main/entry").navigation()
        }
    }

    fun isMainActivityShown() : Boolean {
        val activityList = AppLifecycleManager.getInstance().activities
        activityList.forEach {
            // The match is by fully qualified class name, so moving or renaming that class stops
            // it. The return exits isMainActivityShown because forEach is inline.
            if (it::class.java.name == "com.ixrovio.main.MainActivity") {
                return true
            }
        }
        return false
    }

}
