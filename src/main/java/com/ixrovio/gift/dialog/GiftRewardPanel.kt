/*
 * Shows a bottom-anchored dialog where the user picks one gift from a paged grid and sends it to a
 * receiver, while keeping a diamond balance label up to date. Setup reads the fragment arguments,
 * requests the gift list and the account info, styles the panel, wires the click handlers and
 * registers for balance pushes from PaySubject; onDismiss removes that observer again. The gift to
 * send is held in selectedGift, which the list setup and item taps write and the send path reads.
 * A send passes a one-second debounce and then calls GiftApi.rewardGift, whose result refreshes
 * the balance, notifies the RewardListener, or leads to a consumption check or the recharge page.
 */
package com.ixrovio.gift.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.gift.R
import com.ixrovio.gift.adapter.GiftPanelAdapter
import com.ixrovio.gift.data.api.GiftApi
import com.ixrovio.gift.data.model.GiftCellData
import com.ixrovio.gift.data.model.GiftDataInfo
import com.ixrovio.gift.data.model.GiftRewardData
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.checkLimitConsumption
import com.mivomex.common.recyclerviewindicator.DrawableIndicator
import com.mivomex.common.recyclerviewpage.GridPagerSnapHelper
import com.mivomex.common.recyclerviewpage.GridPagerUtils
import com.mivomex.common.recyclerviewpage.transform.TwoRowDataTransform
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.net.bean.ResponseResult
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pay.PaySubject
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.listener.BalanceObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

import org.apache.commons.lang3.math.NumberUtils

/**
 * Implementing BalanceObserver lets PaySubject push balance changes into the same label that the
 * reward and account responses also write.
 */
class GiftRewardPanel : BaseDialogFragment(), BalanceObserver {

    companion object {

        /**
         * @param isDarkStyle 设置背景风格(暗黑模式或者白色模式)
         * @param roomId 模块id
         * @param receiveName 接收者名称
         * @param receiveId 接收者id
         */
        fun newInstance(
            isDarkStyle: Boolean, roomId: Int, receiveName: String,
            receiveId: String, funId: String = ""
        ): GiftRewardPanel {
            // Every value goes into the arguments Bundle. The keys written here are the ones
            // darkStyle, rewardGift, loadGiftData and showReceiverName read back. funId defaults
            // to an empty string, which rewardGift turns into 0 through NumberUtils.toInt.
            AppMethodBeat.i(18681)
            val panel = GiftRewardPanel()
            val bundle = Bundle()
            bundle.putBoolean("dark_style", isDarkStyle)
            bundle.putInt("module_id", roomId)
            bundle.putString("receive_name", receiveName)
            bundle.putString("receive_id", receiveId)
            bundle.putString("fun_id", funId)
            panel.arguments = bundle
            AppMethodBeat.o(18681)
            return panel
        }

    }

    /**
     * Read once, on first access. A missing Bundle or key gives false, which selects the light
     * style in applyPanelStyle.
     */
    private val darkStyle by lazy {
        AppMethodBeat.i(18694)
        val result: Boolean = arguments?.getBoolean("dark_style", false) ?: false
        AppMethodBeat.o(18694)
        result
    }

    /**
     * The gift the send button sends. It is null until the gift list arrives and stays null for an
     * empty list; rewardGift then falls back to gift id 0 and sends nothing.
     */
    private var selectedGift: GiftCellData? = null

    private var rewardListener: RewardListener? = null

    /**
     * Time in milliseconds of the latest send tap, whether it was accepted or not. Starting at 0
     * lets the first tap pass.
     */
    private var lastClickTime = 0L

    /**
     * The listener is called only after a successful reward that returned non-null data.
     */
    fun setRewardListener(rewardListener: RewardListener) {
        AppMethodBeat.i(18918)
        this.rewardListener = rewardListener
        AppMethodBeat.o(18918)
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Every step looks views up through view!!, so this needs the fragment's view to exist. The
     * observer registered at the end is removed in onDismiss.
     */
    override fun initViews() {
        AppMethodBeat.i(18922)
        showReceiverName()

        loadGiftData()

        applyPanelStyle()

        bindSendButton()

        bindPanelClicks()

        loadAccountInfo()

        PaySubject.instance.addBalanceObserver(this)
        AppMethodBeat.o(18922)
    }

    /**
     * Both the balance figure and the recharge label lead to the same recharge page.
     */
    private fun bindPanelClicks() {
        AppMethodBeat.i(18925)
        view!!.findViewById<TextView>(R.id.tvPanelDiamond)!!.setOnClickListener {
            openRechargePage()
            AutoTrackerHelper.onViewClick(it)
        }

        view!!.findViewById<TextView>(R.id.tvPanelRecharge)!!.setOnClickListener {
            openRechargePage()
            AutoTrackerHelper.onViewClick(it)
        }
        AppMethodBeat.o(18925)
    }


    /**
     * Logs a click event with the current uid and then routes to "/recharge/entry". The "8500"
     * failure branch in rewardGift also calls this, not only taps.
     */
    private fun openRechargePage() {
        AppMethodBeat.i(18928)
        YppTracker.trackClickWithMap("ElementId-88GA59G3", mapOf("user_id" to AccountService.getInstance().getUid()))
        ARouter.getInstance().build("/recharge/entry").navigation()
        AppMethodBeat.o(18928)
    }

    /**
     * Accepts a tap only if at least 1000 ms have passed since the previous tap. lastClickTime is
     * updated on every call, including rejected ones. Example: a tap at 5000 is accepted, one at
     * 5600 is rejected and moves the mark to 5600, one at 6400 is rejected (800 ms), and one at
     * 7500 is accepted.
     */
    private fun checkClickDebounce(): Boolean {
        AppMethodBeat.i(18930)
        val now = System.currentTimeMillis()
        val result = now - lastClickTime >= 1000
        lastClickTime = now
        AppMethodBeat.o(18930)
        return result
    }

    private fun bindSendButton() {
        AppMethodBeat.i(18933)
        view!!.findViewById<LuxButton>(R.id.btnRewardSend)!!.setOnClickListener {
            AppMethodBeat.i(18714)
            // A rejected tap is still reported to AutoTrackerHelper but skips the tracker event
            // and the request.
            if (!checkClickDebounce()) {
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(18714)
                return@setOnClickListener
            }
            YppTracker.trackClickWithMap("ElementId-4BEEGEB9", mapOf("user_id" to AccountService.getInstance().getUid()))
            rewardGift()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(18714)
        }
        AppMethodBeat.o(18933)
    }

    /**
     * trackerId is empty for a plain tap; the "9012" branch retries with the value
     * checkLimitConsumption supplies. receiveId and funId go through NumberUtils.toInt, so a
     * non-numeric string becomes 0. The subscription is added to disposables.
     */
    private fun rewardGift(trackerId: String = ""){
        AppMethodBeat.i(18936)
        val moduleId = arguments?.getInt("module_id", 0) ?: 0
        val receiveId = arguments?.getString("receive_id") ?: ""
        val giftId = selectedGift?.getGiftId() ?: 0
        val funId = arguments?.getString("fun_id", "") ?: ""
        // A send needs a module id above 0, a non-empty receiver id and a selected gift id above
        // 0. Otherwise nothing is sent and no message appears, for example when module_id is 0 or
        // the list came back empty.
        if (moduleId > 0 && !TextUtils.isEmpty(receiveId) && giftId > 0) {
            disposables.add(GiftApi.rewardGift(moduleId, giftId, NumberUtils.toInt(receiveId), NumberUtils.toInt(funId),
                trackerId)
                .subscribeWith(object : XxqResultSubscriber<GiftRewardData>(netErrorToast = true) {
                    override fun onSuccesses(t: GiftRewardData?) {
                        AppMethodBeat.i(18739)
                        handleRewardSuccess(t)
                        AppMethodBeat.o(18739)
                    }

                   // A null payload stops here, with no toast, no balance update and no listener
                   // call.
                   private fun handleRewardSuccess(t: GiftRewardData?) {
                        AppMethodBeat.i(18737)
                        if (t == null) {
                            AppMethodBeat.o(18737)
                            return
                        }
                        LuxToast.show(getString(R.string.gift_reward_success))
                        // showDiamondBalance ignores negative values, so a negative remaining
                        // count leaves the label unchanged.
                        showDiamondBalance(t.getRemainingDiamond())
                        rewardListener?.rewardSuccess()
                       AppMethodBeat.o(18737)
                    }

                    // A null result is ignored. Codes other than the two handled below fall
                    // through to the base subscriber's own failure handling.
                    override fun onFailure(result: ResponseResult<GiftRewardData>?) {
                        AppMethodBeat.i(18741)
                        if (result == null) {
                            AppMethodBeat.o(18741)
                            return
                        }
                        when (result.getCode()) {
                            //消费风控.
                            "9012" -> {
                                // checkLimitConsumption receives the ext payload, a callback that
                                // re-sends with the value it provides, and a second callback that
                                // closes the panel.
                                checkLimitConsumption(result.getExt(), {
                                    rewardGift(it)
                                }) {
                                    //拦截动作，不请求.
                                    dismiss()
                                }
                            }

                            //余额不足，跳转充值.
                            "8500" -> {
                                // Shows the server message, or an empty string when there is none,
                                // then opens recharge; the panel itself stays open.
                                LuxToast.show(result.getMsg() ?: "")
                                openRechargePage()
                            }

                            else -> {
                                super.onFailure(result)
                            }
                        }
                        AppMethodBeat.o(18741)
                    }
                }))
        }
        AppMethodBeat.o(18936)
    }


    /**
     * The response drives both the balance label and the currency tip. A null account leaves both
     * untouched.
     */
    private fun loadAccountInfo() {
        AppMethodBeat.i(18943)
        disposables.add(GiftApi.getAccountInfo().subscribeWith(object : XxqResultSubscriber<AccountInfo>() {
            override fun onSuccesses(accountInfo: AccountInfo?) {
                AppMethodBeat.i(18701)
                applyAccountInfo(accountInfo)
                AppMethodBeat.o(18701)
            }

            private fun applyAccountInfo(accountInfo: AccountInfo?) {
                AppMethodBeat.i(18700)
                if (accountInfo == null) {
                    AppMethodBeat.o(18700)
                    return
                }
                showDiamondBalance(accountInfo.balance)
                updateCurrencyTip(accountInfo)
                AppMethodBeat.o(18700)
            }
        }))
        AppMethodBeat.o(18943)
    }

    /**
     * currencySwitch 0 hides the tip and 1 shows it with a click that opens the balance breakdown.
     * Any other value leaves the visibility from the layout. The click captures this accountInfo,
     * so the breakdown shows the figures from this response.
     */
    private fun updateCurrencyTip(accountInfo: AccountInfo) {
        AppMethodBeat.i(18946)
        when (accountInfo.currencySwitch) {
            0 -> {
                view!!.findViewById<TextView>(R.id.tvDiamondTip)!!.visibility = View.GONE
            }
            1 -> {
                view!!.findViewById<TextView>(R.id.tvDiamondTip)!!.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvDiamondTip)!!.setOnClickListener {
                    BalanceTipDialog.newInstance(
                        BalanceTipInfo(
                            accountInfo.balanceDiamondGeneral,
                            accountInfo.balanceDiamondNobility,
                            accountInfo.balanceInstruction
                        )
                    ).showSafely(parentFragmentManager)
                    AutoTrackerHelper.onViewClick(it)
                }
            }
        }
        AppMethodBeat.o(18946)
    }

    /**
     * Negative values are skipped and zero is shown as "0". The account load, reward success and
     * onUpdateBalance all call this, so whichever arrives last sets the label.
     */
    private fun showDiamondBalance(balance: Long) {
        AppMethodBeat.i(18948)
        if (balance >= 0) {
            view!!.findViewById<TextView>(R.id.tvPanelDiamond)!!.setText(balance.toString())
        }
        AppMethodBeat.o(18948)
    }

    /**
     * Dark style rounds all four corners, swaps in the dark indicator drawables and turns the
     * texts white. Light style keeps the layout's indicator and text colors.
     */
    private fun applyPanelStyle() {
        AppMethodBeat.i(18950)
        IconFontUtils.setIconFont(view!!.findViewById(R.id.tvIconDiamond))
        IconFontUtils.setIconFont(view!!.findViewById(R.id.tvDiamondTip))
        // 16dp converted to pixels once and shared by both branches.
        val cornerRadius = ScreenUtil.dp2px(16f).toFloat()
        if (darkStyle) {
            view!!.findViewById<DrawableIndicator>(R.id.drawableIndicator)!!.setIndicatorDrawable(
                R.drawable.gift_dark_normal_indicator,
                R.drawable.gift_dark_select_indicator
            )
            view!!.findViewById<ConstraintLayout>(R.id.panelContainer)!!
                .setBackground(
                    GradientDrawable().apply {
                        setColor(ResourceUtils.getColor(R.color.lux_c2))
                        setCornerRadius(cornerRadius)
                    })
            view!!.findViewById<TextView>(R.id.tvIconDiamond)!!.setTextColor(Color.WHITE)
            view!!.findViewById<TextView>(R.id.tvPanelName)!!
                .setTextColor(Color.WHITE)
            view!!.findViewById<TextView>(R.id.tvPanelDiamond)!!
                .setTextColor(Color.WHITE)
            view!!.findViewById<TextView>(R.id.tvDiamondTip)!!
                .setTextColor(Color.WHITE)
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.panelContainer)!!
                .setBackground(GradientDrawable().apply {
                    setColor(Color.WHITE)
                    // setCornerRadii takes two values per corner, in the order top-left,
                    // top-right, bottom-right, bottom-left. Only the top corners are rounded, so
                    // the bottom sits flush with the screen edge this bottom-gravity dialog docks
                    // to.
                    setCornerRadii(floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0F, 0F, 0F, 0F))
                })
        }
        AppMethodBeat.o(18950)
    }

    /**
     * With no Bundle no request is made. A missing module id sends -1. A null response never
     * builds the list, so selectedGift stays null.
     */
    private fun loadGiftData() {
        AppMethodBeat.i(18952)
        val bundle = arguments
        if (bundle == null) {
            AppMethodBeat.o(18952)
            return
        }
        val moduleId = bundle.getInt("module_id", -1)
        disposables.add(GiftApi.getGiftData(moduleId)
            .subscribeWith(object : XxqResultSubscriber<GiftDataInfo>() {
                override fun onSuccesses(dataInfo: GiftDataInfo?) {
                    AppMethodBeat.i(18721)
                    applyGiftData(dataInfo)
                    AppMethodBeat.o(18721)
                }

                private fun applyGiftData(dataInfo: GiftDataInfo?) {
                    AppMethodBeat.i(18719)
                    if (dataInfo == null) {
                        AppMethodBeat.o(18719)
                        return
                    }
                    showGiftList(dataInfo.getGiftList())
                    AppMethodBeat.o(18719)
                }
            }))
        AppMethodBeat.o(18952)
    }

    private fun showReceiverName() {
        AppMethodBeat.i(18953)
        val receiverName = arguments?.getString("receive_name", "")
        view!!.findViewById<TextView>(R.id.tvPanelName)!!
            .text = getString(R.string.gift_send_gift_person, *arrayOf(receiverName))
        AppMethodBeat.o(18953)
    }

    /**
     * Up to 4 gifts use one row and more use two, in pages 4 columns wide. Examples: 6 gifts give
     * spanCount 2 and a height of 188dp, and 3 gifts give spanCount 1 and 94dp. The adapter is
     * built from pageList, the list reshaped by GridPagerUtils.transform, so adapter positions
     * refer to pageList and not to giftList.
     */
    private fun showGiftList(giftList: List<GiftCellData>) {
        AppMethodBeat.i(18955)
        // An empty list leaves no gift selected. Otherwise the first gift
        // starts out selected, so sending works without a tap.
        selectedGift = giftList.firstOrNull()
        selectedGift?.setSelect(true)
        adjustListHeight(giftList.size)
        val spanCount = if (giftList.size > 4) 2 else 1
        val pageList =
            GridPagerUtils.transform(
                TwoRowDataTransform(
                    spanCount,
                    4
                ),
                giftList
            )
        val adapter =
            GiftPanelAdapter(
                darkStyle,
                pageList
            )
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                AppMethodBeat.i(18697)
                // The nullable cast allows null entries in the adapter data. Tapping the already
                // selected gift returns without a redraw.
                val giftCellData = adapter.getItem(position) as GiftCellData?
                if (giftCellData != null) {
                    if (giftCellData.getGiftId() == selectedGift?.getGiftId()) {
                        AppMethodBeat.o(18697)
                        return
                    }
                    // The selection flags live on the data objects, so the whole adapter is
                    // redrawn afterwards to show the change.
                    markSelectedGift(
                        giftCellData.getGiftId(),
                        adapter.data
                    )
                    adapter.notifyDataSetChanged()
                }
                AppMethodBeat.o(18697)
            }
        })
        (view!!.findViewById<RecyclerView>(R.id.rvGiftPanel)!!.itemAnimator as SimpleItemAnimator)
            .setSupportsChangeAnimations(false)
        view!!.findViewById<RecyclerView>(R.id.rvGiftPanel)!!.setHasFixedSize(true)
        // A HORIZONTAL grid with spanCount rows scrolls sideways. The snap helper below uses the
        // same rows and 4 columns, so flings stop on page boundaries that match the reshaped
        // pages.
        val manager = GridLayoutManager(requireContext(), spanCount, GridLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvGiftPanel)!!.setLayoutManager(manager)

        GridPagerSnapHelper().apply {
            setRow(spanCount)
            setColumn(4)
        }.attachToRecyclerView(view!!.findViewById(R.id.rvGiftPanel))

        view!!.findViewById<RecyclerView>(R.id.rvGiftPanel)!!.adapter = adapter

        view!!.findViewById<DrawableIndicator>(R.id.drawableIndicator)!!.setRecyclerView(
            view!!.findViewById(
                R.id.rvGiftPanel
            )!!
        )
        // Uses the same 4 columns per page as the snap helper and the data transform, so the
        // indicator counts pages the same way they do.
        view!!.findViewById<DrawableIndicator>(R.id.drawableIndicator)!!.setPageColumn(4)
        view!!.findViewById<DrawableIndicator>(R.id.drawableIndicator)!!.requestLayout()
        AppMethodBeat.o(18955)
    }

    /**
     * Sets the flag on every non-null entry whose id matches and clears it on all others, which
     * also unflags the previous choice. If several entries share the id, all are flagged and
     * selectedGift ends as the last of them.
     */
    private fun markSelectedGift(
        selectedGiftId: Int,
        giftList: MutableList<GiftCellData?>
    ) {
        AppMethodBeat.i(18957)
        giftList.forEach {
            it ?: return@forEach
            if (it.getGiftId() == selectedGiftId) {
                selectedGift = it
                it.setSelect(true)
            } else {
                it.setSelect(false)
            }
        }
        AppMethodBeat.o(18957)
    }

    /**
     * More than 4 items gives 188dp, otherwise 94dp, which is twice the one-row height for two
     * rows. This matches the spanCount rule in showGiftList and edits the existing layout params
     * in place.
     */
    private fun adjustListHeight(itemCount: Int) {
        AppMethodBeat.i(18960)
        val params = view!!.findViewById<RecyclerView>(R.id.rvGiftPanel)!!.layoutParams as ConstraintLayout.LayoutParams
        if (itemCount > 4) {
            params.height = LuxScreenUtil.dp2px(188f)
        } else {
            params.height = LuxScreenUtil.dp2px(94f)
        }
        AppMethodBeat.o(18960)
    }

    override fun getLayoutResId(): Int {
        return R.layout.gift_reward_panel_layouot
    }

    /**
     * The observer is removed before super, so later balance pushes no longer reach this panel. A
     * click event is then logged with no extra parameters.
     */
    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(18968)
        PaySubject.instance.removeBalanceObserver(this)
        super.onDismiss(dialog)
        YppTracker.trackClick("ElementId-ED65D556",null)
        AppMethodBeat.o(18968)
    }

    /**
     * Balances pushed by PaySubject pass through the same non-negative check as the network
     * results.
     */
    override fun onUpdateBalance(balance: AccountBalance) {
        AppMethodBeat.i(18973)
        showDiamondBalance(balance.getDiamondAmount())
        AppMethodBeat.o(18973)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(19001)
        super.onDestroyView()
        AppMethodBeat.o(19001)
    }

}
