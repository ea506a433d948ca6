/*
 * Exposes native live-room actions to Doric scripts under the bridge name "CommonBridge". Each
 * annotated method reads named properties from its JSObject argument and then does one of four
 * things: posts a LiveEvent, calls a manager or SDK singleton, shows a dialog or toast, or answers
 * through a DoricPromise. Panel calls map a "type" string to a specific event and silently ignore
 * types they do not list. Dialogs are built on the UI thread with the context from unwrapContext.
 * The promise is resolved from a button click. The two animation-file methods handle
 * special-effect sources: one starts a download through EffectHelper and only logs the outcome,
 * and the other looks the URL up in a disk LRU cache and returns a file path.
 */
package com.ixrovio.live.liveroom.common.briralio

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper

import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.extension.parseJSONStr
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomCommonMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.live.LiveModule
import com.ixrovio.live.liveroom.common.cache.GiftCache
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.elralix.net.lift.RxSchedulers
import com.velvatra.ceres.down.CeresFileUtils
import com.velvatra.ceres.down.DiskLruCacheHelper
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.mivomex.common.SimpleSubscriber

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe

import java.io.File

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "CommonBridge")
class CommonPlugin(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {
    @DoricMethod(name = "dismissHalfContainer")
    fun dismissHalfContainer(argument: JSObject) {
        // The property is taken with toString rather than asString, so any JS value is compared as
        // text, and a type with no matching branch posts nothing.
        val panelType = argument.getProperty("type").toString()

        when (panelType) {
            "BokePetAudienceHome" -> LiveHelper.postEvent(LiveEvent.BokePetEvent(2, 0))
            "BokePetAnchorHome" -> LiveHelper.postEvent(LiveEvent.BokePetEvent(2, 0))
            "flappyboke" -> LiveHelper.postEvent(LiveEvent.FlappyBokePanelEvent(3))
            "flappyboke_reward" -> LiveHelper.postEvent(LiveEvent.FlappyBokePanelEvent(2))
            "adventure" -> LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(3))
            "invite" -> LiveHelper.postEvent(LiveEvent.RTPPanelEvent(3))
            "BokePetDialog" -> LiveHelper.postEvent(LiveEvent.BokePetEvent(12, 0))
            "RoundRoom" -> LiveHelper.postEvent(LiveEvent.MicSequencePanelEvent(2))
            "timeRewardBox" -> LiveHelper.postEvent(LiveEvent.TimeBoxPanelEvent(0, 0))
            "timeBox" -> LiveHelper.postEvent(LiveEvent.TimeBoxPanelEvent(12, 0))
            "strawberry" -> LiveHelper.postEvent(LiveEvent.StrawberryPanelEvent(3))
            "WhiteBoard" -> LiveHelper.postEvent(LiveEvent.DoodleClickEvent(2))
        }
    }

    @DoricMethod(name = "showAlert")
    fun showAlert(argument: JSObject, promise: DoricPromise) {
        // Dialog construction and show must happen on the main thread, while bridge calls may
        // arrive elsewhere, so all builder work sits inside this block.
        runOnUiThread {
            val builder = LuxAlertDialog.Builder(unwrapContext(briralioContext))
            val titleValue = argument.getProperty("title")
            // A null title or msg leaves that part of the dialog unset instead of showing the text
            // of a null value.
            val title = if (titleValue.isNull()) null else titleValue.toString()
            if (title != null) {
                builder.setTitle(title)
            }
            val contentValue = argument.getProperty("msg")
            val content = if (contentValue.isNull()) null else contentValue.toString()
            if (content != null) {
                builder.setMessage(content)
            }
            val confirmValue = argument.getProperty("confirmText")
            // When no confirmText is given, the button falls back to a fixed default label.
            val confirmText = if (confirmValue.isNull()) "确定" else confirmValue.toString()
            // The promise is resolved only from this positive button, always with true.
            builder.setPositiveButton(confirmText, DialogInterface.OnClickListener { dialog, which ->
                promise.resolve(JavaValue(true))
            })
                .setCancelable(true)
                .show()
        }
    }

    @DoricMethod(name = "showConfirm")
    fun showConfirm(argument: JSObject, promise: DoricPromise) {
        runOnUiThread {
            val builder = LuxAlertDialog.Builder(unwrapContext(briralioContext))
            val titleValue = argument.getProperty("title")
            val title = if (titleValue.isNull()) null else titleValue.toString()
            if (title != null) {
                builder.setTitle(title)
            }
            val contentValue = argument.getProperty("msg")
            val content = if (contentValue.isNull()) null else contentValue.toString()
            if (content != null) {
                builder.setMessage(content)
            }
            val confirmValue = argument.getProperty("confirmText")
            val confirmText = if (confirmValue.isNull()) "确定" else confirmValue.toString()
            val cancelValue = argument.getProperty("cancelText")
            // Both button labels fall back to fixed defaults when the script omits them.
            val cancelText = if (cancelValue.isNull()) "取消" else cancelValue.toString()
            // The script tells the two buttons apart by the boolean result: true for confirm,
            // false for cancel.
            builder.setPositiveButton(confirmText, DialogInterface.OnClickListener { dialog, which ->
                promise.resolve(JavaValue(true))
            })
                .setNegativeButton(cancelText, DialogInterface.OnClickListener { dialog, which ->
                    promise.resolve(JavaValue(false))
                })
                .show()
        }
    }

    @DoricMethod(name = "showRecharge")
    fun showRecharge() {
        LiveModule.showRecharge()
    }

    @DoricMethod(name = "showUserCard")
    fun showUserCard(argument: JSObject) {
        // The uid is read as a JS string, and the same value is handed unchanged to the user-click
        // event.
        val uid = argument.getProperty("uid").asString().value()
        LiveHelper.postEvent(LiveEvent.UserClickEvent(uid))
    }

    @DoricMethod(name = "follow")
    fun follow(argument: JSObject) {
        val uid = argument.getProperty("uid").asString().value()
        val isFollow = argument.getProperty("isFollow").asBoolean().value()
        // The one boolean picks the direction: true follows the uid and false unfollows it, both
        // through the shared UserRelationManager instance.
        if (isFollow) {
            UserRelationManager.getInstance().follow(uid)
        } else {
            UserRelationManager.getInstance().unfollow(uid)
        }
    }

    @DoricMethod(name = "forwardLive")
    fun forwardLive(argument: JSObject) {
        val panelType = argument.getProperty("type").toString()

        // Only the pet audience home type opens the share dialog, and the type string itself is
        // passed on as the event's payload.
        when (panelType) {
            "BokePetAudienceHome" -> LiveHelper.postEvent(LiveEvent.OpenShareDialogEvent(panelType))
        }
    }

    @DoricMethod(name = "showToast")
    fun showToast(argument: JSObject) {
        val message = argument.getProperty("text").toString()
        LuxToast.show(message)
    }

    @DoricMethod(name = "showSuccess")
    fun showSuccess(argument: JSObject) {
        val message = argument.getProperty("text").toString()
        // This toast call is the same as the one in showFailure, so both show the text with the
        // same short icon toast.
        LuxToast.showShortWithIcon(message)
    }

    @DoricMethod(name = "showFailure")
    fun showFailure(argument: JSObject) {
        val message = argument.getProperty("text").toString()
        LuxToast.showShortWithIcon(message)
    }

    @DoricMethod(name = "preDownloadAnimateFile")
    fun preDownloadAnimateFile(argument: JSObject) {
        val url = argument.getProperty("sourceUrl").asString().value()
        // The report event carries the URL with resource type "special", which is what
        // EffectHelper uses to load and retry the source.
        val preDownloadReportEvent = ReportEvent.Builder()
                .url(url)
                .resType("special")
                .build()
        // Nothing is returned to the script; the outcome goes only to LiveGiftMonitor logging.
        EffectHelper.loadSpecialSourceAndRetry(preDownloadReportEvent)
                .subscribe(object : SimpleSubscriber<String?>() {
                    override fun onResult(isSuccess: Boolean, path: String?) {
                        // A failed load and a successful load with a null or empty path both go to
                        // the error log, with the path appended.
                        if (isSuccess && !path.isNullOrEmpty()) {
                            LiveGiftMonitor.logBriralioPreloadSuccess(path)
                        } else {
                            LiveGiftMonitor.logBriralioPreloadError("下载失败:$path")
                        }
                    }
                })
    }

    @DoricMethod(name = "checkIfAnimateFileExist")
    fun checkIfAnimateFileExist(argument: JSObject, promise: DoricPromise) {
        val preloadUrl = argument.getProperty("sourceUrl").asString().value()
        // Each failure path ends the stream with onError rather than emitting a value, and the
        // subscriber below turns any error into an empty-string result.
        Flowable.create(FlowableOnSubscribe<File> { emitter ->
            val helper = EffectHelper
            // The cache is opened at the special-effect cache path with EffectHelper's size limit,
            // and a null cache stops the lookup at once.
            val cache = DiskLruCacheHelper.instance.openCache(GiftCache.getSpecialCachePath(), helper.specialCacheLimit)
            if (cache == null) {
                emitter.onError(Throwable("缓存目录获取失败"))
                return@FlowableOnSubscribe
            }
            // Cache entries are keyed by the MD5 of the source URL, so the same URL always maps to
            // the same entry name.
            val fileName = CeresFileUtils.md5(preloadUrl)
            if (DiskLruCacheHelper.instance.isCached(cache, fileName)) {
                val file = DiskLruCacheHelper.instance.getCachedFile(cache, fileName)
                // Being listed in the cache is not enough: the returned file must also exist on
                // disk before its path is emitted.
                if (file != null && file.exists()) {
                    emitter.onNext(file)
                    emitter.onComplete()
                } else {
                    emitter.onError(Throwable("缓存文件获取失败"))
                }
            } else {
                emitter.onError(Throwable("当前文件没有缓存"))
            }
        }, BackpressureStrategy.BUFFER)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : SimpleSubscriber<File?>() {
                    override fun onResult(isSuccess: Boolean, file: File?) {
                        // The script gets either an absolute file path or "", so an empty string
                        // means not cached or not readable.
                        if (isSuccess && file != null) {
                            promise.resolve(JavaValue(file.absolutePath))
                        } else {
                            promise.resolve(JavaValue(""))
                        }
                    }
                })
    }

    @DoricMethod(name = "sendLocalMsg")
    fun sendLocalMsg(argument: JSObject) {
        val msgType = argument.getProperty("messageType").toString()
        val msgStr = argument.getProperty("messageContent").toString()
        // Only the "local_common" type is handled, where the raw content string becomes a
        // CRoomCommonMessage, and other types are dropped.
        when (msgType) {
            "local_common" -> {
                IMSdk.getInstance().addLocalMessage(CRoomCommonMessage(msgStr))
            }
        }
    }

    @DoricMethod(name = "sendIMMsg")
    fun sendIMMsg(argument: JSObject) {
        val msg = argument.getProperty("messageObj").toString()
        // The messageObj string is parsed as JSON into an AbsCRoomMessage and goes through the
        // same addLocalMessage call as sendLocalMsg.
        val imMessage = parseJSONStr<AbsCRoomMessage>(msg, AbsCRoomMessage::class.java)
        IMSdk.getInstance().addLocalMessage(imMessage)
    }

    companion object {
        // Resolves the Activity behind the Briralio context, unwrapping a ContextThemeWrapper if needed.
        fun unwrapContext(context: DoricContext?): Context? {
            // Activity is itself a ContextThemeWrapper, so this check must come first; otherwise
            // an Activity would be replaced by its base context.
            if (context?.getContext() is Activity) {
                return context.getContext() as Context
            }
            if (context?.getContext() is ContextThemeWrapper) {
                return (context.getContext() as ContextThemeWrapper).baseContext
            }
            // Null is returned for a null DoricContext or any other context type, and the dialog
            // builders receive that value as is.
            return null
        }
    }
}
