/*
 * Fills a profile's "about me" section from a UserDetailDataV2: membership badge, hobby tags,
 * constellation/school/hometown tags, IP location, guardian block and NFT icons, and logs
 * analytics events for taps and exposures. Data comes in through updateUserInfo, which stores it
 * in userDetailData and reruns initView. initView clears each container before refilling it, so
 * repeated updates replace tags instead of adding to them. Every tag is built by inflateTagView,
 * and most taps route through ARouter and then log an event with the profile's uid.
 */
package com.bx.user.controler.userdetail.item

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.widget.BxAvatarView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.repository.UserManager
import com.bx.user.R
import com.bx.user.UserUrlConstants
import com.bx.user.controler.userdetail.UserDetailActionView
import com.bx.user.controler.userdetail.fragment.UserDetailDataV2Fragment
import com.bx.user.net.model.GuardianBean
import com.bx.user.net.model.NFTBean
import com.bx.user.net.model.UserActionBean
import com.bx.user.net.model.UserDetailDataV2
import com.google.android.flexbox.FlexboxLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.drawableOf
import com.velvatra.lux.utils.endMargin
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.utils.setVisibleFlag

class HWAboutMeFragment : BaseFragment(), IUpdateUserInfo {

    companion object {
        /**
         * Puts the data into the fragment arguments as a Serializable under the key
         * "KEY_DETAIL_DATA".
         */
        fun newInstance(userDetailDataV2: UserDetailDataV2?): HWAboutMeFragment {
            val fragment = HWAboutMeFragment()
            val bundle = Bundle()
            bundle.putSerializable("KEY_DETAIL_DATA", userDetailDataV2)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Every binder reads this profile, and updateUserInfo replaces it; while it is null, each
     * section binds as if all of its fields were empty.
     */
    private var userDetailData: UserDetailDataV2? = null

    private var userAction: UserActionBean? = null

    override fun getLayoutId() = R.layout.M

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
    }

    /**
     * Runs again on every updateUserInfo call. Each lookup goes through view, so a section is not
     * bound when the fragment has no view yet.
     */
    override fun initView() {
        super.initView()

        // 会员身份
        view?.findViewById<androidx.constraintlayout.widget.Group>(R.id.a2)
            ?.setVisible(!userDetailData?.userBizTagVO?.icon.isNullOrBlank()) {
                // The badge icon and the name text share one handler, which opens the membership
                // scheme and logs the tap.
                view?.findViewById<YppImageView>(R.id.b2)?.apply {
                    loadUrl(userDetailData?.userBizTagVO?.icon)
                    setOnClickListener {
                        trackSchemeNavigate(
                            userDetailData?.userBizTagVO?.schemeUrl,
                            userDetailData?.uid,
                            userDetailData?.userBizTagVO?.memberShipNames
                        )
                    }
                }
                view?.findViewById<TextView>(R.id.Z1)?.let {
                    it.text = userDetailData?.userBizTagVO?.memberShipNames
                    it.setOnClickListener {
                        trackSchemeNavigate(
                            userDetailData?.userBizTagVO?.schemeUrl,
                            userDetailData?.uid,
                            userDetailData?.userBizTagVO?.memberShipNames
                        )
                    }
                }
            }

        // 兴趣热点信息
        view?.findViewById<FlexboxLayout>(R.id.N1)
            ?.also {
                it.removeAllViews()
                val hobbyNames = ArrayList<String>()
                userDetailData?.hobbyNames?.let { names -> hobbyNames.addAll(names) }
                // For example, the owner's own profile with 2 hobbies gets a third "添加兴趣" entry.
                // With 4 or more hobbies, or on another user's profile, no entry is added.
                val showEdit = hobbyNames.size < 4 && isSelf()
                if (showEdit) {
                    hobbyNames.add("添加兴趣")
                }
                // The list can only be empty for another user's profile with no hobbies, because
                // the owner's own profile always has either real hobbies or the add entry.
                if (hobbyNames.isEmpty()) {
                    view?.findViewById<Group>(R.id.B1)?.setVisibleFlag(false)
                    return@also
                }
                view?.findViewById<Group>(R.id.B1)?.setVisibleFlag(true)
                hobbyNames.forEachIndexed { index, name ->
                    val tagView = inflateTagView(it.context, name)
                    val isLastItem = index == hobbyNames.size - 1
                    // the last real hobby, right before the "add" entry
                    val isRealLastItem = showEdit && index == hobbyNames.size - 2
                    tagView.findViewById<View>(R.id.I1)?.setVisibleFlag(!isLastItem && !isRealLastItem)
                    (tagView.findViewById<View>(R.id.H1) as? TextView)?.let { tv ->
                        tv.endMargin = if (isRealLastItem) 12.dp else 0
                        // Only the add entry gets the leading icon and a tap handler, which opens
                        // the interest tag page and logs the tap.
                        if (isLastItem && showEdit) {
                            tv.setCompoundDrawablesWithIntrinsicBounds(drawableOf(R.drawable.i), null, null, null)
                            tv.compoundDrawablePadding = 3.dpToPx()
                            tv.setOnClickListener {
                                ARouter.getInstance().build(UserUrlConstants.getInterestTagProfileUrl()).navigation(tv.context)
                                AliyunAnalyticUtils.trackEvent("PageId-GF5H8DAH", "ElementId-C3BE5D32")
                            }
                        }
                    }
                    it.addView(tagView)
                }
            }

        // 星座 学校 家乡
        val basic = view?.findViewById<FlexboxLayout>(R.id.Q1)
        if (basic != null) {
            basic.removeAllViews()
            // Constellation and school are used as they are, and hometown gets a "家乡:" prefix.
            // Missing values become empty strings, which the filter below drops so they leave no
            // gap.
            val basicList = arrayListOf(
                userDetailData?.constellation ?: "",
                userDetailData?.school ?: "",
                if (userDetailData?.hometown.isNullOrBlank()) ""
                else "家乡:${userDetailData?.hometown}"
            )
            val list = basicList.filter { it.isNotEmpty() }
            // The section's group is hidden when none of the three values is present.
            view?.findViewById<Group>(R.id.K1)?.setVisibleFlag(list.isNotEmpty())
            list.forEachIndexed { index, item ->
                val tagView = inflateTagView(basic.context, item)
                tagView.findViewById<View>(R.id.I1)?.setVisibleFlag(index != list.size - 1)
                basic.addView(tagView)
            }
        }

        // IP 属地
        view?.findViewById<FlexboxLayout>(R.id.O1)?.also {
            it.removeAllViews()
            // This always shows one tag: when the country is null or blank it reads "IP属地:未知",
            // otherwise the country follows the prefix.
            val ipCountry = when {
                userDetailData?.ipCountry.isNullOrBlank() -> "IP属地:未知"
                else -> "IP属地:${userDetailData?.ipCountry}"
            }
            val tagView = inflateTagView(it.context, ipCountry)
            // The separator is hidden because the tag is the only item in its container.
            tagView.findViewById<View>(R.id.I1)?.setVisibleFlag(false)
            it.addView(tagView)
        }

        // 守护信息
        bindGuardianInfo(userDetailData?.guardianVO)

        // NFT 图标
        bindNftIcons(userDetailData?.nftVO, userDetailData?.uid)

        // 星座 学校
        view?.findViewById<View>(R.id.Q1)?.setOnClickListener {
            showDetailDataFragment()
        }

        view?.findViewById<View>(R.id.R1)?.setOnClickListener {
            showDetailDataFragment()
        }

        // 兴趣热点
        view?.findViewById<View>(R.id.N1)?.setOnClickListener {
            showDetailDataFragment()
        }

        // The action view is only bound once userAction holds a value.
        view?.findViewById<UserDetailActionView>(R.id.w5)?.let { actionView ->
            userAction?.let { actionView.bindUserAction(it, getCurrentUid()) }
        }
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun isCoreStateEnabled() = false

    /**
     * The view is inflated without a parent, so addView gives it the container's default layout
     * params rather than those in the layout's root.
     */
    private fun inflateTagView(context: Context, text: String) = LayoutInflater.from(context)
        .inflate(R.layout.e0, null)
        .also {
            it.findViewById<TextView>(R.id.H1)?.apply {
                setText(text)
            }
        }

    /**
     * The group is hidden when there is no NFT data or the icon list is null or empty. Otherwise
     * the row is cleared and refilled with one 24dp image per icon, each with an 8dp end margin.
     */
    private fun bindNftIcons(nftVO: NFTBean?, uid: String?) {
        val nftGroup = view?.findViewById<View>(R.id.P2)
        if (nftVO == null || nftVO.icons.isNullOrEmpty()) {
            nftGroup?.visibility = View.GONE
            return
        }
        nftGroup?.visibility = View.VISIBLE

        view?.findViewById<LinearLayout>(R.id.O2)?.also { llContainer ->
            llContainer.removeAllViews()
            nftVO.icons?.forEach { icon ->
                YppImageView(llContainer.context).apply {
                    layoutParams = LinearLayout.LayoutParams(24.dp, 24.dp).also { it.setMarginEnd(8.dpToPx()) }
                    llContainer.addView(this)
                    loadUrl(icon)
                }
            }
        }
        // A tap opens the schema only when one is present, but the icon count is logged either
        // way.
        nftGroup?.setOnClickListener {
            nftVO.schema?.let {
                ARouter.getInstance()
                    .build(it)
                    .navigation()
            }
            trackIconsClick(uid, nftVO.icons?.size ?: 0)
        }
        // Exposure is logged every time the icons are bound, so each updateUserInfo call with
        // icons logs it again.
        trackIconsExposure(uid, nftVO.icons?.size ?: 0)
    }

    private fun getCurrentUid(): String? = userDetailData?.uid

    /**
     * The uid recorded comes from getCurrentUid (the profile being shown), and num holds the icon
     * count as a string.
     */
    private fun trackIconsClick(uid: String?, exposeNum: Int) {
        val trackMap = LinkedHashMap<String, String?>()
        trackMap["uid"] = getCurrentUid()
        trackMap["num"] = exposeNum.toString()
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-7DCB3C9G", trackMap)
    }

    /**
     * The sheet is shown through childFragmentManager, so this fragment owns it.
     */
    private fun showDetailDataFragment() {
        UserDetailDataV2Fragment.show(
            childFragmentManager,
            getCurrentUid()
        )
    }

    private fun trackElementClick(elementId: String) {
        val trackMap = HashMap<String, String?>(1)
        trackMap["uid"] = getCurrentUid()
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", elementId, trackMap)
    }

    private fun trackIconsExposure(uid: String?, exposeNum: Int) {
        val trackMap = LinkedHashMap<String, String?>()
        trackMap["uid"] = getCurrentUid()
        trackMap["num"] = exposeNum.toString()
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-GC2B5AD5", trackMap)
    }

    /**
     * Data can change after creation, so this reruns the whole binding rather than updating a
     * single section.
     */
    override fun updateUserInfo(userInfo: UserDetailDataV2?) {
        this.userDetailData = userInfo
        initView()
    }

    /**
     * When the scheme is null or empty, nothing is opened and nothing is logged.
     */
    private fun trackSchemeNavigate(scheme: String?, uid: String?, name: String?) {
        if (scheme.isNullOrEmpty()) return
        ARouter.getInstance()
            .build(scheme)
            .navigation()

        val map = HashMap<String, String?>()
        map["uid"] = uid
        map["name"] = name
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-GHH8H3D5", map)
    }

    /**
     * Three outcomes: no data or a blank scheme hides all three views. With showGuardian false,
     * only the owner sees the layout with the text and no avatar. With showGuardian true, anyone
     * sees the top guardian's avatar with its frame ring. Whenever the layout is shown, event
     * 885GABAC is logged at bind time, not on tap.
     */
    private fun bindGuardianInfo(guardianVO: GuardianBean?) {
        val layoutGuardian = view?.findViewById<RelativeLayout>(R.id.M1)
        val iconGuardianFrame = view?.findViewById<BxAvatarView>(R.id.y1)
        val firstGuardTv = view?.findViewById<TextView>(R.id.D4)

        if(guardianVO == null || guardianVO.scheme.isNullOrBlank()){
            layoutGuardian?.setVisible(false)
            iconGuardianFrame?.setVisible(false)
            firstGuardTv?.setVisible(false)
        }else{
            if(!guardianVO.showGuardian){
                if(isSelf()){
                    layoutGuardian?.setVisible(true)
                    iconGuardianFrame?.setVisible(false)
                    firstGuardTv?.setVisible(true)
                    guardianVO.scheme?.takeIf { it.isNotBlank() }?.let {
                        layoutGuardian?.setOnClickListener { navigateAndTrack(guardianVO.scheme,"ElementId-44964242") }
                    }
                    trackElementClick("ElementId-885GABAC")
                }else{
                    layoutGuardian?.setVisible(false)
                    iconGuardianFrame?.setVisible(false)
                    firstGuardTv?.setVisible(false)
                }
            }else{
                layoutGuardian?.setVisible(true)
                iconGuardianFrame?.setVisible(true)
                firstGuardTv?.setVisible(false)
                guardianVO.topGuardianAvatar.also { iconGuardianFrame?.loadAvatar(it) }
                guardianVO.guardFrame.also { iconGuardianFrame?.loadRing(it) }
                guardianVO.scheme?.takeIf { it.isNotBlank() }?.let {
                    layoutGuardian?.setOnClickListener { navigateAndTrack(guardianVO.scheme,"ElementId-44964242") }
                }
                trackElementClick("ElementId-885GABAC")
            }
        }
    }

    /**
     * Navigation happens first, and the element event is logged only when the url is non-empty.
     */
    private fun navigateAndTrack(url:String?,elementId:String){
        if(!url.isNullOrEmpty()){
            ARouter.getInstance().build(url).navigation()
            trackElementClick(elementId)
        }
    }

    /**
     * Compares the profile's uid with the logged-in user's uid from UserManager. Both the
     * add-interest entry and the owner-only guardian prompt depend on this check.
     */
    private fun isSelf() :Boolean{
        return userDetailData?.uid == UserManager.getInstance().uid
    }
}
