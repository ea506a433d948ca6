/*
 * Shows a bottom sheet that lists greeting gifts for one receiver and sends the chosen gift.
 * initViews reads the receiver token and page type from the arguments, attaches to the
 * activity-scoped BxGreetingGiftViewModel and starts the load. renderGreetingResult fills in the
 * titles and a horizontal list, keeping selectedGiftInfo in step with the isSelected flags on the
 * gift objects. The send button calls rewardGift, and processReward handles the outcome: success
 * closes the sheet, a risk reminder asks for confirmation and resends, and error codes open a
 * recharge screen, dispatch a route or show a toast.
 */
package com.bx.im.gift.greeting

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblaria.core.Bus
import com.bx.baseim.model.gift.BxCoinAwardBean
import com.bx.baseim.model.gift.BxGiftInfo
import com.bx.baseim.model.gift.BxGreetingGiftResult
import com.bx.baseim.order.TimelyMsgCheckUtil
import com.bx.basewallet.model.RechargeType
import com.bx.basewallet.recharge.WalletRechargeDialogFragment
import com.bx.bxui.common.BXDialog
import com.bx.im.R
import com.bx.im.gift.base.RewardResult
import com.bx.im.gift.base.luckycoin.LuckyCoinGainDialog
import com.bx.im.gift.base.util.OnItemSelectListener
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast

@Route(path = "/message/greetingGiftDialog")
class GreetingGiftDialogFragment : BaseDialogFragment() {
    private var viewModel: BxGreetingGiftViewModel? = null

    /**
     * 选中礼物
     */
    private var selectedGiftInfo: BxGiftInfo? = null

    /**
     * 接收人Token
     */
    private var toToken: String? = null
    private var pageType = 0

    override fun getLayoutId(): Int = R.layout.A

    override fun initViews() {
        AppMethodBeat.i(46748)
        super.initViews()
        // These keys must match those written by newInstance. Without arguments toToken stays
        // null, and the send button then does nothing.
        toToken = arguments?.getString("to_token")
        pageType = arguments?.getInt("page_type") ?: 0

        // The ViewModel is scoped to the host activity, so it outlives this dialog, and its
        // LiveData hands a new observer the last value it held.
        viewModel = ViewModelProvider(requireActivity()).get<BxGreetingGiftViewModel>(
            BxGreetingGiftViewModel::class.java)
        viewModel?.getGreetingResult()?.observe(this, Observer<BxGreetingGiftResult?> { result ->
            AppMethodBeat.i(46738)
            // A null result means the load ended on either the error path or the failure path.
            if (result == null) {
                LuxToast.showShortRes(R.string.k0)
            } else {
                renderGreetingResult(result)
            }
            AppMethodBeat.o(46738)
        })
        // Reward outcomes from the send button and from the risk dialog both come back through
        // processReward.
        viewModel?.getRewardResultLiveData()?.observe(this, Observer { result -> processReward(result) })
        viewModel?.loadGreetingGifts(toToken, pageType)
        AppMethodBeat.o(46748)
    }

    override fun onStart() {
        AppMethodBeat.i(46749)
        super.onStart()
        val window = dialog?.window
        if (window == null) {
            AppMethodBeat.o(46749)
            return
        }
        window.decorView?.setPadding(0, 0, 0, 0)
        // Together with isCanceledOnTouchOutside returning false, back presses and outside taps do
        // not close the sheet. Within this class it closes only through the F7 button or a
        // successful reward without a risk reminder.
        setCancelable(false)
        AppMethodBeat.o(46749)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(46747)
        super.onViewCreated(view, savedInstanceState)
        // Gift items scroll horizontally in R5. The adapter is attached later, in
        // renderGreetingResult.
        requireView().findViewById<RecyclerView>(R.id.R5)?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Closing also finishes the host activity, not just the dialog.
        requireView().findViewById<LuxButton>(R.id.F7)?.setOnClickListener {
            dismiss()
            activity?.finish()
        }
        requireView().findViewById<LuxButton>(R.id.P7)?.setOnClickListener {
            // Nothing is sent until a list with at least one gift has loaded and a receiver token
            // was passed in.
            if (selectedGiftInfo == null || toToken == null) {
                return@setOnClickListener
            }
            // Passes 1 and false as fixed arguments, plus the gift's own type.
            viewModel?.rewardGift(1, selectedGiftInfo!!, toToken!!, false, selectedGiftInfo!!.type)
        }
        AppMethodBeat.o(46747)
    }


    override fun isCanceledOnTouchOutside(): Boolean = false
    override fun isFullWidth(): Boolean = true
    override fun getDimAmount(): Float = 0.5f
    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initData() {}

    /**
     * 展示风险弹窗
     */
    private fun showRiskNotice(
        toToken: String,
        giftInfo: BxGiftInfo,
        remindRiskText: BxCoinAwardBean.RemindRiskText?
    ) {
        AppMethodBeat.i(46753)
        // Skips the dialog and logs the inputs when the token is empty, no risk text came back, or
        // the fragment has no context.
        if (TextUtils.isEmpty(toToken) || giftInfo == null || remindRiskText == null || context == null) {
            LogUtil.error("GreetingGiftDialogFragment",
                "showRiskNotice param error toToken: $toToken, giftInfo:$giftInfo, remindRiskText:$remindRiskText")
            AppMethodBeat.o(46753)
            return
        }
        val builder = BXDialog.Builder(context)
        // Continue repeats the same reward call as the send button, so its result passes through
        // processReward again.
        builder.setNegativeButton(remindRiskText.continueText, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                AppMethodBeat.i(46744)
                viewModel?.rewardGift(1, giftInfo, toToken, false, giftInfo.type)
                AppMethodBeat.o(46744)
            }

        })
        // Cancel has no listener, so no reward is sent.
        builder.setPositiveButton(remindRiskText.cancelText, null)
        builder.setTitle(remindRiskText.title)
        builder.setMessage(remindRiskText.content)
        builder.create().show()
        AppMethodBeat.o(46753)
    }

    /**
     * 展示礼物币充值框
     * @param coinType 1 余额，2 钻石，3 幸运币
     */
    private fun showRechargeDialog(coinType: Int) {
        AppMethodBeat.i(46754)
        // Maps the coin type to a screen: 1 opens balance recharge, 2 opens diamond recharge and 3
        // opens the lucky coin dialog. Any other value does nothing.
        when (coinType) {
            1 -> WalletRechargeDialogFragment.newInstance(
                RechargeType.BALANCE_RECHARGE,
                Bundle()
            ).showFragment(parentFragmentManager)
            2 -> WalletRechargeDialogFragment.newInstance(
                RechargeType.DIAMOND_RECHARGE,
                Bundle()
            ).showFragment(parentFragmentManager)
            3 -> {
                //展示幸运币购买入口
                LuckyCoinGainDialog.newInstance(null).show(parentFragmentManager, "GreetingGiftDialogFragment")
            }
            else -> {}
        }
        AppMethodBeat.o(46754)
    }

    /**
     * 渲染长按送礼信息
     */
    fun renderGreetingResult(result: BxGreetingGiftResult?) {
        AppMethodBeat.i(46750)
        if (result == null) {
            AppMethodBeat.o(46750)
            return
        }
        view?.findViewById<TextView>(R.id.q9)?.text = result.title
        view?.findViewById<TextView>(R.id.m9)?.text = result.subTitle

        //默认选中礼物列表中的第一个
        selectedGiftInfo = selectDefaultGift(result.giftList, null)

        // The adapter receives the same list whose isSelected flags selectDefaultGift rewrites, so
        // notifyDataSetChanged rebinds every row after each pick.
        val adapter = GreetingGiftItemAdapter(result.giftList)
        adapter.setOnItemSelectListener(object : OnItemSelectListener<BxGiftInfo?> {
            override fun onItemSelected(itemInfo: BxGiftInfo?) {
                AppMethodBeat.i(46746)
                AppMethodBeat.i(46745)
                // A null pick falls back to the first gift instead of leaving nothing selected.
                selectedGiftInfo = selectDefaultGift(result.giftList, itemInfo)
                adapter.notifyDataSetChanged()
                AppMethodBeat.o(46745)
                AppMethodBeat.o(46746)
            }
        })
        view?.findViewById<RecyclerView>(R.id.R5)?.adapter = adapter
        AppMethodBeat.o(46750)
    }

    /**
     * 处理送礼数据
     * @param data 送礼结果
     */
    fun processReward(data: RewardResult?) {
        AppMethodBeat.i(46752)
        // Result takes precedence over exception when both are set, and nothing happens when
        // neither is.
        if (data == null) {
            AppMethodBeat.o(46752)
            return
        }
        val rewardInfo = data.result
        val ex = data.exception
        if (rewardInfo != null) {
            // The confirmation resends the gift that is selected now, which is not necessarily the
            // one whose send produced this reminder.
            if (rewardInfo.isRemindRisk && rewardInfo.remindRiskText != null) {
                if (!TextUtils.isEmpty(toToken) && selectedGiftInfo != null) {
                    showRiskNotice(toToken!!, selectedGiftInfo!!, rewardInfo.remindRiskText)
                }
            } else {
                // Dismisses first and then sends the timely tip to the receiver token.
                dismiss()
                //派发礼物即时通提示
                TimelyMsgCheckUtil.sendTimelyTip(toToken)
            }
        } else if (ex != null) {
            val code = ex.code
            if (code != null) {
                // Example: code 8050 opens diamond recharge, 8051 opens balance recharge and 8055
                // opens the lucky coin dialog. Codes 8100 and 9011 stay silent, 8521 dispatches
                // the real-name prompt route with the exception, and any other code toasts the
                // exception message.
                when (code) {
                    "8050" -> {
                        showRechargeDialog(2)
                    }
                    "8051" -> {
                        showRechargeDialog(1)
                    }
                    "8055" -> {
                        showRechargeDialog(3)
                    }
                    //不提示
                    "8100" -> {}
                    "8521" -> {
                        //判断用户是否已实名认证
                        Bus.dispatch(activity, "/order/realNamePrompt", ex, "5")
                    }
                    //不提示
                    "9011" -> {}
                    else -> {
                        LuxToast.showShort(ex.message)
                    }
                }
            } else {
                // Without a code, the exception message is shown as it is.
                LuxToast.showShort(ex.message)
            }
        }
        AppMethodBeat.o(46752)
    }

    /**
     * 更新礼物列表右滑可选择礼物状态
     *
     * @param allList 礼物列表
     * @param info    被选中的礼物
     * @return 礼物列表中被选中的礼物
     */
    private fun selectDefaultGift(
        allList: List<BxGiftInfo>?,
        info: BxGiftInfo?
    ): BxGiftInfo? {
        AppMethodBeat.i(46751)
        // A null or empty list yields null, which keeps the send button inert.
        if (allList == null || allList.isEmpty()) {
            AppMethodBeat.o(46751)
            return null
        }
        for (giftInfo in allList) {
            giftInfo.isSelected = false
        }
        // For a list [A, B, C], a null info selects A and info B selects B. An info that is not in
        // the list is still flagged, leaving every list item unflagged.
        val res = info ?: allList[0]
        res.isSelected = true
        AppMethodBeat.o(46751)
        return res
    }

    override fun onDestroyView() {
        AppMethodBeat.i(46761)
        super.onDestroyView()
        AppMethodBeat.o(46761)
    }

    /**
     * newInstance writes the two argument keys that initViews reads back. If page_type is missing,
     * it reads back as 0.
     */
    companion object {
        /** Create a new instance of the fragment  */
        @JvmStatic
        fun newInstance(toToken: String?, pageType: Int): GreetingGiftDialogFragment {
            AppMethodBeat.i(46737)
            val fragment = GreetingGiftDialogFragment()
            val args = Bundle()
            args.putString("to_token", toToken)
            args.putInt("page_type", pageType)
            fragment.arguments = args
            AppMethodBeat.o(46737)
            return fragment
        }
    }
}
