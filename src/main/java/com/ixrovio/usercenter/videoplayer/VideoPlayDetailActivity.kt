/*
 * Shows a vertical pager of videos loaded as one package for bizId and bizType, and handles each
 * item's comment, like, gift, delete and orientation controls. Intent extras are injected into the
 * public fields before super.onCreate. initView then sets up the view model observers and the
 * adapter listeners before it requests the package. When the package arrives, videoList is
 * refilled and updateView scrolls to the returned position, then adds the owner's delete button or
 * opens the comment panel. Every method first offers its call to PatchDispatcher and returns early
 * when the result reports isSupported.
 */
package com.ixrovio.usercenter.videoplayer

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.gift.dialog.GiftRewardPanel
import com.ixrovio.gift.dialog.RewardListener
import com.ixrovio.lego.video.VideoVerticalActivity
import com.ixrovio.lego.video.VideoVerticalAdapter
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.comment.CommentListFragment
import com.ixrovio.usercenter.data.event.RemoveVideoEvent
import com.ixrovio.usercenter.data.response.VideoPackageBean
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.ixrovio.usercenter.util.VideoListViewUtils
import com.ixrovio.userinfo.provider.LoginManager
import com.ixrovio.userinfo.provider.UserManager
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.luxColor
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import org.greenrobot.eventbus.EventBus

class VideoPlayDetailActivity : VideoVerticalActivity<VideoPlayerItem>() {

    /**
     * 视频业务类型：回放 0，精彩视频 1
     */
    @JvmField
    var bizType: Int = 0

    /**
     * Id of the package passed to loadPackage together with bizType; it stays empty unless the
     * intent carries a bizId extra.
     */
    @JvmField
    var bizId: String = ""

    /**
     * 精彩视频所属评论Id
     */
    @JvmField
    var commentId: String = ""

    /**
     * 扩展业务类型：用户的精彩视频 2，个人身份卡 3，附近直播 4(默认)
     */
    @JvmField
    var extType: Int = 4

    /**
     * Created only by createAdapter, so calls made through ?. before that do nothing.
     */
    private var videoAdapter: VideoPlayDetailAdapter? = null
    /**
     * Obtained in initView; calls through ?. made earlier than that do nothing.
     */
    private var viewModel: VideoPlayDetailViewModel? = null
    /**
     * Created in initView and shown only after the load is requested; the package observer
     * dismisses it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Tracker page id chosen in onCreate from bizType; it is reused for every element click
     * tracked in initAdapter.
     */
    private var pageId = ""
    /**
     * A single list instance that getVideoList2 returns and createAdapter passes to the adapter;
     * package updates clear and refill it and never replace it.
     */
    private val videoList = ArrayList<VideoPlayerItem>()
    /**
     * Start index taken from the package's position; it is -1 until a package arrives and is
     * exposed through getCurrentPosition.
     */
    private var currentPosition = -1

    override fun getVideoList2(): ArrayList<VideoPlayerItem> = videoList

    override fun onCreate(savedInstanceState: Bundle?) {
        // A supported dispatch result skips the whole method, super.onCreate included.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 1128, 0).isSupported) {
            return
        }
        AppMethodBeat.i(52628);
        // Fills bizId, bizType, commentId and extType from the intent so they hold their final
        // values before the base onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState)
        // bizType 1 selects the first page id; any other value, including 0 for replays, uses the
        // second.
        pageId = when (bizType) {
            1 -> "PageId-F4C4ECEE"
            else -> "PageId-F422G7AE"
        }
        YppTracker.setActivityPageName(this, pageId)
        AppMethodBeat.o(52628);
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(newConfig), this, false, 1128, 1).isSupported) {
            return
        }
        AppMethodBeat.i(52629);
        super.onConfigurationChanged(newConfig)
        // The rightButtons container is hidden in landscape and shown in portrait; any other
        // orientation value leaves its visibility as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getToolbar().findViewById<LinearLayout>(R.id.rightButtons)?.visibility = View.GONE
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getToolbar().findViewById<LinearLayout>(R.id.rightButtons)?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(52629);
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1128, 2).isSupported) {
            return
        }
        AppMethodBeat.i(52630);
        super.initView()

        loadingDialog = LuxToast.showLoadingWithMessage(this, "")
        // The back item only calls onBackPressed and then reports the click to the auto tracker.
        getToolbar().addLeftItem(ToolbarItem(1, R.string.lego_font_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 1119, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(52593);
                onBackPressed()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(52593);
            }
        }))
        getToolbar().getItem(0)?.hide()

        // Activity-scoped, so the same view model is returned if this activity is recreated.
        viewModel = ViewModelProvider(this).get(VideoPlayDetailViewModel::class.java)
        // Each package replaces the whole list, stores the start position and passes the first
        // video's avatar to the adapter before updateView runs.
        viewModel?.packageLiveData1?.observe(this, object : Observer<VideoPackageBean> {
            override fun onChanged(videoPackageBean: VideoPackageBean) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(videoPackageBean), this, false, 1120, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(52599);
                loadingDialog?.dismiss()
                // The list is cleared before the check, so an empty package also leaves it empty
                // while the page closes.
                videoList.clear()
                // A null or empty video list closes the page. updateView and the getVideoList2()[0]
                // read below run only when at least one video exists.
                if (videoPackageBean.videoList != null && videoPackageBean.videoList!!.size > 0) {
                    videoList.addAll(videoPackageBean.videoList!!)
                    currentPosition = videoPackageBean.position
                    videoAdapter?.setAvatarUrl(getVideoList2()[0].avatarUrl)
                    updateView()
                } else {
                    onBackPressed()
                }
                AppMethodBeat.o(52599);
            }
        })

        // Receives the id of a deleted video, posts it as a RemoveVideoEvent on the default
        // EventBus for any subscriber, and then leaves the page.
        viewModel?.videoIdLiveData1?.observe(this, object : Observer<String> {
            override fun onChanged(videoId: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(videoId), this, false, 1121, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(52601);
                EventBus.getDefault().post(RemoveVideoEvent(videoId))
                onBackPressed()
                AppMethodBeat.o(52601);
            }
        })
        // The view model hands back an item after a like request; togglePraise is applied to it
        // before the adapter rebinds its like view.
        viewModel?.setCallBack(object : VideoPlayDetailViewModel.VideoPlayerItemCallBack {
            override fun onItemUpdated(item: VideoPlayerItem) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(item), this, false, 1122, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(52604);
                VideoListViewUtils.togglePraise(item)
                videoAdapter?.bindLike(item)
                AppMethodBeat.o(52604);
            }
        })

        // If createAdapter has not run yet, videoAdapter is null here and this call does nothing;
        // createAdapter calls initAdapter again once it builds the adapter.
        initAdapter()
        // The observers above are registered first, so the package result delivered through
        // packageLiveData1 is not missed.
        viewModel?.loadPackage(bizType, bizId)

        loadingDialog?.show()
        AppMethodBeat.o(52630);
    }

    private fun updateView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1128, 3).isSupported) {
            return
        }
        AppMethodBeat.i(52631);
        // Runs only after the package observer has set currentPosition.
        scrollToCurrent()
        val list = getVideoList2()
        //确保加载到的第一个视频就是直播回放视频且是当前播主才可以删除
        if (bizType == 0 && UserManager.isCurrentUser(list[0].uid)) {
            getToolbar().addRightItem(ToolbarItem(1, R.string.llux_xe6ad).setColor(ContextCompat.getColor(this, R.color.white)).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 1127, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(52625);
                    // Deletion always uses the first video's busId, matching the list[0] owner
                    // check above.
                    showDeleteSheet(list[0].busId)
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(52625);
                }
            }))
        }
        //只有用户动态或者身份卡展开详情才需开启评论面板
        if (extType == 2 || extType == 3) {
            setupRecyclerView()
        }
        AppMethodBeat.o(52631);
    }

    private fun setupRecyclerView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1128, 4).isSupported) {
            return
        }
        AppMethodBeat.i(52632);
        videoAdapter?.let {
            // Uses the adapter's currentPosition, not the package position kept in this class; an
            // index outside videoList would throw.
            val item = getVideoList2()[it.currentPosition]
            showCommentPanel(item)
        }
        AppMethodBeat.o(52632);
    }

    private fun showDeleteSheet(videoId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(videoId), this, false, 1128, 5).isSupported) {
            return
        }
        AppMethodBeat.i(52633);
        // Two-step confirmation: picking the only sheet item closes the sheet and opens an alert,
        // and only the alert's positive button calls loadVideoStatus. Its outcome comes back
        // through videoIdLiveData1.
        val list = ArrayList<ActionSheetModel>()
        val builder = LuxActionSheet.Builder()
        val model = ActionSheetModel("删除该回放").apply {
            titleColor = luxColor(R.color.lux_c107)
        }
        list.add(model)
        builder.setItems(list)

        // set once the sheet is shown, so the listener can dismiss it
        var actionSheet: LuxActionSheet? = null
        builder.setListener(object : ActionSheetListener {
            override fun onCancel() {
            }

            // The sheet has one item, so any position opens the confirmation alert.
            override fun onItemClick(position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 1125, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(52621);
                actionSheet?.dismiss()
                val alertDialog = LuxAlertDialog.Builder(this@VideoPlayDetailActivity).apply {
                    setMessage("删除后该场次直播回放和精彩视频将无法恢复，是否确认删除？")
                    setPositiveButton("确定删除", object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(dialogInterface, which), this, false, 1124, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(52620);
                            viewModel?.loadVideoStatus(videoId)
                            AutoTrackerHelper.onDialogClick(dialogInterface, which)
                            AppMethodBeat.o(52620);
                        }
                    })
                    setNegativeButton("取消", null)
                }.create()
                alertDialog?.show()
                // The button is recolored after show; if no positive button is found, the ?. makes
                // this a no-op.
                alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(luxColor(R.color.lux_c107))
                AppMethodBeat.o(52621);
            }
        })
        // Assigned after setListener. This is enough because the listener reads actionSheet only
        // when an item is clicked.
        actionSheet = builder.show(supportFragmentManager)
        AppMethodBeat.o(52633);
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): VideoVerticalAdapter<VideoPlayerItem> {
        // A supported dispatch supplies the adapter directly and skips creation.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1128, 6)
        if (result.isSupported) {
            return result.result as VideoVerticalAdapter<VideoPlayerItem>
        }
        AppMethodBeat.i(52635);
        // Builds the adapter once over videoList and runs initAdapter now that it exists; later
        // calls return the same instance.
        if (null == videoAdapter) {
            videoAdapter = VideoPlayDetailAdapter(getVideoList2())
            initAdapter()
        }
        val adapter = videoAdapter!!
        AppMethodBeat.o(52635);
        return adapter
    }

    private fun initAdapter() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1128, 7).isSupported) {
            return
        }
        AppMethodBeat.i(52636);
        videoAdapter?.setSourceType(bizType)
        // One listener handles every child click. Comment, like and gift wait for a login check,
        // but their click is tracked right after checkLogin whether or not login succeeds.
        // clickType is 1 for comment, 2 for like and 0 for gift.
        videoAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, view, i), this, false, 1118, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(52592);
                // Positions outside the adapter's data are ignored; the item itself is read from
                // videoList at the same index.
                if (i < 0 || i >= adapter!!.data.size) {
                    AppMethodBeat.o(52592);
                    return
                }
                val item = getVideoList2()[i]
                val elementId: String = when (bizType) {
                    1 -> "ElementId-DGB985G3"//精彩视频
                    else -> "ElementId-845C854B"//直播回放
                }
                item?.let {
                    when (view?.id) {
                        R.id.ifComment -> {
                            // The comment panel opens only from onLoginSuccess, with the item
                            // captured at click time.
                            LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                                override fun onLoginSuccess() {
                                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1115, 0).isSupported) {
                                        return
                                    }
                                    AppMethodBeat.i(52575);
                                    super.onLoginSuccess()
                                    showCommentPanel(item)
                                    AppMethodBeat.o(52575);
                                }
                            })

                            YppTracker.trackClickWithParams(elementId, pageId, mapOf("clickType" to "1"))
                        }
                        R.id.ifLike -> {
                            LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                                override fun onLoginSuccess() {
                                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1116, 0).isSupported) {
                                        return
                                    }
                                    AppMethodBeat.i(52578);
                                    super.onLoginSuccess()
                                    // bizType is passed along so the view model can pick the right
                                    // praise request; the result returns through onItemUpdated.
                                    viewModel?.togglePraise(item, bizType)
                                    AppMethodBeat.o(52578);
                                }
                            })

                            YppTracker.trackClickWithParams(elementId, pageId, mapOf("clickType" to "2"))
                        }
                        R.id.ifGift -> {
                            LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                                override fun onLoginSuccess() {
                                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1117, 0).isSupported) {
                                        return
                                    }
                                    AppMethodBeat.i(52590);
                                    super.onLoginSuccess()
                                    showGiftPanel(item)
                                    AppMethodBeat.o(52590);
                                }
                            })

                            YppTracker.trackClickWithParams(elementId, pageId, mapOf("clickType" to "0"))
                        }
                        R.id.viewVideoContainer -> {
                            // Tapping the video area toggles the controls according to the
                            // adapter's barsVisible flag.
                            if (videoAdapter?.barsVisible == true) {
                                hideControls()
                            } else {
                                showControls()
                            }
                        }
                        R.id.ifChangeOrientation -> {
                            // Requests the opposite orientation; any value other than portrait,
                            // undefined included, leads to a portrait request.
                            requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            } else {
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                        }
                    }
                }
                AppMethodBeat.o(52592);
            }
        })
        AppMethodBeat.o(52636);
    }

    private fun showGiftPanel(item: VideoPlayerItem) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(item), this, false, 1128, 8).isSupported) {
            return
        }
        AppMethodBeat.i(52638);
        // bizType 0 (replay) maps to gift type 3 and any other value to 1, so bizType 1 gives 1.
        val type = if (bizType == 0) 3 else 1

        val panel = GiftRewardPanel.newInstance(true, type, item.username, item.uid, item.busId)
        if (panel.isStateSaved()) {
            AppMethodBeat.o(52638);
            return
        }
        // A successful reward only raises the local reward count by one and rebinds the gift view;
        // nothing is reloaded.
        panel.setRewardListener(object : RewardListener {
            override fun rewardSuccess() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1126, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(52622);
                item.reward += 1
                videoAdapter?.bindGift(item)
                AppMethodBeat.o(52622);
            }
        })
        panel.showDialog(supportFragmentManager)
        // Unlike the other clicks, this one is tracked with a fixed page id rather than pageId.
        YppTracker.trackClick("ElementId-DCBBDC53", "PageId-F4C4ECEE")
        AppMethodBeat.o(52638);
    }

    private fun showCommentPanel(item: VideoPlayerItem) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(item), this, false, 1128, 9).isSupported) {
            return
        }
        AppMethodBeat.i(52640);
        // commentBizType converts bizType for the comment panel; the commentId field is passed for
        // whichever item is shown.
        val panel = CommentListFragment.newInstance(item.busId, VideoPlayDetailViewModel.commentBizType(bizType), item.uid, commentId)
        if (panel.isStateSaved()) {
            AppMethodBeat.o(52640);
            return
        }
        panel.setCommentCountListener(object : CommentListFragment.CommentCountListener {
            // count is the panel's new total; it overwrites item.comment as a Long before the
            // comment view is rebound.
            override fun onCountChanged(count: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(count), this, false, 1123, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(52605);
                item.comment = count.toLong()
                videoAdapter?.bindComment(item)
                AppMethodBeat.o(52605);
            }
        })
        panel.showDialog(supportFragmentManager)
        AppMethodBeat.o(52640);
    }

    override fun loadMoreFirst() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1128, 10).isSupported) {
            return
        }
        AppMethodBeat.i(52641);
        // Shows the toast only for highlight videos (bizType 1); for other types this hook does
        // nothing.
        if (bizType == 1) {
            LuxToast.show("已经是第一个了")
        }
        AppMethodBeat.o(52641);
    }

    override fun loadMoreLast() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1128, 11).isSupported) {
            return
        }
        AppMethodBeat.i(52642);
        // As in loadMoreFirst, only bizType 1 gives feedback.
        if (bizType == 1) {
            LuxToast.show("没有更多")
        }
        AppMethodBeat.o(52642);
    }

    override fun getCurrentPosition(): Int =
            currentPosition

    /**
     * Created on the first findView call and never cleared.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findView(resId: Int): View? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(resId), this, false, 1128, 12)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(52650);

        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null lookup is not kept, because getOrPut treats a stored null as missing and calls
        // findViewById again next time.
        val view = viewCache!!.getOrPut(resId) { findViewById(resId) }
       AppMethodBeat.o(52650);
        return view
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 1128, 14).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Unlike the other overrides, there is no i/o pair here; the focus state is reported
        // through AppMethodBeat.at after super runs.
        AppMethodBeat.at(this, hasFocus)
    }
}
