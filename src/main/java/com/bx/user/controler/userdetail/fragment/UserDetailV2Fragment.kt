/*
 * Shows a user's profile page. The uid, nickname and avatar come from the host activity's intent.
 * Base-class hooks build the toolbar, the list and the tabs, and register observers on
 * fragment-scoped view models. The first onResume then requests the detail. Each detail emission
 * flows through bindUserDetail for the header, updateHeaderVisibility, updateUserDetailItem for
 * list row type 1 and updateTabVisibility for the tab pages. Skill info arrives separately as row
 * type 2. Follow, blacklist and alias changes arrive through AttentionHelper callbacks and
 * EventBus subscribers. They are written both into the view model's cached userDetail and onto
 * views. A countdown timer inflates a follow guide while a non-followed profile stays open; onStop
 * pauses it and onResume resumes it. Every view lookup goes through findCachedViewById, whose
 * cache onDestroyView clears.
 */
package com.bx.user.controler.userdetail.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basecontainer.dialog.BxDialogManager
import com.bx.basecontainer.dialog.SCENE
import com.bx.basetimeline.repository.event.TimeLineVpCurIndexEvent
import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.basetimeline.timelineadapter.ITimeLineAdapterService
import com.bx.baseuser.attention.Attention
import com.bx.baseuser.attention.AttentionCallBack
import com.bx.baseuser.attention.AttentionHelper
import com.bx.baseuser.event.UserInterestEvent
import com.bx.bxui.biz.GenderAgeView
import com.bx.bxui.common.BXDialog
import com.bx.bxui.widget.ChatFollowView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.analytics.ExposureSeedListener
import com.bx.core.base.BXBaseFragment
import com.bx.core.event.FollowUserEvent
import com.bx.core.event.MainEvent
import com.bx.core.ui.voicerecord.CountDownTimerWrapper
import com.bx.core.utils.FastClickLimitUtil
import com.bx.media.video.AudioManager
import com.bx.media.video.BXRhythmAudioPlayerView
import com.bx.repository.UserManager
import com.bx.repository.model.gaigai.entity.PicUrlModel
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.user.R
import com.bx.user.controler.edituserinfo.activity.EditUserInfoActivity
import com.bx.user.controler.mine.view.TopCropImageView
import com.bx.user.controler.userdetail.BxShowHelper
import com.bx.user.controler.userdetail.UserDetailRecommendView
import com.bx.user.controler.userdetail.adapter.HWDynamicAboutAdapter
import com.bx.user.controler.userdetail.adapter.UserDetailAdapter
import com.bx.user.controler.userdetail.item.HWAboutMeFragment
import com.bx.user.controler.userdetail.item.HWDynamicFragment
import com.bx.user.controler.userdetail.item.IUpdateUserInfo
import com.bx.user.controler.userdetail.item.UserDetailItemInfo
import com.bx.user.controler.userdetail.viewmodel.BlackViewModel
import com.bx.user.controler.userdetail.viewmodel.ChatViewModel
import com.bx.user.controler.userdetail.viewmodel.RecommendViewModel
import com.bx.user.controler.userdetail.viewmodel.UserDetailDataViewModel
import com.bx.user.controler.userdetail.viewmodel.UserDetailDynamicViewModel
import com.bx.user.event.FollowEvent
import com.bx.user.net.model.BxShowBean
import com.bx.user.net.model.FollowRelationVO
import com.bx.user.net.model.RecommendBiggieModel
import com.bx.user.net.model.UserDetailDataV2
import com.bx.user.net.model.UserFlowBean
import com.bx.user.net.model.UserDetailSkill
import com.bx.user.widget.CollapsibleAppBarLayoutV2
import com.bx.user.widget.RelatedUserDialog
import com.bx.user.widget.changToZX
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.lux.component.tab.ViewPagerHelper
import com.velvatra.lux.utils.LuxMultiSpanBuilder
import com.velvatra.lux.utils.LuxSpanBuilder
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dimenOf
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.drawableOf
import com.velvatra.lux.utils.orDefault
import com.velvatra.lux.utils.setBottomMargin
import com.velvatra.lux.utils.setTopMargin
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.lux.utils.stringOf
import com.velvatra.lux.utils.toPx
import com.velvatra.lux.widget.LuxLabelView
import com.velvatra.lux.widget.LuxOnlinePoint
import com.velvatra.lux.widget.LuxTextView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.cell.LuxNoticeCell
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ClipboardUtil
import com.velvatra.util.base.ListUtils
import com.velvatra.util.base.activityresult.ActivityResultUtil
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap
import java.util.UUID

/**
 * Registered with ARouter under this path, so other modules can create the fragment by path
 * without referencing the class.
 */
@Route(path = "/user/detailFragment")
class UserDetailV2Fragment : BXBaseFragment() {
    /**
     * Never set in the code shown. It is passed to setRecommendReady each time the recommendation
     * view is filled.
     */
    private var recommendExpanded = false
    /**
     * Created by startCountDown. It is cancelled on blacklisting and on a follow event, stopped on
     * chat or follow clicks and in onDestroyView, paused in onStop and resumed in onResume.
     */
    private var countDownTimer: CountDownTimerWrapper? = null
    /**
     * Inflated from followGuideStub only while still null, so the stub is inflated at most once.
     * After that, only its visibility is toggled.
     */
    private var popupLayout: ConstraintLayout? = null
    /**
     * Set once the guide is inflated. updateBlackStatusView checks it so that lifting a blacklist
     * does not restart the countdown after the guide has already appeared.
     */
    private var popupShown = false

    /**
     * Created in addFooterTab and placed first in fragments. Its empty callback decides which
     * publish entry is visible.
     */
    var dynamicFragment: HWDynamicFragment? = null
    /**
     * All five view models are scoped to this fragment through ViewModelProvider(this) and are
     * created on first access.
     */
    private val userDetailDataViewModel: UserDetailDataViewModel by lazy {
        ViewModelProvider(this).get(UserDetailDataViewModel::class.java)
    }
    private val recommendViewModel: RecommendViewModel by lazy {
        ViewModelProvider(this).get(RecommendViewModel::class.java)
    }
    private val chatViewModel: ChatViewModel by lazy {
        ViewModelProvider(this).get(ChatViewModel::class.java)
    }
    private val blackViewModel: BlackViewModel by lazy {
        ViewModelProvider(this).get(BlackViewModel::class.java)
    }
    private val userDetailDynamicViewModel: UserDetailDynamicViewModel by lazy {
        ViewModelProvider(this).get(UserDetailDynamicViewModel::class.java)
    }
    /**
     * Looked up as an ARouter service. Only its viewTypes list is read, and its first entry
     * becomes the background of the empty-timeline publish image.
     */
    private val timelineAdapterService: ITimeLineAdapterService by lazy {
        ARouter.getInstance().navigation(ITimeLineAdapterService::class.java)
    }
    /**
     * Captures userId at first access. It must not be touched before onCreate has read the uid, or
     * the adapter keeps null.
     */
    private val userDetailAdapter: UserDetailAdapter by lazy {
        UserDetailAdapter(this, this.userId)
    }

    /**
     * Tab pages in pager order. addFooterTab clears and refills the list, and updateTabVisibility
     * pushes the detail to every page that implements IUpdateUserInfo.
     */
    val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Lets scrollToPendingItem run its tab-driven scroll at most once per fragment instance.
     */
    private var isEditFirst = true
    private val pageUuid = UUID.randomUUID().toString()
    /**
     * First adapter index holding a TimelineBean. It is computed on the first exposure and reused
     * after that; -1 means none was found then.
     */
    private var timelineStartIndex: Int? = null

    /**
     * Lazy, so the first lookup is kept for good; a lookup made before the view exists would stay
     * null.
     */
    private val publishView: ImageView? by lazy {
        view?.findViewById<ImageView>(R.id.ivPublish)
    }

    /**
     * Raised by the rank-setting event or by the show-dress event on the user's own page. onResume
     * consumes it by reloading the user flow and clearing it.
     */
    private var godRankChanged = false
    /**
     * Makes loadUserDetail and requestRelationChange run only on the first onResume.
     */
    private var firstLoad = true
    /**
     * Stays true until a resume finds no pending rank change. From then on, every resume with a
     * non-blank userId reloads the user flow unconditionally.
     */
    private var resumeChecked = true
    /**
     * Maps view id to view. A stored null counts as a miss, so that id is searched again on the
     * next call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Profile owner's uid from the intent extra "uid". It stays null if the activity or the extra
     * is missing.
     */
    private var userId: String? = null
    val isSelfPage: Boolean get() = isSelf
    /**
     * Read from the "tabIndex" argument, default 0. Value 1 jumps to the skill row and 2 to the
     * first timeline row; any other value does nothing in scrollToPendingItem.
     */
    private var tabIndex = 0

    /**
     * Set by TextUtils.equals against the logged-in uid. That check also returns true when both
     * are null, so a missing "uid" extra with no logged-in uid counts as the user's own page.
     */
    private var isSelf = false
    private val activityRequestCode = 103

    override fun getLayoutId(): Int = R.layout.user_fragment_detail_v2

    /**
     * The edit screen is started for a result. Only RESULT_OK under request code 103 forces a
     * fresh detail request. The click is tracked right away, whatever the result.
     */
    private fun openEditProfile() {
        ActivityResultUtil.ofFragment(this)
            .startActivityForResult(EditUserInfoActivity::class.java, activityRequestCode, object : ActivityResultUtil.Callback {
                override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (requestCode == activityRequestCode && resultCode == Activity.RESULT_OK) {
                        userDetailDataViewModel.requestUserDetail(userId, true)
                    }
                }
            })
        trackElementClick("ElementId-GFF3548F")
    }

    /**
     * Debounced by FastClickLimitUtil, and the click is tracked only when the data dialog is
     * actually shown.
     */
    private fun showUserDetailDataDialog() {
        if (!FastClickLimitUtil.isFastClick()) {
            UserDetailDataV2Fragment.show(childFragmentManager, userId)
            trackElementClick("ElementId-GA62DE89")
        }
    }

    /**
     * Called on every scroll with the first visible position. The label shows only when that row
     * holds a TimelineBean with a non-empty floatTimeDesc. Any other row hides and clears it, and
     * a null item hides it but keeps the old text.
     */
    private fun updateFloatTime(index: Int) {
        val info = userDetailAdapter.getItem(index) as UserDetailItemInfo<*>?
        val floatTimeView = findCachedViewById(R.id.tvFloatTime) as TextView?
        if (info != null) {
            val data = info.getData()
            if (data is TimelineBean) {
                floatTimeView?.visibility = if (!TextUtils.isEmpty(data.floatTimeDesc)) View.VISIBLE else View.GONE
                floatTimeView?.text = data.floatTimeDesc
            } else {
                floatTimeView?.visibility = View.GONE
                floatTimeView?.text = ""
            }
            return
        }
        floatTimeView?.visibility = View.GONE
    }

    private var bxShowHelper: BxShowHelper? = null
    private var attentionHelper: AttentionHelper? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Stops the toolbar from collapsing before hiding the show container, and tells the helper the
     * container is hidden. The cast is non-null, so biXinShowLayout must exist in the layout.
     */
    private fun hideBixinShow() {
        disableToolbarScroll()
        val group = findCachedViewById(R.id.biXinShowLayout) as ConstraintLayout
        group.visibility = View.GONE
        bxShowHelper?.setContainerHidden(true)
    }

    /**
     * -1 is what indexOfFirst returns when the row type is missing, so nothing moves. The app bar
     * collapses first so that the row can sit directly under the toolbar.
     */
    private fun scrollToIndex(realIndex: Int) {
        if (realIndex == -1) {
            return
        }
        val appBar = findCachedViewById(R.id.app_bar) as CollapsibleAppBarLayoutV2?

        if (appBar != null) {
            appBar.setExpanded(false)
        }

        // 把目标条目定位到列表顶部
        layoutManager?.scrollToPositionWithOffset(realIndex, 0)
    }

    /**
     * Fills the header from the intent extras before any network data arrives, so the nickname and
     * avatar appear at once. It then builds the list, the tabs and the placeholder, and asks the
     * dialog manager for user-scene dialogs.
     */
    override fun initData() {
        super.initData()

        loadBackgroundImages()
        // Opens a monitor span that updateUserDetailItem closes with the END/"DrawEnd" mark once
        // the first detail row is bound.
        Soraka.track(this, MonitorType.CUSTOM, "Mine2", MonitorSubType.START, "Start", false)
        // Runs only when an avatar was passed in. Hiding the loading background here means the
        // header does not wait for the detail response.
        if (!avatarUrl.isNullOrEmpty()) {
            val iv = findCachedViewById(R.id.userDetailAvatarCover) as YppImageView
            iv.setDefaultImageRes(true)
            iv.setCornerRadius(200)
            iv.loadUrl(avatarUrl)
            showNickname(nickname)

            val bg = findCachedViewById(R.id.ivLoad) as TopCropImageView
            bg.visibility = View.GONE
        }

        // The float-time label is pushed below the toolbar by the toolbar's height, so it does not
        // overlap the title bar.
        val floatTimeView = findCachedViewById(R.id.tvFloatTime) as TextView?
        floatTimeView?.let { tv ->
            setTopMargin(tv, (findCachedViewById(R.id.toolbar) as LuxToolbar).getToolbarHeight())
        }

        initRecyclerView()
        addFooterTab()
        setupPlaceholder()

        BxDialogManager.showSceneDialog(SCENE.USER)
    }

    /**
     * Shows the risk notice only on another user's page, with a normal relation and a non-empty
     * reminder. The cell's tag records dismissal: null or false lets it show, and true, set when
     * it is closed or tapped, keeps it hidden on later calls. Trace: first call, tag null, shown,
     * tag=false; user closes it, tag=true; next detail emission goes to the else branch and hides
     * it.
     */
    private fun updateRiskNotice() {
        var noticeText = userDetailDataViewModel.userDetail?.riskReminder ?: ""
        if (userDetailDataViewModel.userDetail?.isRelationNormal == true && !TextUtils.isEmpty(noticeText) && !isSelf) {
            if ((findCachedViewById(R.id.luxRiskNoticeCell) as LuxNoticeCell).tag != true) {
                (findCachedViewById(R.id.luxRiskNoticeCell) as LuxNoticeCell).setText(noticeText)
                ((findCachedViewById(R.id.luxRiskNoticeCell) as LuxNoticeCell).layoutParams as? FrameLayout.LayoutParams)?.let {
                    // Positions the cell just below the toolbar through its FrameLayout top
                    // margin.
                    it.topMargin = (findCachedViewById(R.id.toolbar) as LuxToolbar).getToolbarHeight()
                }
                // The link is captured when the listeners are set, so later detail changes do not
                // alter it until this block runs again.
                val noticeLink = userDetailDataViewModel.userDetail?.riskReminderUrl ?: ""
                (findCachedViewById(R.id.luxRiskNoticeCell) as LuxNoticeCell).setOnCloseClickListener(
                    object : View.OnClickListener {
                        @TrackerDataInstrumented
                        override fun onClick(v: View?) {
                            (findCachedViewById(R.id.luxRiskNoticeCell) as LuxNoticeCell).visibility = View.GONE
                            (findCachedViewById(R.id.luxRiskNoticeCell) as LuxNoticeCell).tag = true
                            trackGodProfileScheme(noticeLink, "ElementId-G5B2A8C9")
                            AutoTrackerHelper.onViewClick(v)
                        }
                    })
                (findCachedViewById(R.id.luxRiskNoticeCell) as LuxNoticeCell).setOnClickListener(object :
                    View.OnClickListener {
                    @TrackerDataInstrumented
                    override fun onClick(v: View?) {
                        (findCachedViewById(R.id.luxRiskNoticeCell) as LuxNoticeCell).tag = true
                        // With an empty link, a tap only marks the cell dismissed and records the
                        // click.
                        if (!TextUtils.isEmpty(noticeLink)) {
                            ARouter.getInstance().build(noticeLink).navigation()
                        }
                        trackGodProfileScheme(noticeLink, "ElementId-H67222FA")
                        AutoTrackerHelper.onViewClick(v)
                    }
                })
                (findCachedViewById(R.id.luxRiskNoticeCell) as LuxNoticeCell).visibility = View.VISIBLE
                (findCachedViewById(R.id.luxRiskNoticeCell) as LuxNoticeCell).tag = false
            } else {
                (findCachedViewById(R.id.luxRiskNoticeCell) as LuxNoticeCell).visibility = View.GONE
            }
        } else {
            (findCachedViewById(R.id.luxRiskNoticeCell) as LuxNoticeCell).visibility = View.GONE
        }
    }

    /**
     * Offsets the avatar frame below the toolbar, then adds back and more items. The edit button
     * is added only on the user's own page. The toolbar holder is created last.
     */
    override fun initView() {
        val toolbarSpacer = findCachedViewById(R.id.userDetailAvatarFrame) as YppImageView
        setTopMargin(toolbarSpacer, (findCachedViewById(R.id.toolbar) as LuxToolbar).getToolbarHeight())

        (findCachedViewById(R.id.toolbar) as LuxToolbar).setTitle(stringOf(R.string.user_detail_title))

        val backItem = ToolbarItem(1, R.string.user_icon_back)
        backItem.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                activity?.onBackPressed()
                AutoTrackerHelper.onViewClick(v)
            }
        })
        (findCachedViewById(R.id.toolbar) as LuxToolbar).addLeftItem(backItem)

        val moreItem = ToolbarItem(1, R.string.user_icon_more)
        moreItem.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                // The share panel receives the current cached detail, which is null until the
                // first response arrives.
                UserDetailShareHelper.create(this@UserDetailV2Fragment).showSharePanel(userId, userDetailDataViewModel.userDetail)
                AutoTrackerHelper.onViewClick(v)
            }
        })
        (findCachedViewById(R.id.toolbar) as LuxToolbar).addRightItem(moreItem)

        // isSelf was already set in onCreate, so the edit button depends only on the intent uid
        // and the logged-in uid.
        if (this@UserDetailV2Fragment.isSelf) {
            val colorRes = R.color.user_edit_button_text
            val iconRes = R.drawable.user_icon_edit
            val editButton = LuxButton(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    28.dp
                )
                setPadding(12.dp, 4.dp, 12.dp, 4.dp)
                setCornerRadius(14)
                setBackgroundResource(R.drawable.user_edit_button_bg)
                setTextColor(colorOf(colorRes))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenOf(R.dimen.user_edit_button_text_size).toFloat())
                text = "编辑资料"
                val icon = drawableOf(iconRes)
                setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                compoundDrawablePadding = 4.dp
            }
            val editItem = ToolbarItem(2, editButton)
            editItem.setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(v: View?) {
                    openEditProfile()
                    AutoTrackerHelper.onViewClick(v)
                }
            })
            (findCachedViewById(R.id.toolbar) as LuxToolbar).addRightItem(editItem)
        }

        // lateinit: bindUserDetail and onMainEvent dereference this holder, so they must not run
        // before initView.
        this.userToolbarHolder = UserToolbarHolder(
            this@UserDetailV2Fragment.isSelf,
            this@UserDetailV2Fragment,
            findCachedViewById(R.id.toolbar) as LuxToolbar
        )
    }

    /**
     * Observers are registered with this fragment as lifecycle owner and fire only while it is
     * active. Nothing is fetched here; the first detail request comes from onResume.
     */
    override fun loadData() {
        super.loadData()

        userDetailDataViewModel.userDetailLiveData.observe(this, object : Observer<UserDetailDataV2?> {
            override fun onChanged(data: UserDetailDataV2?) {
                this.update(data)
            }

            // A null detail only disables collapsing. For a normal account, a refreshing emission
            // also reloads the user flow, and loads skills when isDisplaySkill is true. The header
            // and list row are rebound on every emission, but header visibility only on refreshing
            // ones.
            private fun update(data: UserDetailDataV2?) {
                if (data == null) {
                    disableToolbarScroll()
                    return
                }
                val loadingStatus = data.isAccountStatusNormal
                if (loadingStatus && userDetailDataViewModel.refreshing) {
                    chatViewModel.loadUserFlow(userId)
                    if (data.isDisplaySkill == true) {
                        userDetailDataViewModel.loadSkillInfo(userId)
                    }
                }
                bindUserDetail(data)
                if (userDetailDataViewModel.refreshing) {
                    updateHeaderVisibility(data)
                }
                updateUserDetailItem(data)
                updateTabVisibility()

                // On another user's normal, unfollowed profile, each emission restarts the
                // countdown; startCountDown cancels any timer already running.
                if (!this@UserDetailV2Fragment.isSelfPage && data.isAccountStatusNormal && data.isRelationNormal) {
                    val isFollow = data.isFollow
                    if (!isFollow) {
                        startCountDown()
                    }
                }
            }
        })

        userDetailDataViewModel.skillInfoLiveData.observe(this, object : Observer<UserDetailSkill?> {
            override fun onChanged(data: UserDetailSkill?) {
                this.update(data)
            }

            // scrollToPendingItem runs even when skill data is null, so the tab jump still happens
            // when no skills come back.
            private fun update(data: UserDetailSkill?) {
                if (data != null) {
                    updateSkillItem(data)
                    trackSkillInfo(data)
                }
                scrollToPendingItem()
            }
        })

        chatViewModel.observeBixinShow(this, object : Observer<BxShowBean?> {
            override fun onChanged(data: BxShowBean?) {
                this.update(data)
            }

            private fun update(data: BxShowBean?) {
                onBxShowChanged(data)
            }
        })

        blackViewModel.observeBlackStatus(this, object : Observer<Boolean?> {
            override fun onChanged(isBlack: Boolean?) {
                this.update(isBlack)
            }

            private fun update(isBlack: Boolean?) {
                onBlackStatusChanged(isBlack)
            }
        })

        // userFlow is nullable. If it is null when loadData runs, no observer is registered and
        // flow updates never reach the adapter.
        chatViewModel.userFlow?.observe(this, object : Observer<UserFlowBean?> {
            override fun onChanged(data: UserFlowBean?) {
                this.update(data)
            }

            private fun update(data: UserFlowBean?) {
                onUserFlowChanged(data)
            }
        })

        recommendViewModel.biggieLiveData.observe(this, object : Observer<RecommendBiggieModel> {
            override fun onChanged(data: RecommendBiggieModel) {
                this.update(data)
            }

            private fun update(data: RecommendBiggieModel) {
                updateUserSwitcherView(data)
            }
        })

        initAttentionHelper()
    }

    /**
     * A null status is ignored. Otherwise the cached detail, the overlay and the risk notice are
     * updated in that order, so the notice sees the new status.
     */
    private fun onBlackStatusChanged(isBlack: Boolean?) {
        if (isBlack != null) {
            userDetailDataViewModel.updateBlackStatus(isBlack)
            updateBlackStatusView(isBlack)
            updateRiskNotice()
        }
    }

    /**
     * Skips the show area only when a loaded detail reports an abnormal account; before the detail
     * arrives it proceeds. A bean without bixinShowList is ignored.
     */
    private fun onBxShowChanged(bxShowBean: BxShowBean?) {
        val currentDetail = userDetailDataViewModel.userDetail
        if (currentDetail != null && !currentDetail.isAccountStatusNormal) {
            return
        }
        if (bxShowBean?.bixinShowList == null) {
            return
        }
        // The helper is built once and reused. Its state listener shows the recommendation view
        // when exactly one show item is visible.
        if (bxShowHelper == null) {
            bxShowHelper =
                BxShowHelper(context, findCachedViewById(R.id.biXinShowLayout) as ConstraintLayout?, true)
            bxShowHelper?.setStateListener(object : BxShowHelper.BxShowStateChanged {
                override fun onStateChanged(visibleCount: Int) {
                    if (visibleCount == 1) {
                        recommendView?.show()
                    }
                }
            })
        }

        bxShowHelper?.bind(bxShowBean)
        bxShowHelper?.setUserId(userId)
        // Both the app bar and the list get scroll listeners, so the show area reacts to either
        // kind of scrolling.
        layoutBxShowView(findCachedViewById(R.id.app_bar) as CollapsibleAppBarLayoutV2)
        layoutBxShowView(findCachedViewById(R.id.recycleView) as RecyclerView)
    }

    /**
     * The helper is tied to this fragment and the "attention_user_page" source. Errors are
     * swallowed, and a null attention is ignored.
     */
    private fun initAttentionHelper() {
        attentionHelper =
            AttentionHelper(this, object : AttentionCallBack {
                override fun onAttentionChanged(attention: Attention?) {
                    if (attention == null) {
                        return
                    }
                    onFollowChanged(attention)
                }

                override fun onAttentionError(error: Throwable) {
                }
            }, "attention_user_page")
    }

    /**
     * Status "1" means followed; anything else is treated as unfollowed. The cached detail, the
     * chat/follow button and the isRealFollow flag of every timeline bean in the adapter are
     * updated in place.
     */
    private fun onFollowChanged(attention: Attention?) {
        if (attention != null) {
            val isFollow = TextUtils.equals(attention.status, "1")
            if (isFollow) {
                LuxToast.show("关注成功")
            } else {
                LuxToast.show("取消关注成功")
            }

            userDetailDataViewModel.userDetail?.setFollow(if (isFollow) 1 else 0)
            (findCachedViewById(R.id.userChatFollow) as ChatFollowView).updateFollowState(isFollow, true)

            val items = userDetailAdapter.getData()
            val timelineItems = items.filter { (it as UserDetailItemInfo<*>).getData() is TimelineBean }
                .map { it as UserDetailItemInfo<*> }
            if (!timelineItems.isNullOrEmpty()) {
                timelineItems.forEach {
                    val data = it.getData()
                    if (data is TimelineBean) {
                        data.isRealFollow = isFollow
                    }
                }
            }
        }
    }

    private fun onUserFlowChanged(action: UserFlowBean?) {
        userDetailAdapter.bindFlowBean(action, userId)
    }

    /**
     * Row type 1 holds the whole detail. It replaces an existing type-1 row in place, or is
     * inserted at index 0 so that it always leads the list.
     */
    private fun updateUserDetailItem(userDetailData: UserDetailDataV2) {
        val newItem = UserDetailItemInfo(userDetailData, 1)
        val position = userDetailAdapter.findPositionByType(1)

        if (position >= 0) {
            userDetailAdapter.getData()[position] = newItem
            userDetailAdapter.notifyItemChanged(position)
        } else {
            userDetailAdapter.addData(0, newItem)
        }
        Soraka.track(this, MonitorType.CUSTOM, "Mine2", MonitorSubType.END, "DrawEnd", false)
    }

    /**
     * Always binds the follow button, avatar, nickname, gender and age. If the user has blacked
     * the viewer or the account is abnormal, the id, online and audio views are hidden and the
     * fans row is cleared. Otherwise the member info is bound. The avatar placeholder is used only
     * when no avatar came through the intent.
     */
    private fun bindUserDetail(userDetailData: UserDetailDataV2) {
        val chatFollowView = findCachedViewById(R.id.userChatFollow) as ChatFollowView
        chatFollowView.updateFollowState(userDetailData.isFollow, false)

        val isBlacked = userDetailData.isBlackedMe
        val followAccountNormal = userDetailData.isAccountStatusNormal

        (findCachedViewById(R.id.frChatFollow) as RelativeLayout)
            .setVisibleFlag(!this@UserDetailV2Fragment.isSelfPage && followAccountNormal)

        val avatarView = findCachedViewById(R.id.userDetailAvatar) as YppImageView
        avatarView.setDefaultImageRes(TextUtils.isEmpty(this@UserDetailV2Fragment.avatarUrl))
        avatarView.loadUrl(userDetailData.smallAvatar)
        showNickname(userDetailData.showName())

        (findCachedViewById(R.id.age) as GenderAgeView)
            .setGenderAndAgeValue(userDetailData.gender.orDefault(0), userDetailData.age.orDefault(0))
        (findCachedViewById(R.id.age) as GenderAgeView)
            .setVisibleFlag(followAccountNormal)

        if (isBlacked || !followAccountNormal) {
            (findCachedViewById(R.id.userDetailIdContainer) as RelativeLayout)
                .setVisibleFlag(false)
            (findCachedViewById(R.id.userDetailOnlineStatus) as LinearLayout)
                .setVisibleFlag(false)
            (findCachedViewById(R.id.userDetailAudioGroup) as Group)
                .setVisibleFlag(false)

            updateBlackedMeView(isBlacked)
            updateAccountStatus(userDetailData)

            // null makes updateFansCount treat the count as 0, which hides the fans count, title
            // and divider.
            updateFansCount(null)
        } else {
            (findCachedViewById(R.id.userDetailIdContainer) as RelativeLayout)
                .setVisibleFlag(true)
            (findCachedViewById(R.id.userDetailOnlineStatus) as LinearLayout)
                .setVisibleFlag(true)
            bindMemberInfo(userDetailData)
        }

        userToolbarHolder.bindUserDetail(userDetailData)
        (findCachedViewById(R.id.ivLoad) as TopCropImageView).visibility = View.GONE
    }

    /**
     * A non-empty skill list replaces an existing type-2 row, or is inserted at index 2 when the
     * list has more than two rows; otherwise it is appended. Examples: rows [detail, a, b] give
     * index 2; rows [detail] give index 1. An empty or null list removes an existing type-2 row.
     */
    private fun updateSkillItem(userSkillInfo: UserDetailSkill) {
        val position = userDetailAdapter.findPositionByType(2)

        if (!userSkillInfo.skills.isNullOrEmpty()) {
            val newItem =
                UserDetailItemInfo(userSkillInfo, 2)
            if (position >= 0) {
                userDetailAdapter.getData()[position] = newItem
                userDetailAdapter.notifyItemChanged(position)
            } else if (userDetailAdapter.getData().size > 2) {
                userDetailAdapter.addData(2, newItem)
            } else {
                userDetailAdapter.addData(newItem)
            }
        } else if (position >= 0) {
            userDetailAdapter.remove(position)
        }
    }

    /**
     * Runs its scroll once, 500 ms after the first call, on a Handler bound to the calling
     * thread's looper. Tab 1 targets the first type-2 row and tab 2 the first type-3 row.
     */
    private fun scrollToPendingItem() {
        if (isEditFirst.not()) {
            return
        }

        isEditFirst = false
        Handler().postDelayed({
            if (tabIndex == 1) {
                val skillIndex = userDetailAdapter.getData()
                    .indexOfFirst { (it as UserDetailItemInfo<*>).itemType == 2 }
                scrollToIndex(skillIndex)
            } else if (tabIndex == 2) {
                val timelinesIndex = userDetailAdapter.getData()
                    .indexOfFirst { (it as UserDetailItemInfo<*>).itemType == 3 }
                scrollToIndex(timelinesIndex)
            }
        }, 500)
    }

    private fun trackGodProfileScheme(schemeUrl: String?, elementId: String) {
        val map = HashMap<String, String?>(2)
        map["scheme"] = schemeUrl
        AliyunAnalyticUtils.trackEventWithProps("page_GodProfile", elementId, map)
    }

    /**
     * The blacklist overlay is shown only when the viewer blacked the user and the user has not
     * blacked the viewer. In that case, the countdown and guide are dropped and the overlay is
     * pinned to the top, offset by the toolbar height minus 44dp. Otherwise the countdown is
     * restarted for an unfollowed, normal relation whose guide has not yet shown. An existing
     * timer is restarted rather than rebuilt.
     */
    private fun updateBlackStatusView(isBlack: Boolean) {
        if (isBlack && userDetailDataViewModel.userDetail != null && !userDetailDataViewModel.userDetail!!.isBlackedMe) {
            countDownTimer?.cancel()
            popupLayout?.visibility = View.GONE

            (findCachedViewById(R.id.abnormalStatus) as ConstraintLayout)
                .visibility = View.VISIBLE
            val blackMeLayoutParams =
                (findCachedViewById(R.id.abnormalStatus) as ConstraintLayout).layoutParams as FrameLayout.LayoutParams
            blackMeLayoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            blackMeLayoutParams.topMargin =
                (findCachedViewById(R.id.toolbar) as LuxToolbar).getToolbarHeight() - 44.dp
            (findCachedViewById(R.id.abnormalText) as TextView).text = "你已拉黑对方"
            (findCachedViewById(R.id.abnormalText) as TextView).setTextColor(colorOf(R.color.user_black_tip_text))
        } else {
            if (userDetailDataViewModel.userDetail?.isRelationNormal == true && userDetailDataViewModel.userDetail?.isFollow == false && !popupShown) {
                if (countDownTimer == null) {
                    startCountDown()
                } else {
                    countDownTimer?.start()
                }
            }

            (findCachedViewById(R.id.abnormalStatus) as ConstraintLayout).visibility = View.GONE
        }
    }

    /**
     * Returns early when the fragment is detached or has no context. Only the positive button sets
     * the blacklist; cancel just closes.
     */
    private fun showConfirmBlockDialog() {
        if (!isAdded) {
            return
        }
        val context = this.context ?: return
        val dialog = LuxAlertDialog.Builder(context)
        dialog.setMessage(getString(R.string.user_black_confirm))
        dialog.setPositiveButton(
            getString(R.string.user_confirm),
            object : DialogInterface.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(dialog: DialogInterface, which: Int) {
                    blackViewModel.setUserBlack(userId, true)
                    AutoTrackerHelper.onDialogClick(dialog, which)
                }
            })
        dialog.setNegativeButton(getString(R.string.user_cancel), null)
        dialog.show()
    }

    /**
     * Unfollows through the attention helper and reports the user's accId, or an empty string
     * before the detail has loaded.
     */
    fun showConfirmCancelFollowDialog() {
        val builder = BXDialog.Builder(context)
        builder.setMessage(getString(R.string.user_cancel_follow_confirm))
        builder.setPositiveButton(getString(R.string.user_confirm), object : DialogInterface.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(dialog: DialogInterface, which: Int) {
                attentionHelper?.unfollow(userId)
                val trackParams = HashMap<String, String>()
                trackParams["god_id"] = userDetailDataViewModel.userDetail?.accId ?: ""
                AliyunAnalyticUtils.trackEventWithProps("page_GodProfile", "ElementId-4C26GB67", trackParams)
                dialog.dismiss()
                AutoTrackerHelper.onDialogClick(dialog, which)
            }
        })
        builder.setNegativeButton(
            getString(R.string.user_cancel),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        )
        builder.show()
    }

    /**
     * Views are looked up directly, not through the cache. A null relation or a count of 0 hides
     * the count, title and divider together; any other count is shown as its decimal string.
     */
    private fun updateFansCount(followRelation: FollowRelationVO?) {
        val fansCount = followRelation?.fansCount ?: 0L
        val fansCountTv = getView()?.findViewById<TextView>(R.id.tvFansCount)
        val followText = getView()?.findViewById<TextView>(R.id.tvFansTitle)
        val fansTitle = getView()?.findViewById<View>(R.id.fansDivider)

        if (fansCount == 0L) {
            fansCountTv?.visibility = View.GONE
            followText?.visibility = View.GONE
            fansTitle?.visibility = View.GONE
        } else {
            fansCountTv?.visibility = View.VISIBLE
            followText?.visibility = View.VISIBLE
            fansTitle?.visibility = View.VISIBLE
            fansCountTv?.text = fansCount.toString()
        }
    }

    /**
     * An empty icon hides the view. A click navigates and reports the tracking code only when the
     * scheme is non-empty, but the auto-tracker records every click.
     */
    private fun bindMemberIcon(view: YppImageView?, icon: String?, scheme: String?, trackCode: String?) {
        if (!TextUtils.isEmpty(icon)) {
            view?.visibility = View.VISIBLE
            view?.loadUrl(icon)
            view?.setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(v: View?) {
                    if (!scheme.isNullOrEmpty()) {
                        ARouter.getInstance().build(scheme).navigation()
                        val param = HashMap<String, String?>()
                        param["uid"] = this@UserDetailV2Fragment.userId
                        AliyunAnalyticUtils.trackEventWithProps("page_GodProfile", trackCode, param)
                    }
                    AutoTrackerHelper.onViewClick(v)
                }
            })
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * Blank names are ignored, so a later blank value never wipes a name already shown. isSelected
     * is set through post, on a later main-thread pass.
     */
    private fun showNickname(nickname: String?) {
        if (nickname.isNullOrBlank()) {
            return
        }
        val nicknameView = findCachedViewById(R.id.username) as LuxTextView?
        nicknameView?.let {
            it.text = nickname
            it.post { it.isSelected = true }
        }
    }

    /**
     * A null status falls through to the else branch because it matches none of 0, 3 and 1. Status
     * 0 leaves the overlay untouched, and 3 hides it. Status 1 builds a frozen-account message
     * with a clickable reason that toasts accountStatusToast. Every other status shows
     * accountStatusToast as plain text.
     */
    private fun updateAccountStatus(userDetailData: UserDetailDataV2) {
        val statusCode = userDetailData.accountInfo?.accountStatus
        when {
            statusCode == 0 -> {
                return
            }

            statusCode == 3 -> {
                (findCachedViewById(R.id.abnormalStatus) as ConstraintLayout).setVisibleFlag(false)
                return
            }

            statusCode == 1 -> {
                (findCachedViewById(R.id.abnormalText) as TextView).also {
                    // LinkMovementMethod lets the clickable span in the frozen message receive
                    // taps.
                    it.movementMethod = LinkMovementMethod.getInstance()
                    it.setTextColor(colorOf(R.color.user_abnormal_text))

                    it.text = LuxMultiSpanBuilder().apply {
                        append("因违反 ")
                        append(LuxSpanBuilder(userDetailData.accountInfo?.freezeReason).apply {
                            setClickSpan(
                                onClick = { LuxToast.show(userDetailData.accountInfo?.accountStatusToast ?: "") },
                                color = colorOf(R.color.user_link_text)
                            )
                        }.build())
                        append("，账号被冻结")
                    }.build()
                }
            }

            else -> {
                (findCachedViewById(R.id.abnormalText) as TextView).also {
                    it.setTextColor(colorOf(R.color.user_abnormal_text))
                    it.text = userDetailData.accountInfo?.accountStatusToast
                }
            }
        }

        ((findCachedViewById(R.id.abnormalStatus) as ConstraintLayout).layoutParams as FrameLayout.LayoutParams).gravity =
            Gravity.CENTER
        (findCachedViewById(R.id.abnormalStatus) as ConstraintLayout)
            .setBackgroundResource(0)
        (findCachedViewById(R.id.abnormalStatus) as ConstraintLayout).visibility = View.VISIBLE
    }

    private lateinit var userToolbarHolder: UserToolbarHolder
    private var recommendView: UserDetailRecommendView? = null

    /**
     * The model goes into the dialog's arguments as a Serializable under "KEY_DATA", and the open
     * is reported with the uid.
     */
    private fun showRelatedUserDialog(data: RecommendBiggieModel?) {
        val message = Bundle()
        message.putSerializable("KEY_DATA", data)
        val dialog = RelatedUserDialog.newInstance(message)
        dialog.show(childFragmentManager, "javaClass")
        val param = HashMap<String, String?>()
        param["uid"] = userId
        AliyunAnalyticUtils.trackEventWithProps("page_GodProfile", "ElementId-HA448E58", param)
    }

    /**
     * An empty resource is skipped. A malformed URL or an OutOfMemoryError is logged instead of
     * crashing. Decode errors are ignored. The pendant view is shown during playback and hidden
     * again in onFinished.
     */
    private fun playPendantAnimation(pendantRes: String?) {
        if (!TextUtils.isEmpty(pendantRes)) {
            try {
                val fragmentActivity: FragmentActivity? = activity
                if (fragmentActivity != null) {
                    SVGAParser(fragmentActivity)
                        .decodeFromURL(URL(pendantRes), object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                // The parse completes later. If the view has been destroyed by
                                // then, the cache is empty and getView() is null, so the lookup
                                // returns null and nothing is touched.
                                if (findCachedViewById(R.id.pendant_view) as SVGAImageView? == null) {
                                    return
                                }
                                (findCachedViewById(R.id.pendant_view) as SVGAImageView).visibility = View.VISIBLE
                                (findCachedViewById(R.id.pendant_view) as SVGAImageView).setVideoItem(videoItem)
                                (findCachedViewById(R.id.pendant_view) as SVGAImageView).startAnimation()
                                (findCachedViewById(R.id.pendant_view) as SVGAImageView)
                                    .setCallback(object : SVGACallback {
                                        override fun onRepeat() {
                                        }

                                        override fun onPause() {
                                        }

                                        override fun onStep(frame: Int, percentage: Double) {
                                        }

                                        override fun onFinished() {
                                            (findCachedViewById(R.id.pendant_view) as SVGAImageView)
                                                .visibility = View.GONE
                                        }
                                    })
                            }

                            override fun onError() {
                            }
                        })
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                LogUtil.e(getClassName(), e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces any running timer with a new one built with 15000 for both arguments. On finish,
     * the guide is inflated and marked shown only if none exists yet and the callback reports
     * timesUp as false.
     */
    private fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer = CountDownTimerWrapper(15000, 15000)
        countDownTimer?.setCallback(object : CountDownTimerWrapper.CountDownCallback {
            override fun onFinish(timesUp: Boolean) {
                if (popupLayout == null && !timesUp) {
                    val contentView = view ?: return
                    popupLayout = contentView.findViewById<ViewStub>(R.id.followGuideStub)?.inflate() as? ConstraintLayout
                    popupLayout?.setOnClickListener(object : View.OnClickListener {
                        @TrackerDataInstrumented
                        override fun onClick(v: View?) {
                            popupLayout?.visibility = View.GONE
                            AutoTrackerHelper.onViewClick(v)
                        }
                    })
                    popupShown = true
                }
            }

            override fun onTick2(remainingTime: Long) {
            }
        })
        countDownTimer?.start()
    }

    /**
     * Forwards the profile uid and new state to the dynamic view model.
     */
    private fun updateFollowState(imId: String?, followState: Boolean) {
        userDetailDynamicViewModel.updateFollowState(imId, followState)
    }

    /**
     * Reads the current live-data value instead of the cached field. An abnormal account hides the
     * tab bar, pager and divider. Any other state, including a null detail, is passed to each tab
     * page that implements IUpdateUserInfo.
     */
    private fun updateTabVisibility() {
        val userDetail =
            userDetailDataViewModel.userDetailLiveData.value as UserDetailDataV2?

        if (userDetail != null && !userDetail.isAccountStatusNormal) {
            view?.findViewById<View?>(R.id.userDetailTab)?.setVisibleFlag(false)
            view?.findViewById<View?>(R.id.userDetailViewPager)?.setVisibleFlag(false)
            view?.findViewById<View?>(R.id.userDetailTabDivider)?.setVisibleFlag(false)
        } else {
            for (fragment in fragments) {
                if (fragment is IUpdateUserInfo) {
                    fragment.updateUserInfo(userDetail)
                }
            }
        }
    }

    /**
     * Any interest event forces a fresh detail request, whichever user it concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserInterestEvent?) {
        userDetailDataViewModel.requestUserDetail(userId, true)
    }

    /**
     * skill_num is "0" when the skill list is null.
     */
    private fun trackSkillInfo(skillInfo: UserDetailSkill) {
        val trackParams = HashMap<String, String?>()
        trackParams["skill_num"] = (skillInfo.skills?.size ?: 0).toString()
        trackParams["uid"] = userId
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-D2A3H33D", trackParams)
    }

    private fun layoutBxShowView(boxView: View?) {
        bxShowHelper?.attachScrollListener(boxView)
    }

    /**
     * Binds the avatar preview, frame, voice, membership icons, the ID row, fans and online state.
     * It ends by applying the blacklist state or refreshing the risk notice.
     */
    private fun bindMemberInfo(userDetailData: UserDetailDataV2) {
        (findCachedViewById(R.id.userDetailAvatarFrame) as YppImageView).setOnClickListener(object :
            View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                // The preview receives a one-item list holding the full-size avatar, plus the uid
                // and the source page.
                ARouter.getInstance().build("/bximage/preview")
                    .withSerializable(
                        "key_picurl_model",
                        arrayListOf(PicUrlModel(userDetailData.avatar))
                    )
                    .withString("uid", userId)
                    .withString("page_from", "user/detail")
                    .withTransition(R.anim.user_avatar_preview_enter, 0)
                    .navigation(activity)

                trackElementClick("ElementId-HC4GC4F5")
                AutoTrackerHelper.onViewClick(v)
            }
        })

        (findCachedViewById(R.id.userDetailAvatarFrame) as YppImageView).loadUrl(userDetailData.avatarFrame ?: "")

        // The voice duration is scaled by 1000 before bindMedia: 12 becomes 12000, and null
        // becomes 0. The tone label shows only when a tone is present.
        if (!TextUtils.isEmpty(userDetailData.voice?.url)) {
            val duration =
                1000L * (userDetailData.voice?.duration ?: 0)
            (findCachedViewById(R.id.userDetailAudioView) as BXRhythmAudioPlayerView)
                .bindMedia(duration, userDetailData.voice?.url)
            (findCachedViewById(R.id.userDetailAudioGroup) as Group)
                .setVisibleFlag(true)
            (findCachedViewById(R.id.userDetailTone) as TextView).setVisibleFlag(!userDetailData.voice?.tone
                .isNullOrEmpty())
            (findCachedViewById(R.id.userDetailTone) as TextView).text =
                userDetailData.voice?.tone
        } else {
            (findCachedViewById(R.id.userDetailAudioGroup) as Group)
                .setVisibleFlag(false)
        }

        (findCachedViewById(R.id.userDetailAudioView) as BXRhythmAudioPlayerView)
            .setBackground(drawableOf(R.drawable.user_audio_bg))

        // The svip, noble and planet-noble icons share svipHotspotScheme and one tracking code.
        // The vip, diamond and planet-experience icons share levelHotspotScheme. The esports icon
        // has its own scheme but reuses the level tracking code.
        val memberShipInfo = userDetailData.userDetailMemberShipBO
        bindMemberIcon(
            findCachedViewById(R.id.userSvipIcon) as YppImageView?,
            memberShipInfo?.svipIcon,
            memberShipInfo?.svipHotspotScheme,
            "ElementId-8ABEF95F"
        )
        bindMemberIcon(
            findCachedViewById(R.id.userNobleIcon) as YppImageView?,
            memberShipInfo?.nobleIcon,
            memberShipInfo?.svipHotspotScheme,
            "ElementId-8ABEF95F"
        )
        bindMemberIcon(
            findCachedViewById(R.id.userPlanetNobleIcon) as YppImageView?,
            memberShipInfo?.planetNobleIcon,
            memberShipInfo?.svipHotspotScheme,
            "ElementId-8ABEF95F"
        )
        (findCachedViewById(R.id.userYuerSuperFr) as FrameLayout).visibility =
            if (TextUtils.isEmpty(memberShipInfo?.nobleIcon)) View.GONE else View.VISIBLE
        // The super-number label needs both superKingNo and nobleIcon, matching the frame above,
        // which is visible only with a nobleIcon.
        if (!TextUtils.isEmpty(memberShipInfo?.superKingNo) && !TextUtils.isEmpty(memberShipInfo?.nobleIcon)) {
            (findCachedViewById(R.id.userYuerSuperNum) as LuxLabelView).visibility = View.VISIBLE
            (findCachedViewById(R.id.userYuerSuperNum) as LuxLabelView).text =
                memberShipInfo?.superKingNo
        } else {
            (findCachedViewById(R.id.userYuerSuperNum) as LuxLabelView).visibility = View.GONE
        }
        bindMemberIcon(
            findCachedViewById(R.id.userVipIcon) as YppImageView?,
            memberShipInfo?.vipIcon,
            memberShipInfo?.levelHotspotScheme,
            "ElementId-D2HFCACF"
        )
        bindMemberIcon(
            findCachedViewById(R.id.userDiamondIcon) as YppImageView?,
            memberShipInfo?.diamondIcon,
            memberShipInfo?.levelHotspotScheme,
            "ElementId-D2HFCACF"
        )
        bindMemberIcon(
            findCachedViewById(R.id.userPlanetExpIcon) as YppImageView?,
            memberShipInfo?.planetUserExpIcon,
            memberShipInfo?.levelHotspotScheme,
            "ElementId-D2HFCACF"
        )
        bindMemberIcon(
            findCachedViewById(R.id.userEsportsIcon) as YppImageView?,
            memberShipInfo?.esportsIcon,
            memberShipInfo?.esportsScheme,
            "ElementId-D2HFCACF"
        )
        // The nice-number badge shows only when an icon URL is present, and it is hidden
        // otherwise.
        if (userDetailData.niceCodeIcon.isNullOrEmpty()) {
            (findCachedViewById(R.id.userDetailIdNice) as YppImageView)
                .setVisibleFlag(false)
        } else {
            (findCachedViewById(R.id.userDetailIdNice) as YppImageView).loadUrl(userDetailData.niceCodeIcon)
            (findCachedViewById(R.id.userDetailIdNice) as YppImageView)
                .setVisibleFlag(true)
        }
        (findCachedViewById(R.id.userDetailId) as LuxTextView).text = "ID " + userDetailData.showNo
        (findCachedViewById(R.id.userDetailIdCopy) as YppImageView).setOnClickListener(object :
            View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                // Copies showNo, the same value shown after "ID ".
                ClipboardUtil.copyToClipboard(context, userDetailData.showNo)
                LuxToast.show("已复制")
                trackElementClick("ElementId-HDD9EG22")
                AutoTrackerHelper.onViewClick(v)
            }
        })
        updateFansCount(userDetailData.followRelationInfo)
        // The online text and dot are always hidden on the user's own page; on other pages they
        // follow locationInfo.isOnline, and a missing value counts as offline.
        if (isSelf) {
            (findCachedViewById(R.id.userDetailOnline) as TextView).setVisibleFlag(false)
            (findCachedViewById(R.id.userDetailOnlinePoint) as LuxOnlinePoint).setVisibleFlag(false)
        } else {
            (findCachedViewById(R.id.userDetailOnline) as TextView).setVisibleFlag(
                userDetailData.locationInfo?.isOnline == true
            )
            (findCachedViewById(R.id.userDetailOnlinePoint) as LuxOnlinePoint).setVisibleFlag(
                userDetailData.locationInfo?.isOnline ?: false
            )
        }
        // Callers reach this method only on the branch where neither condition holds, so execution
        // continues below.
        if (userDetailData.isBlackedMe || !userDetailData.isAccountStatusNormal) {
            return
        }
        // If the viewer has blacked this user, the state goes into blackViewModel. Otherwise the
        // risk notice is refreshed here directly.
        if (userDetailData.isBlackTa) {
            blackViewModel.setBlackStatus(userDetailData.isBlackTa)
        } else {
            updateRiskNotice()
        }
    }

    /**
     * Scroll flags of 0 keep the collapsing toolbar out of AppBarLayout scrolling, so the header
     * stays expanded.
     */
    private fun disableToolbarScroll() {
        val collapsingLayout =
            findCachedViewById(R.id.toolbar_layout) as CollapsingToolbarLayout
        val params = collapsingLayout.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = 0
    }

    /**
     * Does nothing for false. For true, the centred overlay shows the blacked-by-user text and the
     * follow item is hidden.
     */
    private fun updateBlackedMeView(isBlackedMe: Boolean) {
        if (isBlackedMe) {
            ((findCachedViewById(R.id.abnormalStatus) as ConstraintLayout).layoutParams as FrameLayout.LayoutParams).gravity =
                Gravity.CENTER
            (findCachedViewById(R.id.abnormalStatus) as ConstraintLayout)
                .setBackgroundResource(0)
            (findCachedViewById(R.id.abnormalStatus) as ConstraintLayout).visibility = View.VISIBLE
            (findCachedViewById(R.id.abnormalText) as TextView).text = "你已被对方拉黑"
            (findCachedViewById(R.id.abnormalText) as TextView)
                .setTextColor(colorOf(R.color.user_abnormal_text))
            (findCachedViewById(R.id.userChatFollow) as ChatFollowView).followItem.setVisibleFlag(false)
        }
    }

    /**
     * Nickname and avatar from the intent. They fill the header in initData before the detail
     * arrives.
     */
    private var nickname: String? = null
    private var avatarUrl: String? = null

    /**
     * Reads the extras only when the activity has an intent, so userId, nickname and avatarUrl
     * stay null otherwise. The EventBus registration is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity?.intent != null) {
            userId = activity?.intent?.getStringExtra("uid")
            nickname = activity?.intent?.getStringExtra("nickname")
            avatarUrl = activity?.intent?.getStringExtra("avatar")
            isSelf = TextUtils.equals(UserManager.getInstance().getUid(), userId)
        }

        arguments?.let {
            tabIndex = it.getInt("tabIndex", 0)
        }
        EventBus.getDefault().register(this)
        // Reacts only on the user's own page with a known uid. It reloads the show area and raises
        // godRankChanged so the next onResume reloads the user flow.
        EventManager.registEvent("EVENT_BXSHOW_DRESS_CHANGED", this) {
            if (this@UserDetailV2Fragment.isSelfPage) {
                if (!userId.isNullOrBlank()) {
                    bxShowHelper?.reload()

                    godRankChanged = true
                }
            }
        }
    }

    /**
     * Unregisters from both buses, balancing the registrations in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        EventManager.unregisterAll(this)
    }

    /**
     * Clears the view cache so it never returns views from a destroyed hierarchy; the timer is
     * stopped with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.stop()
        clearCache()
    }

    /**
     * Local drawables shown until data arrives. The loading image is hidden once a header is
     * bound.
     */
    private fun loadBackgroundImages() {
        (findCachedViewById(R.id.ivLoad) as TopCropImageView).setImageResource(R.drawable.user_detail_loading_bg)
        (findCachedViewById(R.id.ivHeaderBg) as TopCropImageView).setImageResource(R.drawable.user_detail_header_bg)
    }

    /**
     * Both this method and onMainEvent receive every MainEvent. This one only reacts to the
     * rank-setting event on the user's own page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGodRankUpdateEvent(event: MainEvent?) {
        if (event?.getEventName() == "event.update.god.rank.setting" && isSelf) {
            godRankChanged = true
        }
    }

    /**
     * Only events for this profile's uid are handled. The page state is changed only when the
     * button disagrees with the event and the fragment is not resumed, meaning the change came
     * from elsewhere. Status 1 also drops the countdown and guide. The dynamic view model gets 1
     * or 2 in every case; other statuses change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUnfollowUser(followEvent: FollowUserEvent?) {
        if (followEvent == null || !TextUtils.equals(userId, followEvent.userId)) {
            return
        }

        val currentFollowStatus =
            (findCachedViewById(R.id.userChatFollow) as ChatFollowView).isFollowed
        val eventFollowStatus = followEvent.followStatus == 1
        // Trace: a status-2 event arrives while the button shows followed and this page is
        // stopped; 2 maps to false, which differs from true, so onFollowChanged runs with "0".
        if (currentFollowStatus != eventFollowStatus && lifecycle.currentState != Lifecycle.State.RESUMED) {
            when (followEvent.followStatus) {
                1 -> {
                    countDownTimer?.cancel()
                    popupLayout?.visibility = View.GONE
                    onFollowChanged(Attention.ofStatus("1"))
                }

                2 ->
                    onFollowChanged(Attention.ofStatus("0"))
            }
        }

        when (followEvent.followStatus) {
            1 ->
                updateFollowState(userId, true)

            2 ->
                updateFollowState(userId, false)
        }
    }

    /**
     * Status 2 asks for confirmation before blacklisting, while any other status removes the
     * blacklist at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBlackUser(blackEvent: FollowEvent?) {
        if (blackEvent != null) {
            if (blackEvent.followStatus == 2) {
                showConfirmBlockDialog()
            } else {
                blackViewModel.setUserBlack(userId, false)
            }
        }
    }

    /**
     * An event whose name equals this profile's uid carries a new alias in data. The header name
     * and the toolbar name are both refreshed from showName().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(mainEvent: MainEvent?) {
        if (mainEvent != null && mainEvent.getEventName() != null) {
            val eventName = mainEvent.getEventName()
            if (!userId.isNullOrEmpty() && userId == eventName) {
                userDetailDataViewModel.updateAlias(mainEvent.data)
                val showName = userDetailDataViewModel.userDetail?.showName()
                (findCachedViewById(R.id.username) as LuxTextView).text = showName
                userToolbarHolder.setUserName(showName ?: "")
            }
        }
    }

    /**
     * Only a timer paused in onStop is resumed. The first resume loads the detail, plus the
     * relation on other users' pages. The remaining branch decides whether the user flow is
     * reloaded; see resumeChecked and godRankChanged.
     */
    override fun onResume() {
        super.onResume()
        if (countDownTimer?.state == "PAUSED") {
            countDownTimer?.resume()
        }
        if (firstLoad) {
            userDetailDataViewModel.loadUserDetail(userId)

            if (!isSelf) {
                userDetailDataViewModel.requestRelationChange(userId)
            }
            firstLoad = false
        }
        if (resumeChecked || userId.isNullOrBlank()) {
            if (godRankChanged) {
                chatViewModel.loadUserFlow(userId)
                godRankChanged = false
            } else {
                resumeChecked = false
            }
        } else {
            chatViewModel.loadUserFlow(userId)
            godRankChanged = false
        }
    }

    /**
     * Only a timer that is actively counting down is paused, so onResume's PAUSED check matches
     * timers stopped here.
     */
    override fun onStop() {
        super.onStop()
        if ("COUNTING_DOWN" == countDownTimer?.state) {
            countDownTimer?.pause()
        }
    }

    /**
     * Any playing audio, such as the voice intro, stops when the page loses focus.
     */
    override fun onPause() {
        super.onPause()
        AudioManager.stopPlayback(true)
    }

    /**
     * Reports a click on this page with the profile uid attached.
     */
    fun trackElementClick(elementId: String?) {
        val param = HashMap<String, String?>(1)
        param["uid"] = userId
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", elementId, param)
    }

    /**
     * Sets up the list adapter and its listeners, then the chat/follow, audio and publish click
     * handlers.
     */
    private fun initRecyclerView() {
        userDetailAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only type-1 rows react, and only taps on the data arrow, title or layout open
                // the data dialog.
                val info = adapter?.getData()?.get(position)
                if (info is UserDetailItemInfo<*> && view != null) {
                    val itemType = info.itemType
                    if (itemType == 1) {
                        val viewId = view.id
                        when (viewId) {
                            R.id.userDetailDataArrow,
                            R.id.userDetailDataTitle,
                            R.id.userDetailDataLayout -> showUserDetailDataDialog()
                        }
                    }
                }

            }
        })
        layoutManager = LinearLayoutManager(activity)
        val recyclerView = findCachedViewById(R.id.recycleView) as RecyclerView
        (recyclerView.getItemAnimator() as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        recyclerView.layoutManager = layoutManager
        recyclerView.setAdapter(userDetailAdapter)

        val scrollView = findCachedViewById(R.id.recycleView) as RecyclerView
        scrollView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val position = layoutManager?.findFirstVisibleItemPosition() ?: -1
                updateFloatTime(position)
            }
        })
        setupExposureListener()
        (findCachedViewById(R.id.userChatFollow) as ChatFollowView).setChatFollowListener(
            object : ChatFollowView.ChatFollowListener {
                // Chat hides the guide and stops the timer. It passes the intent's business
                // source, contentId (0 when absent) and chat source.
                override fun onChatClick() {
                    popupLayout?.visibility = View.GONE
                    countDownTimer?.stop()
                    userDetailDataViewModel.openChat(
                        (findCachedViewById(R.id.userChatFollow) as ChatFollowView).chatItem,
                        activity?.intent?.getStringExtra("businessSource"),
                        activity?.intent?.getLongExtra("contentId", 0L) ?: 0L,
                        activity?.intent?.getStringExtra("chatSource")
                    )
                    trackElementClick("ElementId-E76CC8A8")
                }

                // When already following, the unfollow waits for the confirm dialog. A new follow
                // stops the countdown and goes straight to the attention helper.
                override fun onFollowClick() {
                    popupLayout?.visibility = View.GONE

                    if ((findCachedViewById(R.id.userChatFollow) as ChatFollowView).isFollowed) {
                        showConfirmCancelFollowDialog()
                    } else {
                        countDownTimer?.stop()
                        attentionHelper?.follow(userId)
                    }
                    trackElementClick("ElementId-B75FF6H2")
                }
            }
        )
        (findCachedViewById(R.id.userDetailAudioView) as BXRhythmAudioPlayerView).changToZX()

        (findCachedViewById(R.id.userDetailAudioView) as BXRhythmAudioPlayerView).setOnClickListener(object :
            View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                (findCachedViewById(R.id.userDetailAudioView) as BXRhythmAudioPlayerView).togglePlay()
                trackElementClick("ElementId-27EGHG69")
                AutoTrackerHelper.onViewClick(v)
            }
        })
        // Uses the first view type from the timeline service as the empty-state background, if the
        // list has one.
        val timelineView = findCachedViewById(R.id.userDetailPublishEmpty) as YppImageView
        val viewTypes = timelineAdapterService.viewTypes
        if (ListUtils.hasIndex(viewTypes, 0)) {
            timelineView.setBackgroundResource(viewTypes[0])
        }
        timelineView.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                openCreateTimeline(false)
                AutoTrackerHelper.onViewClick(v)
            }
        })
        publishView?.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                openCreateTimeline(true)
                AutoTrackerHelper.onViewClick(v)
            }
        })
    }

    /**
     * Reports each exposed timeline row with its id, owner, topic, location and position among
     * timelines. Rows with drawInfoBO send a second event. Non-timeline rows are ignored.
     */
    private fun setupExposureListener() {
        ExposureSeedListener(
            findCachedViewById(R.id.recycleView) as RecyclerView?,
            object : ExposureSeedListener.OnExposureSeedListener {
                override fun onExposed(position: Int) {
                    val info = userDetailAdapter.getData()[position] as UserDetailItemInfo<*>
                    if (info.getData() is TimelineBean) {
                        val timeline = info.getData() as TimelineBean
                        val param = HashMap<String, String?>(5)
                        param["dynamic_id"] = timeline.timelineId
                        param["uid"] = timeline.uid
                        timeline.topic
                            ?.let { param["topic_id"] = it.topicId ?: "" }
                        if (timeline.hasLocationPosition()) {
                            param["location"] = timeline.positionName
                        }
                        val index = getRealIndex(position)
                        param["position"] = index?.toString()
                        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-3E83H253", param)
                        if (timeline.drawInfoBO != null) {
                            val drawInfoParam = HashMap<String, String?>()
                            drawInfoParam["dynamic_id"] = timeline.timelineId
                            drawInfoParam["uid"] = timeline.uid
                            AliyunAnalyticUtils.trackEventWithProps("page_GodProfile", "ElementId-G4E5EEGC", drawInfoParam)
                        }
                    }
                }

                override fun onBatchExposed(positions: MutableList<Int>?): Boolean {
                    return false
                }
            })
    }

    // 曝光位置换算为动态列表中的位置，首条动态的下标只计算一次
    private fun getRealIndex(pos: Int): Int? {
        // Example: first timeline at adapter index 3 and exposed position 5 give 2. With no
        // timeline row, -1 is cached, and every later call returns -1.
        if (timelineStartIndex == null) {
            timelineStartIndex = userDetailAdapter.getData()
                .indexOfFirst { (it as UserDetailItemInfo<*>).getData() is TimelineBean }
        }
        return if (timelineStartIndex != null && timelineStartIndex != -1) {
            pos - timelineStartIndex!!
        } else -1
    }

    /**
     * Builds the two tab pages in fixed order, dynamics then about. The tab bar and pager are
     * bound with matching titles.
     */
    private fun addFooterTab() {
        dynamicFragment = HWDynamicFragment.newInstance(userId, this@UserDetailV2Fragment)?.also {

            // On the user's own page, the floating publish button shows when dynamics exist and
            // the empty-state image shows when none exist; on other pages both stay hidden.
            it.setEmptyCallback { empty ->
                val hasData = !empty
                publishView?.setVisibleFlag(
                    hasData && this@UserDetailV2Fragment.isSelfPage
                )
                (findCachedViewById(R.id.userDetailPublishEmpty) as YppImageView?)?.let { view ->
                    view.setVisibleFlag(!hasData && this@UserDetailV2Fragment.isSelfPage)
                }
            }
        }
        fragments.clear()

        fragments.apply {
            add(dynamicFragment!!)
            add(HWAboutMeFragment.newInstance(null))
        }

        val tabLayout = getView()?.findViewById<LuxTabLayout>(R.id.userDetailTab)
        val viewPager = getView()?.findViewById<ViewPager>(R.id.userDetailViewPager)
        val titles = arrayListOf("动态", "关于ta")

        tabLayout?.let {
            val adapter = LuxNavigatorAdapter(titles)
            // Tapping a title moves the pager; ViewPagerHelper.bind keeps the indicator in step
            // with swipes.
            adapter.setOnItemClickListener { index ->
                viewPager?.currentItem = index
            }

            it.setAdapter(adapter)
        }

        ViewPagerHelper.bind(tabLayout, viewPager)

        val fragmentManager = childFragmentManager
        if (fragmentManager != null && viewPager != null) {
            viewPager.setAdapter(HWDynamicAboutAdapter(fragmentManager, fragments))
        }
    }

    /**
     * An abnormal account or a blacked-by-user state hides the list and the show area. Otherwise
     * the tab jump is scheduled here when no skill response is expected; when skills are expected,
     * the skill observer schedules it instead. The list is then shown and the pendant animation
     * played.
     */
    private fun updateHeaderVisibility(userDetail: UserDetailDataV2) {
        if (!userDetail.isAccountStatusNormal || userDetail.isBlackedMe) {
            (findCachedViewById(R.id.recycleView) as RecyclerView).visibility = View.GONE
            hideBixinShow()
        } else {
            if (userDetailDataViewModel.refreshing && !userDetailDataViewModel.displaySkill) {
                scrollToPendingItem()
            }

            val recyclerView = findCachedViewById(R.id.recycleView) as RecyclerView
            recyclerView.visibility = View.VISIBLE
            playPendantAnimation(userDetail.homeEffectImage)
        }
    }

    /**
     * An empty recommendation list is ignored. The stub is inflated only the first time. Each call
     * refills the items, shows the view and attaches it to app bar and list scrolling.
     */
    private fun updateUserSwitcherView(model: RecommendBiggieModel) {
        val biggieVOList = model.recGodVOList
        if (biggieVOList.isNullOrEmpty()) {
            return
        }

        if (recommendView == null) {
            recommendView =
                requireView().findViewById<ViewStub>(R.id.recommendViewStub)?.inflate() as UserDetailRecommendView
        }

        recommendView?.let { view ->
            setBottomMargin(view, 20f.toPx())
            view.fillItems(model.recommendContent, biggieVOList.toMutableList()) { AvatarViewFactory(view)(this) }
            view.show()
            view.setRecommendReady(recommendExpanded)
            view.attachScrollListener(findCachedViewById(R.id.app_bar) as CollapsibleAppBarLayoutV2)
            view.attachScrollListener(findCachedViewById(R.id.recycleView) as RecyclerView)
        }
        recommendView?.let {
            it.findViewById<View>(R.id.userDetailRecommendEntry)?.setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(v: View?) {
                    // Debounced: a quick second tap opens neither the dialog nor a second show.
                    if (!FastClickLimitUtil.isFastClick()) {
                        showRelatedUserDialog(model)
                        recommendView?.show()
                    }
                    AutoTrackerHelper.onViewClick(v)
                }
            })
        }
    }

    fun setupPlaceholder() {
    }

    /**
     * Always opens the timeline editor with publishType 0. The tracked status is "0" from the
     * floating publish button (true) and "1" from the empty-state image (false).
     */
    fun openCreateTimeline(cancelIfEmpty: Boolean) {
        ARouter.getInstance()
            .build("/dynamic/createTimeline")
            .withInt("publishType", 0)
            .navigation()
        val param = HashMap<String, String>()
        param["status"] = if (cancelIfEmpty) "0" else "1"
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-CAH6FBF9", param)
    }

    /**
     * The app bar is flagged visible only when the timeline pager reports index 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeVpEvent(event: TimeLineVpCurIndexEvent) {
        (findCachedViewById(R.id.app_bar) as CollapsibleAppBarLayoutV2).setIsVisible(event.getCurIndex() == 1)
    }

    // 按 id 查找视图并缓存，视图销毁时清空
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry, whether absent or cached as not found, triggers a fresh search.
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            // With no view hierarchy, nothing is searched or cached.
            val contentView = getView() ?: return null
            cachedView = contentView.findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    /**
     * Called from onDestroyView so that the next view hierarchy starts with an empty cache.
     */
    override fun clearCache() {
        viewCache?.clear()
    }

    /**
     * Returns false; this screen draws its own LuxToolbar from the layout.
     */
    override fun shouldShowToolbar(): Boolean {
        return false
    }

    companion object
}
