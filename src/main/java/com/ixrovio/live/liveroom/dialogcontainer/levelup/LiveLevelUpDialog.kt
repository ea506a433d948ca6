/*
 * Shows a fixed-width level-up popup built entirely from its argument Bundle. newInstance packs
 * the level, icon and privilege list. initViews unpacks them into fields, then bindContent fills
 * the title, icon and privilege list, and adjustWindowHeight sizes the window from the list
 * length. Every view lookup goes through findCachedView, which caches views by id until onDestroy
 * clears the cache.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ScreenUtil

@PageId(name = "PageId-DF868G45")
class LiveLevelUpDialog : ManagedDialogFragment() {
    private var vipFlag: Boolean = false
    private var vipLevel: Int = 0
    private var levelIcon: String = ""
    /**
     * Defaults to empty so bindContent and adjustWindowHeight still work when no arguments or no
     * list were supplied.
     */
    private var privilegeList: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo> = ArrayList()

    override fun getLayoutId() = R.layout.live_dialog_level_up

    /**
     * Fixed at 270dp, converted to pixels for the current screen density.
     */
    override fun getDialogWidth(): Int {
        AppMethodBeat.i(39724);
        val width = ScreenUtil.dp2px(270f);
        AppMethodBeat.o(39724);
        return width;
    }

    override fun getPriority() = 6
    override fun getThemeResId() = R.style.LivePopupDialogAnimation

    /**
     * Fields are filled from the arguments before bindContent reads them. adjustWindowHeight runs
     * last so it sees the final privilege list. With no arguments nothing is bound and the list
     * stays empty.
     */
    override fun initViews() {
        AppMethodBeat.i(39726);
        findCachedView<ImageView>(R.id.btnClose)!!.setOnClickListener {
            val map = HashMap<String, String>()
            map["anchorId"] = LiveRepository.sharedInstance().anchorUid
            // The close click is tracked only when the current user is not the room's anchor; the
            // dialog is dismissed either way.
            if (!LiveRepository.sharedInstance().isAnchorUid(LiveUserManager.getInstance().uid3)) {
                YppTracker.trackClickWithParams("ElementId-BD952G27", "PageId-DF868G45", map)
            }
            dismiss()
        }
        arguments?.apply {
            vipFlag = getBoolean(KEY_VIP_FLAG)
            vipLevel = getInt(KEY_VIP_LEVEL)
            levelIcon = getString(KEY_VIP_LEVEL_ICON, "")
            // A missing list falls back to an empty one, so later size checks never meet null.
            privilegeList = getParcelableArrayList(KEY_LEVEL_PRIVILEGE) ?: ArrayList()
            bindContent()
        }
        adjustWindowHeight()
        AppMethodBeat.o(39726);
    }

    /**
     * 调整窗口高度
     *
     */
    private fun adjustWindowHeight() {

        AppMethodBeat.i(39728);
        // Up to two privileges keep the layout's default height. With three or more, the window
        // height is set to 360dp in portrait, or 300dp in landscape, converted to pixels.
        if (privilegeList.size <= 2) {
            AppMethodBeat.o(39728);
        }
        else {
            if (isLandscape()) {
                dialog?.window?.attributes?.height = ScreenUtil.dp2px(300f);
            } else {
                dialog?.window?.attributes?.height = ScreenUtil.dp2px(360f);
            }
            AppMethodBeat.o(39728);
        }
    }

    private fun bindContent() {
        AppMethodBeat.i(39730);
        // The level number is embedded in a fixed congratulation text; level 5, for example, ends
        // in "Lv 5 !".
        val levelDesc = "恭喜您晋升 Lv $vipLevel !"
        findCachedView<TextView>(R.id.tvLevel)!!.setText(levelDesc)
        findCachedView<YppImageView>(R.id.ivLevel)!!.load(levelIcon)
        // The adapter is attached even for an empty list; the visibility check below decides
        // whether the hint and list appear.
        PrivilegeListAdapter(privilegeList).apply {
            findCachedView<RecyclerView>(R.id.rlPrivilege)!!.adapter = this
        }
        if (!privilegeList.isNullOrEmpty()) {
            findCachedView<TextView>(R.id.tvPrivilegeHint)!!.visibility = View.VISIBLE
            findCachedView<RecyclerView>(R.id.rlPrivilege)!!.visibility = View.VISIBLE
        } else {
            findCachedView<TextView>(R.id.tvPrivilegeHint)!!.visibility = View.GONE
            findCachedView<RecyclerView>(R.id.rlPrivilege)!!.visibility = View.GONE
        }
        AppMethodBeat.o(39730);
    }

    class PrivilegeListAdapter(data: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo>) :
            BaseQuickAdapter<CRoomUpdateUserMessage.PrivilegeInfo, BaseViewHolder>(R.layout.live_item_privilege, data) {
        init {
            AppMethodBeat.i(39718);
            AppMethodBeat.o(39718);
        }

        /**
         * Fills the icon, name and description of one privilege row; a null item passes null to
         * each view.
         */
        override fun convert(helper: BaseViewHolder, item: CRoomUpdateUserMessage.PrivilegeInfo?) {
            AppMethodBeat.i(39714);
            helper.itemView.run {
                findViewById<YppImageView>(R.id.ivPrivilege)!!.load(item?.icon)
                findViewById<TextView>(R.id.tvPrivilege)!!.text = item?.name
                findViewById<TextView>(R.id.tvLevelHint)!!.text = item?.desc
            }
            AppMethodBeat.o(39714);
        }
    }

    override fun onDestroy() {
        AppMethodBeat.i(39738);
        super.onDestroy();
        // Drops cached view references so they are not held after the fragment is destroyed.
        clearViewCache();
        AppMethodBeat.o(39738);
    }

    companion object {
        private const val KEY_VIP_FLAG = "vip_flag"
        private const val KEY_VIP_LEVEL = "vip_level"
        private const val KEY_VIP_LEVEL_ICON = "vip_level_icon"
        private const val KEY_LEVEL_PRIVILEGE = "vip_level_privilege"

        /**
         * Keys written here must match those read in initViews; the privilege list travels as a
         * Parcelable list in the Bundle.
         */
        fun newInstance(vipFlag: Boolean, vipLevel: Int, levelIcon: String, privilegeList: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo>): LiveLevelUpDialog {
            AppMethodBeat.i(39711);
            val bundle = Bundle()
            bundle.putBoolean(KEY_VIP_FLAG, vipFlag)
            bundle.putInt(KEY_VIP_LEVEL, vipLevel)
            bundle.putString(KEY_VIP_LEVEL_ICON, levelIcon)
            bundle.putParcelableArrayList(KEY_LEVEL_PRIVILEGE, privilegeList)
            val dialog = LiveLevelUpDialog().apply { arguments = bundle }
            AppMethodBeat.o(39711);
            return dialog
        }

    }

    /**
     * Created lazily on the first lookup; maps a view id to the view found under the fragment's
     * root view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        AppMethodBeat.i(39736);
        viewCache?.clear()
        AppMethodBeat.o(39736);
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(@IdRes id: Int): T? {
        AppMethodBeat.i(39735);
        if (viewCache == null) viewCache = HashMap()
        // A cache miss and a cached null both lead to a fresh findViewById, so an id not found
        // earlier is looked up again.
        var t = viewCache!![id] as? T?
        if (t == null) {
            val rootView = view
            // Before the fragment's view exists nothing can be found or cached, so null is
            // returned; callers here force the result with !!.
            if (rootView == null) {
                AppMethodBeat.o(39735);
                return null
            }
            t = rootView.findViewById(id)
            viewCache!![id] = t
        }
        AppMethodBeat.o(39735);
        return t
    }
}
