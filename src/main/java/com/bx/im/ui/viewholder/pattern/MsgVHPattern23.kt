/*
 * Renders a chat message whose attachment is a UIPattern23Model as a full-width card without an
 * avatar, showing rich-text title, content and source, a countdown, up to two action buttons, a
 * right-side link layer and a clickable bottom bar. bindContent chooses what to show from the
 * attachment's status: 0 enables the buttons, and 1 shows a countdown from GiftCardService or,
 * once time has run out, schedules a switch to 2. Button taps either start the gift card service
 * or navigate through ARouter. updateStatus saves the changed attachment through HermesSDK and
 * rebinds the matching holder found in boundHolders. exposureSet limits exposure tracking to once
 * per message uuid.
 */
package com.bx.im.ui.viewholder.pattern

import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.Pattern23Model
import com.bx.baseim.model.UIPattern23Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.bxui.common.IconfontTextView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.im.giftcard.GiftCardService
import com.bx.im.ui.BaseCountDownTextView
import com.bx.im.ui.viewholder.MsgViewHolderBase
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxLine
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet

/**
 * 服务卡片
 */
class MsgVHPattern23(adapter: MessageAdapter) : MsgViewHolderBase(adapter) {

    /**
     * Message uuids that trackStatus has already reported; entries are only added, so each uuid is
     * reported at most once for the life of this instance.
     */
    val exposureSet: MutableSet<String> by lazy {
        LinkedHashSet<String>()
    }
    /**
     * Holders passed to bindContent, kept so updateStatus can find the one currently showing a
     * given message through the container tag; being a set, rebinding the same holder does not add
     * it twice.
     */
    var boundHolders: HashSet<BaseViewHolder> = hashSetOf()

    init {
        // Each AppMethodBeat.i in this class is paired with an AppMethodBeat.o carrying the same
        // number on every return path, including early returns.
        AppMethodBeat.i(50132)
        fullWidth = true
        hideAvatar = true
        AppMethodBeat.o(50132)
    }

    fun bindContent(holder: BaseViewHolder?, item: IMMessageBase?) {
        AppMethodBeat.i(50124)
        val pattern = item?.msgAttachment as? UIPattern23Model
        // Unlike the safe cast above, this cast yields null for a null patternData but throws if
        // patternData is a non-null object of another type.
        val model = pattern?.pattern?.patternData as Pattern23Model?
        if (null == holder || null == item || null == pattern || null == model) {
            AppMethodBeat.o(50124)
            return
        }
        boundHolders.add(holder)
        // The message is stored on the container so updateStatus can later tell which holder is
        // displaying it.
        holder.getView<View>(R.id.U0)?.tag = item
        val titleRichText = holder.getView<JRichTextView>(R.id.q9)
        titleRichText?.setRichText(model.title)
        val contentRichText = holder.getView<JRichTextView>(R.id.R7)
        contentRichText.setRichText(model.content)
        val sourceView = holder.getView<JRichTextView>(R.id.i9)
        val hasSource = !model.source.isNullOrEmpty()
        if (hasSource) {
            sourceView.visibility = View.VISIBLE
            sourceView.setRichText(model.source)
        } else {
            sourceView.visibility = View.GONE
        }
        var hasTimer = false
        val countTimer = holder.getView<BaseCountDownTextView>(R.id.W7)
        // Status 1 reads the remaining time kept by GiftCardService under the message's dbMsgId; a
        // positive value starts the countdown in the "mm：ss" format.
        if (pattern.status == 1) {
            val time = GiftCardService.getRemainingTime(item.dbMsgId)
            if (time > 0) {
                countTimer.visibility = View.VISIBLE
                countTimer.formatPattern = "服务中 mm：ss"
                countTimer.startCountDown(time)
                hasTimer = true
            } else {
                // Time has run out: the timer is hidden and, after 100 ms, updateStatus moves the
                // message to status 2, which saves it and rebinds so the card leaves the countdown
                // state; posting it defers the rebind until the current bind has returned.
                countTimer.visibility = View.GONE
                countTimer.stopCountDown()
                //需要主动更新状态
                countTimer.postDelayed({
                    AppMethodBeat.i(50112)
                    updateStatus(item, 2)
                    AppMethodBeat.o(50112)
                }, 100L)
            }
        } else {
            // Any status other than 1 stops a countdown left over from a previously bound message,
            // since holders are reused.
            countTimer.stopCountDown()
            countTimer.visibility = View.GONE
        }
        val hasAction = bindActions(holder, item, pattern)
        // The arrow appears only when a source is shown, there are no buttons and no timer, and
        // the model asks for it with arrow == 1.
        val hasArrow = hasSource && !hasAction && !hasTimer && model.arrow == 1
        holder.getView<IconfontTextView>(R.id.y8).visibility = if (hasArrow) View.VISIBLE else View.GONE
        // The divider and bottom bar are shown when any bottom element is present; for example
        // source only with arrow 1 gives a 44dp bar, while source plus one button gives no arrow
        // and a 41dp bar.
        val hasBottom = hasSource || hasAction || hasTimer || hasArrow
        holder.getView<LuxLine>(R.id.A4).visibility = if (hasBottom) View.VISIBLE else View.GONE
        val bottomLayout = holder.getView<LinearLayout>(R.id.D4)
        bottomLayout.visibility = if (hasBottom) View.VISIBLE else View.GONE
        if (hasBottom) {
            val layoutParam = bottomLayout.layoutParams
            layoutParam?.apply {
                height = LuxScreenUtil.dp2px(if (hasArrow) 44f else 41f)
            }
            bottomLayout.layoutParams = layoutParam
            // A tap on the bar opens model.scheme; openScheme ignores an empty scheme and tracks
            // the tap under the given element id.
            bottomLayout.setOnClickListener {
                AppMethodBeat.i(50113)
                openScheme(model.scheme, item, "ElementId-66EADC65")
                AppMethodBeat.o(50113)
            }
        }
        val rightLayer = holder.getView<JRichTextView>(R.id.d9)
        if (model.rightLayer.isNullOrEmpty()) {
            rightLayer.visibility = View.GONE
        } else {
            rightLayer.visibility = View.VISIBLE
            rightLayer.setRichText(model.rightLayer)
            // Links in the right layer are opened with no event id, so trackAction skips analytics
            // for them.
            rightLayer.setOnTextClickListener(object : JRichTextView.OnTextClickListener {
                override fun onTextClick(url: String?, action: String?) {
                    AppMethodBeat.i(50114)
                    openScheme(url, item, null)
                    AppMethodBeat.o(50114)
                }
            })
        }

        trackStatus(item.msgUuid, pattern.type, pattern.businessCode)
        AppMethodBeat.o(50124)
    }

    /**
     * The adapter entry point; the position is not used.
     */
    override fun bindContent(holder: BaseViewHolder?, item: IMMessageBase?, position: Int) {
        AppMethodBeat.i(50123)
        bindContent(holder, item)
        AppMethodBeat.o(50123)
    }

    /**
     * @return true 有任意operation按钮显示
     */
    fun bindActions(holder: BaseViewHolder, item: IMMessageBase, model: UIPattern23Model): Boolean {
        AppMethodBeat.i(50126)
        val tvActionFirst = holder.getView<JRichTextView>(R.id.v7)
        val tvActionSecond = holder.getView<JRichTextView>(R.id.w7)
        // Buttons are used only while the status is 0 and the list is non-empty; otherwise both
        // views are hidden by the else branch.
        val buttons = model.patternData?.buttons
        if (model.status == 0 && !buttons.isNullOrEmpty()) {
            // Null and empty entries are dropped and only the first two remaining ones are used;
            // for example [null, "", A, B, C] becomes [A, B, C] and shows A and B.
            val validButtons = buttons.mapNotNull { it?.let { if (it.isNotEmpty()) it else null } }
            return when (validButtons.size) {
                0 -> {
                    updateActionJRichTextView(tvActionFirst, View.GONE, null, item)
                    updateActionJRichTextView(tvActionSecond, View.GONE, null, item)
                    AppMethodBeat.o(50126)
                    false
                }
                1 -> {
                    updateActionJRichTextView(tvActionFirst, View.VISIBLE, validButtons[0], item)
                    updateActionJRichTextView(tvActionSecond, View.GONE, null, item)
                    AppMethodBeat.o(50126)
                    true
                }
                else -> {
                    updateActionJRichTextView(tvActionFirst, View.VISIBLE, validButtons[0], item)
                    updateActionJRichTextView(tvActionSecond, View.VISIBLE, validButtons[1], item)
                    AppMethodBeat.o(50126)
                    true
                }
            }
        } else {
            tvActionFirst.visibility = View.GONE
            tvActionSecond.visibility = View.GONE
            AppMethodBeat.o(50126)
            return false
        }
    }

    fun trackEvent(eventId: String, businessCode: String?) {
        AppMethodBeat.i(50131)
        // Without a non-empty sessionId2 token on the adapter's view model, no event is sent.
        val token = adapter?.viewModel?.sessionId2
        if (token.isNullOrEmpty()) {
            AppMethodBeat.o(50131)
            return
        }
        val props = HashMap<String, String?>(2).also {
            it["token"] = token
            it["business_code"] = businessCode
        }
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", eventId, props)
        AppMethodBeat.o(50131)
    }

    fun trackAction(eventId: String?, item: IMMessageBase) {
        AppMethodBeat.i(50129)
        // A null or empty event id means the action is not tracked, which is the case for
        // right-layer links.
        if (eventId.isNullOrEmpty()) {
            AppMethodBeat.o(50129)
            return
        }
        val pattern = item.msgAttachment as? UIPattern23Model
        if (null == pattern) {
            AppMethodBeat.o(50129)
            return
        }

        trackEvent(eventId, pattern.businessCode)
        AppMethodBeat.o(50129)
    }

    fun trackStatus(msgUuid: String?, type: String?, businessCode: String?) {
        AppMethodBeat.i(50130)
        if (msgUuid.isNullOrEmpty()) {
            AppMethodBeat.o(50130)
            return
        }
        // add returns false when the uuid is already present, so repeated binds of the same
        // message do not repeat the exposure event.
        if (!exposureSet.add(msgUuid)) {
            //避免重复曝光与埋点
            AppMethodBeat.o(50130)
            return
        }
        // Only these two types send an event; any other type is still recorded in exposureSet and
        // is silent from then on.
        when (type) {
            "1034" -> trackEvent("ElementId-FBFB4475", businessCode)
            "1035" -> trackEvent("ElementId-7B6G4F9C", businessCode)
        }
        AppMethodBeat.o(50130)
    }

    override fun getContentLayout(item: IMMessageBase?): Int = R.layout.X1

    fun openScheme(url: String?, item: IMMessageBase, eventId: String?) {
        AppMethodBeat.i(50125)
        // A navigation exception is only logged, and the tap is tracked whether or not navigation
        // succeeded.
        if (url.isNullOrEmpty().not()) {
            try {
                ARouter.getInstance().build(url).navigation()
            } catch (e: Exception) {
                LogUtil.d("MsgVHPattern23 Scheme url:$url , error $e, ")
            }
            trackAction(eventId, item)
        }
        AppMethodBeat.o(50125)
    }

    /**
     * With GONE the view is only hidden; its previous text and listener stay attached.
     */
    fun updateActionJRichTextView(actionView: JRichTextView, visible: Int, patternText: String?, item: IMMessageBase) {
        AppMethodBeat.i(50127)
        actionView.visibility = visible
        if (visible != View.GONE) {
            actionView.setRichText(patternText)
            actionView.setOnTextClickListener(object : JRichTextView.OnTextClickListener {
                override fun onTextClick(url: String?, action: String?) {
                    AppMethodBeat.i(50121)
                    // Every button tap is tracked first, whatever it goes on to do.
                    trackAction("ElementId-59CG44C3", item)
                    // A non-empty action takes precedence over the url; the url is only used when
                    // no action is given.
                    if (action.isNullOrEmpty().not()) {
                        if (action == "giftCardStartService") {
                            val model = item.msgAttachment as? UIPattern23Model
                            // A null giftId ends the tap silently; otherwise the request's
                            // subscription is registered with the view model through
                            // addDisposable.
                            model?.giftId?.let { giftId ->
                                adapter.viewModel.addDisposable(GiftCardService.startGiftCardService(giftId).subscribeWith(object : ResultSubscriber<String>(true) {
                                    override fun onSuccesses(data: String?) {
                                        AppMethodBeat.i(50118)
                                        super.onSuccesses(data)
                                        // On success the timer is started under dbMsgId before the
                                        // status becomes 1, so the rebind finds a positive
                                        // remaining time and shows the countdown.
                                        GiftCardService.startTimer(item.dbMsgId)
                                        updateStatus(item, 1)
                                        AppMethodBeat.o(50118)
                                    }

                                    override fun onFailure(code: String?, msg: String?) {
                                        AppMethodBeat.i(50120)
                                        super.onFailure(code, msg)
                                        // Only failure code "8011" moves the card to status 2; any
                                        // non-empty message from the server is shown as a toast.
                                        when(code) {
                                            "8011" -> updateStatus(item, 2)
                                        }
                                        if (!msg.isNullOrEmpty()) {
                                            LuxToast.showShort(msg)
                                        }
                                        AppMethodBeat.o(50120)
                                    }
                                }))
                            }
                        } else {
                            LogUtil.d("MsgVHPattern23 unsupported action:$action, url:$url")
                            //给用户提示升级
                            LuxToast.showShort("当前版本不支持该操作，请升级版本后重试")
                        }
                        AppMethodBeat.o(50121)
                        return
                    }
                    // Without both an action and a url, the tap does nothing beyond logging.
                    if (url.isNullOrEmpty()) {
                        LogUtil.d("MsgVHPattern23 Empty Url")
                        AppMethodBeat.o(50121)
                        return
                    }
                    try {
                        ARouter.getInstance().build(url).navigation()
                    } catch (e: Exception) {
                        LogUtil.d("MsgVHPattern23 Scheme url:$url , error $e, ")
                    }
                    AppMethodBeat.o(50121)
                }
            })

        }
        AppMethodBeat.o(50127)
    }

    /**
     * 更新服务状态
     */
    fun updateStatus(message: IMMessageBase, status: Int) {
        AppMethodBeat.i(50128)
        val model = message.msgAttachment as? UIPattern23Model
        if (null == model) {
            AppMethodBeat.o(50128)
            return
        }

        // An unchanged status skips saving and rebinding, so the expired-timer path in bindContent
        // cannot trigger repeated rebinds.
        if (model.status != status) {
            model.updateStatus(status)
            // The updated model is written back into the underlying message and saved, so the new
            // status survives a reload.
            message.imMessage.setAttachment(model)
            HermesSDK.getMessageManager().saveMessage(message.imMessage)
            // Only the first holder whose tagged message is the same message gets rebound; if none
            // is found the saved state is shown on the next bind.
            for (holder in boundHolders) {
                val container = holder.getView<View>(R.id.U0)
                val item = container?.tag as? IMMessageBase
                if (item?.isSameMessage(message) == true) {
                    bindContent(holder, message)
                    AppMethodBeat.o(50128)
                    return
                }
            }
        }
        AppMethodBeat.o(50128)
    }
}
