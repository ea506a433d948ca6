/*
 * Shows one user's profile page. initData reads a uid from the arguments into the activity-scoped
 * UserDetailViewModel, builds two toolbars, a three-page pager, the follow-width animator,
 * observers and click handlers, then starts loading the user info behind a loading dialog. The
 * userInfo LiveData feeds bindUserInfo and a numeric count value, and the count observer turns
 * that number into one set of bottom buttons. The first ChangeUcTabEvent, delivered on the main
 * thread, picks the starting page, reveals the content container and dismisses the dialog. Views
 * are fetched through a per-view cache that onDestroyView clears, and sheet menus hand their work
 * to listener classes along with the view model and this fragment.
 */
package com.ixrovio.usercenter.personal.fragment

import android.app.Activity
import android.app.Dialog
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.basemoments.data.ChangeUcTabEvent
import com.ixrovio.basemoments.manager.PublishMomentsManager
import com.ixrovio.basemoments.widget.GalleryFloatView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.widget.XxqPublishMomentsFloatView
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.UcUserInfo
import com.ixrovio.usercenter.personal.viewmodel.UserDetailViewModel
import com.ixrovio.usercenter.personal.widget.UserInfoBottomFollowTextView
import com.ixrovio.usercenter.personal.widget.UserInfoBottomReleaseTextView
import com.ixrovio.usercenter.util.UcViewUtils
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.GlideSimpleLoader
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.base.BaseFragment
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.lux.component.tab.ViewPagerHelper
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.perviewphoto.ImageWatcher
import com.velvatra.perviewphoto.ImageWatcherHelper
import com.velvatra.perviewphoto.PreviewPageChangeListener
import com.velvatra.tracker.YppTracker

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Most state lives in the shared view model; the fields below hold only view-side helpers that are
 * built lazily or replaced on each bind.
 */
class UserDetailFragment : BaseFragment() {

    /**
     * Taken from the hosting activity's ViewModelProvider in initData, so it is shared with
     * anything else scoped to that activity; it stays null if no activity is attached then, which
     * is why every use goes through a safe call.
     */
    private var viewModel: UserDetailViewModel? = null
    /**
     * Replaced with a fresh drawable whenever bindUserInfo sees a living or playback room;
     * onDestroy stops whichever one is held at that time.
     */
    private var apngDrawable: APNGDrawable? = null
    /**
     * Created in initData only when both a uid and a context exist; dismissed by updateUcTab, not
     * by the userInfo observer, so it stays up until the first tab event arrives.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Built on the first avatar tap and reused afterwards, so the gallery overlay keeps the image
     * list and like flag captured at that first build.
     */
    private var imageWatcherHelper: ImageWatcherHelper? = null
    /**
     * The live pill built in setupToolbar and added to the status toolbar as the right item with
     * id 2; bindUserInfo only toggles its visibility.
     */
    private var liveLabelView: View? = null
    /**
     * Set by the first ChangeUcTabEvent and never reset, so later events do not move the pager
     * again.
     */
    private var hasHandledTab = false
    /**
     * Maps a view id to the view found for it; created on the first lookup and cleared in
     * onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Filled once by initViewPager in tab order: the info page, the moments list and the timeline
     * list, matching the three tab titles by index.
     */
    private val fragmentList: ArrayList<Fragment> by lazy { arrayListOf<Fragment>() }
    /**
     * One animator shared by every follow-width change; animateBottom overwrites its int values
     * before each start, and the update listener from initAnimator applies each frame.
     */
    private val animator = ValueAnimator.ofInt(0)

    fun isPullRefreshEnabled(): Boolean {
        return true
    }

    override fun getLayoutId() = R.layout.uc_fragment_userdetail

    /** The moments tab's first ChangeUcTabEvent (updateUcTab) shows the content. */
    override fun isEventBusEnabled() = true

    fun isSwipeBackEnabled(): Boolean {
        return true
    }

    /**
     * Order matters here: uid is written before setupToolbar so isSelf is decided from it, and
     * loadUserInfo is called last, after the pager, observers and click handlers exist for the
     * result to reach.
     */
    override fun initData() {
        super.initData()
        viewModel = activity?.let {
            ViewModelProvider(it).get(UserDetailViewModel::class.java)
        }
        // Reads the string under the "uid" key; with no arguments or no such key the uid becomes
        // null, and the loading block below is skipped.
        viewModel?.uid?.value = arguments?.getString("uid")
        // isSelf is decided once here, so the toolbar's more-menu mode does not follow a later
        // change of uid.
        setupToolbar(UserManager.isSelf(viewModel?.uid?.value))
        initViewPager()
        initAnimator()
        initObserver()
        initClickListener()

        // The dialog and the request happen only for a non-null uid; with no context the request
        // still starts but no dialog is shown.
        viewModel?.uid?.value?.let {
            context?.let { context ->
                loadingDialog = LuxToast.showLoadingWithMessage(context)
                loadingDialog?.show()
            }
            viewModel?.loadUserInfo(it, false)
        }
    }

    /**
     * Gives the publish float view this fragment as its lifecycle owner and binds it to the shared
     * PublishMomentsManager; onPause below undoes the binding.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        findViewById<XxqPublishMomentsFloatView>(R.id.fvPublishMoment).setLifeOwner(this)
        PublishMomentsManager.instance.bindView(findViewById<XxqPublishMomentsFloatView>(R.id.fvPublishMoment))
    }

    /**
     * Unbinds before super.onPause so the manager drops the view while this fragment is still
     * active.
     */
    override fun onPause() {
        PublishMomentsManager.instance.unbindView()
        super.onPause()
    }

    /**
     * Both observers use the activity as lifecycle owner, so they stay active for the activity's
     * lifetime rather than for this fragment's view.
     */
    private fun initObserver() {
        activity?.also {
            // Turns each loaded user into a count value and then binds the views. The checks run
            // in order: viewing yourself gives 0, being blacked by the other user gives 0, having
            // them in your black list gives 3, anything else gives 1. For example, another user
            // with isBlacked false and isBlack true yields 3, which leaves only the black-list
            // button in the bottom bar. A null value finishes the activity.
            viewModel?.userInfo?.observe(it, object : Observer<UcUserInfo> {
                override fun onChanged(int: UcUserInfo?) {
                    if (null != int) {
                        if (UserManager.isSelf(viewModel?.uid?.value)) {
                            viewModel?.count?.value = 0
                        } else if (int.isBlacked) {
                            viewModel?.count?.value = 0
                        } else if (int.isBlack) {
                            viewModel?.count?.value = 3
                        } else {
                            viewModel?.count?.value = 1
                        }
                        bindUserInfo(int)
                    } else {
                        activity?.finish()
                    }
                }
            })
            // Maps count to the bottom bar: 0 hides it, 1 shows message and follow, 2 shows only
            // the release button, 3 shows only the black-list button. A null or any other value
            // leaves the bar as it was. Value 2 is set only by the pager listener when you view
            // your own page.
            viewModel?.count?.observe(it, object : Observer<Int> {
                override fun onChanged(int: Int?) {
                    if (int == null) {
                        return
                    }
                    when (int) {
                        0 -> findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.GONE
                        3 -> {
                            findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.llMsg).visibility = View.GONE
                            findViewById<UserInfoBottomFollowTextView>(R.id.llFollow).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llBlackList).visibility = View.VISIBLE
                            findViewById<UserInfoBottomReleaseTextView>(R.id.llRelease).visibility = View.GONE
                        }
                        1 -> {
                            findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.llMsg).visibility = View.VISIBLE
                            findViewById<UserInfoBottomFollowTextView>(R.id.llFollow).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.llBlackList).visibility = View.GONE
                            findViewById<UserInfoBottomReleaseTextView>(R.id.llRelease).visibility = View.GONE
                        }
                        2 -> {
                            findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.llMsg).visibility = View.GONE
                            findViewById<UserInfoBottomFollowTextView>(R.id.llFollow).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llBlackList).visibility = View.GONE
                            findViewById<UserInfoBottomReleaseTextView>(R.id.llRelease).visibility = View.VISIBLE
                        }
                    }
                }
            })
        }
    }

    private fun initClickListener() {
        findViewById<YppImageView>(R.id.ivAvatar).setOnClickListener {
            // A tap on the avatar opens the live room only when liveRoomInfo exists and reports
            // living; with an empty scheme that tap does nothing. In every other case the avatar
            // preview opens.
            if (viewModel?.userInfo?.value?.liveRoomInfo != null && viewModel?.userInfo?.value?.liveRoomInfo!!.isLiving()) {
                val scheme = viewModel?.userInfo?.value?.liveRoomInfo?.scheme
                if (!TextUtils.isEmpty(scheme)) {
                    ARouter.getInstance().build(Uri.parse(scheme)).navigation()
                }
            } else {
                showPreview()
            }
        }
        findViewById<UserInfoBottomFollowTextView>(R.id.llFollow).setOnClickListener {
            follow()
        }
        findViewById<LinearLayout>(R.id.llMsg).setOnClickListener {
            openChat()
        }
        // Publishing starts from the button's own context through the shared
        // PublishMomentsManager.
        findViewById<UserInfoBottomReleaseTextView>(R.id.llRelease).setOnClickListener {
            PublishMomentsManager.instance.startPublish(it.context)
        }
        // Removal runs only when a uid is known; what the bottom bar shows next depends on the
        // userInfo the view model publishes after that.
        findViewById<LinearLayout>(R.id.llBlackList).setOnClickListener {
            viewModel?.uid?.value?.let { it1 ->
                viewModel?.removeFromBlackList(it1)
            }
        }
    }

    /**
     * Both toolbars are made as tall as the status bar plus 48 dp; with a 72 px status bar at 3x
     * density that is 72 + 144 = 216 px. The status toolbar carries white items over the header,
     * and the float toolbar carries black ones and fades in as the header scrolls away.
     */
    private fun setupToolbar(isSelf: Boolean) {
        val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context) + QMUIDisplayHelper.dpToPx(48)
        val layoutParams = findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).layoutParams
        layoutParams.height = statusBarHeight
        findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).layoutParams = layoutParams
        val layoutParamsFloat = findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).layoutParams
        layoutParamsFloat.height = statusBarHeight
        findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).layoutParams = layoutParamsFloat
        // Both right items use id 1 and open showMoreMenu with the isSelf value captured here;
        // their text is chosen below.
        val statusBackItem = ToolbarItem(1, R.string.llux_xe6bc).setColor(
            ContextCompat.getColor(findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).context, R.color.white)
        )
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showMoreMenu(isSelf)
                }
            })
        // Its colour comes from the status toolbar's context, which resolves the same resources as
        // the float toolbar's.
        val floatBackItem = ToolbarItem(1, R.string.llux_xe6bc).setColor(
            ContextCompat.getColor(findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).context, R.color.black)
        ).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showMoreMenu(isSelf)
            }
        })
        // Viewing yourself keeps the constructor's icon resource as text, while other users get a
        // different one; the menu itself switches the same way inside showMoreMenu.
        if (isSelf) {
            statusBackItem.setText(getString(R.string.llux_xe6bc))
            floatBackItem.setText(getString(R.string.llux_xe6bc))
        } else {
            statusBackItem.setText(getString(R.string.llux_xe6ad))
            floatBackItem.setText(getString(R.string.llux_xe6ad))
        }
        // Builds the live pill: a 13 sp icon-font glyph and a 10 sp label, both white, with 5 dp
        // by 3.5 dp padding over the in-living background. It is kept in liveLabelView so
        // bindUserInfo can show or hide it.
        val container = LinearLayout(context)
        container.orientation = LinearLayout.HORIZONTAL
        container.gravity = Gravity.CENTER
        container.setPadding(
            LuxScreenUtil.dpToPx(5f), LuxScreenUtil.dpToPx(3.5f),
            LuxScreenUtil.dpToPx(5f), LuxScreenUtil.dpToPx(3.5f)
        )
        container.background = ResourceUtil.getDrawable(R.drawable.uc_bg_in_living)
        container.addView(TextView(container.context).apply {
            IconFontUtils.setIconFont(this)
            text = getString(R.string.uc_icon_living)
            textSize = 13f
            setTextColor(Color.WHITE)
            setPadding(LuxScreenUtil.dpToPx(1f), 0, LuxScreenUtil.dpToPx(1f), 0)
        })

        container.addView(
            TextView(container.context).apply {
                includeFontPadding = false
                text = "直播间"
                textSize = 10f
                setTextColor(Color.WHITE)
            }
        )
        liveLabelView = container
        // The status toolbar gets a back item that records a click with the uid and then calls
        // onBackPressed, the more item, and the pill as item id 2. A null uid is sent as the text
        // "null", since toString on a null value gives that.
        findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar)
            .addLeftItem(
                ToolbarItem(1, R.string.llux_xe6af)
                    .setColor(ContextCompat.getColor(findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).context, R.color.white))
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            viewModel?.let {
                                YppTracker.trackClickWithMap("ElementId-F5EB2FD5", mapOf("user_id" to it.uid.value.toString()))
                            }
                            activity?.onBackPressed()
                        }
                    })
            ).addRightItem(statusBackItem)
            .addRightItem(ToolbarItem(2, container).setOnClickListener(object : View.OnClickListener {
                // Navigates only when the room scheme is non-empty, but the click is tracked
                // either way.
                override fun onClick(v: View) {
                    val scheme = viewModel?.userInfo?.value?.liveRoomInfo?.scheme
                    if (!TextUtils.isEmpty(scheme)) {
                        ARouter.getInstance().build(Uri.parse(scheme)).navigation()
                    }
                    YppTracker.trackClickWithParams(
                        "ElementId-8D5C6244", "PageId-265D929D", mapOf("targetUid" to viewModel?.uid?.value.toString())
                    )
                }
            })).setImmersionType(1)
        // The float toolbar repeats the back and more items in black but has no pill; its custom
        // header view holds the small avatar and nickname that bindUserInfo fills.
        findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).addLeftItem(
            ToolbarItem(1, R.string.llux_xe6af)
                .setColor(ContextCompat.getColor(findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).context, R.color.black))
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        viewModel?.let { viewModel ->
                            YppTracker.trackClickWithMap("ElementId-F5EB2FD5", mapOf("user_id" to viewModel.uid.value.toString()))
                        }
                        activity?.onBackPressed()
                    }
                })
        )
            .addRightItem(floatBackItem)
        findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).setCustomView(R.layout.uc_view_userdetail_header)


        // Fades the float toolbar in as the app bar collapses: alpha is the upward offset divided
        // by 50 dp. At 3x density, 50 dp is 150 px, so an offset of -75 gives 0.5, an offset of 0
        // or above hides it with GONE, and -150 or beyond makes it fully opaque. Visibility is
        // written only when it actually changes.
        findViewById<AppBarLayout>(R.id.ablUserInfo).addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>{
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (appBarLayout == null || findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar) == null) {
                    return
                }
                // verticalOffset is zero or negative while collapsing, so negating it gives a
                // non-negative distance, and dividing the float by the int dp value keeps the
                // fraction.
                val alpha = -verticalOffset.toFloat() / QMUIDisplayHelper.dpToPx(50)
                if (alpha >= 1) {
                    findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).alpha = 1f
                    if (findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).visibility != View.VISIBLE) {
                        findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).visibility =
                            View.VISIBLE
                    }
                } else if (alpha <= 0) {
                    findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).alpha = 0f
                    if (findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).visibility != View.GONE) {
                        findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).visibility =
                            View.GONE
                    }
                } else {
                    findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).alpha = alpha
                    if (findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).visibility != View.VISIBLE) {
                        findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar).visibility =
                            View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Runs only when the loaded user has an avatar URL; the watcher is built on the first call and
     * reused by every later one.
     */
    private fun showPreview() {
        viewModel?.userInfo?.value?.basicUserInfo?.avatar?.let {
            if (null == imageWatcherHelper) {
                val galleryFloatView = GalleryFloatView(context)
                // A like calls likeUgc for the viewed uid and refreshes the overlay; the overlay's
                // like list is not changed here.
                galleryFloatView.setIPerviewInterface(object : GalleryFloatView.IPerviewInterface {
                    override fun onLikeClick(position: Int) {
                        viewModel?.uid?.value?.let { uid -> viewModel?.likeUgc(uid, true) }
                        galleryFloatView.refresh()
                    }
                })
                // The preview holds exactly one image, the avatar, with one like flag taken from
                // avatarHasLike, so the total count given to the gallery is 1.
                val previewImgList = ArrayList<String?>()
                previewImgList.add(it)
                val replyImgs = ArrayList<Boolean?>()
                replyImgs.add(
                    (null != viewModel?.userInfo?.value && viewModel?.userInfo?.value?.avatarHasLike!!)
                )
                galleryFloatView.setTotalCount(previewImgList.size)
                galleryFloatView.refresh()
                galleryFloatView.setData(
                    replyImgs,
                    previewImgList
                )
                // Glide loads the images, the gallery view is both the overlay and the page
                // listener, and a long press saves the pressed URL through UcViewUtils when the
                // URL is non-null. Both state callbacks are empty.
                imageWatcherHelper = ImageWatcherHelper.with(activity, GlideSimpleLoader() as ImageWatcher.Loader)
                    .setOtherView(galleryFloatView as View)
                    .addOnPageChangeListener(galleryFloatView as PreviewPageChangeListener)
                    .setPlaceholder(R.drawable.img_loading)
                    .setup()
                    .setOnPictureLongPressListener(object : ImageWatcher.OnPictureLongPressListener {
                        override fun onPictureLongPress(iv: ImageView, url: String?, pos: Int) {
                            url?.let { it1 ->
                                UcViewUtils.longPressSaveImage(activity, it1)
                            }
                        }
                    }).addOnStateChangedListener(object : ImageWatcher.OnStateChangedListener {
                        override fun onStateChangeUpdate(
                            imageWatcher: ImageWatcher?,
                            clicked: ImageView?,
                            position: Int,
                            url: String?,
                            animatedValue: Float,
                            actionTag: Int
                        ) {
                        }

                        override fun onStateChanged(imageWatcher: ImageWatcher?, position: Int, url: String?, actionTag: Int) {
                        }
                    })
            }
            // Opens from ivAvatar with the avatar URL read on this call, while the overlay keeps
            // what was set at the first build.
            imageWatcherHelper?.show(findViewById<YppImageView>(R.id.ivAvatar), it)
        }
    }

    /**
     * Sets bottom padding on the status block from the screen shape: 0.55 of (height minus width),
     * less 10 dp. On a 1080 x 2340 screen at 3x density that is 1260 x 0.55 = 693, minus 30,
     * giving 663 px.
     */
    private fun initViewPager() {
        val toolbarHeight = QMUIDisplayHelper.getScreenHeight(context) - QMUIDisplayHelper.getScreenWidth(context)
        val layoutY = toolbarHeight * 0.55f - QMUIDisplayHelper.dpToPx(10)
        findViewById<LinearLayout>(R.id.llOtherStatus).setPadding(0, 0, 0, layoutY.toInt())
        // Titles are added in the same order as fragmentList, so tab i always maps to page i.
        val list = ArrayList<String>()
        list.add("资料")
        list.add("动态")
        list.add("回放")
        // The info and timeline pages receive this fragment's arguments as they are; the moments
        // page gets the uid string and a fixed type tag.
        fragmentList.add(UserInfoFragment.newInstance(arguments))
        fragmentList.add(UserMomentsListFragment.newInstance(arguments?.getString("uid"), "user_detail_moment_Type"))
        fragmentList.add(TimeLineListFragment.newInstance(arguments))
        val adapter = BaseFragmentPagerAdapter(childFragmentManager, fragmentList)
        findViewById<QMUIViewPager>(R.id.userInfoViewPager).adapter = adapter
        // With three pages and a limit of three, every page stays attached once created, so
        // switching tabs does not rebuild them.
        findViewById<QMUIViewPager>(R.id.userInfoViewPager).offscreenPageLimit = fragmentList.size
        // Clearing runs before ViewPagerHelper.bind below, so the tab layout's own listener added
        // there is not removed.
        findViewById<QMUIViewPager>(R.id.userInfoViewPager).clearOnPageChangeListeners()
        // Only on your own page does the page change the bottom bar: page 1 sets count 2 to show
        // the release button, and any other page sets 0 to hide it. For other users the count
        // stays as the userInfo observer set it.
        findViewById<QMUIViewPager>(R.id.userInfoViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (UserManager.isSelf(viewModel?.uid?.value)) {
                    viewModel?.count?.value = if (position == 1) {
                        2
                    } else {
                        0
                    }
                }
            }
        })
        val resultTabAdapter = LuxNavigatorAdapter(list)
        // A tab click records the target uid, when the view model exists, and the tab index as a
        // string, then moves the pager to that page.
        resultTabAdapter.setOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
            override fun onTabClick(i: Int) {
                val map = hashMapOf<String, String>()
                viewModel?.let { map.put("targetUid", it.uid.value.toString()) }
                map.put("tabType", i.toString())
                YppTracker.trackClickWithMap("ElementId-7EDCB4DE", map)
                findViewById<QMUIViewPager>(R.id.userInfoViewPager).currentItem = i
            }
        })
        findViewById<LuxTabLayout>(R.id.tabUserDetail).adapter = resultTabAdapter
        // The indicator blends four colours and is 16 dp wide.
        findViewById<LuxTabLayout>(R.id.tabUserDetail).indicatorBuilder()
            .setColors(
                Color.parseColor("#9950B4FF"),
                Color.parseColor("#999B7BFF"),
                Color.parseColor("#99FF4FDE"),
                Color.parseColor("#99FF8922")
            )
            .setWidth(QMUIDisplayHelper.dp2px(context, 16))
            .build()
        ViewPagerHelper.bind(findViewById<LuxTabLayout>(R.id.tabUserDetail), findViewById<QMUIViewPager>(R.id.userInfoViewPager))

        // A default round avatar shows until bindUserInfo loads the real one.
        findViewById<YppImageView>(R.id.ivAvatar).setImageResource(R.drawable.uc_round_avatar)
    }

    /**
     * Each animation runs 300 ms, and every frame passes the current int to updateFollowView as a
     * width in dp.
     */
    private fun initAnimator() {
        animator.duration = 300
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            updateFollowView(value)
        }
    }

    /**
     * Copies the bottom layout's current constraints, changes only the follow button's width and
     * applies them back, so the other buttons keep their constraints; when the follow button is
     * missing it does nothing.
     */
    private fun updateFollowView(int: Int) {
        if (findViewById<UserInfoBottomFollowTextView>(R.id.llFollow) != null) {
            val set = ConstraintSet()
            set.clone(findViewById<ConstraintLayout>(R.id.clBottom))
            set.constrainWidth(R.id.llFollow, QMUIDisplayHelper.dpToPx(int))
            set.applyTo(findViewById<ConstraintLayout>(R.id.clBottom))
        }
    }

    /**
     * A followed user gets a 50 dp follow button and anyone else 270 dp. With anim set, the width
     * runs from the opposite size, so a new follow shrinks it from 270 to 50 over 300 ms. The
     * follow state on the button is set at once, before the animation ends.
     */
    private fun refreshFollow(anim: Boolean) {
        if (anim) {
            if (viewModel?.userInfo?.value?.isFollow == true) {
                animateBottom(270, 50)
            } else {
                animateBottom(50, 270)
            }
        } else {
            if (viewModel?.userInfo?.value?.isFollow == true) {
                updateFollowView(50)
            } else {
                updateFollowView(270)
            }
        }
        findViewById<UserInfoBottomFollowTextView>(R.id.llFollow).setFollow(viewModel?.userInfo?.value?.isFollow == true)
    }

    /**
     * EventBus calls this on the main thread, and only the first event does anything. An info-tab
     * event opens page 0 with tabType "0"; any other event opens page 1 with tabType "1". Both
     * paths add the target uid and tab type as activity extras before tracking the page, jump
     * without smooth scrolling, show the content container and dismiss the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUcTab(changeUcTabEvent: ChangeUcTabEvent) {
        if (!hasHandledTab) {
            loadingDialog?.dismiss()
            hasHandledTab = true
            if (changeUcTabEvent.isInfoTab) {
                if (activity != null) {
                    YppTracker.addActivityExtras(activity as Activity, mapOf("targetUid" to viewModel?.uid?.value.toString()))
                    YppTracker.addActivityExtras(activity as Activity, mapOf("tabType" to "0"))
                    YppTracker.trackActivityPage((activity as Activity), "PageId-265D929D")
                }
                // This page jump still fires the pager listener, so on your own page it also sets
                // count to 0 or 2.
                findViewById<QMUIViewPager>(R.id.userInfoViewPager).setCurrentItem(0, false)
            } else {
                if (activity != null) {
                    YppTracker.addActivityExtras(activity as Activity, mapOf("targetUid" to viewModel?.uid?.value.toString()))
                    YppTracker.addActivityExtras(activity as Activity, mapOf("tabType" to "1"))
                    YppTracker.trackActivityPage((activity as Activity), "PageId-265D929D")
                }

                findViewById<QMUIViewPager>(R.id.userInfoViewPager).setCurrentItem(1, false)
            }
            findViewById<CoordinatorLayout>(R.id.clContent).visibility = View.VISIBLE
            loadingDialog?.dismiss()
        }
    }

    /**
     * Reuses the one animator by overwriting its start and end values.
     */
    private fun animateBottom(start: Int, end: Int) {
        animator.setIntValues(start, end)
        animator.start()
    }

    /**
     * Lays out the header by userStatus: 0 is a normal profile, while 1 and 2 hide the medal,
     * intro and fans rows together with the tabs and pager and show a status message. Any other
     * status changes nothing.
     */
    private fun bindUserInfo(info: UcUserInfo) {
        if (info.userStatus == 0) {
            // The normal branch first resets every view that the blocked and status layouts hide,
            // so a later bind can undo an earlier one.
            findViewById<TextView>(R.id.tvNickName).setTextColor(resColor(R.color.lux_c2))
            findViewById<LinearLayout>(R.id.llMedal).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvIntro).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llFans).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTopId).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llOtherStatus).visibility = View.GONE
            findViewById<LuxTabLayout>(R.id.tabUserDetail).visibility = View.VISIBLE
            findViewById<QMUIViewPager>(R.id.userInfoViewPager).visibility = View.VISIBLE
            //刷新标头信息
            findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar)
                .findViewById<YppImageView>(R.id.ivHeaderAvatar)?.setShapeMode(1)?.load(info.basicUserInfo?.avatar)
            findViewById<XxqLuxToolbar>(R.id.floatLuxToolbar)
                .findViewById<TextView>(R.id.tvHeaderNickname)?.text = info.basicUserInfo?.username

            findViewById<YppImageView>(R.id.ivAvatar)
                .setShapeMode(1).load(info.basicUserInfo?.avatar)
            // The frame is attached to the large avatar only when avatarFrame is non-empty; with
            // an empty frame, the decoration's visibility is left as it was.
            if (!TextUtils.isEmpty(info.basicUserInfo?.avatarFrame)) {
                findViewById<XxqAvatarDecorationView>(R.id.viewDecoration).visibility = View.VISIBLE
                findViewById<XxqAvatarDecorationView>(R.id.viewDecoration).attachToAvatar(
                    findViewById<YppImageView>(R.id.ivAvatar)
                )
                findViewById<XxqAvatarDecorationView>(R.id.viewDecoration).setImageUrl(info.basicUserInfo?.avatarFrame)
            }
            // A living room whose type is living or playback gets the live background, a
            // foreground image that differs by type, and the looping wave animation, and the
            // toolbar pill is hidden. A living room of neither type gets the plain background and
            // shows the pill. With no living room, the pill shows only when some room info exists.
            if (info.liveRoomInfo != null && info.liveRoomInfo!!.isLiving()) {
                requireView().findViewById<View>(R.id.viewImageBg)?.setBackgroundResource(R.drawable.uc_header_live_bg)
                if (info.liveRoomInfo!!.typeIsLiving()) {
                    findViewById<ImageView>(R.id.ivLiveFg).setImageResource(R.drawable.uc_live_fg)
                    findViewById<ImageView>(R.id.ivLiveFg).visibility = View.VISIBLE
                    // Each bind builds a new drawable from the raw resource and stores it in
                    // apngDrawable, which is the one onDestroy stops.
                    apngDrawable =
                        APNGDrawable.fromResource(EnvironmentService.getInstance().context, R.raw.uc_icon_live_wave)
                    findViewById<ImageView>(R.id.ivLiveBg).setImageDrawable(apngDrawable)
                    findViewById<ImageView>(R.id.ivLiveBg).visibility = View.VISIBLE
                    liveLabelView?.visibility = View.GONE
                    apngDrawable?.start()
                } else if (info.liveRoomInfo!!.typeIsPlayBack()) {
                    findViewById<ImageView>(R.id.ivLiveFg).setImageResource(R.drawable.uc_playback_fg)
                    findViewById<ImageView>(R.id.ivLiveFg).visibility = View.VISIBLE
                    apngDrawable =
                        APNGDrawable.fromResource(EnvironmentService.getInstance().context, R.raw.uc_icon_live_wave)
                    findViewById<ImageView>(R.id.ivLiveBg).setImageDrawable(apngDrawable)
                    findViewById<ImageView>(R.id.ivLiveBg).visibility = View.VISIBLE
                    liveLabelView?.visibility = View.GONE
                    apngDrawable?.start()
                } else {
                    requireView().findViewById<View>(R.id.viewImageBg)?.setBackgroundResource(R.drawable.uc_bg_userinfo_avatar)
                    findViewById<ImageView>(R.id.ivLiveFg).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivLiveBg).visibility = View.GONE
                    liveLabelView?.visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<View>(R.id.viewImageBg)?.setBackgroundResource(R.drawable.uc_bg_userinfo_avatar)
                findViewById<ImageView>(R.id.ivLiveFg).visibility = View.GONE
                findViewById<ImageView>(R.id.ivLiveBg).visibility = View.GONE
                if (info.liveRoomInfo == null) {
                    liveLabelView?.visibility = View.GONE
                } else {
                    liveLabelView?.visibility = View.VISIBLE
                }
            }
            findViewById<TextView>(R.id.tvNickName).text = info.basicUserInfo?.username
            // Both label rows are emptied before refilling, so repeated binds do not stack labels;
            // null entries in the lists are skipped.
            findViewById<LinearLayout>(R.id.llIdentityList).removeAllViews()
            info.identityLabelList?.let {
                for (identity in it) {
                    identity?.let {
                        findViewById<LinearLayout>(R.id.llIdentityList).addView(createLabelView(it))
                    }
                }
            }
            // Only gender 1 picks the male icon; any other value, or missing basic info, picks the
            // female icon.
            findViewById<ImageView>(R.id.ivGender)
                .setImageResource(if (info.basicUserInfo != null && info.basicUserInfo!!.gender == 1) R.drawable.uc_male else R.drawable.uc_female)
            findViewById<LinearLayout>(R.id.llLevelList).removeAllViews()
            info.levelLabelList?.let {
                for (level in it) {
                    level?.let {
                        findViewById<LinearLayout>(R.id.llLevelList).addView(createLabelView(it))
                    }
                }
            }
            if (!TextUtils.isEmpty(info.basicUserInfo?.signature)) {
                findViewById<TextView>(R.id.tvIntro).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvIntro).text = info.basicUserInfo?.signature
            } else {
                findViewById<TextView>(R.id.tvIntro).visibility = View.GONE
            }
            // Counts are shown as plain integer text, with no grouping or abbreviation.
            findViewById<TextView>(R.id.tvFans).text = info.fanCount.toString()
            findViewById<TextView>(R.id.tvLike).text = info.bePraised.toString()

            // When you are blacked by this user, only the status message shows, the tabs and pager
            // are hidden, and the follow button is left alone. Otherwise the follow width and
            // state are refreshed for other users, animated when info.isAnim is set.
            if (info.isBlacked) {
                findViewById<TextView>(R.id.tvBang).visibility = View.GONE
                findViewById<TextView>(R.id.tvOtherStatus).text = "抱歉，你已被对方拉黑"
                findViewById<TextView>(R.id.tvOtherStatus).setTextColor(
                    resColor(
                        R.color.lux_c5
                    )
                )
                findViewById<LinearLayout>(R.id.llOtherStatus).visibility = View.VISIBLE
                findViewById<LuxTabLayout>(R.id.tabUserDetail).visibility = View.GONE
                findViewById<QMUIViewPager>(R.id.userInfoViewPager).visibility = View.GONE
            } else {
                if (!UserManager.isSelf(viewModel?.uid?.value)) {
                    refreshFollow(info.isAnim)
                }
            }

        } else if (info.userStatus == 1) {//已注销
            // This status shows the user's showNo as an ID line above the status message, and the
            // bang icon gets the icon font.
            findViewById<TextView>(R.id.tvNickName).setTextColor(resColor(R.color.lux_c4))
            findViewById<LinearLayout>(R.id.llMedal).visibility = View.GONE
            findViewById<TextView>(R.id.tvIntro).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llFans).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopId).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTopId).text = "ID ${info.basicUserInfo?.showNo}"
            findViewById<TextView>(R.id.tvBang).visibility = View.VISIBLE
            IconFontUtils.setIconFont(findViewById<TextView>(R.id.tvBang))
            findViewById<TextView>(R.id.tvOtherStatus).text = "该账号已注销"
            findViewById<TextView>(R.id.tvOtherStatus).setTextColor(resColor(R.color.lux_c7))
            findViewById<LinearLayout>(R.id.llOtherStatus).visibility = View.VISIBLE
            findViewById<LuxTabLayout>(R.id.tabUserDetail).visibility = View.GONE
            findViewById<QMUIViewPager>(R.id.userInfoViewPager).visibility = View.GONE
        } else if (info.userStatus == 2) {//已冻结
            // Matches the status above except that the ID line stays hidden and the message text
            // differs.
            findViewById<TextView>(R.id.tvNickName).setTextColor(resColor(R.color.lux_c4))
            findViewById<LinearLayout>(R.id.llMedal).visibility = View.GONE
            findViewById<TextView>(R.id.tvIntro).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llFans).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopId).visibility = View.GONE
            findViewById<TextView>(R.id.tvBang).visibility = View.VISIBLE
            IconFontUtils.setIconFont(findViewById<TextView>(R.id.tvBang))
            findViewById<TextView>(R.id.tvOtherStatus).text = "该账号已被冻结"
            findViewById<TextView>(R.id.tvOtherStatus).setTextColor(resColor(R.color.lux_c7))
            findViewById<LinearLayout>(R.id.llOtherStatus).visibility = View.VISIBLE
            findViewById<LuxTabLayout>(R.id.tabUserDetail).visibility = View.GONE
            findViewById<QMUIViewPager>(R.id.userInfoViewPager).visibility = View.GONE
        }
    }

    /**
     * Builds one label view by type. Types 1 and 2 are fixed at dp_40 by dp_16 with a placeholder,
     * 11 is dp_52 by dp_22 and opens its scheme on tap, 13 and 16 take their width from the
     * image's aspect ratio at a height of dp_22 or dp_16, and anything else is dp_22 square with a
     * dp_5 margin.
     */
    private fun createLabelView(label: UserLabel): View {
        val labelLp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        when (label.type) {
            1, 2 -> {
                val labelView = YppImageView(context)
                labelLp.width = resources.getDimensionPixelOffset(R.dimen.dp_40)
                labelLp.height = resources.getDimensionPixelOffset(R.dimen.dp_16)
                labelLp.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp_8)
                labelView.layoutParams = labelLp
                labelView.setPlaceholderResource(R.drawable.uc_bg_level)
                    .load(label.param?.url)
                return labelView
            }
            11 -> {
                val labelView = YppImageView(context)
                labelLp.width = resources.getDimensionPixelOffset(R.dimen.dp_52)
                labelLp.height = resources.getDimensionPixelOffset(R.dimen.dp_22)
                labelLp.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp_8)
                labelView.layoutParams = labelLp
                labelView.load(label.param?.url)
                labelView.setOnClickListener {
                    val scheme = label.param?.scheme
                    // Only a non-empty scheme is routed, so a label without one does nothing on
                    // tap.
                    if (!TextUtils.isEmpty(scheme)) {
                        ARouter.getInstance().build(Uri.parse(scheme)).navigation()
                    }
                }
                return labelView
            }
            13 -> {
                // The view stays WRAP_CONTENT until the bitmap arrives, and only then gets its
                // fixed height.
                val identity = YppImageView(context)
                val height = resources.getDimensionPixelOffset(R.dimen.dp_22)
                labelLp.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp_8)
                identity.layoutParams = labelLp
                identity.scaleType = ImageView.ScaleType.FIT_XY
                // The subscription goes into the fragment's disposables container. Width is scaled
                // with integer math: a 120 x 40 bitmap at a 66 px height gives 120 x 66 / 40 = 198
                // px, and any fraction is dropped.
                disposables.add(ImageLoaderNew.loadBitmap(label.param?.url, false)
                    .subscribe(Consumer<Bitmap> { bitmap ->
                        labelLp.height = height
                        labelLp.width = bitmap.width * height / bitmap.height
                        identity.layoutParams = labelLp
                        identity.setImageBitmap(bitmap)
                    }))
                return identity
            }
            16 -> {
                val identity = YppImageView(context)
                val height = resources.getDimensionPixelOffset(R.dimen.dp_16)
                labelLp.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp_8)
                identity.layoutParams = labelLp
                identity.scaleType = ImageView.ScaleType.FIT_XY
                // Same flow as the type above, with the shorter dp_16 height.
                disposables.add(ImageLoaderNew.loadBitmap(label.param?.url, false)
                    .subscribe(Consumer<Bitmap> { bitmap ->
                        labelLp.height = height
                        labelLp.width = bitmap.width * height / bitmap.height
                        identity.layoutParams = labelLp
                        identity.setImageBitmap(bitmap)
                    }))
                return identity
            }
            else -> {
                // Every type not listed above falls back to a square label with a smaller right
                // margin.
                val labelView = YppImageView(context)
                labelLp.width = resources.getDimensionPixelOffset(R.dimen.dp_22)
                labelLp.height = resources.getDimensionPixelOffset(R.dimen.dp_22)
                labelLp.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp_5)
                labelView.layoutParams = labelLp
                labelView.load(label.param?.url)
                return labelView
            }
        }
    }

    /**
     * Your own page records a click and routes to the edit-profile screen with a slide-in
     * transition. Another user's page opens an action sheet with a report item first and a second
     * item that adds to or removes from the black list depending on isBlack.
     */
    private fun showMoreMenu(isSelf: Boolean) {
        if (isSelf) {
            viewModel?.let {
                YppTracker.trackClickWithMap("ElementId-4853FGG7", mapOf("user_id" to it.uid.value.toString()))
            }
            ARouter.getInstance().build("/userCenter/editUser").withTransition(R.anim.slide_in_right, R.anim.activity_hold)
                .navigation(context)
        } else {
            viewModel?.let { viewModel ->

                YppTracker.trackClickWithMap("ElementId-B62A666B", null)

                val listActionSheet = arrayListOf<ActionSheetModel>()
                val builder: LuxActionSheet.Builder = LuxActionSheet.Builder()
                listActionSheet.add(ActionSheetModel(getString(R.string.uc_report_text)))
                if (viewModel.userInfo.value?.isBlack == true) {
                    listActionSheet.add(ActionSheetModel("移出黑名单"))
                } else {
                    listActionSheet.add(ActionSheetModel("加入黑名单"))
                }

                // The ref starts empty and is filled with the shown sheet only after the listener
                // is built, so the listener reaches the sheet only through this ref.
                val dialog = Ref.ObjectRef<LuxActionSheet?>()
                builder.setItems(listActionSheet)
                builder.setListener(ShowMoreMenuActionListener(dialog, listActionSheet, viewModel, this@UserDetailFragment))
                dialog.element = builder.show(childFragmentManager)
                // A second click is tracked with the uid only when one is known.
                viewModel.uid.value?.let {
                    YppTracker.trackClickWithMap("ElementId-278H3E42", mapOf("user_id" to it))
                }
            }
        }
    }

    /**
     * Fills a P2PChatExt from the viewed user and routes to the chat entry. If that user's uid
     * equals one fixed id, chosen by the debug flag, and the current account's level is below 51,
     * a snackbar shows and no chat opens. The click is tracked before that check.
     */
    private fun openChat() {
        val basicUserInfo = AccountService.getInstance().getService(UserInfo::class.java)
        val ext = P2PChatExt()
        val from = if (DebugService.getInstance().isDebug()) "193160975015840026" else "1833900883500081"
        val to = viewModel?.userInfo?.value?.basicUserInfo?.uid
        YppTracker.trackClickWithMap("ElementId-99564CH6", null)
        if (from == to && basicUserInfo.level < 51) {
            SnackBarUtil.showNormal("抱歉，当前等级不能发起私聊")
            return
        }
        // The viewed user's uid fills both the user id and the uid fields, and accId becomes the
        // contact id.
        ext.setName(viewModel?.userInfo?.value?.basicUserInfo?.username)
        ext.setUserId(viewModel?.userInfo?.value?.basicUserInfo?.uid)
        ext.setUid(viewModel?.userInfo?.value?.basicUserInfo?.uid)
        ext.setContactId(viewModel?.userInfo?.value?.basicUserInfo?.accId)
        ext.setAvatar(viewModel?.userInfo?.value?.basicUserInfo?.avatar)
        ARouter.getInstance().build("/p2p/entry").withSerializable("p2pChatExt", ext).navigation()
    }

    /**
     * Runs only when a uid is known. An already followed user gets a one-item confirmation sheet
     * in a custom title colour, and its listener handles the unfollow. A user not yet followed is
     * followed straight away. The switch value records which path ran, and the tracking call
     * happens after either.
     */
    private fun follow() {
        viewModel?.let { viewModel ->
            viewModel.uid.value?.let {
                val maps = hashMapOf("targetUid" to it)
                if (viewModel.userInfo.value?.isFollow == true) {
                    val builder = LuxActionSheet.Builder()
                    val actionSheetModel = ActionSheetModel("取消关注")
                    actionSheetModel.titleColor = Color.parseColor("#FE3824")
                    val listActionSheet = arrayListOf<ActionSheetModel>()
                    listActionSheet.add(actionSheetModel)
                    builder.setItems(listActionSheet)
                    // Like the more menu, the listener receives an empty ref that is filled only
                    // once the sheet has been shown.
                    val dialog = Ref.ObjectRef<LuxActionSheet?>()
                    builder.setListener(FollowActionSheetListener(dialog, maps, it, viewModel, this@UserDetailFragment))
                    dialog.element = builder.show(childFragmentManager)
                    maps["switch"] = "1"
                } else {
                    maps["switch"] = "0"
                    viewModel.followUser(it)
                }
                YppTracker.trackClickWithMap("ElementId-6EEGFH3C", maps)
            }
        }
    }

    /**
     * Stops the width animation and the wave animation before the base class tears down.
     */
    override fun onDestroy() {
        animator.cancel()
        apngDrawable?.stop()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here stops views from a destroyed hierarchy from being returned once
        // a new view is created.
        viewCache?.clear()
    }

    // Looks views up in the fragment's root view and caches them until onDestroyView
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewById(id: Int): T {
        // The map is created on first use, so lookups work before onDestroyView has ever run.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var found = cache[id]
        // A null entry is looked up again on every call, so a view that is missing at first can
        // still be found later.
        if (found == null) {
            // With no root view, the lookup returns without touching the cache.
            val root = this.view ?: return null as T
            found = root.findViewById(id)
            cache[id] = found
        }
        return found as T
    }

    companion object {
        /**
         * The args should carry the "uid" string that initData reads; the same bundle is also
         * handed on to the info and timeline pages.
         */
        fun newInstance(args: Bundle): UserDetailFragment {
            val fragment = UserDetailFragment()
            fragment.arguments = args
            return fragment
        }

        /** The page's view model, once its view is set up. */
        fun viewModelOf(fragment: UserDetailFragment): UserDetailViewModel? = fragment.viewModel
    }


}
