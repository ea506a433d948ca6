/*
 * Shows the name, gender icon, number and avatar from the UserInfo held by AccountService, and
 * wires the copy, feedback, customer service and settings entries. initData reads UserInfo once,
 * fills the views, then calls initViewClick, so clicks are attached only after the data is shown.
 * The copy handler reads UserInfo again on each tap rather than reusing the one from initData. The
 * three menu listeners hold no state: each routes a fixed string through ARouter and then reports
 * the click to AutoTrackerHelper.
 */
package com.ixrovio.usercenter.personal.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.personal.view.MineItemView
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.base.UniverseBaseFragment
import com.mivomex.common.util.CommonUtils
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class YoungMyFragment : UniverseBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.uc_mine_young
    }

    override fun initData() {
        // When the dispatch result reports isSupported, the method returns at once and skips
        // super.initData, the view fill, the click wiring and both AppMethodBeat calls.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1035, 0).isSupported) {
            return
        }
        AppMethodBeat.i(52069);
        super.initData()
        val userInfo = AccountService.getInstance().getService(UserInfo::class.java)

        // requireView throws if the fragment has no view yet, and requireViewById throws if the id
        // is missing from uc_mine_young, so this must run after the layout is inflated.
        val tvMineName = requireView().requireViewById<TextView>(R.id.tvMineName)
        tvMineName.text = userInfo.username
        val tvMineGender = requireView().requireViewById<ImageView>(R.id.tvMineGender)
        // The raw gender value is parsed, mapped to an icon resource and resolved to a drawable in
        // one chain.
        tvMineGender.setImageDrawable(
            ResourceUtil.getDrawable(LiveCommonUtils.getGenderIcon(
                LiveCommonUtils.parseGender(userInfo.gender)))
        )
        val tvMineId = requireView().requireViewById<TextView>(R.id.ivMineId)
        // universeNo is passed as the format argument of the uc_classify_id string.
        tvMineId.text = ResourceUtil.getString(R.string.uc_classify_id, userInfo.universeNo)
        val ivMineAvatar = requireView().requireViewById<YppImageView>(R.id.ivMineHeader)
        ivMineAvatar.setShapeMode(1).load(userInfo.avatar)
        // The avatar view is looked up a second time here, and center crop is set on it after the
        // load call.
        requireView().requireViewById<YppImageView>(R.id.ivMineHeader).scaleType = ImageView.ScaleType.CENTER_CROP

        initViewClick()
        AppMethodBeat.o(52069);

    }

    private fun initViewClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1035, 1).isSupported) {
            return
        }
        AppMethodBeat.i(52071);
        // Inside this anonymous listener, the this passed to dispatch is the listener, not the
        // fragment.
        requireView().requireViewById<TextView>(R.id.tvCopy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1031, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(52048);
                // If the fragment is no longer attached, activity is null and nothing is copied,
                // but the click is still reported below.
                activity?.let {
                    val userInfo = AccountService.getInstance().getService(UserInfo::class.java)
                    CommonUtils.copyText(it,"youthModelUserInfoId", userInfo.universeNo, ResourceUtil.getString(R.string.uc_text_copied))
                }
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(52048);
            }
        })

        requireView().requireViewById<MineItemView>(R.id.mivOpinion).setOnClickListener(OpinionClickListener)

        requireView().requireViewById<MineItemView>(R.id.mivCustomerService).setOnClickListener(CustomerServiceClickListener)

        requireView().requireViewById<MineItemView>(R.id.mivSetting).setOnClickListener(SettingClickListener)
        AppMethodBeat.o(52071);

    }

    /**
     * As Kotlin objects these listeners are single shared instances with no fragment reference, so
     * each one can only route and report the click.
     */
    private object OpinionClickListener : View.OnClickListener{
        override fun onClick(v: View) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1032, 0).isSupported) {
                return
            }
            AppMethodBeat.i(52051);
            ARouter.getInstance().build("https://web.app.example/app/help-center/index.html/category?classId=12").navigation()
            AutoTrackerHelper.onViewClick(v)
            AppMethodBeat.o(52051);
        }
    }
    private object CustomerServiceClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1033, 0).isSupported) {
                return
            }
            AppMethodBeat.i(52057);
            ARouter.getInstance().build("xiaoxingqiu://npage/customerService/startChat").navigation()
            AutoTrackerHelper.onViewClick(v)
            AppMethodBeat.o(52057);
        }

    }
    private object SettingClickListener :View.OnClickListener {
        override fun onClick(v: View) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1034, 0).isSupported) {
                return
            }
            AppMethodBeat.i(52062);
            ARouter.getInstance().build("/userCenter/youngSetting").navigation()
            AutoTrackerHelper.onViewClick(v)
            AppMethodBeat.o(52062);
        }

    }
    /**
     * Unlike the other methods it has no dispatch check, so super.onDestroyView always runs.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(52078);
        super.onDestroyView()
        AppMethodBeat.o(52078);
    }
}
