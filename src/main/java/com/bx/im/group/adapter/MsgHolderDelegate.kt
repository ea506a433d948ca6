/*
 * Builds the item views for one message kind in a RecyclerView adapter. The view type picks an
 * outer send, receive or centered layout, and kind-specific content goes inside that layout's
 * layoutContent container. Each subclass supplies a type index from which three view type codes
 * are derived. getItemViewType maps a message to one of those codes, and createViewHolder inflates
 * the matching view and hands it to createHolder. Subclasses fill the content either with a layout
 * resource from getInnerLayoutRes or with a view from createInnerView.
 */
package com.bx.im.group.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.R
import com.velvatra.debugservice.DebugService

abstract class MsgHolderDelegate(private val viewGroup: ViewGroup) : BaseHolderDelegate<IMMessageBase>() {
    /**
     * In debug builds an unknown view type makes createItemView throw instead of falling back to
     * the receive layout.
     */
    private val strictMode = DebugService.getInstance().isDebug()
    @LayoutRes
    val sendLayoutRes = R.layout.msg_item_send
    @LayoutRes
    val receiveLayoutRes = R.layout.msg_item_receive
    @LayoutRes
    val middleLayoutRes = R.layout.msg_item_middle

    /**
     * The index is shifted left three bits and the low bits carry the variant, so index 5 yields
     * 41, 42 and 43 for send, receive and middle, and index 6 yields 49, 50 and 51, never sharing
     * a code with index 5.
     */
    private val _sendType by lazy {
        (getTypeIndex() shl 3) + 1
    }

    private val _receiveType by lazy {
        (getTypeIndex() shl 3) + 2
    }

    private val _middleType by lazy {
        (getTypeIndex() shl 3) + 3
    }

    /**
     * 返回不同type的唯一index
     */
    abstract fun getTypeIndex(): Int

    /**
     * 适配发送消息布局
     */
    fun getSendType() = _sendType

    /**
     * 适配接收消息布局
     */
    fun getReceiveType() = _receiveType

    /**
     * 适配系统消息居中布局
     */
    fun getMiddleType() = _middleType

    /**
     * 创建view
     */
    open fun createItemView(viewType: Int): View {
        val localLayoutId = when (viewType) {
            getSendType() -> sendLayoutRes
            getReceiveType() -> receiveLayoutRes
            getMiddleType() -> middleLayoutRes
            else -> {
                if (strictMode) {
                    throw Exception("MsgHolderDelegate createItemView Error")
                } else {
                    receiveLayoutRes
                }
            }
        }
        val parent: View = LayoutInflater.from(viewGroup.context).inflate(localLayoutId, viewGroup, false)
        val layoutContent: ViewGroup? = parent.findViewById(R.id.layoutContent)
        if (layoutContent != null) {
            // A positive value is inflated as a layout. Zero or a negative value falls through to
            // createInnerView, and its view is added with WRAP_CONTENT.
            if (getInnerLayoutRes(viewType) > 0) {
                LayoutInflater.from(viewGroup.context).inflate(getInnerLayoutRes(viewType), layoutContent, true)
            } else {
                val view = createInnerView(viewGroup.context)
                if (view != null) {
                    layoutContent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
        }

        return parent
    }

    open fun getInnerLayoutRes(viewType: Int): Int {
        return 0
    }

    open fun createInnerView(context: Context): View? {
        return null
    }

    /**
     * The default only returns send or receive, chosen by isReceived, so a subclass has to
     * override this for the middle layout to be used.
     */
    open fun getItemViewType(data: IMMessageBase): Int {
        return if (data.isReceived) {
            getReceiveType()
        } else {
            getSendType()
        }
    }

    fun getViewGroup() = viewGroup

    fun createViewHolder(viewType: Int): BaseItemHolder<IMMessageBase> {
        return createHolder(viewType, createItemView(viewType))
    }

    abstract fun createHolder(viewType: Int, view: View): BaseItemHolder<IMMessageBase>
}
