/*
 * Renders a chat card for a Pattern20 attachment and runs an order flow from its button. Binding
 * fills the image, texts and amounts, and for outgoing messages a bottom bar whose order button is
 * tagged with the message; each bind also remembers the holder and reports one exposure per
 * message id. A click builds a Bundle from the attachment and the peer's profile, sends it over
 * the bus to the cashier route, and passes the single result to handlePayResult. When the button
 * state or label changed, that method updates and saves the message and rebinds the holder whose
 * button carries it. Analytics events run on the io scheduler and only when the adapter's
 * sessionId2 is non-empty.
 */
package com.bx.im.ui.viewholder.pattern

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.view.isVisible
import com.oblaria.core.Bus
import com.bx.baseim.model.Pattern20Model
import com.bx.baseim.model.UIPattern20Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.im.ui.YueWanResult
import com.bx.im.ui.viewholder.MsgViewHolderBase
import com.bx.jrich.JRichTextView
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.booleanOrDefault
import com.velvatra.lux.widget.LuxLine
import com.velvatra.lux.widget.button.LuxButton
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MsgVHPattern20(val messageAdapter: MessageAdapter) :
    MsgViewHolderBase(messageAdapter) {
    // message ids whose exposure has already been reported
    val exposureSet by lazy { mutableSetOf<String>() }
    /**
     * Holds every holder passed to bindContent, one entry per instance and never removed here, so
     * handlePayResult can find the holder currently showing a message.
     */
    var holders = HashSet<BaseViewHolder>()

    init {
        fullWidth = true
        hideAvatar = true
    }

    override fun bindContent(holder: BaseViewHolder?, item: IMMessageBase?, position: Int) {
        bindContent(holder, item)
    }

    fun bindContent(holder: BaseViewHolder?, item: IMMessageBase?) {
        // Returns without touching any view when the attachment is not a UIPattern20Model or its
        // pattern data is null.
        val model = item?.msgAttachment as? UIPattern20Model ?: return
        val pattern = model.pattern?.patternData as Pattern20Model? ?: return
        val isInComing = isIncoming(item)
        if (holder != null) {
            holders.add(holder)
            // Both branches set visibility because holders are reused: a holder that showed a
            // business name must hide it for the next message.
            if (isInComing && !pattern.businessName.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.tvBusinessName).isVisible = true
                holder.getView<LuxLine>(R.id.line).isVisible = true
                holder.getView<TextView>(R.id.tvBusinessName).text = pattern.businessName
            } else {
                holder.getView<TextView>(R.id.tvBusinessName).isVisible = false
                holder.getView<LuxLine>(R.id.line).isVisible = false
            }
            holder.getView<YppImageView>(R.id.ivImage).loadUrl(pattern.image)
            holder.getView<TextView>(R.id.tvTitle).text = pattern.title
            holder.getView<TextView>(R.id.tvContent).text = pattern.subTitle

            val amountView = holder.getView<JRichTextView>(R.id.tvAmount)
            amountView.setRichText(pattern.amount)
            val lineAmountTv = holder.getView<JRichTextView>(R.id.tvLineAmount)
            // The rich text is set only when lineAmount is non-empty, but visibility is set either
            // way, so an empty value hides any text left from a prior bind.
            val isLineAmountVisible = !TextUtils.isEmpty(pattern.lineAmount)
            if (isLineAmountVisible) {
                lineAmountTv.setRichText(pattern.lineAmount)
            }
            lineAmountTv.isVisible = isLineAmountVisible
            holder.getView<TextView>(R.id.tvDesc).text = pattern.content

            // Incoming messages get a spacer and no button bar; only outgoing messages show the
            // source link and the order button.
            if (isInComing) {
                holder.getView<Space>(R.id.bottomSpace).isVisible = true
                holder.getView<LinearLayout>(R.id.lLBottom).isVisible = false
            } else {
                holder.getView<Space>(R.id.bottomSpace).isVisible = false
                holder.getView<LinearLayout>(R.id.lLBottom).isVisible = true
                holder.getView<TextView>(R.id.tvLink).text = pattern.source
                holder.getView<LuxButton>(R.id.btnOrder)?.let {
                    it.minimumWidth = LuxScreenUtil.dp2px(66f)
                    it.text = pattern.btnName
                    // The tag lets onButtonClick and handlePayResult recover the bound message
                    // from the button alone.
                    it.tag = item
                    it.isEnabled = !pattern.disabled
                    it.setOnClickListener { _ ->
                        onButtonClick(it)
                    }
                }

            }
            // Exposure is tracked on every bind, and trackExposure drops repeats of the same
            // msgUuid.
            trackExposure(item?.msgUuid, model.catId)
        }
    }

    fun onButtonClick(view: View) {
        val msg = view.tag as? IMMessageBase ?: return
        msg.msgAttachment?.let { attachment ->
            (attachment as? UIPattern20Model)?.let { model ->
                val catId = model.catId
                // An empty or null catName falls back to the pattern title, e.g. catName "" and
                // title "Game" gives "Game".
                val catName = model.catName.takeUnless { it.isNullOrEmpty() } ?: model.patternData?.title
                val bundle = Bundle().apply {
                    putString("biggieId", "")
                    putString("avatar", messageAdapter.viewModel.anotherUserAvatar)
                    putString("nickname", messageAdapter.viewModel.anotherUserNickname)
                    putString("toUid", model.toUid)
                    putString("catId", catId)
                    putString("catName", catName)
                    putString("totalPrice", model.price)
                    putInt("count", 1)
                    putString("playId", model.playId)
                    putString("unit", model.unit)
                }
                // The subscription is handed to addDisposable, and the result goes to
                // handlePayResult with the message taken from the tag.
                addDisposable(createOrderFlowable(bundle)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe { result ->
                        handlePayResult(msg, result)
                    })
                // The click event is reported right after dispatch, whether or not a result ever
                // arrives.
                onAnalyticEvent("ElementId-G27F776A", model.catId)

            }

        }
    }

    /**
     * Wraps the bus callback in a Flowable that emits one YueWanResult and completes; missing
     * bundle keys become "" for strings and false for enabled.
     */
    fun createOrderFlowable(request: Bundle): Flowable<YueWanResult> {
        return Flowable.create<YueWanResult>({ emitter ->
            Bus.dispatchAsync(
                null,
                "/order/yueWanOrderCashier",
                {
                    // If the subscriber has cancelled before the callback fires, nothing is
                    // emitted and the stream never completes.
                    if (!emitter.isCancelled) {
                        emitter.onNext(
                            YueWanResult(
                                it?.data?.getString("title", ""),
                                it?.data?.getBoolean("enabled", false).booleanOrDefault(false),
                                it?.data?.getString("toast", ""),
                                it?.data?.getString("orderId", "")
                            )
                        )
                        emitter.onComplete()
                    }
                },
                request
            )
        }, BackpressureStrategy.BUFFER)

    }
    /**
     * Reports the outcome first, then changes stored and shown state only when isPayResultChanged
     * finds a difference.
     */
    fun handlePayResult(msg: IMMessageBase, result: YueWanResult) {
        val model = msg.msgAttachment as? UIPattern20Model ?: return
        val patternData = model.pattern?.patternData as Pattern20Model?
        onPayResultEvent(result.orderId, model.catId, result.toast)
        if (isPayResultChanged(patternData, result)) {
            model.updateMsgData(result.title, result.enable)
            msg.imMessage.attachment = model
            // The updated attachment is written back to the message before saving, so the saved
            // copy carries the new title and enabled state.
            HermesSDK.getMessageManager().saveMessage(msg.imMessage)
            // rebind the holder that currently shows this message
            holders.forEach {
                // Ends only this lambda call and moves on to the next holder.
                it ?: return@forEach
                val tvOrderStatus = it.getView<LuxButton>(R.id.btnOrder)
                val tag = tvOrderStatus?.tag as? IMMessageBase
                // The first holder whose button tag is the same message is rebound, and the return
                // leaves handlePayResult entirely, so at most one holder is refreshed.
                if (tag?.isSameMessage(msg) == true) {
                    bindContent(it, msg)
                    return
                }
            }
        }
    }

    /**
     * Because && binds tighter than ||, this is true for null data, for an enable flag that
     * disagrees with disabled (enable false and disabled false gives true != false), or for a
     * non-empty title that differs from btnName.
     */
    fun isPayResultChanged(patternData: Pattern20Model?, result: YueWanResult): Boolean {
        return patternData == null || !result.enable != patternData.disabled ||
                !result.title.isNullOrEmpty() && !TextUtils.equals(result.title, patternData.btnName)
    }

    fun trackExposure(msgUuid: String?, categoryId: String) {
        if (msgUuid.isNullOrEmpty()) return
        // Set.add returns false for an id already present, so a message rebound three times
        // reports exposure once.
        if (!exposureSet.add(msgUuid)) return
        onAnalyticEvent("ElementId-4CHHH859", categoryId)
    }

    @SuppressLint("CheckResult")
    fun onAnalyticEvent(eventId: String, categoryId: String) {
        // A null viewModel, a null token or an empty token all end the call before any event is
        // built.
        val token = adapter?.viewModel?.sessionId2 ?: return
        if (token.isNullOrEmpty()) {
            return
        }
        // Only the tracking call runs on the io scheduler; the result of subscribe is not kept.
        Flowable.just(token).subscribeOn(Schedulers.io()).subscribe {
            val map = HashMap<String, String>(2).apply {
                put("category_id", categoryId)
                put("token", token)
            }
            AliyunAnalyticUtils.trackEventWithProps(
                "page_MessageChat",
                eventId,
                map
            )
        }

    }

    override fun getContentLayout(item: IMMessageBase?): Int {
        return R.layout.item_msg_pattern20
    }

    /**
     * 上报付费状态
     */
    @SuppressLint("CheckResult")
    fun onPayResultEvent(orderId: String?, categoryId: String, toast: String?) {
        val token = adapter?.viewModel?.sessionId2 ?: return
        // A pay event needs a token and at least one of orderId or toast; with both empty nothing
        // is sent.
        if (token.isNullOrEmpty() || (orderId.isNullOrEmpty() && toast.isNullOrEmpty())) {
            return
        }
        // Values may be null here, since orderId or toast may be missing while the other is set.
        val map = HashMap<String, String?>(4).apply {
            put("category_id", categoryId)
            put("token", token)
            put("order_id", orderId)
            put("toast", toast)
        }
        Flowable.just(map).subscribeOn(Schedulers.io()).subscribe {
            AliyunAnalyticUtils.trackEventWithProps(
                "page_MessageChat",
                "ElementId-8C89E2DC",
                it
            )
        }
    }
}
