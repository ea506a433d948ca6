/*
 * Shows a popup of actions for one chat-room message and carries out the action the user taps. On
 * construction it builds a fixed action list from the message type and hands it to
 * ChatOperateAdapter in a grid of at most five columns. Item clicks go through executeOperate,
 * which logs a trace event, forwards the action to the ChatOperateListener and dismisses the
 * popup. For enter messages, while LiveRepository reports isReserved, it also asks the server
 * whether greeting is allowed and appends a greet action on a true answer. The caller positions
 * the popup with setArrowDirection, alignArrows and getContentHeight.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.ChatOperateBean
import com.ixrovio.live.liveroom.common.data.bean.ChatOperateType
import com.ixrovio.live.liveroom.common.data.bean.GreetResponseBean
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.network.ApiConfig
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.paradigm.dataview.GridLayoutManagerFix
import com.velvatra.popup.BasePopupWindow

import io.reactivex.disposables.CompositeDisposable

class ChatOperatePopupWindow(context: Context, private val message: AbsCRoomMessage) :
    BasePopupWindow(context) {

    /**
     * Stays null until setListener is called; while it is null, tapped actions still log and
     * dismiss but notify no one.
     */
    private var listener: ChatOperateListener? = null
    /**
     * Holds the greeting-eligibility request so onDismiss can cancel it; once disposed, anything
     * added later is disposed at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Backing list of actions, filled by buildOperateItems before the adapter and grid are
     * created; its size drives the column count and getContentHeight.
     */
    private var operateBeans: MutableList<ChatOperateBean> = ArrayList()
    private var adapter: ChatOperateAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var triAngleUp: View? = null
    private var triAngleDown: View? = null
    private var containerView: View? = null
    /**
     * Kept so addGreetOperate can change the column count and getContentHeight can read it.
     */
    private var layoutManager: GridLayoutManagerFix? = null

    companion object {
        /**
         * Factory that only constructs the popup; the init block already builds the list, the grid
         * and the click handling.
         */
        fun create(message: AbsCRoomMessage, context: Context): ChatOperatePopupWindow {
            val patchResult: PatchResult = PatchDispatcher.dispatch(
                arrayOf<Any>(message, context),
                this,
                false,
                2938,
                0
            )
            // A supported dispatch result is returned in place of a newly constructed popup.
            if (patchResult.isSupported) {
                return patchResult.result as ChatOperatePopupWindow
            }
            AppMethodBeat.i(17379)
            val popupWindow = ChatOperatePopupWindow(context, message)
            AppMethodBeat.o(17379)
            return popupWindow
        }
    }

    init {
        AppMethodBeat.i(17560)

        // Must run before the adapter and layout manager are created, because both read
        // operateBeans and the column count comes from its size.
        buildOperateItems(message)

        adapter = ChatOperateAdapter(operateBeans)

        recyclerView = findViewById(R.id.rvChatOperate) as RecyclerView?

        triAngleUp = findViewById(R.id.triAngleUp)
        triAngleDown = findViewById(R.id.triAngleDown)

        containerView = findViewById(R.id.layChatOperateContainer)
        containerView?.easyRoundView(
            R.dimen.dp_8,
            Color.TRANSPARENT
        )

        // Columns equal the action count, capped at five. A text message gives @ta, reply, +1 and
        // report, so four columns in one row; any other message gives three.
        layoutManager = GridLayoutManagerFix(context, operateBeans.size.coerceAtMost(5))
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any?>(adapter, view, position),
                        this,
                        false,
                        2937,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(17370)
                // Positions outside the current list are ignored rather than indexing past its
                // end.
                if (position in 0 until operateBeans.size) {
                    executeOperate(operateBeans[position])
                }
                AppMethodBeat.o(17370)
            }
        })

        recyclerView?.itemAnimator = DefaultItemAnimator()

        setOutSideTouchable(false)

        // Runs after the grid exists, so a later true answer can append to the adapter and update
        // the column count.
        checkGreetingEligibility()

        // Colour int 0 is fully transparent, so the window itself draws no background behind its
        // layout.
        setBackground(ColorDrawable(0))
        AppMethodBeat.o(17560)
    }

    private fun executeOperate(operate: ChatOperateBean) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(operate),
                this,
                false,
                2942,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(17542)
        // Each listed branch dismisses the popup; any other type does nothing and leaves it open.
        when (operate.type) {
            ChatOperateType.GREET_TYPE -> {
                LiveTraceUtil.trackMessageScene(message)
                requestGreetingSend()
                dismiss()
            }
            ChatOperateType.AIT_TYPE -> {
                LiveTraceUtil.trackRoomTypeA()
                // A null username becomes an empty string before it reaches the listener.
                listener?.onAtClick(message.username.orEmpty())
                dismiss()
            }
            ChatOperateType.REPLY_TYPE -> {
                LiveTraceUtil.trackRoomTypeB()
                // Text messages supply their CRoomTextMessage contentText and all others the base
                // contentText, both turned into plain strings.
                listener?.onReplyClick(
                    message.username.orEmpty(),
                    if (message is CRoomTextMessage) (message as CRoomTextMessage).contentText.toString() else message.contentText.toString()
                )
                dismiss()
            }
            ChatOperateType.REPEAT_TYPE -> {
                LiveTraceUtil.trackRoomTypeC()
                listener?.onSendContentClick(
                    if (message is CRoomTextMessage) (message as CRoomTextMessage).contentText.toString() else message.contentText.toString()
                )
                dismiss()
            }
            ChatOperateType.REPORT_TYPE -> {
                LiveTraceUtil.trackRoomTypeD()
                // Dismissal comes before the login check, so the popup closes even when the user
                // is sent to log in rather than to the report page.
                dismiss()
                val accountService = AccountService.getInstance()
                // Without a login, the user is sent to log in and the report page is not opened;
                // the trace is closed with the same id before the early return.
                if (!accountService.isLogin()) {
                    AccountService.getInstance().login()
                    AppMethodBeat.o(17542)
                    return
                }
                // An empty xxqReportUrl config value means no report page is opened.
                val reportUrl = ConfigService.getInstance().getString("xxqReportUrl", "")
                if (!TextUtils.isEmpty(reportUrl)) {
                    val sb = StringBuilder()
                    // The route is the configured base followed by the LIVE_MESSAGE report path,
                    // built from the current liveId and the message's uid.
                    sb.append(reportUrl).append(
                        ApiConfig.H5ReportConfig.LIVE_MESSAGE.getReportUrl(
                            LiveRepository.sharedInstance.liveId,
                            message.uid
                        )
                    )
                    ARouter.getInstance().build(sb.toString()).navigation()
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(17542)
    }

    override fun onCreateContentView(): View {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            2942,
            1
        )
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        AppMethodBeat.i(17543)
        val inflateView: View = inflateView(R.layout.live_popup_chat_operate)
        AppMethodBeat.o(17543)
        return inflateView
    }

    override fun onDismiss() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                2942,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(17544)
        super.onDismiss()
        // Cancels a greeting check still in flight, so a late answer cannot add a greet action to
        // a dismissed popup.
        disposables.dispose()
        AppMethodBeat.o(17544)
    }

    override fun onShowing() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                2942,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(17545)
        super.onShowing()
        // Logs a page trace each time the popup is shown.
        LiveTraceUtil.trackRoomPage()
        AppMethodBeat.o(17545)
    }

    fun setListener(listener: ChatOperateListener) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(listener),
                this,
                false,
                2942,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(17546)
        // Replaces any earlier listener; clicks read this field when they happen, so it must be
        // set before the user taps.
        this.listener = listener
        AppMethodBeat.o(17546)
    }

    fun addGreetOperate() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                2942,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(17547)
        // Appends the greet action through the adapter so the new row shows, then recomputes the
        // column count from operateBeans.size, still capped at five.
        adapter?.addData(ChatOperateBean(R.drawable.live_chat_operate_hi, "打招呼", ChatOperateType.GREET_TYPE))
        layoutManager?.spanCount = operateBeans.size.coerceAtMost(5)
        AppMethodBeat.o(17547)
    }

    // 1: show the lower arrow, 2: show the upper arrow
    fun setArrowDirection(direction: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(direction),
                this,
                false,
                2942,
                6
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(17548)
        // Any value other than 1 or 2 leaves the visibility of both arrows unchanged.
        when (direction) {
            1 -> {
                triAngleDown?.visibility = View.VISIBLE
                triAngleUp?.visibility = View.GONE
            }
            2 -> {
                triAngleDown?.visibility = View.GONE
                triAngleUp?.visibility = View.VISIBLE
            }
        }
        AppMethodBeat.o(17548)
    }

    /**
     * Sets the start margin of both arrows to half the clicked view's measured width minus half of
     * 12dp. For example, a 200px view at a density where 12dp is 36px gives 100 - 18 = 82px. The
     * view must already be measured; otherwise its width reads 0 and the margin becomes -18px.
     */
    fun alignArrows(clickedView: View) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(clickedView),
                this,
                false,
                2942,
                7
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(17550)
        val leftEndMarginDp = clickedView.measuredWidth / 2 - LuxScreenUtil.dp2px(12f) / 2
        val downLp = triAngleDown?.layoutParams
        // The margin is applied only when the arrow's layout params support margins; otherwise
        // that arrow is left where it is.
        if (downLp is ViewGroup.MarginLayoutParams) {
            downLp.marginStart = leftEndMarginDp
            triAngleDown?.requestLayout()
        }
        val upLp = triAngleUp?.layoutParams
        if (upLp is ViewGroup.MarginLayoutParams) {
            upLp.marginStart = leftEndMarginDp
            triAngleUp?.requestLayout()
        }
        AppMethodBeat.o(17550)
    }

    private fun checkGreetingEligibility() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                2942,
                8
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(17552)
        // The greet option is only checked for enter messages while isEverRewarded().isReserved
        // holds. A null or false server answer adds nothing.
        if (LiveRepository.sharedInstance.isReserved && message is CRoomEnterMessage) {
            // The request carries the message's uid, or an empty string when it is null; its
            // subscription joins disposables so onDismiss cancels it.
            LiveApiNew.followTargetUser(message.uid.orEmpty())
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(showGreeting: Boolean?) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any?>(showGreeting),
                                this,
                                false,
                                2940,
                                0
                            ).isSupported
                        ) {
                            return
                        }
                        AppMethodBeat.i(17406)
                        super.onSuccesses(showGreeting)
                        if (showGreeting.booleanOrFalse()) {
                            addGreetOperate()
                        }
                        AppMethodBeat.o(17406)
                    }
                }).addTo(disposables)
        }
        AppMethodBeat.o(17552)
    }

    private fun requestGreetingSend() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                2942,
                9
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(17554)
        // Sends only under the same conditions the eligibility check used, isReserved and an enter
        // message; otherwise nothing is sent.
        if (LiveRepository.sharedInstance.isReserved && message is CRoomEnterMessage) {
            val uids: MutableList<String> = ArrayList()
            uids.add(message.uid.orEmpty())
            // Sends a one-element list holding this message's uid, with 1 as the first argument.
            LiveApiNew.sendGreetings(1, uids)
                .subscribe(object : XxqResultSubscriber<GreetResponseBean>((context as? FragmentActivity)?.supportFragmentManager) {
                    override fun onSuccesses(response: GreetResponseBean?) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any?>(response),
                                this,
                                false,
                                2941,
                                0
                            ).isSupported
                        ) {
                            return
                        }
                        AppMethodBeat.i(17477)
                        super.onSuccesses(response)
                        // A null response is ignored; otherwise the GreetResponseBean handles its
                        // own result.
                        response?.dealGreetResponse()
                        AppMethodBeat.o(17477)
                    }
                })
        }
        AppMethodBeat.o(17554)
    }

    private fun buildOperateItems(message: AbsCRoomMessage) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(message),
                this,
                false,
                2942,
                10
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(17555)
        // Clearing first means the list holds only this message's actions.
        operateBeans.clear()

        operateBeans.add(ChatOperateBean(R.drawable.live_chat_operate_ait, "@ta", ChatOperateType.AIT_TYPE))
        operateBeans.add(ChatOperateBean(R.drawable.live_chat_operate_reply, "回复", ChatOperateType.REPLY_TYPE))
        // +1 is offered only for text messages; @ta, reply and report are always present, with
        // report last.
        if (message is CRoomTextMessage) {
            operateBeans.add(ChatOperateBean(R.drawable.live_chat_operate_repeat, "+1", ChatOperateType.REPEAT_TYPE))
        }
        operateBeans.add(ChatOperateBean(R.drawable.live_chat_operate_report, "举报", ChatOperateType.REPORT_TYPE))
        AppMethodBeat.o(17555)
    }

    fun getContentHeight(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            2942,
            11
        )
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(17558)
        // Falls back to five columns when there is no layout manager.
        val spanCount = layoutManager?.spanCount ?: 5
        // Ceiling division: 4 actions in 4 columns give 1 row, and 6 actions in 5 columns give 1 +
        // 1 = 2 rows.
        val rowCount =
            operateBeans.size / spanCount + if (operateBeans.size % spanCount == 0) 0 else 1
        // Each row counts as 68dp, plus 12dp in total; two rows at a density where 1dp is 3px come
        // to 408 + 36 = 444px.
        val height = rowCount * LuxScreenUtil.dp2px(68f) + LuxScreenUtil.dp2px(12f)
        AppMethodBeat.o(17558)
        return height
    }
}
