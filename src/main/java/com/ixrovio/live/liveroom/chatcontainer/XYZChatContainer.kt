/*
 * Lists the component classes the chat container hosts, in the order they are added. The chat
 * message list, barrage and input window are always included. The noble barrage is added only when
 * remote config enables it. Exactly one of two private-message components is then chosen by app
 * type.
 */
package com.ixrovio.live.liveroom.chatcontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.chatcontainer.barrage.XYZBarrageComponent
import com.ixrovio.live.liveroom.chatcontainer.barrage.XYZNobleBarrageComponent
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.XYZChatMessageComponent
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.XYZBusinessPrivateMessageComponent
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.XYZPrivateMessageComponent
import com.ixrovio.live.liveroom.chatcontainer.sendmessage.XYZInputWindowComponent
import com.velvatra.configservice.ConfigService

class XYZChatContainer: BaseContainer() {

    override fun components(): MutableList<Class<out BaseComponent>> {
        // Reads the remote config flag and defaults to false, so the noble barrage stays off when
        // the key is absent.
        val nobleSwitch = ConfigService.getInstance().getBoolean("nobilitySwitch", false)
        val reals = mutableListOf<Class<out BaseComponent>>(
            XYZChatMessageComponent::class.java,
            XYZBarrageComponent::class.java,
            XYZInputWindowComponent::class.java
        )
        if (nobleSwitch) {
            reals.add(XYZNobleBarrageComponent::class.java)
        }
        // When this check is true the XYZPrivateMessageComponent is added; otherwise the business
        // variant is added instead.
        if (CommonUtils.isXiaoyuzhouApp()) {
            reals.add(XYZPrivateMessageComponent::class.java)
        } else {
            reals.add(XYZBusinessPrivateMessageComponent::class.java)
        }
        return reals
    }
}
