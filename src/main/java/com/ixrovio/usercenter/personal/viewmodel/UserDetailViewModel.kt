/*
 * Loads another user's profile and achievements, and runs follow, unfollow, block-list and like
 * actions against UserCenterUserApi. Success handlers never change the current UcUserInfo in
 * place: they clone it, change the flags on the copy and post the copy, so observers always
 * receive a new instance. Follow changes are also broadcast on EventBus as both FollowChangeEvent
 * and FollowEvent, so other screens can react. The uid and count fields are not written anywhere
 * in this class. Every request is registered with addDisposable.
 */
package com.ixrovio.usercenter.personal.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixrovio.basemoments.tutorial.event.FollowEvent
import com.ixrovio.data.response.BaseBean
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.AchievementBaseVO
import com.ixrovio.usercenter.data.response.AchievementData
import com.ixrovio.usercenter.data.response.UcUserInfo
import com.ixrovio.usercenter.personal.event.FollowChangeEvent
import com.ixrovio.userinfo.provider.LoginManager
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ResourceUtil
import com.bx.repository.viewmodel.RxViewModel
import org.greenrobot.eventbus.EventBus

class UserDetailViewModel(application: Application) : RxViewModel(application) {

    val uid = MutableLiveData<String>()
    val userInfo = MutableLiveData<UcUserInfo>()
    val count = MutableLiveData<Int>()
    val achievementList = MutableLiveData<ArrayList<AchievementBaseVO>>()

    /**
     * The caller's isAnim flag is copied onto the result. On error, null is posted, so observers
     * must treat a null userInfo as a failed load.
     */
    fun loadUserInfo(uid: String, isAnim: Boolean) {

        addDisposable(UserCenterUserApi.getUserInfo(uid)
                .subscribeWith(object : XxqResultSubscriber<UcUserInfo>(){

                    override fun onSuccesses(info: UcUserInfo?) {
                        super.onSuccesses(info)

                        info?.isAnim = isAnim
                        userInfo.value = info
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)

                        userInfo.value = null
                    }
                }))
    }

    /**
     * Unlike followUser, this method runs no login check before sending the request.
     */
    fun unfollowUser(uid: String) {
        addDisposable(UserCenterUserApi.unfollowUser(uid)
                .subscribeWith(object : XxqResultSubscriber<BaseBean>(null, true, "", false){
                    override fun onSuccesses(bean: BaseBean?) {
                        super.onSuccesses(bean)

                        // If no profile has been loaded yet, info is null and null gets posted,
                        // which looks the same as the error case of loadUserInfo.
                        val info = userInfo.value?.clone()
                        info?.isAnim = true
                        info?.isFollow = false
                        userInfo.value = info

                        // Both events carry the same uid and flag; followUser posts the same pair
                        // with true.
                        EventBus.getDefault().post(FollowChangeEvent(uid, false))
                        EventBus.getDefault().post(FollowEvent(uid, false))
                    }
                })
        )
    }


    /**
     * The request is only sent from onLoginSuccess, so when the user is not logged in, nothing
     * happens until LoginManager reports a successful login.
     */
    fun followUser(uid: String) {
        LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
            override fun onLoginSuccess() {
                super.onLoginSuccess()

                addDisposable(UserCenterUserApi.followUser(uid, 304)
                        .subscribeWith(object : XxqResultSubscriber<BaseBean>(null, true, "", false){
                            override fun onSuccesses(bean: BaseBean?) {
                                super.onSuccesses(bean)

                                val info = userInfo.value?.clone()
                                info?.isAnim = true
                                info?.isFollow = true
                                userInfo.value = info

                                SnackBarUtil.showNormal(ResourceUtil.getString(R.string.uc_follow_success_text))

                                EventBus.getDefault().post(FollowChangeEvent(uid, true))
                                EventBus.getDefault().post(FollowEvent(uid, true))
                            }
                        })
                )
            }
        })
    }


    /**
     * The flag changes with isAnim false, so it is applied without animation. Unlike removal, this
     * shows a snackbar.
     */
    fun addToBlackList(uid: String) {
        addDisposable(UserCenterUserApi.unblockUser(uid)
                .subscribeWith(object : XxqResultSubscriber<BaseBean>(null, true, "", false){
                    override fun onSuccesses(bean: BaseBean?) {
                        super.onSuccesses(bean)

                        val info = userInfo.value?.clone()
                        info?.isAnim = false
                        info?.isBlack = true
                        userInfo.value = info

                        SnackBarUtil.showNormal(ResourceUtil.getString(R.string.uc_added_black_list_text))
                    }
                })
        )
    }


    /**
     * This clears isBlack on a clone, with no animation and no snackbar.
     */
    fun removeFromBlackList(uid: String) {
        addDisposable(UserCenterUserApi.blockUser(uid)
                .subscribeWith(object : XxqResultSubscriber<BaseBean>(null, true, "", false){
                    override fun onSuccesses(bean: BaseBean?) {
                        super.onSuccesses(bean)

                        val info = userInfo.value?.clone()
                        info?.isAnim = false
                        info?.isBlack = false
                        userInfo.value = info
                    }
                })
        )
    }

    fun likeUgc(id: String, isLike: Boolean?) {
        // A null isLike is sent as true. The result is not stored, and the subscriber has no
        // success or error handling of its own.
        addDisposable(UserCenterUserApi.setLikeState(id, isLike?:true, 1)
                .subscribeWith(object : XxqResultSubscriber<Boolean>(null, true, "", false){})
        )
    }

    fun loadAchievements(targetUid: String) {
        addDisposable(UserCenterUserApi.getAchievementData(targetUid)
                .subscribeWith(object : XxqResultSubscriber<AchievementData>(){

                    override fun onSuccesses(data: AchievementData?) {
                        super.onSuccesses(data)

                        // Observers always get a non-null list from this method: the server list
                        // when there is one, otherwise an empty list, both here and on error.
                        if (data?.list != null) {
                            achievementList.value = data.list
                        } else {
                            achievementList.value = ArrayList<AchievementBaseVO>()
                        }
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)

                        achievementList.value = ArrayList<AchievementBaseVO>()
                    }
                }))
    }

    companion object

}
