/*
 * Shows a profile's details and achievement strip from a view model shared with the host activity.
 * initData gets that view model, observes its userInfo and achievementList on the view lifecycle,
 * asks for achievements when a uid is already known, and wires the copy-ID button. Each userInfo
 * emission goes to bindUserInfo, which fills the ID, age, constellation, region and union rows.
 * Each achievement emission goes to bindAchievements, which rebuilds the header click target, the
 * horizontal list, its decoration, scroll tracking and adapter. Click handlers read uid and user
 * info from the view model when clicked, not when bound.
 */
package com.ixrovio.usercenter.personal.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.JsonObject
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.AchievementBaseVO
import com.ixrovio.usercenter.data.response.UcUserInfo
import com.ixrovio.usercenter.personal.adapter.UserInfoAchievementListAdapter
import com.ixrovio.usercenter.personal.viewmodel.UserDetailViewModel
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.util.CommonUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.base.BaseFragment
import com.elralix.ui.recycleview.ItemDecoration
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.JsonUtil

/**
 * Description:用户详情信息
 */
class UserInfoFragment : BaseFragment() {


    companion object {
        /**
         * Builds a fragment and hands it the caller's bundle unchanged as its arguments.
         */
        fun newInstance(bundle: Bundle?): UserInfoFragment {
            // When the dispatcher reports the call as supported, its result is returned in place
            // of a new fragment and the body below is skipped.
            val dispatcher = PatchDispatcher.dispatch(arrayOf(bundle), this, false, 992, 0)
            if (dispatcher.isSupported) {
                return dispatcher.result as UserInfoFragment
            }

            // The i/o calls bracket the body with one shared number; an early return skips both.
            AppMethodBeat.i(51870)
            val fragment = UserInfoFragment()
            // With a null bundle the fragment is returned without arguments.
            bundle?.let {
                fragment.arguments = it
            }
            AppMethodBeat.o(51870)
            return fragment
        }
    }


    /**
     * Null until initData finds an attached activity. Later reads all go through safe calls, so
     * the handlers below do nothing useful while it is null.
     */
    private var viewModel: UserDetailViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.uc_fragment_userdetail_userinfo
    }

    /**
     * Must run after the view exists: the observers use viewLifecycleOwner and the copy button is
     * found through requireView, and both throw otherwise.
     */
    override fun initData() {
        val dispatcher = PatchDispatcher.dispatch(arrayOf(), this, false, 999, 0)
        if (dispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(51894)
        super.initData()
        activity?.let {
            // The view model is scoped to the activity, not this fragment. Both observers use the
            // fragment's view lifecycle as owner, so they follow the view's lifecycle. When no
            // activity is attached, nothing is observed or loaded, and viewModel stays null.
            viewModel = ViewModelProvider(it).get(UserDetailViewModel::class.java)
            // Null emissions are dropped in handleUserInfo, so the rows keep the last bound
            // values.
            viewModel?.userInfo?.observe(viewLifecycleOwner, object : Observer<UcUserInfo> {
                override fun onChanged(t: UcUserInfo?) {
                    AppMethodBeat.i(51875)
                    handleUserInfo(t)
                    AppMethodBeat.o(51875)
                }

                /**
                 *处理用户信息
                 */
                private fun handleUserInfo(userInfo: UcUserInfo?) {
                    // A supported dispatch skips binding entirely for this emission.
                    val handleUserInfoDispatcher = PatchDispatcher.dispatch(arrayOf(userInfo), this, false, 993, 0)
                    if (handleUserInfoDispatcher.isSupported) {
                        return
                    }

                    AppMethodBeat.i(51877)
                    userInfo?.let {
                        bindUserInfo(it)
                    }
                    AppMethodBeat.o(51877)
                }
            })
            // Every emission, including an empty list, goes to bindAchievements, which resets the
            // whole achievement section.
            viewModel?.achievementList?.observe(viewLifecycleOwner, object : Observer<ArrayList<AchievementBaseVO>> {
                override fun onChanged(t: ArrayList<AchievementBaseVO>) {
                    AppMethodBeat.i(51878)
                    handleAchievements(t)
                    AppMethodBeat.o(51878)
                }

                private fun handleAchievements(achievements: ArrayList<AchievementBaseVO>) {
                    val handleAchievementsDispatcher = PatchDispatcher.dispatch(arrayOf(achievements), this, false, 994, 0)
                    if (handleAchievementsDispatcher.isSupported) {
                        return
                    }

                    AppMethodBeat.i(51879)
                    bindAchievements(achievements)
                    AppMethodBeat.o(51879)
                }
            })
            // Achievements are requested only if uid already holds a value when initData runs. A
            // null uid means no load is started from here.
            val uid = viewModel?.uid?.value
            if (uid != null) {
                viewModel?.loadAchievements(uid)
            }
        }

        // Set even when no activity is attached; in that case the click only reaches the tracker.
        requireView().requireViewById<TextView>(R.id.tvCopyId).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dispatcher = PatchDispatcher.dispatch(arrayOf(v), this, false, 995, 0)
                if (dispatcher.isSupported) {
                    return
                }
                AppMethodBeat.i(51881)
                activity?.let {
                    // Read at click time, so the latest emitted user info is copied; a null at any
                    // step copies nothing.
                    val showNo = viewModel?.userInfo?.value?.basicUserInfo?.showNo
                    if (showNo != null) {
                        CommonUtils.copyText(it, "userInfoId", showNo, ResourceUtil.getString(R.string.uc_text_copied))
                    }
                }
                // Runs on every click, whether or not text was copied.
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(51881)
            }

        })
        AppMethodBeat.o(51894)
    }


    /**
     * 绑定用户信息
     */
    private fun bindUserInfo(userInfo: UcUserInfo) {
        // A supported dispatch skips all row updates for this emission.
        val dispatcher = PatchDispatcher.dispatch(arrayOf(userInfo), this, false, 999, 1)
        if (dispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(51896)
        // A nice ID shows the flag and uses one color for both ID texts; otherwise the flag is
        // removed from layout and the label and value get separate colors.
        if (userInfo.basicUserInfo.isNiceCode) {
            requireView().requireViewById<ImageView>(R.id.ivNiceIdFlag).visibility = View.VISIBLE
            requireView().requireViewById<TextView>(R.id.tvIdText).setTextColor(ResourceUtil.getColor(R.color.lux_c42))
            requireView().requireViewById<TextView>(R.id.tvId).setTextColor(ResourceUtil.getColor(R.color.lux_c42))
        } else {
            requireView().requireViewById<ImageView>(R.id.ivNiceIdFlag).visibility = View.GONE
            requireView().requireViewById<TextView>(R.id.tvIdText).setTextColor(ResourceUtil.getColor(R.color.lux_c5))
            requireView().requireViewById<TextView>(R.id.tvId).setTextColor(ResourceUtil.getColor(R.color.lux_c2))
        }

        // These three texts are overwritten on every emission with no visibility change.
        requireView().requireViewById<TextView>(R.id.tvId).text = userInfo.basicUserInfo?.showNo
        requireView().requireViewById<TextView>(R.id.tvAge).text = userInfo.basicUserInfo?.age.toString()
        requireView().requireViewById<TextView>(R.id.tvConstellation).text = userInfo.basicUserInfo?.constellation

        // TextUtils.isEmpty is true for both null and "", so either hides the region row; a
        // province of "X" shows the row with text "X".
        if (!TextUtils.isEmpty(userInfo.basicUserInfo?.province)) {
            requireView().requireViewById<ConstraintLayout>(R.id.clRegion).visibility = View.VISIBLE
            requireView().requireViewById<TextView>(R.id.tvRegion).text = userInfo.basicUserInfo?.province
        } else {
            requireView().requireViewById<ConstraintLayout>(R.id.clRegion).visibility = View.GONE
        }
        // Same rule as the region row: a null or empty union name removes the union row from
        // layout.
        if (!TextUtils.isEmpty(userInfo.unionName)) {
            requireView().requireViewById<ConstraintLayout>(R.id.clUnion).visibility = View.VISIBLE
            requireView().requireViewById<TextView>(R.id.tvUnion).text = userInfo.unionName
        } else {
            requireView().requireViewById<ConstraintLayout>(R.id.clUnion).visibility = View.GONE
        }
        AppMethodBeat.o(51896)
    }


    /**
     * 绑定成就列表
     */
    private fun bindAchievements(achievements: ArrayList<AchievementBaseVO>) {
        // A supported dispatch leaves the achievement section as it was before this emission.
        val dispatcher = PatchDispatcher.dispatch(arrayOf(achievements), this, false, 999, 2)
        if (dispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(51898)
        // Replaced on every bind, so only the latest listener is attached to the header.
        requireView().requireViewById<ConstraintLayout>(R.id.clAchievementHeader).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dispatcher = PatchDispatcher.dispatch(arrayOf(v), this, false, 996, 0)
                if (dispatcher.isSupported) {
                    return
                }

                AppMethodBeat.i(51882)
                // Read when clicked; with a null uid the click does nothing but the auto-tracker
                // call.
                val uid = viewModel?.uid?.value
                if (uid != null) {
                    val bundle = JsonObject().apply {
                        addProperty("targetUid", uid)
                        // True only when the target uid is not the signed-in user, so another
                        // user's wall is opened with filterNonClickable true and one's own with
                        // false.
                        val b = !UserManager.isCurrentUser(uid)
                        if (b) {
                            addProperty("filterNonClickable", true)
                        } else {
                            addProperty("filterNonClickable", false)
                        }
                    }
                    // The JSON text of the bundle is appended directly after extra=, with no
                    // encoding step here.
                    val url = "xiaoxingqiu://npage/briralio/container?bundle=Live_AchievementWallPanel&hideNavBar=1&extra=" +
                            JsonUtil.toJson(bundle)
                    ARouter.getInstance().build(url).navigation()
                    // userStatus is "1" when the viewed uid is the current user and "2" otherwise.
                    YppTracker.trackClickWithParams("ElementId-HGG3369D", "PageId-265D929D",
                            mapOf("userStatus" to if (UserManager.isCurrentUser(viewModel?.uid?.value)) "1" else "2"))
                }
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(51882)
            }
        })
        // An empty list splits on ownership: the owner sees the header and empty text with the
        // list gone, and anyone else has the whole section removed.
        if (achievements.size == 0) {
            val uid = viewModel?.uid?.value
            // A null uid is passed straight to isCurrentUser; which branch follows depends on that
            // method.
            if (UserManager.isCurrentUser(uid)) {
                requireView().requireViewById<ConstraintLayout>(R.id.clAchievementHeader).visibility = View.VISIBLE
                IconFontUtils.setIconFont(requireView().requireViewById<TextView>(R.id.tvAchievementArrow))
                requireView().requireViewById<TextView>(R.id.tvEmptyAchievement).visibility = View.VISIBLE
                requireView().requireViewById<RecyclerView>(R.id.rvAchievement).visibility = View.GONE
            } else {
                //查看他人且没有成就时，整个成就区域都隐藏
                requireView().requireViewById<LinearLayout>(R.id.llAchievement).visibility = View.GONE
                requireView().requireViewById<ConstraintLayout>(R.id.clAchievementHeader).visibility = View.GONE
                requireView().requireViewById<TextView>(R.id.tvEmptyAchievement).visibility = View.GONE
                requireView().requireViewById<RecyclerView>(R.id.rvAchievement).visibility = View.GONE
            }
        } else {
            // The non-empty case shows the section, header and list and hides the empty text,
            // undoing either empty-case layout.
            requireView().requireViewById<LinearLayout>(R.id.llAchievement).visibility = View.VISIBLE
            requireView().requireViewById<ConstraintLayout>(R.id.clAchievementHeader).visibility = View.VISIBLE
            IconFontUtils.setIconFont(requireView().requireViewById<TextView>(R.id.tvAchievementArrow))
            requireView().requireViewById<TextView>(R.id.tvEmptyAchievement).visibility = View.GONE
            requireView().requireViewById<RecyclerView>(R.id.rvAchievement).visibility = View.VISIBLE
            // A new horizontal manager is set on each bind.
            requireView().requireViewById<RecyclerView>(R.id.rvAchievement).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            //上报成就横滑
            requireView().requireViewById<RecyclerView>(R.id.rvAchievement).clearOnScrollListeners()
            requireView().requireViewById<RecyclerView>(R.id.rvAchievement).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Holds the dx of the last onScrolled call and starts at 0 for each new listener.
                private var scrollDx: Int = 0
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val dispatcher = PatchDispatcher.dispatch(arrayOf(recyclerView, newState), this, false, 997, 0)
                    if (dispatcher.isSupported) {
                        return
                    }

                    AppMethodBeat.i(51885)
                    // Reported only as a drag starts, using the previous scroll's direction: a
                    // last dx of 12 gives "0", while -12 or no scroll yet (0) gives "1".
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        YppTracker.trackClickWithParams("ElementId-FF5BBA6G", "PageId-265D929D",
                            mapOf("switchType" to if (scrollDx > 0) "0" else "1"))
                    }
                    AppMethodBeat.o(51885)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val dispatcher = PatchDispatcher.dispatch(arrayOf(recyclerView, dx, dy), this, false, 997, 1)
                    if (dispatcher.isSupported) {
                        return
                    }

                    AppMethodBeat.i(51886)
                    // Only the latest dx is kept, not a running total.
                    scrollDx = dx
                    AppMethodBeat.o(51886)
                }
            })
            // All decorations are removed before one is added, so spacing does not grow with each
            // bind.
            while (requireView().requireViewById<RecyclerView>(R.id.rvAchievement).itemDecorationCount > 0) requireView().requireViewById<RecyclerView>(R.id.rvAchievement).removeItemDecorationAt(0)
            // The same decoration with 16dp and 0 replaces whatever was there before.
            requireView().requireViewById<RecyclerView>(R.id.rvAchievement).addItemDecoration(
                    ItemDecoration(QMUIDisplayHelper.dpToPx(16), 0
                    ))
            // A new adapter over the emitted list is built on each bind, and the click handler
            // reads b's data directly.
            val b = UserInfoAchievementListAdapter(R.layout.uc_item_small_achievement, achievements)
            b?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?,
                                         view: View?, position: Int) {
                    val dispatcher = PatchDispatcher.dispatch(arrayOf(adapter, view, position), this, false, 998, 0)
                    if (dispatcher.isSupported) {
                        return
                    }

                    AppMethodBeat.i(51888)
                    // The position is checked against b's data before access, and an item that is
                    // null after the cast is skipped.
                    if (b.data.size > position) {
                        val achievementBaseVO = b.data.get(position) as AchievementBaseVO?
                        if (achievementBaseVO != null) {
                            val uid = viewModel?.uid?.value
                            // Navigation and tracking need a uid; without one the item click does
                            // nothing.
                            if (uid != null) {
                                val bundle = JsonObject().apply {
                                    // The detail page gets the target uid, the item's series type
                                    // and its name as title.
                                    addProperty("targetUid", viewModel?.uid?.value)
                                    addProperty("seriesType", achievementBaseVO?.seriesType)
                                    addProperty("title", achievementBaseVO?.name)

                                }
                                val url = "xiaoxingqiu://npage/briralio/container?bundle=Live_AchievementDetailPanel&hideNavBar=1&extra=" +
                                        JsonUtil.toJson(bundle)
                                ARouter.getInstance().build(url).navigation()
                                // btnName carries the clicked achievement's name.
                                YppTracker.trackClickWithParams("ElementId-GD2F55F2", "PageId-265D929D",
                            mapOf("btnName" to achievementBaseVO?.name))
                            }
                        }
                    }
                    AppMethodBeat.o(51888)
                }
            })
            // The adapter is attached last, after the layout manager, scroll listener and
            // decoration are in place.
            requireView().requireViewById<RecyclerView>(R.id.rvAchievement).adapter = b
        }
        AppMethodBeat.o(51898)
    }

}
