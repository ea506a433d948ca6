/*
 * Shows a level-up notice to an audience member in a fixed-width popup, built from a level name,
 * an icon and two privilege lists passed as fragment arguments. newInstance packs these values
 * into a Bundle, and initView reads them back before binding the views. bindContent picks one of
 * three layouts: the next level's privileges, the current level's privileges, or a compact
 * icon-only view. updateWindowHeight then sizes the window from the same lists, so both methods
 * need the fields filled first. View lookups go through a per-fragment id cache that onDestroyView
 * clears.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil
import java.util.ArrayList
import java.util.HashMap

/**
 * des 升级观众
 */
@PageId(name = "PageId-DF868G45")
class LiveLevelUpAudienceDialog: ManagedDialogFragment() {

    companion object {
        /**
         * @level 用户等级
         */
        fun newInstance(level: Int,
                        levelTitle: String,
                        levelIcon: String,
                        privilegeList: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo>,
                        nextPrivilegeList: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo>): LiveLevelUpAudienceDialog {
            // Each AppMethodBeat.i in this class is matched by an o call with the same number
            // before the method returns.
            AppMethodBeat.i(39684)
            // These keys must match the ones initView reads back exactly, or the fields keep their
            // defaults.
            val bundle = Bundle().apply {
                putInt("upgrade_level", level)
                putString("upgrade_level_name", levelTitle)
                putString("upgrade_level_icon", levelIcon)
                putParcelableArrayList("upgrade_level_privilege", privilegeList)
                putParcelableArrayList("upgrade_next_level_privilege", nextPrivilegeList)
            }
            return LiveLevelUpAudienceDialog().apply {
                this.arguments = bundle
                AppMethodBeat.o(39684)
            }
        }
    }

    /**
     * These fields are filled from the arguments in initView. If the arguments are missing, both
     * lists stay empty, so updateWindowHeight picks the short 180dp height.
     */
    private var level = 0
    private var levelName: String? = ""
    private var levelIcon: String? = ""
    private var privilegeList = arrayListOf<CRoomUpdateUserMessage.PrivilegeInfo>()
    private var nextPrivilegeList = arrayListOf<CRoomUpdateUserMessage.PrivilegeInfo>()

    override fun getLayoutId(): Int = R.layout.live_dialog_audience_level_up

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(39695)
        // The width is fixed in dp and converted to pixels for the current screen density.
        val dialogWidth =  ScreenUtil.dp2px(272F)
        AppMethodBeat.o(39695)
        return dialogWidth
    }

    override fun getPriority(): Int? {
        AppMethodBeat.i(39696)
        val priority = 6
        AppMethodBeat.o(39696)
        return priority
    }

    override fun getThemeResId(): Int {
        return R.style.LivePopupDialogAnimation
    }

    override fun initView() {
        AppMethodBeat.i(39699)

        (getViewById(R.id.ifClose) as TextView).let {
            IconFontUtils.applyIconFont(it, R.string.live_close_icon)
            // The dialog is dismissed before tracking, so the click is recorded even though the
            // dialog is already closing.
            it.setOnClickListener { view ->
                dismiss()
                val params = hashMapOf<String, String>().apply {
                    put("anchorId", LiveRepository.sharedInstance().anchorUid)
                }
                // The click is reported only when the current user is not the room's anchor.
                if (!LiveRepository.sharedInstance().isAnchorUid(LiveUserManager.getInstance().uid3)){
                    YppTracker.trackClickWithParams("ElementId-BD952G27", "PageId-DF868G45", params)
                }
                AutoTrackerHelper.onViewClick(view)
            }
        }

        // When arguments is null, bindContent is skipped and the layout keeps whatever the XML
        // defines.
        arguments?.let {
            this.level = it.getInt("upgrade_level")
            this.levelName = it.getString("upgrade_level_name")
            this.levelIcon = it.getString("upgrade_level_icon")
            this.privilegeList = it.getParcelableArrayList("upgrade_level_privilege") ?: arrayListOf()
            this.nextPrivilegeList = it.getParcelableArrayList("upgrade_next_level_privilege") ?: arrayListOf()
            bindContent()
        }
        // This must run after the lists are read, because it decides the height from whether they
        // are empty.
        updateWindowHeight()
        AppMethodBeat.o(39699)
    }

    private fun updateWindowHeight(){
        AppMethodBeat.i(39701)
        // For example, with zero current and zero next privileges the height is 180dp; with even
        // one item in either list it is 340dp.
        if (nextPrivilegeList.isEmpty() && privilegeList.isEmpty()){
            dialog?.window?.attributes?.height = ScreenUtil.dp2px(180F)
        }else{
            dialog?.window?.attributes?.height = ScreenUtil.dp2px(340F)
        }
        AppMethodBeat.o(39701)
    }

    private fun bindContent() {
        AppMethodBeat.i(39704)
        val tvTitle = (getViewById(R.id.tvTitle) as TextView)
        tvTitle.text =  "恭喜晋升至$levelName"
        // The next-level list takes precedence. If it has 2 items and privilegeList has 3, the
        // pager shows the 2 next-level items and privilegeList is ignored.
        if (nextPrivilegeList.isNotEmpty()) {
            (getViewById(R.id.clContainer) as ConstraintLayout).setBackgroundResource(R.drawable.live_live_up_bg)
            (getViewById(R.id.ivLevel) as YppImageView).load(levelIcon)
            (getViewById(R.id.tvTips) as TextView).text = "再升一级可获得以下特权哦"
            (getViewById(R.id.flLevelContainer) as FrameLayout).visibility = View.GONE
            (getViewById(R.id.rvPrivilege) as ViewPager2).visibility = View.VISIBLE
            // MarginPageTransformer inserts a 12dp gap between adjacent pages as they scroll.
            val composite  = CompositePageTransformer()
            composite.addTransformer(MarginPageTransformer(QMUIDisplayHelper.dpToPx(12)))
            (getViewById(R.id.rvPrivilege) as ViewPager2).setPageTransformer(composite)
            // A ViewPager2's first child is its internal RecyclerView, and padding it is how
            // neighbouring pages are exposed.
            val recyclerView = (getViewById(R.id.rvPrivilege) as ViewPager2).getChildAt(0) as RecyclerView
            // With 39dp padding on each side and clipToPadding off, the edges of the previous and
            // next pages remain visible beside the current one.
            recyclerView.setPadding(QMUIDisplayHelper.dpToPx(39), 0, QMUIDisplayHelper.dpToPx(39), 0);
            recyclerView.setClipToPadding(false);

            val adapter = PrivilegeListAdapter(nextPrivilegeList)
            (getViewById(R.id.rvPrivilege) as ViewPager2).adapter = adapter
        }else if (privilegeList.isNotEmpty()){
            (getViewById(R.id.clContainer) as ConstraintLayout).setBackgroundResource(R.drawable.live_live_up_bg)
            (getViewById(R.id.ivLevel) as YppImageView).load(levelIcon)
            (getViewById(R.id.tvTips) as TextView).text = "获得以下特权"
            (getViewById(R.id.flLevelContainer) as FrameLayout).visibility = View.GONE
            (getViewById(R.id.rvPrivilege) as ViewPager2).visibility = View.VISIBLE
            // This branch repeats the pager setup above, using the current level's privileges and
            // a different tip text.
            val composite  = CompositePageTransformer()
            composite.addTransformer(MarginPageTransformer(QMUIDisplayHelper.dpToPx(12)))
            (getViewById(R.id.rvPrivilege) as ViewPager2).setPageTransformer(composite)
            val recyclerView = (getViewById(R.id.rvPrivilege) as ViewPager2).getChildAt(0) as RecyclerView
            recyclerView.setPadding(QMUIDisplayHelper.dpToPx(39), 0, QMUIDisplayHelper.dpToPx(39), 0);
            recyclerView.setClipToPadding(false);

            // The adapter receives the field's list object as its data.
            val adapter = PrivilegeListAdapter(privilegeList)
            (getViewById(R.id.rvPrivilege) as ViewPager2).adapter = adapter
        }else{
            (getViewById(R.id.clContainer) as ConstraintLayout).setBackgroundResource(R.drawable.live_live_up_small_bg)
            (getViewById(R.id.ivLevel) as YppImageView).visibility = View.GONE
            // With the level image hidden, the title's top margin is set to 20dp to reposition it
            // in the smaller background.
            val params = (getViewById(R.id.llTitle) as LinearLayout).layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = QMUIDisplayHelper.dpToPx(20)

            (getViewById(R.id.tvTips) as TextView).visibility = View.GONE
            (getViewById(R.id.flLevelContainer) as FrameLayout).visibility = View.VISIBLE
            (getViewById(R.id.ivCenterLevel) as YppImageView).load(levelIcon)
            (getViewById(R.id.rvPrivilege) as ViewPager2).visibility = View.GONE
        }
        AppMethodBeat.o(39704)
    }

    class PrivilegeListAdapter(data: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo>) : BaseQuickAdapter<CRoomUpdateUserMessage.PrivilegeInfo, BaseViewHolder>(R.layout.live_item_audience_privilege, data) {
        /**
         * The item can be null here, and convertPrivilege handles that by passing a null icon and
         * name to the views.
         */
        override fun convert(helper: BaseViewHolder, privilegeInfo: CRoomUpdateUserMessage.PrivilegeInfo?) {
            AppMethodBeat.i(39687)
            convertPrivilege(helper, privilegeInfo)
            AppMethodBeat.o(39687)
        }

        private fun convertPrivilege(baseViewHolder: BaseViewHolder, privilegeInfo: CRoomUpdateUserMessage.PrivilegeInfo?) {
            AppMethodBeat.i(39686)
            // The !! requires that live_item_audience_privilege contains both ivPrivilege and
            // tvPrivilege, or binding throws.
            baseViewHolder.itemView.findViewById<YppImageView>(R.id.ivPrivilege)!!.load(privilegeInfo?.icon)
            baseViewHolder.itemView.findViewById<TextView>(R.id.tvPrivilege)!!.text = privilegeInfo?.name
            AppMethodBeat.o(39686)
        }

    }

    // Views already looked up under the root view, keyed by id
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The cache is cleared after the view is destroyed, so later lookups go to the next root view
     * instead of returning views from the old one.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(39710)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(39710)
    }
    override fun clearViewCache() {
        AppMethodBeat.i(39709)
        viewCache?.clear()
        AppMethodBeat.o(39709)
    }
    override fun getViewById(id: Int): View? {
        AppMethodBeat.i(39708)
        // The map is created lazily on the first lookup and reused afterwards; clearViewCache only
        // empties it.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val viewCache = viewCache!!
        var view = viewCache[id]
        // A missing id is stored as null, and a null entry counts as a miss, so that id is
        // searched again on every call.
        if (view == null) {
            val rootView = this.view
            // Before onCreateView or after onDestroyView there is no root view, so this returns
            // null without caching anything.
            if (rootView == null) {
                AppMethodBeat.o(39708)
                return null
            }
            // The first successful lookup for an id is stored, and later calls for that id skip
            // findViewById.
            view = rootView.findViewById(id)
            viewCache[id] = view
        }
        AppMethodBeat.o(39708)
        return view
    }
}
