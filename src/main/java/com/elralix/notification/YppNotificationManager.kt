/*
 * Posts, updates and cancels notifications on channels configured in YppChannel.channelInfos,
 * keyed by integer channel ID. showMessage and updateNotification lead to postNotification. It
 * records the notification ID for the channel in showRecord and shows the notification at once
 * with the bundled large icon. It then may load message.content as an image and show the
 * notification again with that bitmap. showRecord is the shared "latest notification" marker:
 * async image results, updates and ID-specific cancels act only while their ID still matches it.
 * The small icon ID and the decoded large icon are cached in fields on first use.
 */
package com.elralix.notification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.SparseArray
import androidx.appcompat.content.res.AppCompatResources
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.notify.R
import com.bx.notify.utils.NotifySoraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.notification.bean.NotificationMessage
import com.elralix.notification.constant.YppChannel
import com.elralix.notification.utils.AppUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.dpToPx
import com.velvatra.util.log.LogUtil

/**
 * 定义项目进程产生的推送在统一Channel上的规定
 */
internal object YppNotificationManager {
    private val tag = YppNotificationManager::class.java.simpleName
    /**
     * Read once on first access; if no context exists at that moment, the empty string is kept for
     * the rest of the process.
     */
    private val appName: String by lazy { readAppName() }
    /**
     * Maps channel ID to the last notification ID posted on it; entries are overwritten by each
     * post and are not removed on cancel.
     */
    private val showRecord: SparseArray<String> by lazy { SparseArray<String>() }
    /**
     * -1 means not resolved yet, and 0 means the resource lookup found nothing; only other values
     * are reused as cached.
     */
    private var smallIconId: Int = -1
    /**
     * Stays null while decoding fails or finds no resource, so loadLargeIcon retries on the next
     * call.
     */
    private var cachedIcon: Bitmap? = null

    /**
     * Unlike loadLargeIcon, this resolves the "push" drawable again on every access; any exception
     * from the lookup is logged and the result is null.
     */
    @JvmStatic
    val largeIconDrawable: Drawable?
        get() {
            AppMethodBeat.i(7565);
            val context = getContext()
            var drawable: Drawable? = null
            if (context != null) {
                try {
                    val iconId = getDrawableId(context, "push")
                    drawable = AppCompatResources.getDrawable(context, iconId)
                } catch (ex: Exception) {
                    LogUtil.e(tag, "GetLargeIconDrawable Exception: " + ex.message)
                }
            }

            AppMethodBeat.o(7565);
            return drawable
        }

    /**
     * 根据Notification配置的数据，创建(更新)用于展示消息的渠道
     */
    @JvmStatic
    fun createChannel(channel: Int) {
        AppMethodBeat.i(7555);
        // Unknown channel IDs are only logged; no channel is created.
        val channelInfo = YppChannel.channelInfos[channel]
        if (channelInfo == null) {
            LogUtil.e(tag, "create notification channel error: channelId=$channel");
        } else {
            setupChannel(channelInfo)
        }
        AppMethodBeat.o(7555);
    }

    /**
     * 创建列表中的所有Channel
     */
    @JvmStatic
    fun createChannels(channels: List<Int>) {
        AppMethodBeat.i(7556);
        channels.forEach {
            createChannel(it)
        }
        AppMethodBeat.o(7556);
    }

    /**
     * 更新当前展示中的Notification的显示内容
     */
    @JvmStatic
    fun updateNotification(channelId: Int, notificationId: String?, data: NotificationMessage) {
        AppMethodBeat.i(7562);
        // notificationId 不为空且为当前展示的通知，则同步更新
        if (!notificationId.isNullOrEmpty() && isCurrentNotification(channelId, notificationId)) {
            // The ID is reused unchanged, so showRecord keeps matching and any pending or new
            // image load for it still applies.
            showMessage(channelId, notificationId, data)
        }
        AppMethodBeat.o(7562);
    }

    /**
     * 在标准channel中展示消息（若channelId未配置，则不展示）
     *
     * @param channelId      通道ID，需要在YppChannel中配置过
     * @param notificationId ID为空则默认使用时间值
     * @param message        消息数据
     */
    @JvmStatic
    fun showMessage(channelId: Int, notificationId: String?, message: NotificationMessage) {
        AppMethodBeat.i(7557);
        val channelInfo = YppChannel.channelInfos[channelId]
        if (channelInfo == null) {
            LogUtil.e(tag, "当前方法仅支持在YppNotificationChannel预创建的Channel消息");
        } else {
            // Only null is replaced, by the elapsed-time string such as "52381" so each such call
            // gets a fresh ID; an empty string is kept as the ID.
            val msgId = notificationId ?: SystemClock.elapsedRealtime().toString()
            this.postNotification(channelInfo, msgId, message)
        }
        AppMethodBeat.o(7557);
    }

    @JvmStatic
    fun cancelNotification(channelId: Int, notificationId: String?) {
        AppMethodBeat.i(7563);
        // Cancelling works per channel, so one notification exists per channel; with no ID the
        // channel is cleared regardless of what it shows.
        if (notificationId.isNullOrEmpty()) {
            YppNotification.cancelNotification(channelId)
        } else {
            // A stale ID, such as one replaced by a later post, leaves the newer notification on
            // screen.
            if (isCurrentNotification(channelId, notificationId)) {
                YppNotification.cancelNotification(channelId)
            }
        }
        AppMethodBeat.o(7563);
    }

    @JvmStatic
    fun postNotification(yppChannel: YPPChannelInfo, notificationId: String, message: NotificationMessage) {
        AppMethodBeat.i(7558);
        val channelId = yppChannel.channelId
        //记录当前展示的notification
        showRecord.put(channelId, notificationId)
        // Shown without waiting for the image; a null large icon makes showOnChannel fall back to
        // the cached resource icon.
        showOnChannel(channelId, message, null)
        // 配置命中该Channel时不加载图片
        if (YppCommonConfig.isChannelPatched(channelId)) {
            AppMethodBeat.o(7558);
            return
        }
        val url = message.content
        if (!url.isNullOrEmpty()) {
            // The callback gets null on load failure, which re-shows with the default icon. If A
            // is posted, then B before A's image arrives, showRecord holds B and A's image is
            // dropped.
            loadImage(url) {
                if (isCurrentNotification(channelId, notificationId)) {
                    showOnChannel(channelId, message, it)
                }
            }
        }
        AppMethodBeat.o(7558);
    }

    private fun showOnChannel(channelId: Int, message: NotificationMessage, largeIcon: Bitmap?) {
        AppMethodBeat.i(7567);
        val channelInfo = YppChannel.channelInfos[channelId]
        if (channelInfo != null) {
            YppNotification.showNotification(channelInfo, {
                // Falls back to the app name when the message has no tag.
                it.setContentTitle(message.tag ?: appName)
                it.setContentText(message.title)
                it.setTicker(message.ticker)
                it.setContentIntent(message.pendingIntent)
                val iconId = resolveSmallIcon()
                if (iconId != 0) {
                    it.setSmallIcon(iconId)
                }
                it.setLargeIcon(largeIcon ?: loadLargeIcon())
            })
        }
        AppMethodBeat.o(7567);
    }

    private fun setupChannel(yppChannel: YPPChannelInfo) {
        AppMethodBeat.i(7560);
        val config = YppCommonConfig
        // The shared config overwrites the group and name on every call, so channels created later
        // reflect the current config.
        yppChannel.groupId = config.defaultGroupId
        yppChannel.defaultChannelName = config.configName ?: "${appName}通知"
        YppNotification.createChannel(yppChannel)
        AppMethodBeat.o(7560);
    }

    private fun readAppName(): String {
        AppMethodBeat.i(7575);
        // Starts non-null, but AppUtil.getAppName may return null; the elvis below keeps the lazy
        // value non-null.
        var appName: String? = ""
        val context = EnvironmentService.getInstance().context
        if (context == null) {
            LogUtil.e(tag, "GetAppNameError: context is null")
        } else {
            appName = AppUtil.getAppName(context)
        }
        val readAppName1 = appName ?: ""
        AppMethodBeat.o(7575);
        return readAppName1
    }

    private fun getContext(): Context? {
        AppMethodBeat.i(7576);
        val context: Context? = EnvironmentService.getInstance().context
        AppMethodBeat.o(7576);
        return context
    }

    private fun getDrawableId(context: Context?, resourcesName: String): Int {
        AppMethodBeat.i(7574);
        var iconId = 0
        if (context == null) {
            AppMethodBeat.o(7574);
            return iconId
        }
        // getIdentifier returns 0 when no drawable of that name exists in the app's package.
        iconId = context.resources.getIdentifier(resourcesName, "drawable", context.packageName)

        AppMethodBeat.o(7574);
        return iconId
    }

    private fun loadLargeIcon(): Bitmap? {
        AppMethodBeat.i(7573);
        var icon: Bitmap? = null
        val context = getContext()
        if (context != null) {
            // The decode happens at most once per successful result; the same Bitmap instance is
            // then handed to every notification.
            if (cachedIcon == null) {
                try {
                    val iconId: Int = getDrawableId(getContext(), "push")
                    if (iconId != 0) {
                        cachedIcon = BitmapFactory.decodeResource(context.resources, iconId)
                    }
                } catch (ex: Exception) {
                    LogUtil.e(tag, "Get Large Icon Error: " + ex.message)
                }
            }
            icon = cachedIcon
        }

        AppMethodBeat.o(7573);
        return icon
    }

    /**
     * 获取小图标在资源地址中的ID
     */
    private fun resolveSmallIcon(): Int {
        AppMethodBeat.i(7571);
        val smallIconId = this.smallIconId
        // Both -1 and 0 force a new lookup, so a failed lookup does not stay cached as a bad ID.
        if (smallIconId != -1 && smallIconId != 0) {
            AppMethodBeat.o(7571);
            return smallIconId
        }

        // 尝试获取自定义值
        try {
            this.smallIconId = getDrawableId(getContext(), "push_small")
        } catch (ex: Exception) {
            LogUtil.e(tag, "getSmallIcon Exception: " + ex.message);
        }
        // The SDK's own icon is stored in the field, so the event is reported only once per
        // process, on the first failed lookup.
        if (this.smallIconId == 0 || this.smallIconId == -1) {
            //自定义值获取失败,使用sdk自带图标
            NotifySoraka.reportEvent(NotifySoraka.smallIconEvent, "id=" + this.smallIconId)
            this.smallIconId = R.drawable.pushSmallIcon
        }
        val smallIconId1 = this.smallIconId

        AppMethodBeat.o(7571);
        return smallIconId1
    }

    /**
     * 判断源通知是否为最新通知
     */
    private fun isCurrentNotification(channelId: Int, notificationId: String?): Boolean {
        AppMethodBeat.i(7568);
        // SparseArray returns null for a missing key, so a null ID matches a channel that has
        // never been posted to.
        val currentId = showRecord[channelId]
        val matchesNotification = currentId == notificationId
        AppMethodBeat.o(7568);
        return matchesNotification
    }

    private fun loadImage(largeIconUrl: String, resultListener: (Bitmap?) -> Unit) {
        AppMethodBeat.i(7570);
        val context = getContext()
        if (context != null) {
            // The image is scaled to 384 px with centerCrop before the rounded-corner transform,
            // whose 19 dp radius is converted to pixels.
            GlideApp.with(context).asBitmap()
                    .load(largeIconUrl)
                    .override(384).centerCrop()
                    .transform(RoundedCorners(dpToPx(19)))
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            AppMethodBeat.i(7522);
                            resultListener(resource)
                            AppMethodBeat.o(7522);
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            AppMethodBeat.i(7525);
                            LogUtil.e(tag, "loadLargeImageError,url=$largeIconUrl")
                            resultListener(null)
                            AppMethodBeat.o(7525);
                        }
                    })
        }
        // With no context no request is made and the listener is never called, so the first
        // notification with the default icon stays shown.
        AppMethodBeat.o(7570);
    }
}
