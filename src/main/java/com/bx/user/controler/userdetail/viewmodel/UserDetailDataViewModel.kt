/*
 * Loads and holds a user profile for a detail screen. requestUserDetail fetches UserDetailDataV2,
 * caches it in userDetail, derives displaySkill, publishes it through userDetailLiveData and
 * broadcasts a UserUpdateVipEvent; errors and failures publish null instead. loadSkillInfo fetches
 * skill data into skillInfoLiveData. updateAlias, updateBlackStatus and openChat act on the cached
 * userDetail, so until a load succeeds they do nothing, and openChat shows a toast instead. Each
 * request's subscriber is registered with addDisposable.
 */
package com.bx.user.controler.userdetail.viewmodel

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseuser.event.UserUpdateVipEvent
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.UserDetailDataV2
import com.bx.user.net.model.UserDetailSkill
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.Lux
import com.velvatra.lux.utils.toIntOrDefault
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus

class UserDetailDataViewModel(application: Application) : BXBaseViewModel(application) {

    init {
        AppMethodBeat.i(15857)
    }

    val skillInfoLiveData: MutableLiveData<UserDetailSkill?> = MutableLiveData()
    val userDetailLiveData: MutableLiveData<UserDetailDataV2?> = MutableLiveData()

    /**
     * Replaced only in onSuccesses. onError and onFailure post null to the LiveData but keep the
     * previously cached value here.
     */
    var userDetail: UserDetailDataV2? = null

    var displaySkill = false
    /**
     * Starts true and is cleared only by a successful detail response; errors and failures leave
     * it true.
     */
    var refreshing = true

    init {
        AppMethodBeat.o(15857)
    }

    fun loadUserDetail(userToken: String?) {
        AppMethodBeat.i(15844)
        // Delegates with userDetailEdit set to false.
        requestUserDetail(userToken, false)
        AppMethodBeat.o(15844)
    }

    fun requestUserDetail(userToken: String?, userDetailEdit: Boolean) {
        AppMethodBeat.i(15845)
        val subscriber = object : ResultSubscriber<UserDetailDataV2>(true) {

            override fun onSuccesses(detail: UserDetailDataV2?) {
                AppMethodBeat.i(15823)
                super.onSuccesses(detail)
                userDetail = detail
                // The == true comparison treats a null isDisplaySkill as false. For example,
                // isDisplaySkill true with an abnormal account status gives false, and only a
                // non-null detail with both true gives true.
                displaySkill = detail != null && detail.isDisplaySkill == true && detail.isAccountStatusNormal
                userDetailLiveData.setValue(userDetail)
                // A null success still posts null to the LiveData above, but no update event is
                // sent for it.
                detail?.let {
                    postUserUpdateEvent(detail)
                }
                refreshing = false
                AppMethodBeat.o(15823)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(15829)
                super.onError(e)
                userDetailLiveData.setValue(null)
                AppMethodBeat.o(15829)
            }

            override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(15827)
                super.onFailure(code, msg)
                // Shows the server's message as a toast before observers receive null.
                LuxToast.showShortWithIcon(msg)
                userDetailLiveData.setValue(null)
                AppMethodBeat.o(15827)
            }
        }
        UserAPIs.getUserDetailV2(userToken).subscribe(subscriber)
        // Registered after subscribing so the request is tracked by the view model's disposables.
        addDisposable(subscriber)
        AppMethodBeat.o(15845)
    }


    fun loadSkillInfo(userToken: String?) {
        AppMethodBeat.i(15848)
        val subscriber = object : ResultSubscriber<UserDetailSkill>() {

            override fun onSuccesses(data: UserDetailSkill?) {
                AppMethodBeat.i(15833)
                super.onSuccesses(data)
                // A null skill response leaves skillInfoLiveData unchanged.
                data?.let {
                    setBiggieId(data.biggieId)
                    skillInfoLiveData.setValue(data)
                }
                AppMethodBeat.o(15833)
            }
        }
        UserAPIs.getUserSkillInfo(userToken).subscribe(subscriber)
        addDisposable(subscriber)
        AppMethodBeat.o(15848)
    }


    fun updateAlias(alias: String?) {
        AppMethodBeat.i(15854)
        // Mutates the cached object in place; no LiveData emission follows, so observers are not
        // notified.
        userDetail?.followRelationInfo?.apply {
            this.alias = alias
        }
        AppMethodBeat.o(15854)
    }

    /**
     * 拉黑
     */
    fun updateBlackStatus(isBlack: Boolean) {
        AppMethodBeat.i(15852)
        userDetail?.followRelationInfo?.isBlack = isBlack
        AppMethodBeat.o(15852)
    }

    fun setBiggieId(biggieId: String?) {

    }

    /**
     * 打开IM，如果数据没有加载成功， 仅仅展示Toast
     */
    fun openChat(view: View, imBusinessSource: String?, contentId: Long, chatSource: String?) {
        AppMethodBeat.i(15851)
        // Only runs when a detail has loaded; accId is passed as the chat's userToken, and the
        // flags clear activities above an existing chat page and allow starting from a
        // non-activity context.
        userDetail?.apply {
            ARouter.getInstance()
                .build("/message/messagePage")
                .withString("userToken", accId)
                .withString("userName", nickname)
                .withString("userAvatar", smallAvatar)
                .withString("source", "PageId-GF5H8DAH")
                .withLong("contentId", contentId)
                .withString("chatSource", chatSource)
                .withString("pageRefer", "page_GodProfile")
                .withString("imBusinessSource", imBusinessSource)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(view.context)
        } ?: run {
            LuxToast.showShortWithIcon(Lux.getApplication().getString(R.string.I0))
        }
        AppMethodBeat.o(15851)
    }

    fun postUserUpdateEvent(userDetailData: UserDetailDataV2) {
        AppMethodBeat.i(15846)
        // Any exception while mapping fields or posting is logged and swallowed, so a bad profile
        // never breaks the success callback.
        try {
            val event = UserUpdateVipEvent()
            userDetailData.apply {
                event.avatar = avatar
                event.avatarFrame = avatarFrame
                // A gender value that cannot be converted becomes 0.
                event.gender = gender.toIntOrDefault(0)
                event.nickname = nickname
                // Alias is null when there is no follow relation.
                event.alias =  followRelationInfo?.let {
                    it.alias
                }
                event.accId = accId
                // VIP level and status are set only when both membership and vipInfo exist;
                // otherwise the event keeps its defaults.
                userDetailMemberShipBO?.let {
                    it.vipInfo?.let { vipInfo ->
                        event.vipLevel = vipInfo.vipLevel
                        event.vipStatus = vipInfo.vipStatus
                    }

                }
            }
            EventBus.getDefault().post(event)
        } catch (e: Exception) {
            LogUtil.log("UserDetailDataViewModel", e.message)
        }
        AppMethodBeat.o(15846)
    }

    /**
     * 记录关系变化,主页关系
     */
    fun requestRelationChange(toUid: String?) {
        AppMethodBeat.i(15855)
        // A plain subscriber: the Boolean result is not inspected.
        val subscriber: ResultSubscriber<Boolean> = ResultSubscriber()
        UserAPIs.recordVisitRelation(toUid, 1, null).subscribe(subscriber)
        addDisposable(subscriber)
        AppMethodBeat.o(15855)
    }

    companion object
}
