/*
 * Fills one header row of a multi-type list with an identity badge, a signature, an action view,
 * two horizontal card lists and a recommendation block. Data arrives by two routes. bindUserDetail
 * reads views from the holder, fills them and keeps references to some of them. setActionData,
 * setGroupData and setStarRecommend cache their values and push them into whichever views the last
 * bind kept. Values set before the first bind are applied during that bind, and values set later
 * go straight to the kept views.
 */
package com.bx.user.controler.userdetail.item

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.repository.UserManager
import com.bx.user.R
import com.bx.user.controler.userdetail.UserDetailActionView
import com.bx.user.controler.userdetail.adapter.UserEsportCardAdapter
import com.bx.user.controler.userdetail.adapter.UserGroupCardAdapter
import com.bx.user.controler.userdetail.item.starrec.StarRecommendItem
import com.bx.user.net.model.UserActionBean
import com.bx.user.net.model.UserCatVO
import com.bx.user.net.model.UserDetailDataV2
import com.bx.user.net.model.UserFlowBean
import com.bx.user.net.model.starrec.StarRecommendVO
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.utils.setVisibleFlag

/**
 * A single instance keeps one set of view references, so the setters always target the holder from
 * the most recent bind.
 */
class UserInfoItem(private val fragment: Fragment) : ItemViewDelegate<MultiItemEntity> {
    private var actionView: UserDetailActionView? = null
    private var action: UserActionBean? = null
    /**
     * Set only by setActionData, and separate from the local uid that bindUserDetail reads from
     * the profile data.
     */
    private var uid: String? = null
    private var groupRecyclerView: RecyclerView? = null
    private var groupContainer: View? = null
    private var groupList: List<UserFlowBean.ShareUserGroupVO>? = null

    private var catList: List<UserCatVO>? = null
    private var catRecyclerView: RecyclerView? = null
    private var catContainer: View? = null

    private var starRecommendItem: StarRecommendItem? = null
    private var starRecommendVO: StarRecommendVO? = null
    private var toUid: String? = null


    private val groupAdapter by lazy { UserGroupCardAdapter() }

    private val adapter by lazy { UserEsportCardAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.S
    }

    /**
     * An item of any other type fails this cast with a ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity, position: Int) {
        bindUserDetail(helper, item as UserDetailItemInfo<*>, position)
    }

    fun bindUserDetail(helper: BaseViewHolder, item: UserDetailItemInfo<*>?, position: Int) {
        // A null item or null data skips the whole bind, but non-null data of another type throws.
        val userDetailData = item?.data as UserDetailDataV2?


        userDetailData?.let {
            val uid = it.uid
            val isMyPage = uid == UserManager.getInstance().uid
            //头像logo内容填充
            val userDetailMemberShipBO = it.userDetailMemberShipBO


            val identityGroup = helper.getView<Group>(R.id.v6)
            // The badge group is visible only when identityIconUrl is non-blank, and the badge,
            // name and service-time setup is passed in together with that flag.
            identityGroup?.setVisible(!userDetailMemberShipBO?.identityIconUrl.isNullOrBlank()) {
                helper.getView<YppImageView>(R.id.w6)?.let { userDetailBlueLogo ->

                    userDetailBlueLogo.loadUrl(userDetailMemberShipBO?.identityIconUrl)
                    userDetailBlueLogo.setOnClickListener {
                        // The scheme may be null here, and navigateAndTrack returns early on a
                        // null or empty value.
                        userDetailMemberShipBO?.identityIconScheme.let { scheme ->
                            navigateAndTrack(scheme, uid, userDetailMemberShipBO?.officialAuthentication)
                        }
                    }

                }


                helper.getView<TextView>(R.id.u6)?.let { userDetailBlueName ->

                    userDetailBlueName.text = userDetailMemberShipBO?.officialAuthentication
                    userDetailBlueName.setOnClickListener {
                        userDetailMemberShipBO?.identityIconScheme.let { scheme ->
                            navigateAndTrack(scheme, uid, userDetailMemberShipBO?.officialAuthentication)
                        }
                    }
                }


                // The service-time group is visible only when blueVipServiceTime is non-blank.
                helper.getView<Group>(R.id.E3)?.setVisible(!userDetailMemberShipBO?.blueVipServiceTime.isNullOrBlank()) {

                    helper.getView<TextView>(R.id.D3)?.let {
                        it.text = userDetailMemberShipBO?.blueVipServiceTime
                    }

                }
            }
            val signGroup = helper.getView<Group>(R.id.U3)
            helper.getView<TextView>(R.id.T1)?.let {
                // TextUtils.isEmpty treats null as empty, so a missing sign also hides the group.
                if (TextUtils.isEmpty(userDetailData.sign)) {
                    signGroup.visibility = View.GONE
                } else {
                    signGroup.visibility = View.VISIBLE
                    it.text = userDetailData.sign
                }
            }


            actionView = helper.getView<UserDetailActionView>(R.id.w5)?.apply {
                // This passes the uid cached by setActionData, not the uid from the profile data,
                // so it stays null until that setter has run.
                bindUserAction(action, this@UserInfoItem.uid)
            }

            // Kept in fields so setActionData can update this list later without a rebind.
            this.catContainer = helper.getView<View>(R.id.j2)
            this.catRecyclerView = helper.getView<RecyclerView>(R.id.P0)?.apply {
                setHasFixedSize(true)
            }
            this.catRecyclerView?.setNestedScrollingEnabled(false)
            // For example, a null catList hides the container, and the adapter keeps whatever data
            // it held before.
            this.catContainer?.setVisibleFlag(!this.catList.isNullOrEmpty())
            this.catRecyclerView?.layoutManager = LinearLayoutManager(this.catRecyclerView?.context, RecyclerView.HORIZONTAL, false)
            if (!this.catList.isNullOrEmpty()) {
                adapter.setCurrentUid(this.uid)
                adapter.setNewData(this.catList)


            }
            // The shared lazy adapter is attached on every bind and shows whatever data the
            // setters last gave it.
            this.catRecyclerView?.adapter = adapter

            //加入公会部分
            this.groupContainer = helper.getView<View>(R.id.p2)
            this.groupRecyclerView = helper.getView<RecyclerView>(R.id.w1)?.apply {
                setHasFixedSize(true)
            }
            this.groupRecyclerView?.setNestedScrollingEnabled(false)
            this.groupContainer?.setVisibleFlag(!this.groupList.isNullOrEmpty())
            val context1 = this.groupContainer?.context
            this.groupRecyclerView?.layoutManager = LinearLayoutManager(context1, RecyclerView.HORIZONTAL, false)
            // The label is reset with the cached uid on every bind, even when there are no groups.
            groupAdapter.resetLabel(this.uid)
            if (!this.groupList.isNullOrEmpty()) {
                groupAdapter.setNewData(this.groupList)


            }
            this.groupRecyclerView?.adapter = groupAdapter

            // A new StarRecommendItem is created on each bind and replaces the old one, so
            // setStarRecommend always reaches the latest holder.
            starRecommendItem = StarRecommendItem(fragment, helper)
            starRecommendItem?.bindData(starRecommendVO, toUid)
        }
    }

    private fun navigateAndTrack(uri: String?, uid: String?, identifyName: String?) {


        // With a null or empty uri, nothing is navigated to and no event is tracked.
        if (uri.isNullOrEmpty()) return


        ARouter.getInstance().build(uri).navigation()

        val hashMap = HashMap<String, String?>()
        // Either property value may be null.
        hashMap["uid"] = uid
        hashMap["name"] = identifyName

        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH","ElementId-GHH8H3D5",hashMap)
    }


    /**
     * Before the first bind, actionView and catContainer are null, so this call only caches the
     * values for bindUserDetail to apply.
     */
    fun setActionData(action: UserActionBean?, uid: String?, catList: List<UserCatVO>?) {
        this.action = action
        this.catList = catList
        this.uid = uid
        actionView?.bindUserAction(action, uid)
        this.catContainer?.setVisibleFlag(!this.catList.isNullOrEmpty())
        // The adapter is updated only once a bind has stored the container, and it receives
        // catList as given, even if that is null.
        if (this.catContainer != null) {
            adapter.setCurrentUid(this.uid)
            adapter.setNewData(this.catList)

        }

    }


    /**
     * The uid is used for the label here but is not stored, so the next bind resets the label with
     * the uid from setActionData.
     */
    fun setGroupData(uid: String?, groupList: List<UserFlowBean.ShareUserGroupVO>?) {
        this.groupList = groupList
        groupContainer?.setVisibleFlag(!this.groupList.isNullOrEmpty())
        if (this.groupContainer != null) {
            groupAdapter.resetLabel(uid)
            // A null groupList becomes an empty list, which clears the cards.
            groupAdapter.setNewData(this.groupList ?: emptyList())

        }
    }

    fun setStarRecommend(recStarVO: StarRecommendVO?, toUid: String?) {
        this.starRecommendVO = recStarVO
        this.toUid = toUid
        // Before the first bind, starRecommendItem is null, and the cached values are applied when
        // bindUserDetail creates it.
        this.starRecommendItem?.bindData(starRecommendVO, toUid)
    }

}
