/*
 * Hosts the profile-editing page as a vertical brick list. initData builds the toolbar and then
 * requests the basic info. On success, the response gets a default audit status if it has none and
 * is put on the main board under "userInfo". Bricks are set up only on the first success, as
 * tracked by the loaded flag. A null body or a reported error closes the host activity.
 * getBrickInfos fixes the order as avatar first, then info. createBrickViewManager attaches to
 * rvEditUser, so it needs the fragment's view to exist.
 */
package com.ixrovio.usercenter.personal.edit.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.api.EditUserInfoApi
import com.ixrovio.usercenter.data.response.AuditStatusResponse
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.ixrovio.usercenter.personal.edit.brick.EditUserAvatarBrick
import com.ixrovio.usercenter.personal.edit.brick.EditUserInfoBrick
import com.velvatra.brick.core.BrickInfo
import com.velvatra.brick.fragment.BaseBrickFragment
import com.velvatra.brick.manager.IBrickViewManager
import com.velvatra.brick.manager.VerticalBrickViewManager
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker

/**
 * 编辑资料
 */
class EditUserInfoFragment : BaseBrickFragment<RecyclerView>() {


    /**
     * This flag stays true after the first successful load. Later calls to loadUserInfo then
     * update only the board data and do not rebuild the bricks.
     */
    private var loaded = false

    override fun initData() {
        super.initData()
        val toolbar: XxqLuxToolbar = requireView().requireViewById(R.id.editUserinfoToolbar)
        // Left item id 1 closes the host activity instead of popping the fragment.
        toolbar.addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener {
            finishHostActivity()
        }).setDividerVisible(true).setTitle("编辑资料")

        loadUserInfo()
    }

    /**
     * 加载用户基本信息
     */
    fun loadUserInfo() {
        // The request's subscriber is added to disposables, so its lifetime is tied to that
        // container.
        disposables.add(EditUserInfoApi.getBasicInfo()
            .subscribeWith(object : XxqResultSubscriber<UserBasicInfoResponse>() {

                override fun onSuccesses(userInfo: UserBasicInfoResponse?) {
                    super.onSuccesses(userInfo)
                    if (userInfo != null) {
                        // Readers of the board always get a non-null auditStatus. Its field values
                        // come from AuditStatusResponse's defaults.
                        if (userInfo.auditStatus == null) {
                            userInfo.auditStatus = AuditStatusResponse()
                        }
                        // The board is written before setupBricks, so the bricks find "userInfo"
                        // on their first build.
                        getMainBoard().putSerializable("userInfo", userInfo)
                        if (!loaded) {
                            setupBricks()
                            loaded = true
                        }
                    } else {
                        finishHostActivity()
                    }
                }

                override fun reportError(failMessage: String) {
                    super.reportError(failMessage)
                    finishHostActivity()
                }
            }))
    }

    override fun getBrickInfos(): MutableList<BrickInfo> {
        val brickInfos = mutableListOf<BrickInfo>()
        // The insertion order sets the on-screen order, with the avatar card above the info rows.
        brickInfos.add(BrickInfo("edit_user_avatar", EditUserAvatarBrick(this)))
        brickInfos.add(BrickInfo("edit_user_info", EditUserInfoBrick(this)))
        return brickInfos
    }

    override fun createBrickViewManager(): IBrickViewManager<RecyclerView> {
        val recyclerView: RecyclerView = requireView().requireViewById(R.id.rvEditUser)
        return VerticalBrickViewManager(recyclerView)
    }

    override fun getLayoutId(): Int {
        return R.layout.uc_activity_edit_userinfo
    }

    fun trackPageView() {
        YppTracker.trackClickWithMap("ElementId-2745E956", null)
    }

    companion object {
        fun newInstance(args: Bundle): EditUserInfoFragment {
            val fragment = EditUserInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
