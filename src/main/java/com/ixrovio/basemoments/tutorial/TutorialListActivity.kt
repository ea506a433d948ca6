/*
 * Shows a vertically paged list of tutorial videos and plays the page in view. Route extras fill
 * tutorialId and tutorialType. initView asks TutorialListViewModel to load the list by type, and
 * the list LiveData then builds a TutorialListAdapter on a ViewPagerLayoutManager, opening on the
 * page whose id matches tutorialId. Page callbacks stop, play and count plays, while item clicks
 * lead to like, comment, follow, links and profiles. Follow changes arrive through EventBus, which
 * is registered in onCreate and unregistered in onDestroy after the player is released.
 */
package com.ixrovio.basemoments.tutorial

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.TutorialDetailDTO
import com.ixrovio.basemoments.data.UnionDTO
import com.ixrovio.basemoments.tutorial.comment.TutorialCommentContentFragment
import com.ixrovio.basemoments.tutorial.event.FollowEvent
import com.ixrovio.basemoments.util.BottomViewUtils
import com.ixrovio.basemoments.util.PackageUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.userinfo.provider.LoginManager
import com.mivomex.common.base.UniverseBaseActivity
import com.elralix.ui.widget.viewpager.OnViewPagerListener
import com.elralix.ui.widget.viewpager.ViewPagerLayoutManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TutorialListActivity : UniverseBaseActivity() {

    /**
     * Id of the tutorial to open first; setupAdapter scrolls to the list entry whose tutorialId
     * equals it.
     */
    @JvmField
    var tutorialId: String? = null

    /**
     * Required: when null, initView shows a toast and finishes instead of loading.
     */
    @JvmField
    var tutorialType: String? = null

    /**
     * Set in initView before observeViewModel runs, so every observer and click handler can use
     * it.
     */
    private lateinit var tutorialListViewModel: TutorialListViewModel
    /**
     * Null until the first non-empty list arrives; each later list builds a new adapter, so all
     * uses go through safe calls.
     */
    private var adapter: TutorialListAdapter? = null

    override fun getLayoutId(): Int = R.layout.basemoments_activity_videolist_play

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchDispatcher.dispatch reports isSupported, the body is skipped; the same guard
        // opens most methods and callbacks below, and the AppMethodBeat.i/o calls with matching
        // numbers bracket each body.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 1896, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32475)
        // Injection runs before super.onCreate, so the extras are already in the fields before
        // anything in the base class can read them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        AppMethodBeat.o(32475)
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1896, 1).isSupported) {
            return
        }
        AppMethodBeat.i(32477)
        // Stops playback while the screen is not in the foreground.
        adapter?.pauseVideo()
        super.onPause()
        AppMethodBeat.o(32477)
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1896, 2).isSupported) {
            return
        }
        AppMethodBeat.i(32478)
        super.initView()
        // Bound to this activity, so the same view model instance survives recreation.
        tutorialListViewModel = ViewModelProviders.of(this)[TutorialListViewModel::class.java]

        setupCloseButton()
        observeViewModel()

        tutorialType?.let {
            tutorialListViewModel.loadTutorials(it)
        } ?: run {
            LuxToast.show("缺少必要参数")
            finish()
        }

        AppMethodBeat.o(32478)
    }

    private fun setupCloseButton() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1896, 3).isSupported) {
            return
        }
        AppMethodBeat.i(32479)
        IconFontUtils.setIcon(requireViewById<TextView>(R.id.ifClose), R.string.basemoments_exit)
        // Closing finishes the activity, then reports the click to the auto-tracker.
        requireViewById<TextView>(R.id.ifClose).setOnClickListener { view ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 1891, 0).isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(32446)
            finish()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(32446)
        }
        AppMethodBeat.o(32479)
    }

    private fun observeViewModel() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1896, 4).isSupported) {
            return
        }
        AppMethodBeat.i(32480)
        // Four LiveData streams feed the handlers below; each observer is tied to this activity's
        // lifecycle.
        tutorialListViewModel.getTutorials().observe(this, Observer {
            onListChanged(it)
        })

        tutorialListViewModel.getLoadingState().observe(this, Observer {
            onLoadingChanged(it)
        })

        tutorialListViewModel.getFollowState().observe(this, Observer {
            onFollowChanged(it)
        })

        tutorialListViewModel.getPlayCount().observe(this, Observer {
            onPlayCountChanged(it)
        })
        AppMethodBeat.o(32480)
    }

    private fun onLoadingChanged(it: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 1893, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32455)
        // Only a true value redraws all items; false is ignored.
        if (it) {
            adapter?.notifyDataSetChanged()
        }
        AppMethodBeat.o(32455)
    }

    private fun onListChanged(videoList: ArrayList<TutorialDetailDTO>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(videoList), this, false, 1892, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32451)
        // A null or empty list ends the screen with a toast, since there is nothing to page
        // through.
        if (videoList != null && videoList.size > 0) {
            setupAdapter(videoList)
        } else {
            LuxToast.show("缺少必要参数")
            finish()
        }
        AppMethodBeat.o(32451)
    }

    private fun onFollowChanged(it: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 1894, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32463)
        // The adapter decides from this flag whether the follow control is hidden.
        adapter?.setFollowHidden(it)
        AppMethodBeat.o(32463)
    }

    private fun onPlayCountChanged(it: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 1895, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32468)
        // The play count from the view model is passed to the adapter's setCommentCount.
        adapter?.setCommentCount(it)
        AppMethodBeat.o(32468)
    }

    private fun setupAdapter(videoList: ArrayList<TutorialDetailDTO>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(videoList), this, false, 1896, 5).isSupported) {
            return
        }
        AppMethodBeat.i(32481)
        // Repeats the emptiness check for direct calls; here the activity finishes without a
        // toast.
        if (videoList == null || videoList.size == 0) {
            finish()
            AppMethodBeat.o(32481)
            return
        }
        adapter = TutorialListAdapter(videoList, this)
        adapter?.setOnItemChildClickListener { quickAdapter, view, position ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(quickAdapter, view, position), this, false, 1889, 0).isSupported) {
                return@setOnItemChildClickListener
            }
            AppMethodBeat.i(32436)
            // Ignores clicks whose position falls outside the adapter's data, so the list lookup
            // below cannot go out of range.
            if (position < 0 || position >= quickAdapter.data.size) {
                AppMethodBeat.o(32436)
                return@setOnItemChildClickListener
            }
            val videoDto = videoList?.get(position)
            videoDto?.let<TutorialDetailDTO, Unit> {
                when (view.id) {
                    //点赞
                    R.id.ifLike -> {
                        // The view model is only called when handleLikeClick returns true.
                        if (BottomViewUtils.handleLikeClick(it, view)) {
                            tutorialListViewModel.likeTutorial(it)
                        }
                    }
                    //评论
                    R.id.ifComment -> {
                        // The comment dialog opens only after a login check succeeds, with the
                        // item's tutorialId and author uid.
                        LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                            override fun onLoginSuccess() {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1888, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(32433)
                                super.onLoginSuccess()
                                TutorialCommentContentFragment.newInstance(it.tutorialId, it.userInfo?.uid)
                                    .showDialog(supportFragmentManager)
                                AppMethodBeat.o(32433)
                            }
                        })
                    }
                    //关注
                    R.id.ivFollow -> {
                        tutorialListViewModel.followUser(videoDto)
                    }
                    //跳转
                    R.id.tvNickName, R.id.tvGuild, R.id.tvContent -> {
                        val unionDTO: UnionDTO? = it.unionInfo
                        // With no scheme there is nothing to open, so the method closes its trace
                        // bracket and returns early.
                        if (TextUtils.isEmpty(unionDTO?.scheme)) {
                            AppMethodBeat.o(32436)
                            return@setOnItemChildClickListener
                        }
                        ARouter.getInstance().build("/webpage/entry").withString("url", it.unionInfo?.scheme).navigation()
                    }
                    R.id.viewVideoContainer -> {
                        // Tapping the video toggles playback: player state 2 pauses and state 3
                        // resumes; any other state does nothing.
                        if (adapter?.getPlayerState() == 2) {
                            adapter?.pauseVideo()
                        } else if (adapter?.getPlayerState() == 3) {
                            adapter?.resumeVideo()
                        }
                    }
                    R.id.ivAvatar -> {
                        // Profile navigation is only offered when PackageUtils.isDefaultApp() is
                        // true.
                        if (PackageUtils.isDefaultApp()){
                            ARouter.getInstance().build("/userCenter/personal/detail").withString("uid",it.userInfo?.uid).navigation()
                        }
                    }
                }
            }
            AppMethodBeat.o(32436)
        }

        //清除原有的OnFlingListener，再设置分页LayoutManager
        requireViewById<RecyclerView>(R.id.rvVideoList).onFlingListener=null
        // Pages vertically, one item per screen, without reversed layout.
        val linearSnapHelper = ViewPagerLayoutManager(this, OrientationHelper.VERTICAL, false)

        requireViewById<RecyclerView>(R.id.rvVideoList).setHasFixedSize(true)
        // View type 0 keeps at most 3 recycled views, and a zero item cache sends off-screen pages
        // straight to that pool to be rebound.
        requireViewById<RecyclerView>(R.id.rvVideoList).recycledViewPool.setMaxRecycledViews(0, 3)
        requireViewById<RecyclerView>(R.id.rvVideoList).layoutManager = linearSnapHelper
        requireViewById<RecyclerView>(R.id.rvVideoList).setItemViewCacheSize(0)
        //绑定到RecyclerView
        adapter?.bindToRecyclerView(requireViewById<RecyclerView>(R.id.rvVideoList))
        /**
         * 禁用Item变更动画
         */
        if (requireViewById<RecyclerView>(R.id.rvVideoList).itemAnimator != null) {
            (requireViewById<RecyclerView>(R.id.rvVideoList).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
        // The layout manager reports paging events here: the first layout, the page that left and
        // the page that arrived.
        linearSnapHelper.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1890, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(32438)
                //初始化完成后播放当前项
                LogUtil.e("onInitComplete")
                // Starts the page chosen at setup and records one play for its tutorial.
                adapter?.playCurrent()
                adapter?.let {
                    val position = it.getPosition()
                    val item = adapter?.getItem(position) as? TutorialDetailDTO
                    item?.let {
                        tutorialListViewModel.tutorialPlayCount(item.tutorialId)
                    }
                }
                AppMethodBeat.o(32438)
            }

            //释放上一个视频页面
            override fun onPageRelease(isNext: Boolean, position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(isNext, position), this, false, 1890, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(32440)
                LogUtil.e("onPageRelease isNext:$isNext position:$position")
                // Only the page the adapter treats as current is stopped; other released pages are
                // left alone.
                if (adapter != null && position == adapter?.getPosition()) {
                    adapter?.stopVideo()
                }
                AppMethodBeat.o(32440)
            }

            override fun onPageSelected(position: Int, isNext: Boolean) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(position, isNext), this, false, 1890, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(32442)
                LogUtil.e("onPageSelected isNext:$isNext position:$position")
                // Reselecting the current page does nothing. Otherwise, e.g. moving from 1 to 2,
                // position becomes 2, the old video stops, page 2 plays and its tutorialId is
                // counted.
                if (adapter != null && position == adapter?.getPosition()) {
                    AppMethodBeat.o(32442)
                    return
                } else {
                    adapter?.setPosition(position)
                    adapter?.stopVideo()
                }
                adapter?.playCurrent()
                adapter?.let {
                    val position = it.getPosition()
                    val item = adapter?.getItem(position) as? TutorialDetailDTO
                    item?.let {
                        tutorialListViewModel.tutorialPlayCount(item.tutorialId)
                    }
                }
                AppMethodBeat.o(32442)
            }
        })
        // Pull-to-refresh and load-more are both turned off, so the list is fixed once loaded.
        requireViewById<SmartRefreshLayout>(R.id.srlRoot).setEnableRefresh(false)
        requireViewById<SmartRefreshLayout>(R.id.srlRoot).setEnableLoadMore(false)

        // Finds the starting page by id: for ids [a, b, c] and tutorialId b, position 1 is set and
        // scrolled to. If several match, the last one wins; if none match, no position is set
        // here.
        var count = 0
        videoList?.forEach {
            if (it.tutorialId == this.tutorialId) {
                adapter?.setPosition(count)
                requireViewById<RecyclerView>(R.id.rvVideoList).scrollToPosition(count)
            }
            count++
        }
        AppMethodBeat.o(32481)
    }

    /**
     * Delivered on the main thread, so the LiveData value can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowChangeEvent(followEvent: FollowEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(followEvent), this, false, 1896, 6).isSupported) {
            return
        }
        AppMethodBeat.i(32482)
        val uid: String = followEvent.uid
        // Updates the stored follow state for that uid, then pushes the flag through followState,
        // which reaches onFollowChanged and the adapter.
        tutorialListViewModel.updateFollowState(uid, followEvent.isFollow)
        tutorialListViewModel.getFollowState().value = followEvent.isFollow
        AppMethodBeat.o(32482)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1896, 7).isSupported) {
            return
        }
        AppMethodBeat.i(32483)
        // Releases the player before unregistering from EventBus and destroying the activity.
        adapter?.releaseVideo()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        AppMethodBeat.o(32483)
    }

    override fun isImmersive(): Boolean = true

    fun isToolbarVisible(): Boolean = false

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 1896, 10).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // This method has no i/o pair; focus changes are reported through AppMethodBeat.at
        // instead.
        AppMethodBeat.at(this, hasFocus)
    }
}
