/*
 * Shows one user's album as a three-column grid, paged through SmartRecycleView with data from
 * UserAPIs.getPhotoAlbum and moved forward by the list's anchor. onCreate registers for EventBus.
 * initData injects route arguments, listens for interaction counts, decides isSelf and replaces
 * the state views. The first onResume wires the grid, the item delegates, the request and result
 * handlers, and then starts loading. Every page goes through buildAlbumItems, which on the first
 * page also binds the follow/chat bar and the toolbar. It builds a mixed list of header, photo and
 * footer items. Clicks open the timeline detail or the photo viewer, and event subscribers patch
 * or reload the adapter data in place.
 */
package com.bx.user.controler.userdetail.fragment

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basetimeline.callback.IPhotoViewerPageSwitchCallback
import com.bx.basetimeline.manager.action.ITimelineActionCountListener
import com.bx.basetimeline.manager.action.TimelineActionCountBean
import com.bx.basetimeline.manager.action.TimelineActionCountManager
import com.bx.basetimeline.manager.action.TimelineActionType
import com.bx.basetimeline.repository.event.TimelinePhotoViewerEvent
import com.bx.basetimeline.repository.event.TimelinePublishedEvent
import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerTimelineModel
import com.bx.baseuser.attention.Attention
import com.bx.baseuser.attention.AttentionCallBack
import com.bx.baseuser.attention.AttentionHelper
import com.bx.bxui.state.BxEmptyState
import com.bx.bxui.state.BxLoadingState
import com.bx.bxui.state.BxNetErrorState
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseFragment
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.event.FollowUserEvent
import com.bx.core.event.MainEvent
import com.bx.core.event.TimelineDeleteEvent
import com.bx.core.net.ApiResponse
import com.bx.core.utils.ImageUtil
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.controler.userdetail.album.UserAlbumPhotoViewerConvert
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.album.PhotoAlbumBO
import com.bx.user.net.model.album.UserDetailAlbumBean
import com.bx.user.widget.UserAlbumFollowChatView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.statemanager.manager.StateEventListener
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ListUtils

import java.io.Serializable
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Route arguments uid and pageFrom arrive through ARouter.inject in initData. The fragment also
 * registers itself as an ITimelineActionCountListener in initData and removes itself in onDestroy.
 */
@PageId(name = "page_PhotoList")
@Route(path = "/user/albumFragment")
class UserDetailAlbumV2Fragment : BXBaseFragment(), ITimelineActionCountListener {

    /**
     * The layout must contain albumRecyclerView, albumFollowChatView and albumTopBackground,
     * because the methods below look those ids up on the fragment's view.
     */
    override fun getLayoutId(): Int = R.layout.fragment_user_album

    /**
     * Null until ARouter.inject runs in initData. It is used as the request parameter, as the
     * analytics uid, as the filter for follow and main events, and for the isSelf comparison.
     */
    @JvmField
    @Autowired(name = "uid")
    var userId: String? = null

    /**
     * 是否是自己的相册
     */
    private var isSelf = false

    /**
     * 是否初始化
     */
    private var initialized = false

    /**
     * 相册列表页面的标题状态管理
     */
    private val userAlbumToolbarHolder by lazy {
        // Created on first use. buildAlbumItems passes it the first page's model through
        // updateUserInfo, and openPhotoViewer reads its album to build the user info for every
        // photo-viewer entry.
        AppMethodBeat.i(13834)
        UserAlbumToolbarHolder().also {
            AppMethodBeat.o(13834)
        }
    }

    /**
     * 账号是否存活
     */
    private var isAccountActive = true

    /**
     * 点击埋点，附加用户id
     */
    private fun trackClick(elementId: String) {
        // The map holds a single uid entry, which may be null before injection. The page name is
        // fixed, so only the element id changes between callers.
        AppMethodBeat.i(14090)
        val params: HashMap<String, String?> = HashMap<String, String?>(1).apply {
            put("uid", userId)
        }
        AliyunAnalyticUtils.trackEventWithProps("page_PhotoList", elementId, params)
        AppMethodBeat.o(14090)
    }

    /**
     * 关注
     */
    private val attentionHelper by lazy {
        // Follow results come back through this callback. followWithTag and unfollowWithTag are
        // called with the account-active flag as their second argument. When the returned tag is a
        // Boolean, it is forwarded as the second argument of updateState, the same slot
        // bindFollowView fills with accountStatus == 0.
        AppMethodBeat.i(13739)
        AttentionHelper(this, object : AttentionCallBack {
            override fun onAttentionChanged(attention: Attention?) {
                AppMethodBeat.i(13728)
                attention?.let {
                    // Only status "1" counts as followed. Any other status, including null, shows
                    // the unfollow toast.
                    val isFollowed = TextUtils.equals(it.status, "1")
                    if (isFollowed) {
                        LuxToast.show("关注成功")
                    } else {
                        LuxToast.show("取消关注成功")
                    }
                    if (it.tag is Boolean) {
                        view?.findViewById<UserAlbumFollowChatView>(R.id.albumFollowChatView)?.let { followView ->
                            followView.updateState(isFollowed, it.tag as Boolean, true)
                        }
                    }
                }
                AppMethodBeat.o(13728)
            }

            // Errors are swallowed: no toast appears and the follow bar keeps its current state.
            override fun onAttentionError(e: Throwable) {
                AppMethodBeat.i(13730)
                AppMethodBeat.o(13730)
            }

        }, "attention_user_page").also {
            AppMethodBeat.o(13739)
        }
    }

    /**
     * Turns one page into adapter items. isStart is true when the anchor is empty. Example: a
     * first page with photos p1 and p2 and end=true gives [albumBO, p1, p2, FootViewBean(true)]. A
     * later page with p3 to p5 and end=false gives [p3, p4, p5]. A first page with no photos but
     * end=true gives only the footer, with no header. A null model gives an empty list.
     */
    private fun buildAlbumItems(
        model: PhotoAlbumBO?,
        isStart: Boolean
    ): MutableList<Any> {
        AppMethodBeat.i(14100)
        // The follow bar and toolbar are refreshed only from the first page, so later pages cannot
        // overwrite the user info shown.
        if (isStart
        ) {
            bindFollowView(model)
            userAlbumToolbarHolder.updateUserInfo(model, getToolbar())
        }
        val items = mutableListOf<Any>()
        model?.let { albumBO ->
            if (!ListUtils.isEmpty(albumBO.albumVOList)) {
                // 添加动态摘要
                if (isStart) {
                    // The header item is the page model itself. gridLayoutManager gives
                    // PhotoAlbumBO the full three columns.
                    items.add(albumBO) // add first
                }
                // 添加动态列表
                items.addAll(albumBO.albumVOList)
            }
            // The footer is added only on the last page, so FootViewBean.isEnd is always true when
            // it appears.
            if (albumBO.end) {
                items.add(
                    FootViewBean(
                        albumBO.end
                    )
                )
            }
        }
        AppMethodBeat.o(14100)
        return items
    }

    /**
     * 绑定关注相关按钮，并监听事件
     */
    private fun bindFollowView(album: PhotoAlbumBO?) {
        // Does nothing for a null album or for the user's own album, where the bar stays in its
        // layout default. Otherwise it records isAccountActive for later updateFollowState calls,
        // shows the bar and sets a new click listener. That listener captures this album, so chat
        // and follow use the latest first-page data.
        AppMethodBeat.i(14095)
        album?.let {
            // 自己的相册中不显示底部区域
            if (isSelf) {
                AppMethodBeat.o(14095)
                return
            }
            // accountStatus 0 is treated as an active account. Any other value marks the account
            // inactive, both here and in the updateState and follow calls below.
            isAccountActive = album.accountStatus == 0
            view?.findViewById<UserAlbumFollowChatView>(R.id.albumFollowChatView)?.let {
                it.setVisibility(View.VISIBLE)
                // update state
                it.updateState(album.isFollow, album.accountStatus == 0, false)
                // listen click action
                it.setOnItemClickListener(object : UserAlbumFollowChatView.OnItemClickListener {
                    override fun onChat() {
                        AppMethodBeat.i(13758)
                        // Navigation happens only when chatSchema is non-empty. The click is
                        // tracked either way.
                        if (!TextUtils.isEmpty(album.chatSchema))
                            ARouter.getInstance().build(album.chatSchema).navigation()
                        trackClick("ElementId-AB5D2BGG")
                        AppMethodBeat.o(13758)
                    }

                    override fun onFollow(isFollowed: Boolean) {
                        AppMethodBeat.i(13760)
                        // isFollowed is the bar's current state. A followed user gets a
                        // confirmation dialog first, while an unfollowed user is followed at once.
                        // The result then returns through attentionHelper's callback.
                        if (isFollowed) {
                            showUnfollowDialog(
                                userId,
                                album.accountStatus == 0
                            )
                        } else {
                            attentionHelper.followWithTag(
                                userId,
                                album.accountStatus == 0
                            )
                        }
                        trackClick("ElementId-C728D4FE")
                        AppMethodBeat.o(13760)
                    }

                })
            }
            AppMethodBeat.o(14095)
            return
        }
        AppMethodBeat.o(14095)
    }

    /**
     * 打开图片浏览器
     * @param data 当前点击的数据
     */
    private fun openPhotoViewer(data: UserDetailAlbumBean) {
        // Only UserDetailAlbumBean items are taken from the adapter, so the header and footer
        // never count. A video opens the timeline detail page. A photo opens the viewer with the
        // video-free list. Example: with [photo A, video B, photo C], clicking C gives currIndex 2
        // and filteredCurrIndex 1, and the viewer receives [A, C].
        AppMethodBeat.i(14093)
        view?.findViewById<SmartRecycleView>(R.id.albumRecyclerView)?.adapter?.getData()?.filterIsInstance<UserDetailAlbumBean>()
            ?.toMutableList()?.let { list ->
                if (!ListUtils.isEmpty(list)) {
                    // This index is taken in the list that still contains videos. It is used only
                    // for the analytics position below.
                    val currIndex = list.indexOf(data)
                    if (data.isVideo()) {
                        ARouter.getInstance().build("/timeline/detail")
                            .withString("timeLineId", data.timelineId).navigation()
                    } else {
                        // The viewer list keeps order but drops videos, so the clicked item's
                        // index must be looked up again in this list.
                        val filteredList = mutableListOf<UserDetailAlbumBean>().apply {
                            for (d in list) {
                                if (!d.isVideo()) {
                                    add(d)
                                }
                            }
                        }

                        if (!ListUtils.isEmpty(filteredList)) {

                            val filteredCurrIndex = filteredList.indexOf(data)

                            // 携带列表最后一条动态的itemId和timelineId
                            val itemId = filteredList.last().itemId
                            val timelineId = filteredList.last().timelineId

                            // 格式化数据，传递给图片浏览器组件
                            // 1. 格式化用户数据
                            // 2. 格式化动态数据
                            // 3. 格式化图片数据
                            val modelList = mutableListOf<PhotoViewerTimelineModel>()
                            // Every entry gets the same user info from the toolbar holder, plus
                            // timeline and image info taken from its own item.
                            for (albumItem in filteredList) {

                                val photoViewerTimelineModel = PhotoViewerTimelineModel()
                                val convert = UserAlbumPhotoViewerConvert()
                                photoViewerTimelineModel.userInfo = convert.convertUserInfo(userAlbumToolbarHolder.album)
                                photoViewerTimelineModel.timelineInfo = convert.convertTimelineInfo(albumItem)
                                photoViewerTimelineModel.imageInfo = convert.convertImageInfo(albumItem)
                                modelList.add(photoViewerTimelineModel)

                            }
                            // The event is posted sticky before navigating, so the viewer can
                            // receive it after it subscribes. EventBus keeps the last sticky event
                            // of each type until it is removed.
                            EventBus.getDefault().postSticky(TimelinePhotoViewerEvent(modelList, filteredCurrIndex))

                            // Along with the last photo's itemId and timelineId, the viewer
                            // receives the grid's current paging anchor and the clicked item's
                            // uid.
                            ARouter.getInstance()
                                .build("/timeline/photoViewer")
                                .withTransition(R.anim.photo_viewer_enter, 0)
                                .withString("pageFrom", "useralbumlist")
                                .withString("itemId", itemId)
                                .withString("timelineId", timelineId)
                                .withString("pageId", "PageId-843CB33A")
                                .withString("anchor", requireView().findViewById<SmartRecycleView>(R.id.albumRecyclerView)!!.anchor)
                                .withString("uid", data.uid)
                                .navigation(activity)

                        }
                    }

                    // 点击相册图片埋点需要附加属性：
                    // 用户id，点击时图片是第几张
                    val params = HashMap<String, String?>(2).apply {
                        // position is the click index among all album beans, videos included, not
                        // the viewer index.
                        put("uid", userId)
                        put("position", currIndex.toString())
                    }
                    AliyunAnalyticUtils.trackEventWithProps("page_PhotoList", "ElementId-C88ABA9E", params)
                }
            }
        AppMethodBeat.o(14093)
    }

    /**
     * Clicks on the header or footer are ignored. Only album beans open anything.
     */
    private fun onAlbumItemClick(data: Any?) {
        AppMethodBeat.i(14088)
        if (data is UserDetailAlbumBean) {
            openPhotoViewer(data)
        }
        AppMethodBeat.o(14088)
    }

    /**
     * 注册或注销eventbus
     */
    private fun registerEventBus(register: Boolean) {
        // When registering, the isRegistered check keeps EventBus from registering the same
        // subscriber twice, which it rejects. Passing false unregisters.
        AppMethodBeat.i(14117)
        if (register && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        } else {
            EventBus.getDefault().unregister(this)
        }
        AppMethodBeat.o(14117)
    }

    /**
     * 显示取消关注确认弹框
     * @param uid  取消关注的用户id
     */
    private fun showUnfollowDialog(uid: String?, accountActive: Boolean) {
        // Only the positive button unfollows, forwarding accountActive as the tag. The negative
        // button has no listener and just closes the dialog. The dialog is shown in
        // childFragmentManager, so its lifetime follows this fragment.
        AppMethodBeat.i(14098)
        LuxDialog.Builder()
            .setMessage(getResString(R.string.unfollow_confirm_message))
            .setPositiveButton(
                getResString(R.string.unfollow_confirm)
            ) { dialog: DialogInterface?, which: Int ->
                AppMethodBeat.i(13829)
                attentionHelper.unfollowWithTag(uid, accountActive)
                AutoTrackerHelper.onDialogClick(dialog, which)
                AppMethodBeat.o(13829)
            }
            .setNegativeButton(getResString(R.string.cancel), null)
            .show(childFragmentManager)
        AppMethodBeat.o(14098)
    }

    /**
     * 更新关注按钮状态
     */
    private fun updateFollowState(isFollow: Boolean) {
        // The state comes from follow events, while the account-active flag reuses the value
        // bindFollowView last stored. The user's own album never has its bar touched.
        AppMethodBeat.i(14110)
        if (!isSelf) {
            view?.findViewById<UserAlbumFollowChatView>(R.id.albumFollowChatView)?.updateState(
                isFollow,
                isAccountActive,
                true
            )
        }
        AppMethodBeat.o(14110)
    }

    /**
     * Sets up the light status bar, the album background toolbar and a back item. The back item
     * hands control to a host activity that implements IPhotoViewerPageSwitchCallback, and
     * otherwise calls goBack. If there is no activity, it only records the click.
     */
    override fun initView() {
        AppMethodBeat.i(13845)
        super.initView()
        LuxStatusBarHelper.setStatusBarLightMode(activity)
        // 导航栏设置为沉浸
        getToolbar()?.apply bar@{
            setImmersionType(0)
            setBackgroundColor(
                getResColor(R.color.album_background)
            )
            addLeftItem(ToolbarItem(1, R.string.icon_back).apply {
                setTitle(
                    getResString(R.string.album_title)
                )
                setColor(this@bar.resources.getColor(R.color.album_toolbar_text))
                setOnClickListener(View.OnClickListener { clickedView ->
                    AppMethodBeat.i(13765)
                    activity?.let { act ->
                        if (act is IPhotoViewerPageSwitchCallback) {
                            act.onPageSwitched()
                        } else {
                            goBack()
                        }
                    }
                    AutoTrackerHelper.onViewClick(clickedView)
                    AppMethodBeat.o(13765)
                })
            })
        }

        AppMethodBeat.o(13845)
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    @JvmField
    @Autowired
    var pageFrom: String? = null

    /**
     * Order matters here: inject must run before the isSelf comparison and before any request,
     * because userId is set only by injection.
     */
    override fun initData() {
        AppMethodBeat.i(14083)
        super.initData()
        ARouter.getInstance().inject(this)
        // 添加动态互动数变化监听
        TimelineActionCountManager.getInstance().addListener(this)
        // 判断是否是自己相册
        isSelf = TextUtils.equals(UserManager.getInstance().uid, userId)
        // Paints the top area with a top-to-bottom gradient that ends in the album background
        // color.
        view?.findViewById<View>(R.id.albumTopBackground)?.let {
            LuxShapeBuilder()
                .apply {
                    gradientColor(*intArrayOf(
                        getResColor(R.color.album_gradient_start),
                        getResColor(R.color.album_background)))
                    orientation(GradientDrawable.Orientation.TOP_BOTTOM)
                }.build().apply { it.background = this }
        }
        // 添加状态切换
        getStateLayout()?.let { state ->
            state.removeState("LuxLoadingState")
            // Each default state is replaced by a subclass that returns the same key. This way the
            // showState calls in onResume reach these recolored versions.
            state.addState(AlbumListLoadingState())

            state.removeState("LuxEmptyState")
            state.addState(
                AlbumListEmptyState()
            )

            state.removeState("LuxNetErrorState")
            state.addState(
                AlbumListErrorState()
            )

            // Tapping the error view reloads with startLoad(false), while the first load in
            // onResume uses startLoad(true).
            state.setStateEventListener(object : StateEventListener {
                override fun onEvent(event: String?, view: View?) {
                    AppMethodBeat.i(13770)
                    if (TextUtils.equals(event, "BxNetErrorState_CLICK")) {
                        this@UserDetailAlbumV2Fragment.view?.findViewById<SmartRecycleView>(R.id.albumRecyclerView)?.startLoad(false)
                    }
                    AppMethodBeat.o(13770)
                }
            })
        }
        AppMethodBeat.o(14083)
    }

    /**
     * 关注操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFollowUser(followEvent: FollowUserEvent?) {
        // Events for other users are ignored. followStatus 1 marks followed and 2 marks
        // unfollowed, and any other value leaves the bar as it is.
        AppMethodBeat.i(14108)
        followEvent?.let {
            if (TextUtils.equals(userId, it.userId)) {
                when (it.followStatus) {
                    1 -> {
                        updateFollowState(true)
                    }
                    2 -> {
                        updateFollowState(false)
                    }
                }
            }
        }
        AppMethodBeat.o(14108)
    }

    /**
     * 处理删除动态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTimelineDelete(event: TimelineDeleteEvent?) {
        // Removes every album bean whose timelineId matches the event. The loop reads list.size on
        // each pass and steps i back after removeAt, so the item that shifts into slot i is
        // checked too. Example: with [A, X, X, B] where both X match, i stays at 1 until both are
        // removed.
        AppMethodBeat.i(14103)
        event?.let {
            val list = requireView().findViewById<SmartRecycleView>(R.id.albumRecyclerView)!!.adapter.getData()
            if (!ListUtils.isEmpty(list)) {
                var i = 0
                while (i < list!!.size) {
                    val bean = list[i]
                    if (bean is UserDetailAlbumBean && TextUtils.equals(
                            bean.timelineId,
                            event.timelineId
                        )
                    ) {
                        requireView().findViewById<SmartRecycleView>(R.id.albumRecyclerView)!!.adapter.removeAt(i)
                        i--
                    }
                    i++
                }
            }
        }
        AppMethodBeat.o(14103)
    }


    /**
     * 发布成功刷新列表
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun handleTimelinePublishSuccessEvent(event: TimelinePublishedEvent?) {
        // Only image or video publishes trigger a full reload. Priority 100 makes this subscriber
        // run ahead of lower-priority subscribers on the same thread.
        AppMethodBeat.i(14101)
        event?.let {
            if (!it.beanData.isImage && !it.beanData.isVideo) {
                AppMethodBeat.o(14101)
                return
            }

            view?.findViewById<SmartRecycleView>(R.id.albumRecyclerView)?.refresh()
        }
        AppMethodBeat.o(14101)
    }

    /**
     * Writes the new counts directly onto every matching bean in the adapter data, and does
     * nothing if any argument is null. The grid cell reads none of these fields. They are read
     * when openPhotoViewer converts the beans for the viewer.
     */
    override fun onTimelineActionCountChanged(
        timelineId: String?,
        type: TimelineActionType?,
        actionCountBean: TimelineActionCountBean?
    ) {
        AppMethodBeat.i(14104)
        timelineId?.let { id ->
            type?.let { t ->
                actionCountBean?.let { bean ->
                    // 找到对应的动态并更新互动数
                    view?.findViewById<SmartRecycleView>(R.id.albumRecyclerView)?.adapter?.getData()
                        ?.forEachIndexed { _, item ->
                            if (item is UserDetailAlbumBean && item.timelineId == id) {
                                // Only comment, praise and reward changes are copied. Other action
                                // types are ignored.
                                when (t) {
                                    TimelineActionType.COMMENT -> {
                                        item.commentCount = bean.commentCount
                                    }
                                    TimelineActionType.PRAISE -> {
                                        item.praise = bean.isPraise
                                        item.browPraiseCount = bean.totalPraiseCount
                                        item.iconUrl = bean.browIconUrl
                                    }
                                    TimelineActionType.REWARD -> {
                                        item.rewardCount = bean.rewardCount
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                }
            }
        }
        AppMethodBeat.o(14104)
    }

    /**
     * Registration happens in onCreate and is undone in onDestroy, so events are received for the
     * whole fragment lifetime, not just while the view is visible.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(14113)
        super.onCreate(savedInstanceState)
        registerEventBus(true)
        AppMethodBeat.o(14113)
    }

    /**
     * Both the EventBus subscription and the action-count listener added in initData are released
     * here.
     */
    override fun onDestroy() {
        AppMethodBeat.i(14115)
        super.onDestroy()
        registerEventBus(false)
        TimelineActionCountManager.getInstance().removeListener(this)
        AppMethodBeat.o(14115)
    }

    /**
     * A MainEvent whose data equals this userId reloads the grid from the first page. Any other
     * data is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(mainEvent: MainEvent?) {
        AppMethodBeat.i(14106)
        if (mainEvent != null && mainEvent.data != null) {
            val s = mainEvent.data
            if (userId == s) {
                view?.findViewById<SmartRecycleView>(R.id.albumRecyclerView)?.refresh()
            }
        }
        AppMethodBeat.o(14106)
    }

    /**
     * A three-column grid. Header (PhotoAlbumBO), footer and String items span all 3 columns, and
     * every photo takes 1. Example: with [header, p1, p2, p3, p4, footer], the rows are header, p1
     * to p3, p4 alone, and footer.
     */
    private val gridLayoutManager by lazy {
        AppMethodBeat.i(13753)
        GridLayoutManager(activity, 3)
            .also { layout ->
                layout.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        AppMethodBeat.i(13747)
                        val item =
                            view?.findViewById<SmartRecycleView>(R.id.albumRecyclerView)?.adapter?.getItem(
                                position
                            )
                        AppMethodBeat.o(13747)
                        return if ((item is String) || item is PhotoAlbumBO || item is FootViewBean) 3 else 1
                    }

                })
            }
            .also {
                AppMethodBeat.o(13753)
            }
    }

    /**
     * The initialized flag makes this setup run only on the first resume. Later resumes do not
     * register delegates again or reload the list.
     */
    override fun onResume() {
        AppMethodBeat.i(14086)
        super.onResume()
        // 初次进入页面初始化
        if (!initialized) {
            initialized = true

            view?.findViewById<SmartRecycleView>(R.id.albumRecyclerView)?.let { recyclerView ->
                // 1 设置不加载更多
                // 2 设置刷新
                recyclerView.setEnableLoadMore(false)
                // Load-more is off and pull-to-refresh is on.
                recyclerView.setEnableRefresh(true)

                // 设置3列宫格布局
                recyclerView.setRecyclerViewConfig {
                    AppMethodBeat.i(13778)
                    layoutManager = gridLayoutManager
                    AppMethodBeat.o(13778)
                }
                // These callbacks map the list's load status to the state keys registered in
                // initData, with "CoreState" showing the content.
                recyclerView.onLoading {
                    AppMethodBeat.i(13783)
                    getStateLayout()?.showState("LuxLoadingState")
                    AppMethodBeat.o(13783)
                }
                recyclerView.onEmpty {
                    AppMethodBeat.i(13788)
                    getStateLayout()?.showState("LuxEmptyState")
                    AppMethodBeat.o(13788)
                }
                recyclerView.onError { _: ApiResponse<*> ->
                    AppMethodBeat.i(13791)
                    getStateLayout()?.showState("LuxNetErrorState")
                    AppMethodBeat.o(13791)
                }
                recyclerView.onContent {
                    AppMethodBeat.i(13796)
                    getStateLayout()?.showState("CoreState")
                    AppMethodBeat.o(13796)
                }
                // The header has a fixed title and shows userContentCount as the count.
                recyclerView.adapter.registerClassItemType(
                    PhotoAlbumBO::class.java,
                    BaseItemDelegate(R.layout.item_user_album_header) { holder: BaseHolder, bo: PhotoAlbumBO, _: Int ->
                        AppMethodBeat.i(13814)
                        (holder.getView<View>(R.id.tvAlbumHeaderTitle) as TextView?)?.text = "动态"
                        (holder.getView<View>(R.id.tvAlbumHeaderCount) as TextView?)?.let {
                            it.visibility = View.VISIBLE
                            it.text = bo.userContentCount
                        }
                        AppMethodBeat.o(13814)
                    }
                )
                // The footer layout is static, so its binder sets nothing.
                recyclerView.adapter.registerClassItemType(
                    FootViewBean::class.java,
                    BaseItemDelegate(R.layout.item_user_album_footer) { holder: BaseHolder, _: FootViewBean, _: Int ->
                        AppMethodBeat.i(13817)
                        AppMethodBeat.o(13817)
                    })
                // Binds a photo cell: a placeholder color, a URL loaded as a Bitmap, a video icon
                // shown only for videos, and an optional tag.
                recyclerView.adapter.registerClassItemType(
                    UserDetailAlbumBean::class.java,
                    BaseItemDelegate(R.layout.item_user_album_photo) { holder: BaseHolder, bean: UserDetailAlbumBean, _: Int ->
                        AppMethodBeat.i(13824)
                        (holder.getView<View>(R.id.ivAlbumPhoto) as YppImageView?)?.let { imageView ->
                            imageView.setPlaceholderResource(R.color.album_placeholder)
                            imageView.setResourceClass(Bitmap::class.java)
                            imageView.loadUrl(bean.itemUrl)
                        }

                        (holder.getView<View>(R.id.ivAlbumVideoIcon) as ImageView?)?.visibility =
                            if (bean.isVideo()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }

                        (holder.getView<View>(R.id.tvAlbumLabel) as TextView?)?.let { tag ->
                            if (bean.whetherGif) {
                                ImageUtil.setViewSize(
                                    dpToPx(22),
                                    dpToPx(18),
                                    tag
                                )
                                tag.visibility = View.VISIBLE
                                tag.text = "GIF"
                            } else if (!TextUtils.isEmpty(bean.label)) {
                                ImageUtil.setViewSize(
                                    dpToPx(27),
                                    dpToPx(18),
                                    tag
                                )
                                tag.visibility = View.VISIBLE
                                tag.text = bean.label
                            } else {
                                tag.visibility = View.GONE
                            }
                            if (tag.visibility == View.VISIBLE) {
                                tag.background = LuxShapeBuilder().apply {
                                    solid(
                                        getResColor(R.color.album_label_background))
                                    corner(dpToPx(4))
                                }.build()
                            }
                        }

                        AppMethodBeat.o(13824)
                    })

                // An empty anchor marks the first request and is passed to the API as that flag.
                recyclerView.setRequest(
                    this,
                    {
                        AppMethodBeat.i(13802)
                        val nextPage = UserAPIs.getPhotoAlbum(
                            recyclerView.anchor,
                            userId,
                            TextUtils.isEmpty(recyclerView.anchor)
                        )
                        AppMethodBeat.o(13802)
                        nextPage
                    }
                )
                // The anchor is checked before handleResult receives data.anchor, so an empty
                // anchor at this point means the first page. That is the condition that adds the
                // header and binds the bar.
                recyclerView.onResult { data: PhotoAlbumBO ->
                    AppMethodBeat.i(13808)
                    recyclerView.handleResult(
                        buildAlbumItems(
                            data,
                            TextUtils.isEmpty(
                                recyclerView.anchor
                            )
                        ), data.end, data.anchor
                    )
                    AppMethodBeat.o(13808)
                }
                recyclerView.setListHandler { items: List<Any>, isClear: Boolean ->
                    AppMethodBeat.i(13812)
                    // isClear replaces the whole list, for example on a refresh. Otherwise the
                    // items are appended after the current ones.
                    if (isClear) {
                        recyclerView.adapter.setData(
                            items,
                            true
                        )
                    } else {
                        recyclerView.adapter.addData(items)
                    }
                    AppMethodBeat.o(13812)
                }
                // 相册列表上点击事件
                recyclerView.setOnItemClickListener { _: BaseHolder, data: Any ->
                    AppMethodBeat.i(13810)
                    onAlbumItemClick(data)
                    AppMethodBeat.o(13810)
                }

                // Starts the first load only after every handler and delegate is registered.
                recyclerView.startLoad(true)
            }

        }

        AppMethodBeat.o(14086)
    }

    /**
     * Recolors the loading view only when its root is a LinearLayout. Its key matches the removed
     * default, so showState("LuxLoadingState") uses it.
     */
    class AlbumListLoadingState : BxLoadingState() {
        override fun initView(stateView: View?) {
            AppMethodBeat.i(13703)
            super.initView(stateView)
            if (stateView != null && stateView is LinearLayout) {
                stateView.setBackgroundColor(getResColor(R.color.album_background))
            }
            AppMethodBeat.o(13703)
        }

        override fun getState(): String {
            return "LuxLoadingState"
        }
    }

    /**
     * Same recoloring rule as the loading state. Its key matches the one onError shows.
     */
    class AlbumListErrorState : BxNetErrorState() {
        override fun initView(stateView: View?) {
            AppMethodBeat.i(13698)
            super.initView(stateView)
            if (stateView != null && stateView is LinearLayout) {
                stateView.setBackgroundColor(getResColor(R.color.album_background))
            }
            AppMethodBeat.o(13698)
        }

        override fun getState(): String {
            return "LuxNetErrorState"
        }
    }

    /**
     * Same recoloring rule. Its key matches the one onEmpty shows.
     */
    class AlbumListEmptyState : BxEmptyState() {
        override fun initView(stateView: View?) {
            AppMethodBeat.i(13693)
            super.initView(stateView)
            if (stateView != null && stateView is LinearLayout) {
                stateView.setBackgroundColor(getResColor(R.color.album_background))
            }
            AppMethodBeat.o(13693)
        }

        override fun getState(): String {
            return "LuxEmptyState"
        }

    }

    /**
     * 页尾标识
     */
    data class FootViewBean(
        val isEnd: Boolean
    ) : Serializable

    /**
     * Builds the fragment with no arguments, so userId stays null unless injection in initData
     * finds a uid.
     */
    companion object {
        @JvmStatic
        fun newInstance(): UserDetailAlbumV2Fragment {
            AppMethodBeat.i(13707)
            val fragment = UserDetailAlbumV2Fragment()
            AppMethodBeat.o(13707)
            return fragment
        }
    }
}
