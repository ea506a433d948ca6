/*
 * Handles a click on a chat message by opening an operate popup anchored at the clicked view.
 * invoke calls handleAitClick, which calls showOperateDialog; that builds a ChatOperatePopupWindow
 * and wires the popup's show and dismiss to MessageScrollEvent(true/false). It also turns the at,
 * reply and send-content menu actions into live bus events. positionOperatePopup then places the
 * popup above or below the anchor. Each method first calls PatchDispatcher and skips its body when
 * that reports isSupported; AppMethodBeat.i and o calls with matching ids wrap each body.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.chatcontainer.sendmessage.ChatOperateListener
import com.ixrovio.live.liveroom.chatcontainer.sendmessage.ChatOperatePopupWindow
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.popup.BasePopupWindow

/**
 * 点击 At 显示操作菜单的实现逻辑
 * @param context 弹窗展示所用的 Context
 */
class XYZChatAitClickImp(private val context: Context?) : Function2<CRoomMessage, View, Boolean> {

    override fun invoke(message: CRoomMessage, view: View): Boolean {
        AppMethodBeat.i(14613)
        val result = handleAitClick(message, view)
        AppMethodBeat.o(14613)
        return result
    }

    fun handleAitClick(message: CRoomMessage, view: View): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(
            arrayOf<Any?>(message, view), this, false, 2878, 0
        )
        if (patchRedirect.isSupported) {
            // When the dispatcher takes over, its result is cast to Boolean and returned in place
            // of the normal flow.
            return patchRedirect.result as Boolean
        }
        AppMethodBeat.i(14611)
        showOperateDialog(message, view)
        LiveTraceUtil.trackLiveRoomType()
        AppMethodBeat.o(14611)
        // Returns true even when no popup appeared, which happens for a message that is not an
        // AbsCRoomMessage or when the context is null.
        return true
    }

    private fun showOperateDialog(message: CRoomMessage, view: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message, view), this, false, 2878, 1).isSupported) {
            return
        }
        AppMethodBeat.i(14615)
        // Only AbsCRoomMessage instances get a menu; AppMethodBeat.o is called before the early
        // return so the i/o pair stays balanced.
        if (message !is AbsCRoomMessage) {
            AppMethodBeat.o(14615)
            return
        }
        // With a null context nothing is shown and no event is posted.
        context?.let {
            val operatePopup = ChatOperatePopupWindow.create(message, it)
            //弹窗显示时发送消息滚动事件
            operatePopup.setOnPopupWindowShowListener(object : BasePopupWindow.OnPopupWindowShowListener {
                override fun onShow() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2875, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(14584)
                    // This event and the false one from onDismiss mark when the popup opens and
                    // closes.
                    LiveHelper.postEvent(LiveEvent.MessageScrollEvent(true))
                    AppMethodBeat.o(14584)
                }
            })
            //弹窗消失时发送消息滚动事件
            operatePopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener {
                override fun onDismiss() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2876, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(14595)
                    LiveHelper.postEvent(LiveEvent.MessageScrollEvent(false))
                    AppMethodBeat.o(14595)
                }
            })
            //弹窗选项点击的事件
            operatePopup.setListener(object : ChatOperateListener {
                override fun onAtClick(username: String) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(username), this, false, 2877, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(14603)
                    // The username is wrapped as "@name " with a trailing space, for example "Tom"
                    // becomes "@Tom ".
                    LiveHelper.postEvent(LiveEvent.AtUserClickEvent("@$username "))
                    AppMethodBeat.o(14603)
                }

                override fun onReplyClick(username: String, content: String) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(username, content), this, false, 2877, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(14604)
                    // Enter messages quote the content alone; other messages prefix the name with
                    // a full-width colon. For example, Tom and "hi" give "Tom：hi" under the title
                    // "回复Tom".
                    val sendMsg = if (message !is CRoomEnterMessage) {
                        "$username：$content"
                    } else content
                    LiveHelper.postEvent(LiveEvent.ReplyClickEvent("回复$username", sendMsg))
                    AppMethodBeat.o(14604)
                }

                override fun onSendContentClick(content: String) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 2877, 2).isSupported) {
                        return
                    }
                    AppMethodBeat.i(14605)
                    // When not logged in, this starts login and drops the content, so the user has
                    // to tap again after logging in.
                    if (!AccountService.getInstance().isLogin()) {
                        AccountService.getInstance().login()
                        AppMethodBeat.o(14605)
                        return
                    }
                    // Empty content posts nothing; non-empty content is posted as a local message.
                    if (!TextUtils.isEmpty(content)) {
                        LiveHelper.postEvent(LiveEvent.EncodeMsgEvent(msg = content, isLocal = true))
                    }
                    AppMethodBeat.o(14605)
                }
            })
            // Positioning runs after all listeners are attached, so the show listener is set
            // before showPopupWindow is called.
            positionOperatePopup(operatePopup, view)
        }
        AppMethodBeat.o(14615)
    }

    private fun positionOperatePopup(operatePopup: ChatOperatePopupWindow, anchorView: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(operatePopup, anchorView), this, false, 2878, 2).isSupported) {
            return
        }
        AppMethodBeat.i(14617)
        // position holds the anchor's on-screen x at index 0 and y at index 1.
        val position = getViewLocation(anchorView)
        operatePopup.alignArrows(anchorView)
        val popupHeight = operatePopup.getContentHeight()
        // Defaults to above; only non-video rooms shown from an Activity context can switch to
        // below.
        var isTopPos = true
        // 非视频直播时，若锚点上方空间不足则展示在下方
        if (!LiveRepository.instance.liveTypeEnum.isVideo && context is Activity) {
            //上方所需的最小空间：72dp＋状态栏高度＋弹窗高度
            val minMargin = LuxScreenUtil.dpToPx(72f) + LuxStatusBarHelper.getStatusBarHeight(context) + popupHeight
            // Example at 3x density: 72dp is 216px; with a 72px status bar and a 300px popup,
            // minMargin is 588. An anchor at y 600 leaves 600-12=588, so the popup goes on top; at
            // y 590 it leaves 578, so the popup goes below.
            isTopPos = minMargin <= position[1] - LuxScreenUtil.dpToPx(4f)
        }
        if (isTopPos) {
            // popup在锚点View上方
            operatePopup.setArrowDirection(1)
            // The popup's top is set to anchor y minus popup height, so its bottom edge meets the
            // anchor's top; arrow direction 1 goes with this branch and 2 with the other.
            operatePopup.showPopupWindow(position[0], position[1] - popupHeight)
        } else {
            // popup在锚点View下方
            operatePopup.setArrowDirection(2)
            // Uses the anchor-view overload instead of explicit coordinates.
            operatePopup.showPopupWindow(anchorView)
        }
        AppMethodBeat.o(14617)
    }

    private fun getViewLocation(view: View?): IntArray {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2878, 3)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as IntArray
        }
        AppMethodBeat.i(14619)
        val position = IntArray(2)
        // A null view leaves the array as [0, 0].
        view?.getLocationOnScreen(position)
        AppMethodBeat.o(14619)
        return position
    }
}
