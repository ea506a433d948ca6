/*
 * Shows room chat messages in a multi-type list, with one view holder delegate for each message
 * type 1 to 4. init wraps the three caller callbacks into a single OnItemClickedListener and gives
 * that one instance to all four holders, so every click or long press reaches the caller through
 * it. The delegates are only added in init, so init has to run before the list can bind rows of
 * those types. Recycling goes through recycleHolder, which runs the base recycle step and then the
 * leak cleanup on the item view.
 */
package com.ixrovio.live.liveroom.common.adapter

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.live.liveroom.common.viewholder.ComplexMessageVH
import com.ixrovio.live.liveroom.common.viewholder.RichTextDetailMsgVH
import com.ixrovio.live.liveroom.common.viewholder.RichTextMessageVH
import com.ixrovio.live.liveroom.common.viewholder.SimpleMessageVH
import com.mivomex.common.util.fix.MemLeakUtil
import com.elralix.ui.recycleview.BaseViewHolder

/**
 * 房间消息适配器
 */
class CRoomMessageAdapter : BaseMultiItemQuickAdapter<CRoomMessage, BaseViewHolder>(null) {

    companion object {

    }

    /**
     * 绑定点击回调，并重新注册各类消息的ViewHolder
     */
    fun init(onUserClick: ((uid: String) -> Unit), onContentClick: ((type: Int, Any) -> Unit), onLongClick: ((message: CRoomMessage, view: View) -> Boolean)) {
        AppMethodBeat.i(19751)
        // Both uid clicks and user clicks forward to the same onUserClick callback, so the caller
        // cannot tell the two apart.
        val itemClickedListener = object : OnItemClickedListener {
            override fun onUidClicked(uid: String) {
                AppMethodBeat.i(19719)
                onUserClick.invoke(uid)
                AppMethodBeat.o(19719)
            }

            override fun onUserClick(uid: String) {
                AppMethodBeat.i(19716)
                onUserClick.invoke(uid)
                AppMethodBeat.o(19716)
            }

            // A null payload is dropped without a callback, since onContentClick only accepts a
            // non-null value.
            override fun onNameClicked(type: Int, any: Any?) {
                AppMethodBeat.i(19722)
                if (any != null) onContentClick.invoke(type, any)
                AppMethodBeat.o(19722)
            }

            // The scheme string is passed as the content payload, so the caller receives it
            // through the same callback as name clicks.
            override fun onRichDetailClicked(type: Int, scheme: String) {
                onContentClick.invoke(type, scheme)
            }

            override fun onMessageLongClick(message: CRoomMessage, view: View): Boolean {
                AppMethodBeat.i(19725)
                val booleanValue = onLongClick.invoke(message, view)
                AppMethodBeat.o(19725)
                return booleanValue
            }
        }

        // Each type is removed before it is added again, so a second init call puts in holders
        // bound to the new callbacks.
        removeItemViewDelegate(1)
        removeItemViewDelegate(2)
        removeItemViewDelegate(3)
        removeItemViewDelegate(4)
        addItemViewDelegate(1, SimpleMessageVH(itemClickedListener))
        addItemViewDelegate(2, ComplexMessageVH(itemClickedListener))
        addItemViewDelegate(3, RichTextMessageVH(itemClickedListener))
        addItemViewDelegate(4, RichTextDetailMsgVH(itemClickedListener))
        AppMethodBeat.o(19751)
    }

    /**
     * Routes through recycleHolder so that super.onViewRecycled and the itemView leak cleanup always run
     * together.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        AppMethodBeat.i(19755)
        recycleHolder(holder)
        AppMethodBeat.o(19755)
    }

    /**
     * 回收holder
     */
    fun recycleHolder(holder: BaseViewHolder) {
        AppMethodBeat.i(19753)
        super.onViewRecycled(holder)
        // Runs after super.onViewRecycled(holder), on the same itemView.
        MemLeakUtil.fixViewLeak(holder.itemView)
        AppMethodBeat.o(19753)
    }

    /**
     * onUidClicked and onNameClicked, overridden in init, come from the parent
     * CRoomMessage.OnMessageClickedListener.
     */
    interface OnItemClickedListener : CRoomMessage.OnMessageClickedListener {
        /**
         * 房间消息、消息条目被点击时回调触发
         * @param uid 点击人的uid
         */
        fun onUserClick(uid: String)

        /**
         * 房间消息、消息条目被长按时，触发点击回调
         * @param view view
         * @param message Message
         */
        fun onMessageLongClick(message: CRoomMessage, view: View): Boolean

        /** A rich detail message's button was tapped: the message's type and the scheme it opens. */
        fun onRichDetailClicked(type: Int, scheme: String)
    }

}
