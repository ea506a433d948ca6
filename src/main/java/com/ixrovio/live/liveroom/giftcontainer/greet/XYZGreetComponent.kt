/*
 * Reacts to an anchor greeting that arrives while the screen is vertical. It fetches the reply
 * options for that greeting and opens GreetReplyDialog with them. The room lifecycle hooks are
 * empty, so incoming messages are the only trigger. The request subscription is passed to
 * addToComposite.
 */
package com.ixrovio.live.liveroom.giftcontainer.greet

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.AnchorGreetMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.GreetReplyBean
import com.ixrovio.live.liveroom.giftcontainer.greet.dialog.GreetReplyDialog
import com.ixrovio.network.XxqResultSubscriber

/**
 * @Description 主播问候弹窗回复组件
 */
class XYZGreetComponent : BaseComponent() {

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomExit(type: WhereType) {
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onChangeOrientation(isVer: Boolean) {
    }

    /**
     * 竖屏时收到主播问候消息，请求回复选项
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        // Other message types, and greetings that arrive in landscape, make no request.
        if (message is AnchorGreetMessage && isVertical) {
            requestGreetingReply(message)
        }
    }

    private fun requestGreetingReply(message: AnchorGreetMessage) {
        // The greeting's recordId goes to the request as a string through intOrZero. The same
        // message object is then handed to the dialog for sending the reply.
        LiveApiNew.getGreetReplies(message.recordId.intOrZero().toString()).subscribeWith(object : XxqResultSubscriber<List<GreetReplyBean>>() {
            override fun onSuccesses(`object`: List<GreetReplyBean>?) {
                super.onSuccesses(`object`)
                showReplyDialog(`object`)
            }

            private fun showReplyDialog(`object`: List<GreetReplyBean>?) {
                // With no current fragment manager, the fetched options are dropped and no dialog
                // appears.
                val fragmentManager = currentFragmentManager ?: return
                GreetReplyDialog.newInstance(`object`, message).show2(fragmentManager)
            }
        }).addToComposite()
    }
}
