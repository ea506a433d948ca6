/*
 * Renders the user's personal-center page: a profile header, follow, fan and visitor counters, and
 * a menu of entries. Most taps go through handleViewClick, which records a tracker click and opens
 * a route with ARouter. Data comes from a MineViewModel scoped to the host activity. Its userInfo
 * LiveData drives updateUserInfo, and its customer-service and noble-activity LiveData are cached
 * in fields. Loads are triggered from observeViewModel, onStart, refreshData, onLogin and the
 * EventBus account-refresh event, while onLogout resets the header. The account listener lives
 * from onCreate to onDestroy, and the EventBus subscription from initData to onDestroy.
 */
package com.ixrovio.usercenter.personal.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.network.ApiConfig
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.CustomerServiceInfo
import com.ixrovio.usercenter.data.response.NobleActivityInfo
import com.ixrovio.usercenter.personal.event.AccountRefreshEvent
import com.ixrovio.usercenter.personal.event.UnreadEvent
import com.ixrovio.usercenter.personal.view.MineItemView
import com.ixrovio.usercenter.personal.view.MyCreateLiveView
import com.ixrovio.usercenter.personal.view.VisitorsView
import com.ixrovio.usercenter.personal.viewmodel.MineViewModel
import com.ixrovio.userinfo.bean.AccountNobleManager
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.base.UniverseBaseFragment
import com.mivomex.common.util.CommonUtils
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人中心我的Fragment
 */
@PageId(name = "PageId-859B2GH2")
class MyFragment : UniverseBaseFragment(), AccountListener {

    /**
     * Obtained in observeViewModel with the activity as owner, so other fragments of that activity
     * asking for MineViewModel share this instance. Being lateinit, any use in onStart,
     * refreshData, onLogin or refreshAccountInfo throws if it comes before initData has called
     * observeViewModel.
     */
    private lateinit var mineViewModel: MineViewModel

    /**
     * Last value pushed by the view model's customerServiceInfo LiveData. While it is null, a
     * customer-service tap does nothing, not even tracking.
     */
    private var customerServiceInfo: CustomerServiceInfo? = null

    /**
     * Latest noble-activity info delivered by the view model; null until the first delivery.
     */
    private var nobleActivityInfo: NobleActivityInfo? = null

    override fun getLayoutId(): Int = R.layout.uc_mine_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so login and logout callbacks can arrive at
        // any point in the fragment's life; the callbacks guard themselves with isAdded.
        AccountService.getInstance().addListener(this)
    }

    override fun initData() {
        super.initData()
        // Subscribes refreshAccountInfo and onUnreadMsg for main-thread delivery; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this)
        //默认置空
        requireView().requireViewById<YppImageView>(R.id.ivMineHeader).setImageResource(R.drawable.uc_round_avatar)
        // Assigns mineViewModel and starts the first loads, so it must run before anything that
        // touches the view model.
        observeViewModel()
        setClickListeners()
        refreshAnchorItem()
    }

    /**
     * The hint view and the text both come from one preference flag. Before the anchor item has
     * ever been tapped, the hint shows with the promo text; afterwards the hint is hidden and the
     * text is empty.
     */
    private fun refreshAnchorItem() {
        requireView().requireViewById<MineItemView>(R.id.mivAnchor).setRightViewVisible(!GeneralPreference.getInstance().isAnchorCenterClicked())

        requireView().requireViewById<MineItemView>(R.id.mivAnchor)
                .setRightContent(if (GeneralPreference.getInstance().isAnchorCenterClicked()) "" else "主播中心大改版啦")
    }

    /**
     * The shared click router, which compares v.id with ids looked up on each call. Feedback is
     * handled first and needs no login. Every other branch requires isLogin plus a non-null
     * UserInfo service; failing either starts login and tracks a login-prompt click instead.
     * tvLoginGoto has no branch of its own, so it only reaches that login step.
     */
    private fun handleViewClick(v: View) {
        when (v.id) {
            // 意见反馈
            requireView().requireViewById<MineItemView>(R.id.mivOpinion).id -> {
                YppTracker.trackClick("ElementId-F23CCF6G", "PageId-859B2GH2")
                // The help-center URL is the web host from ApiConfig plus a fixed path and scene
                // query, handed whole to ARouter.
                val value = ApiConfig.getWebHost() + "/xxq/help-center/index.html?sceneId=1"
                ARouter.getInstance().build(value).navigation()
                return
            }
        }

        // After this check userInfo is smart-cast to non-null, which the copy, fans and visitor
        // branches depend on.
        val userInfo = AccountService.getInstance().getService(UserInfo::class.java)
        if (!AccountService.getInstance().isLogin() || userInfo == null) {
            AccountService.getInstance().login()
            YppTracker.trackClick("ElementId-52BFACGD", "PageId-859B2GH2")
            return
        }

        when (v.id) {

            //复制用户号码
            requireView().requireViewById<TextView>(R.id.tvCopy).id -> {
                //统计
                val activity = activity ?: return
                YppTracker.trackClick("ElementId-DBFF2FD3", "PageId-859B2GH2")
                //复制用户号
                CommonUtils.copyText(activity, "userInfoId", userInfo.universeNo, ResourceUtil.getString(R.string.uc_text_copied))
            }
            //我的等级头像
            requireView().requireViewById<YppImageView>(R.id.ivMineHeader).id -> {
                //统计
                YppTracker.trackClick("ElementId-9G62FF2F", "PageId-859B2GH2")
                // Opens the detail page for the uid from UserManager, not for an id taken from
                // userInfo.
                ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", UserManager.getUid()).navigation()
            }

            //我的钱包
            requireView().requireViewById<MineItemView>(R.id.mcvWallet).id -> {
                YppTracker.trackClick("ElementId-A6AAG7GF", "PageId-859B2GH2")
                ARouter.getInstance().build("/wallet/entry").navigation()
            }

            //我的关注
            requireView().requireViewById<VisitorsView>(R.id.visitorFollow).id -> {
                YppTracker.trackClick("ElementId-49AFCH39", "PageId-859B2GH2")
                ARouter.getInstance().build("/userCenter/personal/followUser").withString("uid", UserManager.getUid()).navigation()
            }

            //我的粉丝
            requireView().requireViewById<VisitorsView>(R.id.visitorFans).id -> {
                YppTracker.trackClick("ElementId-88DB9725", "PageId-859B2GH2")
                ARouter.getInstance().build("/userCenter/personal/fans").withString("uid", UserManager.getUid()).navigation()
                // Zeroes the new-fans counter on the shared UserInfo object and redraws the badge
                // from it. The badge stays at 0 until the next loadUserInfo delivers fresh
                // statistics. With null statistics, navigation still happens but the badge is
                // untouched.
                userInfo.userRelationStatistics?.let {
                    it.fansIncrement = 0
                    requireView().requireViewById<VisitorsView>(R.id.visitorFans).setHintCount(it.fansIncrement.toInt())
                }

            }

            //我的访客
            requireView().requireViewById<VisitorsView>(R.id.visitorGuest).id -> {
                YppTracker.trackClick("ElementId-5G6E42AH", "PageId-859B2GH2")
                ARouter.getInstance().build("/userCenter/visitorList").navigation()
                // Same local reset for the new-visitors counter; the server value returns on the
                // next user-info load.
                userInfo.userRelationStatistics?.let {
                    it.beVisitedIncrement = 0
                    requireView().requireViewById<VisitorsView>(R.id.visitorGuest).setHintCount(it.beVisitedIncrement.toInt())
                }

            }

            //主播中心大改版啦
            requireView().requireViewById<MineItemView>(R.id.mivAnchor).id -> {
                YppTracker.trackClick("ElementId-38H63DCD", "PageId-859B2GH2")

                // The empty default means the page opens only when config supplies a URL. The
                // clicked flag below is set either way, so the promo disappears even if navigation
                // was skipped.
                val url = ConfigService.getInstance().getString("xxqAnchorCenterUrl", "")
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build(url).navigation()
                }

                // Written only once. refreshAnchorItem then reads the new flag and hides the hint
                // and text.
                if (!GeneralPreference.getInstance().isAnchorCenterClicked()) {
                    GeneralPreference.getInstance().setAnchorCenterClicked(true)
                    refreshAnchorItem()
                }
            }

            //房管列表
            requireView().requireViewById<MineItemView>(R.id.mivRoomAdmin).id -> {
                YppTracker.trackClick("ElementId-38H63DCD", "PageId-859B2GH2")
                ARouter.getInstance().build("/userCenter/roomAdminList").navigation()
            }

            //客服中心
            requireView().requireViewById<MineItemView>(R.id.mivCustomerService).id -> {
                val eventMap = hashMapOf<String, String>()
                customerServiceInfo?.run {
                    // Tracking values are the reverse of the type. Type "NOBLE" sends nobelStatus
                    // "0" and any other type, null included, sends "1". "HIGH_LEVEL" likewise maps
                    // to vipLevel "0", so a "HIGH_LEVEL" type sends nobelStatus=1 and vipLevel=0.
                    if ("NOBLE" == type) {
                        eventMap["nobelStatus"] = "0"
                    } else {
                        eventMap["nobelStatus"] = "1"
                    }

                    if ("HIGH_LEVEL" == type) {
                        eventMap["vipLevel"] = "0"
                    } else {
                        eventMap["vipLevel"] = "1"
                    }
                    YppTracker.trackClickWithParams("ElementId-EG9E3G8G", "PageId-859B2GH2", eventMap)

                    if (!TextUtils.isEmpty(scheme)) {
                        // For the two priority types a flag is appended with "&". For example,
                        // scheme "page?a=1" becomes "page?a=1&backToChatList=true"; other types
                        // use the scheme unchanged.
                        val newScheme = if (("NOBLE" == type) || ("HIGH_LEVEL" == type)) {
                            "$scheme&backToChatList=true"
                        } else {
                            scheme
                        }
                        ARouter.getInstance().build(newScheme).navigation()
                    }
                }
            }

            // 装饰
            requireView().requireViewById<MineItemView>(R.id.minDress).id -> {
                YppTracker.trackClick("ElementId-37E89GA2", "PageId-859B2GH2")
                // TextUtils.isEmpty treats null as empty, so a missing appConfig or decorate URL
                // skips navigation after the click was already tracked.
                if (!TextUtils.isEmpty(GeneralPreference.getInstance().appConfig?.xxqDecorateUrl)) {
                    ARouter.getInstance().build(GeneralPreference.getInstance().appConfig?.xxqDecorateUrl).navigation()
                }
            }

            // 粉丝团
            requireView().requireViewById<MineItemView>(R.id.mivFansGroup).id -> {
                // Unlike the other items, the click is tracked only when a fans-group URL is
                // configured.
                val url = ConfigService.getInstance().getString("liveMyFansGroupUrl", "")
                if (!TextUtils.isEmpty(url)) {
                    YppTracker.trackClick("ElementId-C69BCE66", "PageId-859B2GH2")
                    ARouter.getInstance().build(url).navigation()
                }
            }

            //贵族标签
            requireView().requireViewById<YppImageView>(R.id.ivNobleLabel).id -> {
                // The label is only visible when nobleLevelIcon is non-empty (see updateUserInfo);
                // navigation is left to AccountNobleManager.
                AccountNobleManager.navigateToNoble(20)
            }
        }
    }

    /**
     * isVisible is false while the fragment is hidden or not attached, so only a visible instance
     * reloads on start. loadProviderService is not part of this reload.
     */
    override fun onStart() {
        super.onStart()
        if (isVisible()) {
            mineViewModel.loadUserInfo()
            mineViewModel.loadCustomerServiceInfo()
            mineViewModel.loadNobleActivityInfo()
        }
    }

    /**
     * Same three loads as onStart, but without the visibility check.
     */
    override fun refreshData() {
        super.refreshData()
        mineViewModel.loadUserInfo()
        mineViewModel.loadCustomerServiceInfo()
        mineViewModel.loadNobleActivityInfo()
    }

    private fun observeViewModel() {
        // The activity is the ViewModelStoreOwner, and the fragment itself, not its view, is the
        // LifecycleOwner for all three observers.
        mineViewModel = ViewModelProvider(activity!!).get(MineViewModel::class.java)
        // Every delivery is rendered as logged in; the logged-out header only comes from onLogout.
        // A null value leaves the views unchanged.
        mineViewModel.userInfo.observe(this, Observer { userInfo ->
            updateUserInfo(true, userInfo)
        })

        mineViewModel.customerServiceInfo.observe(this, Observer { info ->
            customerServiceInfo = info
        })

        mineViewModel.nobleActivityInfo.observe(this, Observer { info ->
            nobleActivityInfo = info
        })
        // The provider service is loaded here, on login and on the account-refresh event, but
        // never from onStart or refreshData.
        mineViewModel.loadUserInfo()
        mineViewModel.loadProviderService()
        mineViewModel.loadCustomerServiceInfo()
        mineViewModel.loadNobleActivityInfo()
    }

    override fun onDestroyView() {
        // Disposing here, while the view still exists, releases the click subscription held by
        // the create-live card.
        view?.findViewById<MyCreateLiveView>(R.id.myCreateLiveView)?.disposeClickSubscription()
        super.onDestroyView()
    }

    /**
     * Both registrations are dropped before the base class tears down, ending account and EventBus
     * callbacks for this instance.
     */
    override fun onDestroy() {
        AccountService.getInstance().removeListener(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 账号信息刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAccountInfo(accountEvent: AccountRefreshEvent?) {
        // Only action code 100 reloads the provider service; any other action, or a null event, is
        // ignored.
        accountEvent?.let {
            if (it.action == 100) {
                mineViewModel.loadProviderService()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadMsg(unreadEvent: UnreadEvent?) {
        unreadEvent?.let {
            // The customer-service item's right view serves as the unread marker. It shows for any
            // non-zero count and hides for 0.
            view?.findViewById<MineItemView>(R.id.mivCustomerService)?.setRightViewVisible(it.unreadCount != 0)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * With hasLogin false the header returns to the welcome state: gender, state and visitor rows
     * are hidden and the login prompt is shown. With hasLogin true and null userInfo nothing
     * changes. Only onLogout passes false.
     */
    private fun updateUserInfo(hasLogin: Boolean, userInfo: UserInfo?) {
        if (!hasLogin) {
            requireView().requireViewById<TextView>(R.id.tvMineName).text = ResourceUtil.getString(R.string.uc_welcome_to_universe)
            requireView().requireViewById<YppImageView>(R.id.ivMineHeader).setImageResource(R.drawable.uc_round_avatar)
            // 修改user状态 没有登录就隐藏
            requireView().requireViewById<ImageView>(R.id.tvMineGender).visibility = View.GONE
            requireView().requireViewById<LinearLayout>(R.id.layoutUserState).visibility = View.GONE
            requireView().requireViewById<LinearLayout>(R.id.layoutVisitor).visibility = View.GONE
            requireView().requireViewById<TextView>(R.id.tvLoginGoto).visibility = View.VISIBLE
        } else {
            userInfo?.let {
                requireView().requireViewById<TextView>(R.id.tvMineName).text = it.username
                requireView().requireViewById<ImageView>(R.id.tvMineGender).setImageDrawable(ResourceUtil.getDrawable(LiveCommonUtils.getGenderIcon(LiveCommonUtils.parseGender(it.gender))))
                requireView().requireViewById<YppImageView>(R.id.ivMineLevel).setPlaceholderResource(R.drawable.uc_bg_level).load(it.levelIcon)
                requireView().requireViewById<TextView>(R.id.ivMineId).text = ResourceUtil.getString(R.string.uc_classify_id, it.universeNo)
                requireView().requireViewById<YppImageView>(R.id.ivMineHeader).setShapeMode(1).load(it.avatar)
                requireView().requireViewById<YppImageView>(R.id.ivMineHeader).setScaleType(ImageView.ScaleType.CENTER_CROP)
                // 修改user状态 登录就显示
                requireView().requireViewById<ImageView>(R.id.tvMineGender).visibility = View.VISIBLE
                requireView().requireViewById<LinearLayout>(R.id.layoutUserState).visibility = View.VISIBLE
                requireView().requireViewById<LinearLayout>(R.id.layoutVisitor).visibility = View.VISIBLE
                requireView().requireViewById<TextView>(R.id.tvLoginGoto).visibility = View.GONE
                // When statistics are absent the counters and badges keep whatever they showed
                // before.
                it.userRelationStatistics?.let { relation ->
                    requireView().requireViewById<VisitorsView>(R.id.visitorFollow).setContent(relation.followCount.toInt())
                    requireView().requireViewById<VisitorsView>(R.id.visitorFans).setContent(relation.fansCount.toInt())
                    requireView().requireViewById<VisitorsView>(R.id.visitorFans).setHintCount(relation.fansIncrement.toInt())
                    requireView().requireViewById<VisitorsView>(R.id.visitorGuest).setContent(relation.beVisitedCount.toInt())
                    requireView().requireViewById<VisitorsView>(R.id.visitorGuest).setHintCount(relation.beVisitedIncrement.toInt())
                }
                // Both branches set the flag and the id color, so a view that switches state never
                // keeps the previous look.
                if (it.isNiceCode) {
                    requireView().requireViewById<ImageView>(R.id.ivNiceFlag).visibility = View.VISIBLE
                    requireView().requireViewById<TextView>(R.id.ivMineId).setTextColor(ResourceUtil.getColor(R.color.lux_c42))

                } else {
                    requireView().requireViewById<ImageView>(R.id.ivNiceFlag).visibility = View.GONE
                    requireView().requireViewById<TextView>(R.id.ivMineId).setTextColor(ResourceUtil.getColor(R.color.uc_9f9f9f))

                }
                // The label is shown and loaded only for a non-empty icon URL; otherwise it is
                // hidden and stays untappable.
                if (TextUtils.isEmpty(it.nobleLevelIcon)) {
                    requireView().requireViewById<YppImageView>(R.id.ivNobleLabel).visibility = View.GONE
                } else {
                    requireView().requireViewById<YppImageView>(R.id.ivNobleLabel).visibility = View.VISIBLE
                    requireView().requireViewById<YppImageView>(R.id.ivNobleLabel).load(it.nobleLevelIcon)
                }
            }
        }
    }

    /**
     * Most views share one listener routed through handleViewClick. Settings, the login prompt and
     * the create-live card get their own handlers.
     */
    private fun setClickListeners() {
        val clickListener = View.OnClickListener { v -> handleViewClick(v) }
        requireView().requireViewById<TextView>(R.id.tvCopy).setOnClickListener(clickListener)
        requireView().requireViewById<YppImageView>(R.id.ivMineHeader).setOnClickListener(clickListener)
        // handleViewClick runs first, so a logged-out tap tracks the login-prompt element and then
        // this one, and starts login.
        requireView().requireViewById<TextView>(R.id.tvLoginGoto).setOnClickListener {
            handleViewClick(it)
            YppTracker.trackClick("ElementId-95D3F356", "PageId-859B2GH2")
        }
        requireView().requireViewById<MineItemView>(R.id.mcvWallet).setOnClickListener(clickListener)
        requireView().requireViewById<VisitorsView>(R.id.visitorFollow).setOnClickListener(clickListener)
        requireView().requireViewById<VisitorsView>(R.id.visitorFans).setOnClickListener(clickListener)
        requireView().requireViewById<VisitorsView>(R.id.visitorGuest).setOnClickListener(clickListener)
        requireView().requireViewById<MineItemView>(R.id.mivAnchor).setOnClickListener(clickListener)
        requireView().requireViewById<MineItemView>(R.id.mivRoomAdmin).setOnClickListener(clickListener)
        requireView().requireViewById<MineItemView>(R.id.mivOpinion).setOnClickListener(clickListener)
        requireView().requireViewById<MineItemView>(R.id.mivCustomerService).setOnClickListener(clickListener)
        requireView().requireViewById<MineItemView>(R.id.minDress).setOnClickListener(clickListener)
        requireView().requireViewById<MineItemView>(R.id.mivFansGroup).setOnClickListener(clickListener)

        // Settings opens directly, without the login check applied in handleViewClick.
        requireView().requireViewById<MineItemView>(R.id.mivSetting).setOnClickListener {
            YppTracker.trackClick("ElementId-B9BH44DA", "PageId-859B2GH2")
            ARouter.getInstance().build("/userCenter/setting").navigation()
        }

        requireView().requireViewById<YppImageView>(R.id.ivNobleLabel).setOnClickListener(clickListener)

        // 我的开播卡版本
        requireView().requireViewById<MyCreateLiveView>(R.id.myCreateLiveView).run {
            // The card is always hidden here, yet its create handler is still installed. The click
            // subscription it holds is disposed in onDestroyView.
            visibility = View.GONE
            setOnCreateClickListener {
                // Opens the start-stream route with the platform fade-in and fade-out animations.
                ARouter.getInstance().build("/stream/start").withTransition(android.R.anim.fade_in, android.R.anim.fade_out).navigation()
                YppTracker.trackClick("ElementId-7D5DFEGG", "PageId-859B2GH2")
            }
        }
    }

    override fun onUpdated(sender: IAccountService?) {

    }

    /**
     * Skipped when not added, so a login that happens while detached is only picked up by a later
     * onStart or refreshData.
     */
    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        if (isAdded()) {
            mineViewModel.loadUserInfo()
            mineViewModel.loadProviderService()
            mineViewModel.loadCustomerServiceInfo()
            mineViewModel.loadNobleActivityInfo()
        }
    }

    /**
     * Only the header resets. The cached customer-service and noble info keep their last values
     * until the next load.
     */
    override fun onLogout(sender: IAccountService?) {
        if (isAdded()) {
            updateUserInfo(false, null)
        }
    }

    companion object

}
