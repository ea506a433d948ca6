/*
 * Reacts to a limiting-consumption result from the server: a JSON-backed map is parsed into
 * LimitingConsumption, and showType then picks a dialog, the face-verification route or a
 * snackbar. The dialog splits the certification's buttons into main and sub, and each button click
 * goes through dispatchButtonClick to routeButtonScheme, which picks an event or a route by the
 * button's schemeType and, for some types, the app package name. Every function brackets its body
 * with a matched AppMethodBeat i/o pair, and each early return calls o first so the pair stays
 * matched.
 */
package com.ixrovio.network

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.toastview.SnackBarUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.JsonUtil
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * Pass-through used by both dialog buttons, so the routing rules live only in routeButtonScheme.
 */
fun dispatchButtonClick(
    info: ButtonInfo?,
    traceId: String?,
    scene: Int,
    certType: Int,
    showType: Int,
    riskTraceId: String?
) {

    AppMethodBeat.i(264)
    routeButtonScheme(info, traceId, scene, certType, showType, riskTraceId)
    AppMethodBeat.o(264)
}

fun routeButtonScheme(
    buttonInfo: ButtonInfo?,
    traceId: String?,
    scene: Int,
    certType: Int,
    showType: Int,
    riskTraceId: String?
) {
    AppMethodBeat.i(263)
    // A missing button, such as a dialog with no sub button, makes the click do nothing.
    if (null == buttonInfo) {
        AppMethodBeat.o(263)
        return
    }
    val schemeType = buttonInfo.schemeType
    when (schemeType) {
        "CONTINUE" -> {
            // The event carries riskTraceId, not traceId; whatever reacts to it is registered on
            // the default EventBus.
            EventBus.getDefault().post(RechargeContinueEvent(riskTraceId))
        }
        "FACE_RECOGNITION" -> ARouter.getInstance().build("/live/verify").withInt("showType", showType)
            .withInt("scene", scene).withInt("verifyType", certType).withString("traceId", traceId).navigation()
        "IDENTITY" -> {
            // IDENTITY and FEEDBACK targets depend on the host app; a package name matching no
            // branch leaves the click without effect.
            when (AppUtil.getAppPackageName()) {
                "com.mivomex.xiaoyuzhou" ->
                    ARouter.getInstance().build(ApiConfig.getIdentityUrl()).navigation()
                "com.yitantech.gaigai" -> ARouter.getInstance()
                    .build("bixin://webpage/push?yppHideNavBar=1&url=https://h5.app.example/identity/index")
                    .navigation()
                "com.velvatra.yuer" -> {
                    val baseUrl = ApiConfig.getIdentityUrl()
                    ARouter.getInstance().build("yuer://webpage/push?yppHideNavBar=1&url=$baseUrl")
                        .navigation()
                }
            }
        }
        "FEEDBACK" -> {
            when (AppUtil.getAppPackageName()) {
                "com.mivomex.xiaoyuzhou" ->
                    ARouter.getInstance().build(ApiConfig.getFeedbackUrl()).navigation()
                "com.yitantech.gaigai" -> ARouter.getInstance()
                    .build("/customerService/startChat").navigation()
                "com.velvatra.yuer" ->
                    ARouter.getInstance().build("/user/feedback").navigation()
            }
        }
        else -> {
            // Any other schemeType routes to the button's own scheme; TextUtils.isEmpty is true
            // for null too, so a null or empty scheme does nothing.
            if (!TextUtils.isEmpty(buttonInfo.scheme))
                ARouter.getInstance().build(buttonInfo.scheme).navigation()
        }
    }
    AppMethodBeat.o(263)
}

/**
 * Each button whose type is MAIN becomes mainInfo and every other one becomes subInfo, so with
 * duplicates the last wins: for [MAIN a, SUB b, SUB c] the result is main a and sub c. An empty
 * list gives two null values, which callers read back with safe casts.
 */
fun splitButtonInfos(limitingConsumption: LimitingConsumption): MutableMap<String, Any?> {
    AppMethodBeat.i(262)
    val buttonInfos = HashMap<String, Any?>(2)
    var mainInfo: ButtonInfo? = null
    var subInfo: ButtonInfo? = null
    for (info in limitingConsumption.certification.buttonModelList) {
        if ("MAIN" == info.type) mainInfo = info else subInfo = info
    }
    buttonInfos.put("mainInfo", mainInfo)
    buttonInfos.put("subInfo", subInfo)
    AppMethodBeat.o(262)
    return buttonInfos
}

fun handleLimitingConsumption(limitingConsumption: LimitingConsumption?, message: String?, context: Context) {
    AppMethodBeat.i(257)
    if (null == limitingConsumption) {
        AppMethodBeat.o(257)
        return
    }
    // showType 3 opens the same verify route that a FACE_RECOGNITION button uses, filled from the
    // consumption itself; a null consumption returns before message is shown.
    when (limitingConsumption.showType) {
        1 -> // 弹框
            showLimitDialog(limitingConsumption, context)
        3 -> // 刷脸
            ARouter.getInstance().build("/live/verify")
                .withInt("showType", limitingConsumption.showType)
                .withInt("scene", limitingConsumption.scene)
                .withInt("verifyType", limitingConsumption.certType)
                .withString("traceId", limitingConsumption.traceId)
                .navigation()
        else -> // 托底
            SnackBarUtil.showNormal(message)
    }
    AppMethodBeat.o(257)
}


/**
 * The default context is looked up at each call, so it is whichever activity is current when the
 * function runs.
 */
fun handleLimitingConsumptionMap(
    ext: Map<String, String>?,
    message: String?,
    context: Context = AppLifecycleManager.getInstance().currentActivity
) {
    AppMethodBeat.i(255)
    if (null == ext) {
        AppMethodBeat.o(255)
        return
    }

    // The map's toString text is handed to JsonUtil for parsing; handleLimitingConsumption ignores
    // a null result.
    handleLimitingConsumption(
        JsonUtil.fromJson(ext.toString(), LimitingConsumption::class.java),
        message,
        context
    )
    AppMethodBeat.o(255)
}


fun showLimitDialog(consumption: LimitingConsumption, context: Context) {
    AppMethodBeat.i(261)
    // Destructuring takes component1 and component2 of the certification as title and message, so
    // it relies on that property order.
    val (dialogTitle, message) = consumption.certification
    val buttonInfos = splitButtonInfos(consumption)
    val mainInfo = buttonInfos["mainInfo"] as? ButtonInfo
    val subInfo = buttonInfos["subInfo"] as? ButtonInfo
    // A missing button gives an empty label here; clicking it passes null to dispatchButtonClick,
    // which then returns at once.
    val negativeString = subInfo?.title.orEmpty()
    val positiveString = mainInfo?.title.orEmpty()
    val builder = LuxAlertDialog.Builder(context).apply {
        setMessage(message)
        setTitle(dialogTitle)
        // The negative button carries subInfo and the positive button mainInfo; both route first,
        // then dismiss, then report the click.
        setNegativeButton(negativeString, object : DialogInterface.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(dialog: DialogInterface, which: Int) {
                AppMethodBeat.i(253)
                dispatchButtonClick(
                    subInfo, consumption.traceId,
                    consumption.scene, consumption.certType,
                    consumption.showType, consumption.riskTraceId
                )
                dialog.dismiss()
                AutoTrackerHelper.onDialogClick(dialog, which)
                AppMethodBeat.o(253)
            }

        })
        setPositiveButton(positiveString, object : DialogInterface.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(dialog: DialogInterface, which: Int) {
                AppMethodBeat.i(254)
                dispatchButtonClick(
                    mainInfo, consumption.traceId,
                    consumption.scene, consumption.certType,
                    consumption.showType, consumption.riskTraceId
                )
                dialog.dismiss()
                AutoTrackerHelper.onDialogClick(dialog, which)
                AppMethodBeat.o(254)
            }

        })
    }
    builder.show()
    AppMethodBeat.o(261)
}
