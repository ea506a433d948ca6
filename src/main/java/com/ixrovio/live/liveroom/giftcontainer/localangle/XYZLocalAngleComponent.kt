/*
 * Listens for live-room events and handles only successful message-send-state events with
 * non-empty content. For those it builds a LocalAngleSendMsgEntry from the event plus the current
 * user's uid3. It then passes the entry, with LocalSendMsgParser's class, to
 * LocalAngleMsgUtils.parseAndAddLocal. Other events get only the base-class handling. The room
 * lifecycle overrides only consult PatchDispatcher around an otherwise empty traced body, and
 * onChangeOrientation does nothing.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.avenger.base.PatchDispatcher
import org.json.JSONException

/**
 * @description 消息管窥
 */
class XYZLocalAngleComponent : BaseComponent() {

    @Throws(JSONException::class)
    override fun onReceiveEvent(event: LiveEvent) {
        // A supported dispatch result ends handling here, so neither the base class nor the
        // send-state branch sees the event.
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 5456, 0).isSupported) {
            return
        }
        AppMethodBeat.i(56383)
        super.onReceiveEvent(event)
        when (event) {
            //消息发送状态
            is LiveEvent.MsgSendStateEvent -> {
                // A failed send (state false) adds no local message, and neither does null or
                // empty content, since TextUtils.isEmpty treats both alike.
                if (event.state && !TextUtils.isEmpty(event.content)) {
                    // The arguments are positional, so their order must match the entry's
                    // constructor: replied, content, repeat, noble, uid, type, big image.
                    val entry = LocalAngleSendMsgEntry(
                            event.replied,
                            event.content,
                            event.isRepeat,
                            event.isNobleType,
                            LiveUserManager.getInstance().uid3,
                            event.msgType,
                            event.bigImage
                    )
                    LocalAngleMsgUtils
                            .parseAndAddLocal(LocalSendMsgParser::class.java, entry)
                }
            }

            else -> {
            }
        }
        AppMethodBeat.o(56383)
    }

    override fun onRoomEnter(type: WhereType) {
        // Each lifecycle override passes its own index to the dispatcher, and a supported result
        // skips the empty traced body.
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 5456, 2).isSupported) {
            return
        }
        AppMethodBeat.i(56385)
        AppMethodBeat.o(56385)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 5456, 4).isSupported) {
            return
        }
        AppMethodBeat.i(56387)
        AppMethodBeat.o(56387)
    }

    override fun onChangeOrientation(isVertical: Boolean) {

    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 5456, 1).isSupported) {
            return
        }
        AppMethodBeat.i(56384)
        AppMethodBeat.o(56384)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type, roomType, liveType), this, false, 5456, 3).isSupported) {
            return
        }
        AppMethodBeat.i(56386)
        AppMethodBeat.o(56386)
    }
}
