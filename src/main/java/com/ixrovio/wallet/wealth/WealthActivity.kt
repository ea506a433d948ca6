/*
 * Shows the user's wallet balances and sends taps on them to recharge, detail and web pages.
 * initView builds the toolbar, subscribes to the view model's balance LiveData and attaches the
 * click listeners, and onStart asks the view model to reload. Each balance emission writes three
 * amounts into text views, stores two scheme URLs and the tip info in fields, and then reapplies
 * visibility. The click listeners read those fields only when tapped, so until the first emission
 * the tip and scheme-URL taps do nothing except tracking.
 */
package com.ixrovio.wallet.wealth

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.ixrovio.network.ApiConfig
import com.ixrovio.wallet.R
import com.ixrovio.wallet.widget.CurrencyUnificationDialog
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.debugservice.DebugService
import com.velvatra.lux.utils.luxColor
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import kotlinx.android.synthetic.main.wallet_activity_wealth.*

@PageId(name = "PageId-GD85AAFE")
class WealthActivity : UniverseBaseActivity() {
    // Assigned in initView; onStart calls loadBalance on it, so any use before initView would
    // throw UninitializedPropertyAccessException.
    private lateinit var wealthViewModel: WealthViewModel
    // Rebuilt from each balance in refreshBalanceInfo and null until the first balance arrives;
    // the tvBalanceReason listener skips the dialog while it is null.
    private var balanceTipInfo: BalanceTipInfo? = null

    // Routing targets copied from the latest balance; null or empty means the matching row has no
    // destination, which both the row listeners and updateStarDetailVisibility check.
    private var starSchemeUrl: String? = null
    private var charmSchemeUrl: String? = null

    private lateinit var wxApi: IWXAPI

    override fun getLayoutId(): Int = R.layout.wallet_activity_wealth

    // Toolbar, observer and listeners are set up once here; the values they show arrive later
    // through the balance observer.
    override fun initView() {
        AppMethodBeat.i(43328)
        super.initView()
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wealthViewModel = ViewModelProvider(this).get(WealthViewModel::class.java)

        //设置Toolbar按钮及标题
        val rightItem: ToolbarItem = ToolbarItem(0, "收支明细").setColor(luxColor(R.color.lux_c2)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AppMethodBeat.i(43273)
                val builder = StringBuilder("https://")
                if (DebugService.getInstance().isTestEnv()) {
                    builder.append("test-")
                } else if (DebugService.getInstance().isUatEnv()) {
                    builder.append("uat-")
                }
                builder.append("h5.live.example/transaction-details?source=2")

                openWebPage(builder.toString())

                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(43273)
            }
        })
        walletWealthToolbar.addRightItem(rightItem).addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AppMethodBeat.i(43269)
                onBackPressed()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(43269)
            }
        })).setTitle(R.string.wallet_wealth_text)
        walletWealthToolbar.setImmersionType(1)

        // The observer is bound to this activity's lifecycle, so results are only delivered while
        // the activity is started and stop after it is destroyed.
        observeBalance()
        bindClickListeners()

        IconFontUtils.applyIconFont(tvStarDetailGo)
        IconFontUtils.applyIconFont(tvStarGo)
        IconFontUtils.applyIconFont(tvCharmGo)
        IconFontUtils.applyIconFont(tvBalanceReason)

        // Only the three number views get the condensed typeface; the four arrow and hint views
        // get the icon font above.
        DinFontUtils.applyCondensedTypeface(tvChatRoomDiamond)
        DinFontUtils.applyCondensedTypeface(tvStar)
        DinFontUtils.applyCondensedTypeface(tvChatRoomStar)
        AppMethodBeat.o(43328)
    }

    private fun observeBalance() {
        AppMethodBeat.i(43330)
        wealthViewModel.balanceLiveData.observe(this, Observer {
            AppMethodBeat.i(43239)
            updateBalanceViews(it)
            AppMethodBeat.o(43239)
        })
        AppMethodBeat.o(43330)
    }

    // A null balance leaves every view and field as it was. The order inside matters: the URLs are
    // stored before updateStarDetailVisibility, which reads the fields rather than the balance.
    private fun updateBalanceViews(balance: AccountBalance?) {
        AppMethodBeat.i(43243)
        balance?.run {
            tvChatRoomDiamond.text = diamondAmount.toString()
            tvStar.text = balanceStar.toString()
            tvChatRoomStar.text = charmAmount.toString()
            // Qualified with this@WealthActivity because inside run the bare names resolve to the
            // balance's own properties.
            this@WealthActivity.starSchemeUrl = starSchemeUrl
            this@WealthActivity.charmSchemeUrl = charmSchemeUrl
            refreshBalanceInfo(this)
            updateStarDetailVisibility()
            // Runs on every emission, so while isShowTips stays true the dialog opens again each
            // time onStart reloads the balance.
            showCurrencyUnificationDialog(isShowTips, tipsContent)
        }
        AppMethodBeat.o(43243)
    }


    private fun refreshBalanceInfo(balance: AccountBalance) {
        AppMethodBeat.i(43331)
        // Snapshots the general diamond, nobility diamond and instruction values that the tip
        // dialog shows.
        balanceTipInfo = BalanceTipInfo(balance.balanceDiamondGeneral, balance.balanceDiamondNobility, balance.balanceInstruction)
        btnChatRoomRecharge.setText(if (balance.isFirstRecharge) "首充有礼" else "充值")
        bindVipRecharge(balance)
        AppMethodBeat.o(43331)
    }

    private fun bindVipRecharge(balance: AccountBalance) {
        AppMethodBeat.i(43333)
        val vipRechargeLink = balance.vipRechargeLink
        // A null or empty link hides the large recharge block; otherwise the click listener is
        // replaced with one that captures this refresh's link.
        if (TextUtils.isEmpty(vipRechargeLink)) {
            clBigRecharge.visibility = View.GONE
        } else {
            clBigRecharge.visibility = View.VISIBLE
            clBigRecharge.setOnClickListener {
                AppMethodBeat.i(43191)
                openWebPage(vipRechargeLink)
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(43191)
            }
        }
        AppMethodBeat.o(43333)
    }

    private fun showCurrencyUnificationDialog(isShow: Boolean?, tip: String?) {
        AppMethodBeat.i(43334)
        // isShow is nullable, so only an explicit true shows the dialog; null and false do
        // nothing.
        if (isShow == true) {
            val fragment = CurrencyUnificationDialog()
            val bundle = Bundle()
            bundle.putString("currencyUnification", tip)
            fragment.arguments = bundle
            fragment.showDialog(this.supportFragmentManager)
        }
        AppMethodBeat.o(43334)
    }

    private fun bindClickListeners() {
        AppMethodBeat.i(43335)
        tvBalanceReason.setOnClickListener {
            AppMethodBeat.i(43274)
            // Before any balance has loaded there is nothing to show, so the tap is only tracked;
            // the early return still calls AppMethodBeat.o to pair with the i call above.
            if (balanceTipInfo == null) {
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(43274)
                return@setOnClickListener
            }
            // The !! is covered by the null check above, because the field is written only from
            // the LiveData observer and read here, both on the main thread.
            BalanceTipDialog.newInstance(balanceTipInfo!!).showSafely(supportFragmentManager)

            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(43274)
        }

        btnChatRoomRecharge.setOnClickListener {
            AppMethodBeat.i(43290)
            ARouter.getInstance()
                    .build("/recharge/entry")
                    .withInt("type", 1)
                    .withInt("showStyle", 1)
                    .navigation()

            // The tracked value is whatever text the diamond view shows at tap time: the string
            // form of diamondAmount from the last update, or the layout's text if no update has
            // come yet.
            val diamondTextView = tvChatRoomDiamond
            YppTracker.trackClickWithMap("ElementId-B7BD7DFG", mapOf("balance" to diamondTextView.text.toString()))

            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(43290)
        }

        btnStarDetail.setOnClickListener {
            AppMethodBeat.i(43313)
            //跳转星光值明细
            openWebPage(ApiConfig.getIncomeDetailUrl())
            YppTracker.trackClick("ElementId-B4H754D7", null)
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(43313)
        }

        rlStarValue.setOnClickListener {
            AppMethodBeat.i(43316)
            // Without a scheme URL the row has no destination, so the tap is only recorded and the
            // i/o calls stay paired.
            if (TextUtils.isEmpty(starSchemeUrl)) {
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(43316)
                return@setOnClickListener
            }
            ARouter.getInstance().build(starSchemeUrl).navigation()
            YppTracker.trackClick("ElementId-D3AF8B83", null)
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(43316)
        }

        rlCharmValue.setOnClickListener {
            AppMethodBeat.i(43320)
            // Same guard as the star row, using the charm URL.
            if (TextUtils.isEmpty(charmSchemeUrl)) {
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(43320)
                return@setOnClickListener
            }
            ARouter.getInstance().build(charmSchemeUrl).navigation()
            YppTracker.trackClick("ElementId-GHH842F5", null)
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(43320)
        }
        AppMethodBeat.o(43335)
    }

    // Every web destination on this screen goes through this route, with the address passed as the
    // string extra "url".
    private fun openWebPage(url: String) {
        AppMethodBeat.i(43336)
        ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation()
        AppMethodBeat.o(43336)
    }

    // If neither URL is set, the shared detail button and its arrow show. If either is set, those
    // hide and each row shows its own arrow only when its URL is set. Example: star URL set and
    // charm empty gives btnStarDetail, tvStarDetailGo and tvCharmGo gone and tvStarGo visible.
    private fun updateStarDetailVisibility() {
        AppMethodBeat.i(43337)
        if (TextUtils.isEmpty(starSchemeUrl) && TextUtils.isEmpty(charmSchemeUrl)) {
            btnStarDetail.visibility = View.VISIBLE
            tvStarDetailGo.visibility = View.VISIBLE
        } else {
            btnStarDetail.visibility = View.GONE
            tvStarDetailGo.visibility = View.GONE
            tvCharmGo.setVisibility(if (TextUtils.isEmpty(charmSchemeUrl)) View.GONE else View.VISIBLE)
            tvStarGo.setVisibility(if (TextUtils.isEmpty(starSchemeUrl)) View.GONE else View.VISIBLE)
        }
        AppMethodBeat.o(43337)
    }

    override fun isStatusBarTranslucent(): Boolean = true

    override fun onStart() {
        AppMethodBeat.i(43338)
        super.onStart()
        // Loading here rather than in initView refreshes the balance every time the screen becomes
        // visible again, for example after returning from the recharge page.
        wealthViewModel.loadBalance()
        AppMethodBeat.o(43338)
    }

    override fun onDestroy() {
        AppMethodBeat.i(43339)
        YppTracker.trackClick("ElementId-G4HH523F", null)
        super.onDestroy()
        AppMethodBeat.o(43339)
    }

    /**
     * 窗口焦点变化监听
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
