/*
 * Hosts the IM gift panel: a tab strip and pager of gift pages, a gift description area, and a
 * bottom bar with the send button and the wallet or backpack entries. All data comes from a
 * BxImGiftViewModel shared at activity scope: loadData observes its LiveData and then asks it to
 * load tabs. Tab lists rebuild the navigator and pager, or only refresh badges when the tab ids
 * are unchanged. Each page change goes through selectPage to viewModel.onTabVisible, and the
 * selected tab and gift decide which balance layout shows and what coinType holds. EventBus is
 * registered in initData and unregistered in onDestroyView.
 */
package com.bx.im.gift.im

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.gift.BxGiftInfo
import com.bx.basewallet.model.RechargeType
import com.bx.basewallet.recharge.WalletRechargeDialogFragment
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseFragment
import com.bx.core.utils.FastClickLimitUtil
import com.bx.im.R
import com.bx.im.gift.backpack.BackPackFragment
import com.bx.im.gift.backpack.BackPackSchemeClickEvent
import com.bx.im.gift.base.luckycoin.LuckyCoinGainDialog
import com.bx.im.gift.im.adapter.BxImGiftPageAdapter
import com.bx.im.repository.model.TabInfo
import com.bx.im.ui.dialog.SVipDialogWebView
import com.bx.im.utils.gone
import com.bx.im.utils.hideAll
import com.bx.im.utils.showAll
import com.bx.im.view.GiftDescViewNew
import com.elralix.ui.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.debugservice.DebugService
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResDimen
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.util.log.LogUtil
import kotlinx.android.synthetic.main.fragment_bx_im_gift_container.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * IM礼物赠送面板容器
 */
class BxImGiftContainerFragment : BXBaseFragment(), View.OnClickListener {
    /**
     * Read from the "reward_type" argument and passed to loadGiftTabs; public so
     * RiskNoticeClickListener can pass it to rewardGift.
     */
    var rewardType: Int = 0

    /**
     * Receiver token from arguments, with null stored as empty; sent to loadGiftTabs, the gift
     * description view and every analytics event.
     */
    private var toToken: String = ""
    /**
     * Only forwarded to giftDescView.showGift.
     */
    private var themeMode = false

    private var pagerAdapter: BxImGiftPageAdapter? = null
    /**
     * Kept so updateTabRedDots can reach the current title views without rebuilding the strip.
     */
    private var navigator: CommonNavigator? = null

    /**
     * Set by updateSendPanel; layoutBalance clicks open the recharge dialog for this value, so 0
     * or 3 opens nothing.
     */
    private var coinType: Int = 0   // 0背包 1余额 2钻石 3幸运币

    companion object {
        /**
         * Packs the values into the argument bundle under the keys handleArguments reads back; a
         * null toToken ends up as "".
         */
        fun newInstance(
            rewardType: Int,
            hasLuckyCoin: Boolean,
            themeMode: Boolean,
            toToken: String?
        ): BxImGiftContainerFragment {
            val bundle = Bundle()
            bundle.putInt("reward_type", rewardType)
            bundle.putBoolean("has_lucky_coin", hasLuckyCoin)
            bundle.putString("to_token", toToken)
            bundle.putBoolean("theme_mode", themeMode)
            val giftContainerFragment = BxImGiftContainerFragment()
            giftContainerFragment.arguments = bundle
            return giftContainerFragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_bx_im_gift_container

    override fun shouldShowToolbar(): Boolean = false

    override fun isCoreStateEnabled(): Boolean {
        return false
    }

    /**
     * Runs before initData and loadData, so rewardType, toToken and themeMode are set before any
     * tab load or description render.
     */
    override fun handleArguments(arguments: Bundle) {
        super.handleArguments(arguments)
        rewardType = arguments.getInt("reward_type")
        arguments.getBoolean("has_lucky_coin")
        toToken = arguments.getString("to_token") ?: ""
        themeMode = arguments.getBoolean("theme_mode")
    }

    /**
     * Wires listeners only; no data is requested here, loadData does that.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        lbSendGift.setOnClickListener(this)
        layoutBalance.setOnClickListener(this)
        layoutDiamondRecharge.setOnClickListener(this)
        layoutLuckyCoinRecharge.setOnClickListener(this)

        // Both this view and an EventBus event of type 0 lead to rewardLuckyBelt.
        flBackpack?.setOnClickListener { (viewModel.rewardLuckyBelt()) }
        giftDescView.noticeClickListener = (object : GiftDescViewNew.NoticeClickListener {
            override fun onNoticeClick(
                view: View,
                schemeType: Int,
                scheme: String?,
            ) {
                // Type 1 routes the scheme through ARouter, type 2 shows it in a web dialog, other
                // types do nothing, but the click is tracked in every case.
                when (schemeType) {
                    1 -> ARouter.getInstance().build(scheme).navigation()
                    2 -> showNoticeDialog(scheme)
                    else -> {}
                }
                trackNoticeClick(scheme)
            }
        })
        // Forwards scroll callbacks to the indicator by hand, since the pager and the indicator
        // are not bound to each other; a selection also informs the view model through selectPage.
        giftTabViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                giftTabIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                giftTabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                giftTabIndicator.onPageSelected(position)
                selectPage(position)
            }
        })
        tvExchangeTips.gone()

    }

    /**
     * The observers are registered before loadGiftTabs, so the first tab list is handled as soon
     * as it is posted.
     */
    override fun loadData() {
        updateCoinCount(3)
        // coinType is still 0 here, which matches no branch in updateCoinCount.
        updateCoinCount(coinType)
        viewModel.tabListLiveData.observe(this, Observer { tabInfoList ->
            if (tabInfoList != null) {
                updateTabs(tabInfoList)
            } else {
                // A null tab list only resets the lucky coin count to "0"; the pager keeps
                // whatever it showed.
                updateLuckyCoinCount("0")
            }
        })
        viewModel.selectedTabGiftLiveData.observe(this, Observer { data ->
            updateGiftDesc(data)
            // Only a non-null pair updates the send panel; the description is updated even for
            // null.
            data?.apply {
                updateSendPanel(this.first, this.second)
            }
        })
        viewModel.backpackUpdateLiveData.observe(this, Observer {
            // 背包礼物有更新
            viewModel.loadBackpackGifts()
        })
        // A new non-empty tip moves the pager to the matching tab if tabs are already loaded;
        // findTabIndex reads and clears the tip.
        viewModel.tipLiveData.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                val tabInfoList = viewModel.tabListLiveData.value
                if (!tabInfoList.isNullOrEmpty()) {
                    restoreTabSelection(tabInfoList)
                }
            }
        })
        viewModel.loadGiftTabs(rewardType, toToken)
    }

    /**
     * Full rebuild: new navigator, new adapter, then a selection. Used when there are no tabs yet,
     * the count changed or any tab id changed.
     */
    private fun setupPager(tabInfoList: List<TabInfo>) {
        val navigator = createNavigator(tabInfoList)
        this.navigator = navigator
        giftTabIndicator.navigator = navigator
        navigator.notifyDataSetChanged()
        // Clearing the adapter first lets the pager drop the old pages before the new adapter is
        // attached.
        giftTabViewPager.adapter = null
        // Keeps every tab page alive, so switching tabs does not recreate pages.
        giftTabViewPager.offscreenPageLimit = tabInfoList.size
        val adapter = BxImGiftPageAdapter(childFragmentManager, tabInfoList)
        pagerAdapter = adapter
        giftTabViewPager.adapter = adapter
        var targetIndex = findTabIndex(tabInfoList)
        // A tip at index 2 of 4 tabs selects 2; no tip (-1) or an index outside the list selects
        // 0.
        if (targetIndex <= 0 || targetIndex >= tabInfoList.size) {
            targetIndex = 0
        }
        giftTabViewPager.currentItem = targetIndex
        // Setting currentItem may not fire onPageSelected, for example when the index stays 0, so
        // indicator and view model are informed directly.
        giftTabIndicator.onPageSelected(targetIndex)
        selectPage(targetIndex)
    }

    /**
     * Returns the index of the tab whose tabId equals viewModel.tip, or -1; the tip is cleared
     * before matching, so it is applied at most once even when no tab matches.
     */
    private fun findTabIndex(targetList: List<TabInfo>): Int {
        val tab = viewModel.tip
        viewModel.tip = null
        if (tab.isNullOrEmpty()) {
            return -1
        }
        targetList.forEachIndexed { index, tabInfo ->
            if (tabInfo.tabId == tab)
                return index
        }
        return -1
    }

    /**
     * Changes the pager only if a tip matches a tab other than the current one, then syncs the
     * indicator and view model the same way setupPager does.
     */
    private fun restoreTabSelection(targetList: List<TabInfo>) {
        val targetIndex = findTabIndex(targetList)
        if (targetIndex == -1) {
            return
        }
        if (targetIndex != giftTabViewPager.currentItem) {
            giftTabViewPager.currentItem = targetIndex
            giftTabIndicator.onPageSelected(targetIndex)
            selectPage(targetIndex)
        }
    }

    /**
     * Maps a pager index to its tab through the adapter's list; an index without a tab throws in
     * debug builds and is only logged otherwise.
     */
    fun selectPage(index: Int) {
        val tabInfo = pagerAdapter?.tabList?.getOrNull(index)
        if (tabInfo != null) {
            viewModel.onTabVisible(tabInfo.tabId)
            return
        } else {
            val msg = "tab count error index:$index"
            val debugService = DebugService.getInstance()
            if (debugService.isDebug()) {
                throw Throwable(msg)
            } else {
                LogUtil.d(msg)
            }
        }
    }

    /**
     * Empty lists are ignored. With the same count, badge-only changes patch the title views in
     * place; any tabId difference at any position falls through to a full rebuild.
     */
    private fun updateTabs(tabInfoList: List<TabInfo>) {
        if (tabInfoList.isNullOrEmpty()) {
            return
        }
        val preTabInfoList = pagerAdapter?.tabList ?: listOf()
        if (tabInfoList.size == preTabInfoList.size) {
            var tabListChanged = false
            var tabRedDotChanged = false
            tabInfoList.forEachIndexed { index, tabInfo ->
                val preTabInfo = preTabInfoList.getOrNull(index)
                if (tabInfo.tabId != preTabInfo?.tabId) {
                    tabListChanged = true
                }
                val newTabHasRedDot = tabInfo.hasRedDot
                // A changed deadline icon counts like a red dot change, since both are drawn in
                // the same badge slot.
                if (preTabInfo == null ||
                    newTabHasRedDot != preTabInfo.hasRedDot ||
                    tabInfo.hasDeadlineIcon() != preTabInfo.hasDeadlineIcon()
                ) {
                    tabRedDotChanged = true
                }
            }
            // Runs before the change checks, so a pending tip is applied to the current pager even
            // when nothing about the tabs changed.
            restoreTabSelection(tabInfoList)
            // For example, same ids with tab 1 gaining a red dot: only updateTabRedDots runs and
            // the pager keeps its pages.
            if (!tabListChanged) {
                if (tabRedDotChanged) {
                    updateTabRedDots(tabInfoList)
                }
                return
            }
        }
        setupPager(tabInfoList)
    }

    /**
     * Builds one title view per tab; there is no indicator line, getIndicator returns null.
     */
    private fun createNavigator(tabInfoList: List<TabInfo>): CommonNavigator {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // A copy, so the count and titles stay fixed even if the caller's list changes later.
            private val tabList = tabInfoList.toList()

            override fun getCount(): Int = tabList.size

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val item = tabList.getOrNull(index) ?: return null
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.item_bx_im_gift_tab)
                val container = commonPagerTitleView.findViewById<RelativeLayout>(R.id.fl_tab_uni)
                val tvTabUni = commonPagerTitleView.findViewById<TextView>(R.id.tv_tab_uni)
                val viewRedDot = commonPagerTitleView.findViewById<View>(R.id.view_red_dot)
                val ivIcon = commonPagerTitleView.findViewById<YppImageView>(R.id.im_icon)
                // 标签唯一id设置给标签对应的view，作为刷新的依据
                commonPagerTitleView.setTag(R.id.common_layout_item_id, item.tabId)
                // 处理padding
                if (container != null && container.layoutParams != null) {
                    // Only the outer tabs get 6dp on their outer side; a single tab is index 0 and
                    // gets only the left padding.
                    val padding = 6.dp
                    if (index == 0) {
                        commonPagerTitleView.setPadding(padding, 0, 0, 0)
                    } else if (index == tabList.size - 1) {
                        commonPagerTitleView.setPadding(0, 0, padding, 0)
                    } else {
                        commonPagerTitleView.setPadding(0, 0, 0, 0)
                    }
                }
                // 标签点击事件
                container?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Jumps without animation; the page change listener then updates the
                        // indicator and view model.
                        giftTabViewPager.setCurrentItem(index, false)
                        trackTabClick(item)
                    }
                })
                // 标签文本
                tvTabUni?.text = item.tabName
                // A deadline icon takes precedence over a red dot, and only one of the two is ever
                // visible.
                if (item.hasDeadlineIcon()) {
                    ivIcon?.setVisibleFlag(true)
                    ivIcon?.loadUrl(item.deadlineIcon)
                    viewRedDot?.setVisibleFlag(false)
                } else if (item.hasRedDot) {
                    ivIcon?.setVisibleFlag(false)
                    viewRedDot?.setVisibleFlag(true)
                } else {
                    ivIcon?.setVisibleFlag(false)
                    viewRedDot?.setVisibleFlag(false)
                }
                // Selection switches the text to bold with the selected color and size;
                // deselection restores the normal values.
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {

                    override fun onSelected(index: Int, totalCount: Int) {
                        if (tvTabUni != null) {
                            tvTabUni.paint.isFakeBoldText = true
                            tvTabUni.setTextColor(getResColor(R.color.gift_tab_text_selected))
                            tvTabUni.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResDimen(R.dimen.gift_tab_text_size_selected).toFloat())
                        }
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        if (tvTabUni != null) {
                            tvTabUni.paint.isFakeBoldText = false
                            tvTabUni.setTextColor(getResColor(R.color.gift_tab_text_normal))
                            tvTabUni.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResDimen(R.dimen.gift_tab_text_size_normal).toFloat())
                        }
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

                })
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        }
        return commonNavigator
    }

    override fun onClick(v: View?) {
        // Clicks inside the FastClickLimitUtil window are ignored for every button.
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.lbSendGift -> {
                viewModel.tryRewardGift()
            }
            R.id.layoutBalance -> {
                // Opens the wallet dialog for the current coinType: 1 for balance, 2 for diamonds.
                showRechargeDialog(coinType)
            }
            R.id.layoutDiamondRecharge -> {
                // The diamond recharge layout is shown for lucky coin gifts, so it opens the lucky
                // coin dialog.
                showRechargeDialog(3)
            }
            R.id.layoutLuckyCoinRecharge -> {
                BackPackFragment.newInstance().showFragment(parentFragmentManager)
                trackBackpackClick()
            }
        }
    }

    /**
     * 1 and 2 open the wallet recharge dialog for balance or diamonds, 3 opens the lucky coin
     * dialog, and any other value does nothing.
     */
    private fun showRechargeDialog(coinType: Int) {
        when (coinType) {
            1 -> {
                val fragment = WalletRechargeDialogFragment.newInstance(RechargeType.BALANCE_RECHARGE, Bundle())
                fragment.showFragment(parentFragmentManager)
            }
            2 -> {
                val fragment = WalletRechargeDialogFragment.newInstance(RechargeType.DIAMOND_RECHARGE, Bundle())
                fragment.showFragment(parentFragmentManager)
            }
            3 -> {
                //跳转幸运币弹窗
                LuckyCoinGainDialog.newInstance(null).show(parentFragmentManager, "LuckyCoinGainDialog")
            }
        }
    }

    /**
     * Activity-scoped, so other fragments in the same activity share this instance; it is created
     * on first access, which needs the fragment attached.
     */
    internal val viewModel: BxImGiftViewModel by lazy {
        ViewModelProvider(requireActivity()).get(BxImGiftViewModel::class.java)
    }

    /**
     * Picks which bottom entry shows and records coinType; a null tab leaves everything as it was.
     */
    private fun updateSendPanel(
        tabInfo: TabInfo?,
        giftInfo: BxGiftInfo?,
    ) {
        if (tabInfo == null) {
            return
        }
        // The send button is enabled only when a gift is selected.
        lbSendGift.isEnabled = giftInfo != null
        // Backpack tabs and type 5 gifts show only the backpack entry, whatever their
        // currencyType.
        if (tabInfo.isBackpack() || giftInfo?.type == 5) {
            // 背包Tab或背包类礼物
            hideAll(layoutDiamondRecharge, layoutBalance)
            showAll(layoutLuckyCoinRecharge)
            coinType = 0
        } else {
            // 普通礼物，根据 currencyType 展示对应余额
            when (giftInfo?.currencyType) {
                // A currencyType other than 1 to 3, or a null gift, changes no layout and keeps
                // the previous coinType.
                1 -> {  //余额钱包
                    hideAll(
                        layoutDiamondRecharge,
                        layoutLuckyCoinRecharge,
                        tvExchangeTips
                    )
                    showAll(layoutBalance)
                    updateCoinCount(1)
                    coinType = 1
                }
                // Unlike case 1, tvExchangeTips keeps its current visibility.
                2 -> {  //钻石钱包
                    hideAll(
                        layoutDiamondRecharge,
                        layoutLuckyCoinRecharge
                    )
                    showAll(layoutBalance)
                    updateCoinCount(2)
                    coinType = 2
                }
                3 -> {    //幸运币
                    hideAll(
                        layoutLuckyCoinRecharge,
                        layoutBalance
                    )
                    showAll(layoutDiamondRecharge)
                    coinType = 3
                }
            }
        }
    }

    /**
     * Case 1 and 2 share the count view and only change its icon; case 3 writes the separate lucky
     * coin count; other values change nothing.
     */
    private fun updateCoinCount(coinType: Int) {
        when (coinType) {
            1 -> {  //余额钱包
                tvBxCoinCount.text = viewModel.getCurrencyAmount(coinType)
                imCoin.setImageResource(R.drawable.ic_gift_balance_coin)
            }
            2 -> {  //钻石钱包
                tvBxCoinCount.text = viewModel.getCurrencyAmount(coinType)
                imCoin.setImageResource(R.drawable.ic_gift_diamond_coin)
            }
            3 -> {    //幸运币
                tvLuckyCount.text = viewModel.getCurrencyAmount(coinType)
            }
        }
    }

    private fun updateGiftDesc(
        data: Pair<TabInfo?, BxGiftInfo?>?,
    ) {
        val tabInfo = data?.first
        val giftInfo = data?.second
        // Tips from the tab take precedence over the gift's own tips; with neither, the
        // description view is hidden.
        val tips = tabInfo?.tips ?: giftInfo?.tips
        if (tips != null) {
            // A backpack tab is shown as type 5, matching how updateSendPanel treats type 5 gifts;
            // otherwise the gift type is used, or 0 without a gift.
            val type = when {
                tabInfo?.isBackpack() == true -> {
                    5
                }
                else -> {
                    giftInfo?.type ?: 0
                }
            }
            giftDescView.showGift(type, tips, themeMode, toToken)
        } else {
            giftDescView.setVisible(false)
        }
    }


    /**
     * Returns early when the fragment has no activity, the activity is destroyed or the scheme is
     * empty.
     */
    fun showNoticeDialog(scheme: String?) {
        val activity = activity ?: return
        if (ActivityUtils.isDestroyed(activity) || scheme.isNullOrEmpty()) {
            return
        }
        val htmlLayout = SVipDialogWebView()
        val customView = htmlLayout.createWebView(scheme, activity)
        val dialog = LuxDialog.Builder()
            .setCloseIcon(null)
            .setCustomView(customView, true)
            .build()
        // Any action reported by the web content closes the dialog.
        htmlLayout.onActionCallback = {
            dialog.dismiss()
        }
        dialog.showDialog(parentFragmentManager)
    }

    private fun updateLuckyCoinCount(luckyBalance: String?) {
        // Both null and empty input are displayed as "0".
        val balance = if (TextUtils.isEmpty(luckyBalance)) "0" else luckyBalance
        LogUtil.log(getClassName(), "updateLuckyCoinCount luckyBalance: $balance")
        tvLuckyCount.text = balance
    }

    /**
     * Walks the existing title views and refreshes only their badges; does nothing before the
     * first setupPager.
     */
    private fun updateTabRedDots(tabInfoList: List<TabInfo>) {
        val navigator = navigator ?: return
        val titleContainer = navigator.titleContainer
        val count = titleContainer.childCount
        for (i in 0 until count) {
            val titleView = navigator.getPagerTitleView(i)
            if (titleView is CommonPagerTitleView) {
                titleView.updateRedDotUI(tabInfoList)
            }
        }
    }

    /**
     * Finds the tab through the tabId stored as the view's tag; a view without a matching tab has
     * both badges hidden.
     */
    fun CommonPagerTitleView.updateRedDotUI(tabInfoList: List<TabInfo>) {
        val titleItemId = this.getTag(R.id.common_layout_item_id) as? String
        val tabInfo = tabInfoList.find {
            it.tabId == titleItemId
        }
        val viewRedDot = this.findViewById<View>(R.id.view_red_dot)
        val ivIcon = this.findViewById<YppImageView>(R.id.im_icon)
        if (tabInfo != null && tabInfo.hasDeadlineIcon()) {
            ivIcon?.setVisibleFlag(true)
            ivIcon?.loadUrl(tabInfo.deadlineIcon)
            viewRedDot?.setVisibleFlag(false)
        } else if (tabInfo != null && tabInfo.hasRedDot) {
            ivIcon?.setVisibleFlag(false)
            viewRedDot?.setVisibleFlag(true)
        } else {
            ivIcon?.setVisibleFlag(false)
            viewRedDot?.setVisibleFlag(false)
        }
    }

    /**
     * Missing schemes are sent as an empty string.
     */
    fun trackNoticeClick(scheme: String?) {
        val eventParams = HashMap<String, String>(4)
        eventParams["token"] = toToken
        eventParams["scheme"] = scheme ?: ""
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-9D88F793", eventParams)
    }

    fun trackTabClick(tableInfo: TabInfo) {
        val eventParams = HashMap<String, String>(4)
        eventParams["token"] = toToken
        eventParams["tab_name"] = tableInfo.tabName ?: ""
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-2EB4HHCF", eventParams)
    }

    private fun trackBackpackClick() {
        val eventParams = HashMap<String, String>(2)
        eventParams["token"] = toToken
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-3G645672", eventParams)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Hiding the panel asks the view model to refresh red dots; showing it does not.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            viewModel.refreshRedDots()
        }
    }

    /**
     * Pairs with initData: the page listener and EventBus registration are released before the
     * view goes away.
     */
    override fun onDestroyView() {
        giftTabViewPager.clearOnPageChangeListeners()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread. Type 0 rewards the lucky belt, type 1 clicks the visible
     * description view or else rewards the lucky belt, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackPackSchemeClickEvent(event: BackPackSchemeClickEvent) {
        when (event.type) {
            0 -> {
                viewModel.rewardLuckyBelt()
            }
            1 -> {
                if (giftDescView.visibility == View.VISIBLE) {
                    giftDescView.performClick()
                } else {
                    viewModel.rewardLuckyBelt()
                }
            }
        }
    }
}
