/*
 * Renders a game-invite chat message and turns taps on its rich-text links into game requests.
 * bindContent reads the message's GameInvitePatternModel and shows one of two things: a countdown
 * while the invite is waiting (status 0), or a status icon, image, avatar or text once its status
 * has changed. It then passes the content strings to bindRichText. Tapped links come back to
 * handleGameAction, which reaches the adapter through adapterDelegate by way of sendGameOperation,
 * resendGameInvite or a user-action report. The companion's offsetMillis map is shared by every
 * holder and keeps each invite's countdown steady across rebinds.
 */
package com.bx.im.group.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.baseim.model.GameInviteModel
import com.bx.baseim.model.GameInvitePatternModel
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.im.repository.request.IMGameRequest
import com.bx.im.ui.CountDownTextView
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.hermes.sdk.config.ServerTime
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil

import kotlin.math.min

/**
 * description：游戏邀请
 */
open class MsgP14Holder(itemView: View) : BaseMsgHolder(itemView) {
    @JvmField
    var backImage: YppImageView? = null
    @JvmField
    var titleView: TextView? = null
    @JvmField
    var richTextStart: JRichTextView? = null
    @JvmField
    var richTextEnd: JRichTextView? = null
    @JvmField
    var dividerLine: View? = null
    @JvmField
    var contentLayout: LinearLayout? = null
    @JvmField
    var countDownView: CountDownTextView? = null
    @JvmField
    var statusIcon: YppImageView? = null
    @JvmField
    var statusImage: YppImageView? = null
    @JvmField
    var avatarView2: YppImageView? = null
    @JvmField
    var statusText: TextView? = null
    @JvmField
    var reasonView: TextView? = null

    /**
     * Views are looked up once per holder, and any id missing from the layout leaves its field
     * null. The later code null-checks every field except backImage, which bindContent
     * dereferences with !!.
     */
    init {
        AppMethodBeat.i(48063)
        backImage = itemView.findViewById(R.id.bgImageView)
        titleView = itemView.findViewById(R.id.titleText)
        richTextStart = itemView.findViewById(R.id.richTextStart)
        richTextEnd = itemView.findViewById(R.id.richTextEnd)
        dividerLine = itemView.findViewById(R.id.dividerLine)
        contentLayout = itemView.findViewById(R.id.contentLayout)
        countDownView = itemView.findViewById(R.id.countDownView)
        statusIcon = itemView.findViewById(R.id.statusIcon)
        statusImage = itemView.findViewById(R.id.statusImage)
        avatarView2 = itemView.findViewById(R.id.avatarView)
        statusText = itemView.findViewById(R.id.stateText)
        reasonView = itemView.findViewById(R.id.rejectReasonText)
        AppMethodBeat.o(48063)
    }

    // 局部绑定富文本
    fun bindRichText(
        richList: List<String>,
        richTextStart: JRichTextView,
        richTextEnd: JRichTextView,
        line: View
    ) {
        AppMethodBeat.i(48059)
        // Plain click listeners are cleared first, so a recycled view carries no listener from an
        // earlier message and only the text-click listeners set below answer taps.
        richTextStart.setOnClickListener(null as View.OnClickListener?)
        richTextEnd.setOnClickListener(null as View.OnClickListener?)
        // With two or more strings, the first goes to richTextStart and the second to richTextEnd,
        // with the divider shown, and any further strings are not shown. With one string, the end
        // view and the divider are hidden. The list must hold at least one entry, which
        // bindContent ensures by calling this only for non-empty content.
        if (richList.size > 1) {
            richTextEnd.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
            richTextEnd.setRichText(richList[1])
            richTextStart.setRichText(richList[0])
            // Each listener forwards the tapped link's value, such as "gameAccept", to
            // handleGameAction, so both text views drive the same set of actions.
            richTextStart.setOnTextClickListener(object : JRichTextView.OnTextClickListener {
                override fun onTextClick(text: String?, value: String?) {
                    AppMethodBeat.i(48055)
                    handleGameAction(value)
                    AppMethodBeat.o(48055)
                }

            })
            richTextEnd.setOnTextClickListener(object : JRichTextView.OnTextClickListener {

                override fun onTextClick(text: String?, value: String?) {
                    AppMethodBeat.i(48056)
                    handleGameAction(value)
                    AppMethodBeat.o(48056)
                }

            })
        } else {
            richTextEnd.visibility = View.GONE
            line.visibility = View.GONE
            richTextStart.setRichText(richList[0])
            richTextStart.setOnTextClickListener(object : JRichTextView.OnTextClickListener {
                override fun onTextClick(text: String?, value: String?) {
                    AppMethodBeat.i(48057)
                    handleGameAction(value)
                    AppMethodBeat.o(48057)
                }
            })
        }
        AppMethodBeat.o(48059)
    }

    /**
     * 接受/拒绝
     *
     * @param operation 1 接受 2:拒绝
     */
    private fun sendGameOperation(gameModel: GameInvitePatternModel?, operation: Int) {
        AppMethodBeat.i(48062)
        // A null model is logged and dropped. AppMethodBeat.o is called before this early return
        // so that it still pairs with the i call at entry.
        if (gameModel == null) {
            LogUtil.log("changeImGameStatus gameModel null")
            AppMethodBeat.o(48062)
            return
        }
        LogUtil.log("changeImGameStatus:id:" + currentMessage?.msgUuid + "} , gameId:" + gameModel.dataGameId + "，key:" + gameModel.gameKey + ", operation:" + operation)
        // The request goes out as a one-element list holding the game id, the game key and the
        // operation code (1 to accept, 2 to reject). If adapterDelegate is null, nothing is sent.
        val temp = ArrayList<IMGameRequest>()
        temp.add(IMGameRequest(gameModel.dataGameId, gameModel.gameKey, operation))
        adapterDelegate?.sendGameRequests(temp)
        AppMethodBeat.o(48062)
    }

    /**
     * Reads the invite from currentMessage at tap time. If the attachment is not a
     * GameInvitePatternModel, the cast yields null and the tap does nothing. Action strings other
     * than the three below match no branch and are ignored.
     */
    fun handleGameAction(action: String?) {
        AppMethodBeat.i(48060)
        val model: GameInvitePatternModel? = currentMessage?.msgAttachment as? GameInvitePatternModel
        if (model != null) {
            LogUtil.log(
                "onGameActionClick:" + currentMessage?.msgUuid
                        + " , status:" + model.patternData?.status
                        + " ,isReceived:" + currentMessage?.isReceived
            )
            when (action) {
                // 拒绝
                "gameReject" -> {
                    // A reject is sent whichever side the message came from.
                    sendGameOperation(model, 2)
                }
                // 接受
                "gameAccept" -> {
                    // An accept is only sent for a received invite, and it is also reported as
                    // user action 1. Tapping accept on one's own sent invite just logs.
                    if (currentMessage?.isReceived == true) {
                        sendGameOperation(model, 1)
                        adapterDelegate?.reportUserAction(1, currentMessage)
                    } else {
                        LogUtil.log("onGameActionClick 己方消息 " + currentMessage?.msgUuid + " , status:" + model.patternData?.status)
                    }
                }
                // 重新发起
                "gameSendAgain" -> {
                    // Resending starts a new battle with the same game id and battle mode and
                    // reports user action 2. No request goes through sendGameOperation here.
                    resendGameInvite(model.dataGameId, model.battleMode)
                    adapterDelegate?.reportUserAction(2, currentMessage)
                }
            }
        }
        AppMethodBeat.o(48060)
    }

    /**
     * 重新发起游戏
     */
    private fun resendGameInvite(gameId: String, battleMode: String) {
        AppMethodBeat.i(48061)
        adapterDelegate?.startGameBattle(gameId, battleMode)
        AppMethodBeat.o(48061)
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48058)
        // Binding goes ahead only when the attachment is a GameInvitePatternModel with non-null
        // patternData; otherwise no view is touched.
        val msgItem = data.msgAttachment as? GameInvitePatternModel
        val innerData = msgItem?.patternData as GameInviteModel?
        if (innerData != null) {
            backImage!!.let {
                // The background uses im_defaut_card both while loading and on error, with 8 dp
                // corners.
                it.setPlaceholderResource(R.drawable.im_defaut_card)
                it.setErrorResource(R.drawable.im_defaut_card)
                it.setCorner(LuxScreenUtil.dpToPxF(8f), 3)
                it.loadUrl(innerData.backImg)
            }

            if (innerData.status == 0) {
                //等待状态，显示倒计时
                statusIcon?.visibility = View.GONE
                statusImage?.visibility = View.GONE
                countDownView?.visibility = View.GONE
                avatarView2?.visibility = View.GONE
                statusText?.visibility = View.GONE

                //过期时间/候场时间，取最小
                val offset = offsetMillis[data.dbMsgId] ?: 0L
                // Remaining time is the end time minus the current server time minus any excess
                // already stored for this message. Example: an endTime 90 000 ms ahead, an
                // expireTime of 60 and no stored entry give 90 000, which exceeds 60 000, so 30
                // 000 is stored and the countdown starts at 60 000. A rebind ten seconds later
                // gives 80 000 − 30 000 = 50 000, which continues the same countdown instead of
                // restarting it.
                var countdown = (innerData.endTime.toLong() - ServerTime.getServerTime() - offset)
                if (countdown > innerData.expireTime * 1000) {
                    offsetMillis[data.dbMsgId] = offset + countdown - innerData.expireTime * 1000
                    countdown = innerData.expireTime * 1000.toLong()
                }

                countdown = min(countdown, 1000 * innerData.expireTime.toLong())
                // A zero or negative remainder cancels any running countdown and hides the view,
                // since a recycled view may still be counting for an earlier message.
                if (countdown > 0) {
                    countDownView?.visibility = View.VISIBLE
                    countDownView?.startCountDown(countdown)
                } else {
                    countDownView?.cancelCountDown()
                    countDownView?.visibility = View.GONE
                }
            } else {
                // States other than waiting stop the countdown, so a recycled view does not keep
                // ticking.
                countDownView?.cancelCountDown()
                countDownView?.visibility = View.GONE

                //状态 6-已接受，7-已拒绝，8-已取消
                val setImgRes = when (innerData.status) {
                    6 -> R.drawable.im_game_accept
                    7 -> R.drawable.im_game_reject
                    8 -> R.drawable.im_game_cancel
                    else -> 0
                }
                // Statuses 6, 7 and 8 use a bundled icon. Any other status falls back to the
                // server-supplied statusImg, which is hidden when that value is null or empty.
                if (setImgRes != 0) {
                    statusImage?.visibility = View.GONE
                    statusIcon?.setImageResource(setImgRes)
                    statusIcon?.visibility = View.VISIBLE
                } else {
                    statusIcon?.visibility = View.GONE
                    if (!innerData.statusImg.isNullOrEmpty()) {
                        statusImage?.visibility = View.VISIBLE
                        statusImage?.loadUrl(innerData.statusImg)
                    } else {
                        statusImage?.visibility = View.GONE
                    }
                }
                // For statuses 6 to 8 the avatar is shown, with default_avatar as its placeholder.
                // Status 9 shows statusStr as text instead, and other statuses show neither.
                if (innerData.status in 6..8) {
                    avatarView2?.setPlaceholderResource(R.drawable.default_avatar)
                    avatarView2?.setErrorResource(R.drawable.default_avatar)
                    avatarView2?.loadUrl(innerData.avatar)
                    avatarView2?.visibility = View.VISIBLE
                    statusText?.visibility = View.GONE
                } else if (innerData.status == 9) {
                    avatarView2?.visibility = View.GONE
                    statusText?.visibility = View.VISIBLE
                    statusText?.text = innerData.statusStr
                } else {
                    avatarView2?.visibility = View.GONE
                    statusText?.visibility = View.GONE
                }
            }

            titleView?.text = innerData.title
            if (!innerData.reason.isNullOrEmpty()) {
                reasonView?.visibility = View.VISIBLE
                reasonView?.text = innerData.reason
            } else {
                reasonView?.visibility = View.GONE
            }
            val content = innerData.content
            if (!content.isNullOrEmpty()) {
                contentLayout?.visibility = View.VISIBLE
                // The rich text is bound only when all three views were found; contentLayout stays
                // visible even if one is missing.
                if (richTextStart != null && richTextEnd != null && dividerLine != null) {
                    bindRichText(content, richTextStart!!, richTextEnd!!, dividerLine!!)
                }
            } else {
                contentLayout?.visibility = View.GONE
            }
        }
        AppMethodBeat.o(48058)
    }

    /**
     * offsetMillis is a single static map shared by all MsgP14Holder instances and keyed by
     * dbMsgId. The excess stored for a message therefore survives view recycling and applies to
     * whichever holder binds that message next. Entries are only added or updated here, never
     * removed.
     */
    companion object {
        //每条邀请记录倒计时到达后，超过时间部分的毫秒数，倒计时剩余时间=过期时间-offsetMills
        @JvmField
        val offsetMillis = HashMap<String?, Long>()

        init {
            AppMethodBeat.i(48064)
            AppMethodBeat.o(48064)
        }
    }
}
