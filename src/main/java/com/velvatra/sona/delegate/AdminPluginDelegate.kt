/*
 * Answers how many users are online by asking NIM for the room's chat room info, and passes kick
 * messages from the room's components to an admin observer on the main thread. The room must have
 * a chat room id and be active before a query is made. The observer comes from setObserver, and
 * only an AdminPluginObserver hears kicks.
 */
package com.velvatra.sona.delegate

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AdminPlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.entity.PluginEntity
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.internal.OnlineUserNumberCallback
import com.velvatra.sona.plugin.observer.AdminPluginObserver
import com.velvatra.sona.plugin.observer.PluginObserver

/**
 * The room's administration: the online users are those in the room's chat room, and a kick out
 * of the room reaches the observer.
 */
class AdminPluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(), AdminPlugin {
    private var observer: PluginObserver? = null

    /**
     * The config is ignored; the delegate serves as its own plugin.
     */
    override fun createPlugin(config: PluginConfig?): SonaPlugin<*, *> = this

    override fun setObserver(observer: PluginObserver?) {
        this.observer = observer
    }

    override fun queryOnlineUserNumber(callback: OnlineUserNumberCallback) {
        val chatRoomId = roomDriver.acquire(SonaRoomData::class.java)?.imRoomId
        // Fails with 50001 before any NIM call when the chat room id is null or empty or the room
        // is not active.
        if (chatRoomId.isNullOrEmpty() || !roomDriver.isActive()) {
            callback.onFailure(50001, "房间状态不对")
            return
        }
        NIMClient.getService(ChatRoomService::class.java).fetchRoomInfo(chatRoomId)
            .setCallback(object : RequestCallback<ChatRoomInfo> {
                override fun onSuccess(result: ChatRoomInfo) {
                    callback.onSuccess(result.onlineUserCount)
                }

                override fun onFailed(code: Int) {
                    callback.onFailure(code, "查询在线人数失败")
                }

                override fun onException(exception: Throwable?) {
                    // An exception maps to code 50000 with its message, which may be null.
                    callback.onFailure(50000, exception?.message)
                }
            })
    }

    override fun onMessage(component: ComponentMessage?, content: Any?) {
        // Only a USER_KICK whose content is a PluginEntity is handled; every other message is
        // ignored.
        if (component == ComponentMessage.USER_KICK && content is PluginEntity) {
            // If no observer is set, or it is not an AdminPluginObserver, the kick is dropped. The
            // observer taken here is the one that gets this kick, even if setObserver changes it
            // before the post runs.
            val observer = observer as? AdminPluginObserver ?: return
            roomDriver.post(Runnable { observer.onUserKicked(content) })
        }
    }

    override fun getPluginType(): PluginEnum = PluginEnum.ADMIN
}
