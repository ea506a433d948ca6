/*
 * Shows the members of one group in a five-column grid, reached through the /message/groupMember
 * route with groupId and groupStatus read from the launching bundle. initView configures the list
 * and wires its request to IMApi.getGroupUsers with the list's current anchor. On each load it
 * puts the items into the list and their count into the toolbar title. loadData first shows that
 * title with a count of 0. Tapping a member opens the user home page, but only when groupStatus is
 * 3.
 */
package com.bx.im.group

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.setOnItemClickListener
import com.bx.im.R
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.GroupUserInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getResDimen
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.filtertab.LuxItemDecoration
import com.velvatra.lux.widget.toast.LuxToast

@Route(path = "/message/groupMember")
class GroupMemberListActivity(private val layoutId: Int = R.layout.k): BXBaseActivity() {

    private var groupId: String? = null
    /**
     * Stays 0 unless the bundle supplies groupStatus, and any value other than 3 blocks opening
     * member pages.
     */
    private var groupStatus: Int = 0

    override fun initView() {
        AppMethodBeat.i(47120)
        val rvMembers = findViewById<SmartRecycleView>(R.id.x6)!!
        // Refresh and load-more both start off; load-more may be switched back on by the
        // data-loaded callback below.
        rvMembers.setEnableRefresh(false)
        rvMembers.setEnableLoadMore(false)
        rvMembers.setRecyclerViewConfig {
            AppMethodBeat.i(47109)
            layoutManager = GridLayoutManager(this@GroupMemberListActivity, 5)
            // gap between the 5 columns: screen width minus the items and both side margins, over 4 gaps
            addItemDecoration(LuxItemDecoration(5, ((LuxScreenUtil.getScreenWidth() - getResDimen(R.dimen.d)*5 - getResDimen(R.dimen.c)*2)/4).toInt(), 0))
            AppMethodBeat.o(47109)
        }
        rvMembers.bindItem(R.layout.S) { itemData: GroupUserInfo, _ ->
            AppMethodBeat.i(47111)
            findViewById<YppImageView>(R.id.W3)?.loadUrl(itemData.avatar)
            findViewById<TextView>(R.id.aa)?.text = itemData.nickname
            AppMethodBeat.o(47111)
        }
        rvMembers.setOnItemClickListener { holder: BaseHolder, data: Any ->
            AppMethodBeat.i(47113)
            // For any status other than 3 the tap only shows a toast and does not navigate.
            if (groupStatus != 3) {
                LuxToast.show("进群后查看群成员更多信息")
                AppMethodBeat.o(47113)
                return@setOnItemClickListener
            }
            // Items arrive typed as Any, so anything that isn't a GroupUserInfo is ignored.
            if (data !is GroupUserInfo) {
                AppMethodBeat.o(47113)
                return@setOnItemClickListener
            }
            ARouter.getInstance().build("/user/userHomePage").withString("uid", data.uid)
                .withString("avatar", data.avatar).withString("nickname", data.nickname).navigation()
            AppMethodBeat.o(47113)
        }
        rvMembers.setRequest(this) {
            AppMethodBeat.i(47115)
            // When the anchor equals the empty string, load-more is turned off before requesting.
            // The data-loaded callback checks the same condition to turn it back on.
            if (findViewById<SmartRecycleView>(R.id.x6)!!.anchor == "") {
                findViewById<SmartRecycleView>(R.id.x6)!!.setEnableLoadMore(false)
            }
            // groupId comes from handleArguments. A bundle without it yields the empty string
            // rather than null.
            var pageRequest = IMApi.getGroupUsers(groupId, findViewById<SmartRecycleView>(R.id.x6)!!.anchor)
            AppMethodBeat.o(47115)
            pageRequest
        }

        rvMembers.setOnDataLoaded<Any> {
            AppMethodBeat.i(47117)
            if (findViewById<SmartRecycleView>(R.id.x6)!!.anchor == "") {
                findViewById<SmartRecycleView>(R.id.x6)!!.setEnableLoadMore(true)
            }

            val tb = getToolbar()
            // The format string receives the number of items in this load, so 12 members put 12
            // into the title. A null string resource leaves the title null.
            tb?.setTitle(getResString(R.string.o0)?.let { it1 -> java.lang.String.format(it1, it.size) })

            findViewById<SmartRecycleView>(R.id.x6)!!.setData(it)
            AppMethodBeat.o(47117)
        }
        // refresh issues the first request, which is why every callback above is set before it.
        rvMembers.refresh()
        AppMethodBeat.o(47120)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun handleArguments(bundle: Bundle) {
        AppMethodBeat.i(47118)
        groupId = bundle.getString("groupId", "")
        groupStatus = bundle.getInt("groupStatus", 0)
        AppMethodBeat.o(47118)
    }

    override fun loadData() {
        AppMethodBeat.i(47119)
        val tb = getToolbar()
        // Shows a count of 0 until the first load replaces the title.
        tb?.setTitle(getResString(R.string.o0)?.let { it1 -> java.lang.String.format(it1, 0) })
        tb?.let { enableLeftBackForActivity(it, this) }
        AppMethodBeat.o(47119)
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {

    }

}
