/*
 * Backs the tutorial list screen with network requests for tutorial details, like toggling,
 * following an author and reporting a play. Every request is wrapped in addDisposable, and its
 * results are handled in XxqResultSubscriber callbacks. The loaded list is published through the
 * tutorials live data. Later, updateFollowState edits the author info of entries in that list in
 * place, and followState signals a successful follow. The like flag lives on the DTO passed in,
 * and each callback writes it directly.
 */
package com.ixrovio.basemoments.tutorial

import android.app.Application
import com.ixrovio.basemoments.data.TutorialDetailDTO
import com.ixrovio.basemoments.data.api.BaseMomentsApi
import com.ixrovio.basemoments.data.api.TutorialApi
import com.ixrovio.data.response.BaseBean
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.provider.LoginManager
import com.mivomex.common.SingleLiveData
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.lux.widget.toast.LuxToast

/**
 * Results reach the UI through SingleLiveData fields. Requests are registered through
 * addDisposable.
 */
internal class TutorialListViewModel(application: Application) : RxViewModel(application) {

    /**
     * On success this holds the fetched list. On failure call() notifies observers instead of
     * posting a list, so observers must handle both.
     */
    private val tutorials = SingleLiveData<ArrayList<TutorialDetailDTO>?>()

    fun getTutorials() = tutorials

    private val loadingState = SingleLiveData<Boolean>()

    fun getLoadingState() = loadingState
    private val playCount = SingleLiveData<Int>()

    fun getPlayCount() = playCount

    private val followState = SingleLiveData<Boolean>()

    fun getFollowState() = followState

    /**
     * 查询教程详情
     */
    fun loadTutorials(tutorialId: String) {
        addDisposable(TutorialApi.fetchTutorialDetail(tutorialId)
                .subscribeWith(object : XxqResultSubscriber<ArrayList<TutorialDetailDTO>>() {
                    override fun onSuccesses(dtoList: ArrayList<TutorialDetailDTO>?) {
                        super.onSuccesses(dtoList)
                        // A null payload on success leaves the live data untouched, so observers
                        // are not triggered.
                        dtoList?.let {
                            tutorials.value = dtoList
                        }
                    }

                    // Observers are notified on error too, so the screen can leave its loading
                    // state.
                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        // 出错
                        tutorials.call()
                    }
                }))
    }

    /**
     * 点赞 或 取消点赞
     */
    fun likeTutorial(tutorialDetail: TutorialDetailDTO) {
        // The current liked flag picks the request. True calls startTutorial: success keeps it
        // true and shows a toast, failure sets it false. False calls finishTutorial: success keeps
        // it false, failure sets it true.
        if (tutorialDetail.liked) {
            addDisposable(TutorialApi.startTutorial(tutorialDetail.tutorialId.toString())
                    .subscribeWith(object : XxqResultSubscriber<Any>() {
                        override fun onSuccesses(t: Any?) {
                            super.onSuccesses(t)
                            tutorialDetail.liked = true
                            LuxToast.show("谢谢你的鼓励")
                        }

                        override fun reportError(reason: String) {
                            super.reportError(reason)
                            tutorialDetail.liked = false
                        }
                    }))
        } else {
            addDisposable(TutorialApi.finishTutorial(tutorialDetail.tutorialId.toString())
                    .subscribeWith(object : XxqResultSubscriber<Any>() {
                        override fun onSuccesses(t: Any?) {
                            super.onSuccesses(t)
                            tutorialDetail.liked = false
                        }

                        override fun reportError(reason: String) {
                            super.reportError(reason)
                            tutorialDetail.liked = true
                        }
                    }))
        }
    }

    /**
     * Nothing happens without an author uid. The request runs only after the login check reports
     * success. Failures have no handler here.
     */
    fun followUser(tutorialDetail: TutorialDetailDTO) {
        tutorialDetail.userInfo?.uid?.also { uid ->
            LoginManager.checkLogin(object : LoginManager.SimpleLoginListener() {
                override fun onLoginSuccess() {
                    super.onLoginSuccess()
                    addDisposable(BaseMomentsApi
                            .followUser(uid, 3)
                            .subscribeWith(object : XxqResultSubscriber<BaseBean>() {
                                override fun onSuccesses(t: BaseBean?) {
                                    LuxToast.show("感谢关注，终于等到你~")
                                    // Every loaded tutorial by this author is marked followed
                                    // before followState fires, so rows rebound later show the new
                                    // state.
                                    updateFollowState(uid, true)
                                    followState.setValue(true)
                                }
                            }))
                }
            })
        }
    }

    /**
     * 上报播放一次
     */
    fun tutorialPlayCount(tutorialId: String?) {
        // This is a fire-and-forget report: the empty subscriber ignores the result, and a null id
        // is passed through as is.
        addDisposable(TutorialApi
                .reportTutorialView(tutorialId)
                .subscribeWith(object : XxqResultSubscriber<Any>() {})
        )
    }

    /**
     * Does nothing if no list has been loaded. Matching entries are changed in place without
     * setting the live data again, so observers of tutorials are not notified.
     */
    fun updateFollowState(uid: String, followed: Boolean) {
        val value1 = tutorials.value
        value1?.forEach {
            if (uid == it.getUserInfo()?.uid) {
                it.getUserInfo()!!.followed = followed
            }
        }
    }
}
