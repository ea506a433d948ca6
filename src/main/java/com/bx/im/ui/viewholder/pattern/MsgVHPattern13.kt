/*
 * Shows UIPattern13Model messages as a rich text bubble with no avatar and a constrained width.
 * bindContent reports svip exposure on a background thread and styles the JRichTextView for
 * selection mode. It also installs a click listener. A click goes first to
 * RichTextClickDispatcher, then to handleAction, and only when no action matched does it track the
 * click and route the url through ARouter.
 */
package com.bx.im.ui.viewholder.pattern

import android.annotation.SuppressLint
import android.text.TextUtils
import app.richtext.RichTextClickDispatcher
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.UIPattern13Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.im.ui.viewholder.MsgViewHolderBase
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.recycleview.stick.OnItemEventListener
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * <p>
 * @desc 简单富文本模式
 */
class MsgVHPattern13(adapter: MessageAdapter, @JvmField val eventListener: OnItemEventListener) :
    MsgViewHolderBase(adapter) {

    init {
        AppMethodBeat.i(50049)
        hideAvatar = true
        constrainWidth = true
        AppMethodBeat.o(50049)
    }

    override fun getContentLayout(item: IMMessageBase?): Int {
        return R.layout.item_msg_pattern13
    }

    override fun bindContent(holder: BaseViewHolder?, b: IMMessageBase?, position: Int) {
        AppMethodBeat.i(50044)
        // A null message, or one whose attachment is not a UIPattern13Model, binds nothing.
        val msg = (b?.msgAttachment) as? UIPattern13Model ?: run {
            AppMethodBeat.o(50044)
            return
        }

        // buriedCode is captured for both the exposure call and the listener's trackClick. Each
        // bind that gets this far can send another exposure event.
        val buriedCode = msg.buriedCode

        //埋点action
        onExposureAnalyticEvent(buriedCode)

        holder?.getView<JRichTextView>(R.id.richTextView)?.let {
            if (adapter.isSelectionMode) {
                it.setBackgroundResource(R.drawable.bg_rich_text_selection_mode)
            } else {
                it.setBackgroundResource(R.drawable.bg_rich_text)
            }
            it.setRichText(msg.richText)
            it.setOnTextClickListener(object : JRichTextView.OnTextClickListener {
                override fun onTextClick(url: String?, action: String?, text: String?) {
                    AppMethodBeat.i(50040)
                    RichTextClickDispatcher.dispatchTextClick(this, url, action, text)
                    // A recognised action stops here and the url is ignored. For an unknown action
                    // such as "foo", handleAction returns false, so a non-empty url is still
                    // tracked and navigated.
                    if (!action.isNullOrEmpty() && handleAction(action, text, b)) {
                        AppMethodBeat.o(50040)
                        return
                    }
                    if (!url.isNullOrEmpty()) {
                        trackClick(url, text, buriedCode)
                        // Routing errors for a bad url are caught and only logged.
                        try {
                            ARouter.getInstance().build(url).navigation()
                        } catch (e: Exception) {
                            LogUtil.d("MsgVHPattern13 navigation error $e ")
                        }
                    }
                    AppMethodBeat.o(50040)
                }

                override fun onTextClick(url: String?, action: String?) {
                }
            })
        }
        AppMethodBeat.o(50044)
        return
    }

    fun handleAction(action: String, text: String?, message: IMMessageBase): Boolean {
        AppMethodBeat.i(50045)

        // Returns true for callGift, callPoke, msgUndo and followUser, and false otherwise. Gift
        // and poke call trackClick without a buriedCode, so they always log the non-svip event
        // with the action as scheme; msgUndo passes the message on and is not tracked.
        when (action) {
            "callGift" -> {
                eventListener.onItemEvent("giftTipClick", null, null)
                trackClick(action, text)
            }
            "callPoke" -> {
                eventListener.onItemEvent("pokeTipClick", null, null)
                trackClick(action, text)
            }
            "msgUndo" -> {
                eventListener.onItemEvent("msgUndoClick", message, null)
            }
            "followUser" -> {
                adapter.dispatchChildClick("messageFollow")
                val map = HashMap<String, String>(1)
                map["token"] = adapter.viewModel.sessionId2
                AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-9AC626HG", map)
            }
            else -> {
                AppMethodBeat.o(50045)
                return false
            }
        }

        AppMethodBeat.o(50045)
        return true
    }

    fun trackClick(scheme: String?, text: String?, buriedCode: String? = null) {
        AppMethodBeat.i(50046)

        // TextUtils.equals accepts null, so a null buriedCode takes the else branch; svip clicks
        // log a separate event with no props.
        if (TextUtils.equals(buriedCode, "svip")) {
            AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-FCBH97FE", HashMap())
        } else {
            val map = HashMap<String, String?>(4)
            map["scheme"] = scheme
            map["message_text"] = text
            map["token"] = adapter.viewModel.sessionId2

            AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-797E4G8G", map)
        }

        AppMethodBeat.o(50046)
    }

    @SuppressLint("CheckResult")
    fun onExposureAnalyticEvent(buriedCode: String?) {
        AppMethodBeat.i(50048)

        // Only the svip code is reported; any other code, null included, returns at once.
        if (!TextUtils.equals(buriedCode, "svip")) {
            AppMethodBeat.o(50048)
            return
        }

        // Null has already returned, so the empty-string fallback only satisfies the non-null
        // type. The returned Disposable is not kept, which is what the CheckResult suppression
        // covers.
        Flowable.just(buriedCode ?: "")
            .subscribeOn(Schedulers.io())
            .subscribe(ExposureAnalyticConsumer)

        AppMethodBeat.o(50048)
    }
}
