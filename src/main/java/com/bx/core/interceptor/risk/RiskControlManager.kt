/*
 * Handles risk-control responses by reading string values from an ext map. showType picks one of
 * three outcomes: a configurable dialog, a plain toast, or starting identity verification at once.
 * Dialog buttons go through dispatchScheme, which leads to face verification, to the onExcuted
 * callback, or to an ARouter route. The dialog and goVerify need a live AppCompatActivity from
 * getCurrentActivity and do nothing without one. Close, button and exposure events are reported
 * through ContainerConstants.trackEvent using the parsed traceData.
 */
package com.bx.core.interceptor.risk

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.interceptor.ContainerConstants
import com.bx.core.interceptor.risk.verify.FaceVerify
import com.elralix.ui.util.ActivityUtils
import com.elralix.verification.VerifyExtra
import com.elralix.verification.VerifyResult
import com.elralix.verification.VerifyService
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import org.apache.commons.lang3.math.NumberUtils
import retrofit2.Call
import java.util.WeakHashMap

/**
 * 风控助手
 */
object RiskControlManager {

    /**
     * Weak keys let an entry disappear once no other code holds its ext map. Keys are compared
     * with map equality, so equal ext maps share one entry.
     */
    val pendingCalls = WeakHashMap<Map<String, String?>?, Call<*>>()
    /**
     * 处理风控
     */
    @JvmStatic
    fun handleRiskResult(
        ext: Map<String, String?>?,
        msg: String?,
        onExcuted: () -> Unit
    ) {
        // A null ext, or a showType other than "1", "2" or "3", does nothing. For "1", a
        // certification value that does not parse falls back to toasting ext's msg. For "2", the
        // msg argument is toasted only when it is not blank.
        when (ext?.get("showType")) {
            "1" -> {
                val riskViewData = JsonUtil.fromJson(ext!!["certification"], RiskViewData::class.java)
                if (riskViewData != null) {
                    showVerifyDialog(ext, riskViewData, onExcuted)
                } else {
                    ext["msg"]?.let {
                        LuxToast.show(it)
                    }
                }
            }
            "2" -> {
                if (msg.isNullOrBlank().not()) {
                    LuxToast.show(msg!!)
                }
            }
            "3" -> {
                goVerify(ext!!)
            }
        }
    }


    /**
     * 是否有可用的当前页面
     */
    @JvmStatic
    fun hasTopActivity(ext: Map<String, String?>?): Boolean {
        return getCurrentActivity() != null
    }

    fun showVerifyDialog(
        ext: Map<String, String?>,
        riskViewData: RiskViewData,
        onExcuted: () -> Unit
    ) {
        // If traceData parses to null, trackClickEvent sends nothing for any event of this dialog.
        val riskTraceData = JsonUtil.fromJson(ext["traceData"], RiskTraceData::class.java)
        val builder = LuxDialog.Builder()
        if (!TextUtils.isEmpty(riskViewData.topic)) {
            builder.setTitle(riskViewData.topic)
        }
        if (!TextUtils.isEmpty(riskViewData.content)) {
            builder.setMessage(riskViewData.content)
        }
        if (riskViewData.showCancle == true) {
            builder.setCloseIcon {
                trackClickEvent(ContainerConstants.ElementID.ELEMENT_E9A3B6H8, riskTraceData, riskViewData, null)
            }
        }
        // MAIN buttons become the positive button and SUB buttons the negative one. Any other type
        // is ignored.
        riskViewData.buttonModelList?.let {
            for (item in it) {
                if (item.type == "MAIN") {
                    builder.setPositiveButton(item.title
                    ) { _, _ ->
                        trackClickEvent(ContainerConstants.ElementID.ELEMENT_62GEDA98, riskTraceData, riskViewData, item)
                        dispatchScheme(ext, riskViewData, riskTraceData, item, onExcuted)
                    }
                }
                if (item.type == "SUB") {
                    builder.setNegativeButton(item.title
                    ) { _, _ ->
                        trackClickEvent(ContainerConstants.ElementID.ELEMENT_62GEDA98, riskTraceData, riskViewData, item)
                        dispatchScheme(ext, riskViewData, riskTraceData, item, onExcuted)
                    }
                }
            }
        }

        // The exposure event is sent only when an activity exists to show the dialog on, so a
        // dialog that cannot be shown is not counted.
        getCurrentActivity()?.let {
            trackClickEvent(ContainerConstants.ElementID.ELEMENT_GC94674D, riskTraceData, riskViewData, null)
            builder.show(it.supportFragmentManager)
        }
    }

    fun dispatchScheme(
        ext: Map<String, String?>,
        riskViewData: RiskViewData,
        riskTraceData: RiskTraceData?,
        buttonData: RiskButtonData,
        onExcuted: () -> Unit
    ) {
        // FACE_RECOGNITION and CONTINUE return early. For any other schemeType, including null,
        // the button's scheme is routed through ARouter when it is not empty.
        when (buttonData.schemeType) {
            "FACE_RECOGNITION" -> {
                val certType = ext["certType"] ?: ""
                // NumberUtils.toInt returns 0 for empty or non-numeric text. So certType "1"
                // starts FaceVerify with scene defaulting to "0", while "" or "2" fall through to
                // goVerify.
                if (NumberUtils.toInt(certType) == 1) {
                    val scene = ext["scene"] ?: "0"
                    val traceId = ext["traceId"] ?: ""
                    FaceVerify.startFaceVerify(
                        riskViewData,
                        riskTraceData,
                        certType,
                        scene,
                        traceId,
                        onExcuted
                    )
                } else {
                    goVerify(ext)
                }
                return
            }
            "CONTINUE" -> {
                onExcuted()
                return
            }
        }

        if (!TextUtils.isEmpty(buttonData.scheme)) {
            ARouter.getInstance().build(buttonData.scheme).navigation(getCurrentActivity())
        }
    }

    @SuppressLint("CheckResult")
    fun goVerify(ext: Map<String, String?>) {
        // Missing ext values default to "0" for scene and to empty strings for the rest. scene and
        // certType become 0 when they are not numeric.
        getCurrentActivity()?.let {
            val scene = ext["scene"] ?: "0"
            val certType = ext["certType"] ?: ""
            val traceId = ext["traceId"] ?: ""

            val uid = ext["uid"]
                ?: ""

            val userName = ext["userName"]
                ?: ""

            val idcard = ext["idCard"]
                ?: ""

            val verifyExtra = VerifyExtra(userName, idcard, uid)
            verifyExtra.smAppid = "YOUR_SM_APP_ID"
            verifyExtra.smOgranization = "YOUR_SM_ORGANIZATION"

            // The result and any error are only logged. The returned disposable is dropped, hence
            // the CheckResult suppression, and this path has no onExcuted to resume.
            VerifyService.verify(it, NumberUtils.toInt(scene), NumberUtils.toInt(certType), traceId, verifyExtra)
                ?.subscribe({ verifyResult: VerifyResult ->
                    LogUtil.log(
                        "VerifyService",
                        verifyResult.toString()
                    )
                }, { throwable: Throwable ->
                    LogUtil.log(
                        "VerifyService",
                        throwable.message
                    )
                })
        }
    }

    /**
     * Returns the current activity only when it is an AppCompatActivity that is not destroyed,
     * because showVerifyDialog needs its supportFragmentManager. Otherwise it returns null.
     */
    fun getCurrentActivity(): AppCompatActivity? {
        AppLifecycleManager.getInstance().currentActivity?.let {
            if (it is AppCompatActivity && !ActivityUtils.isDestroyed(it)) {
                return it
            }
        }
        return null
    }

    /**
     * When item is null, the button_content pair gets a null key, which trackEvent drops. Close
     * and exposure events therefore carry no button text.
     */
    fun trackClickEvent(isType: String, riskTraceData: RiskTraceData?, riskViewData: RiskViewData?, item: RiskButtonData?) {
        riskTraceData?.let {
            ContainerConstants.trackEvent(isType,
                Pair.create("user_type", it.userType),
                Pair.create("if_buffer", it.isLimited),
                Pair.create("if_faceidout", it.isOverFaceRecognitionNum),
                Pair.create("tittle", riskViewData?.topic),
                Pair.create(if (item != null) "button_content" else null, item?.title)
            )
        }
    }
}
