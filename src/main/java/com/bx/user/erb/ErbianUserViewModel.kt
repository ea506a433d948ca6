/*
 * Holds LiveData for one user's profile info, statistics and two paged audio lists, each filled by
 * a UserAPIs request whose ResultSubscriber writes the response data on success. Each subscriber
 * is passed to addDisposable so the RxViewModel base tracks it. The two list loaders keep separate
 * anchor strings: a refresh clears the anchor, and each successful page stores the next one, so a
 * later non-refresh call continues from the last page. Callers observe the exposed LiveData
 * properties, which change only on successful responses.
 */
package com.bx.user.erb

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.repository.model.erb.AudioItemBean
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.ErbUserAudioListBean
import com.bx.user.net.model.ErbianUserInfoBean
import com.bx.user.net.model.ErbianUserStatisticInfo
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.bx.repository.viewmodel.RxViewModel

class ErbianUserViewModel(application: Application) : RxViewModel(application) {
    private val userInfoLiveData = MutableLiveData<ErbianUserInfoBean?>()
    private val statisticLiveData = MutableLiveData<ErbianUserStatisticInfo?>()
    /**
     * Each value is Triple(isRefresh of the call, whether the list has ended, page items), and the
     * items may be null.
     */
    private val voiceListLiveData = MutableLiveData<Triple<Boolean, Boolean, List<AudioItemBean>?>?>()
    private val praiseVoiceListLiveData = MutableLiveData<Triple<Boolean, Boolean, List<AudioItemBean>?>?>()
    /**
     * Paging cursor sent with loadUserVoiceList; it is reset to empty on refresh and replaced
     * after every successful page.
     */
    private var voiceListAnchor: String = ""
    private var praiseVoiceListAnchor = ""

    fun loadUserInfo(uid: String) {
        val result = UserAPIs.getErbianUserInfo(uid)
        val subscriber: ResultSubscriber<ErbianUserInfoBean> = object : ResultSubscriber<ErbianUserInfoBean>() {
            override fun onSuccess(bean: ResponseResult<ErbianUserInfoBean>) {
                super.onSuccess(bean)
                userInfoLiveData.setValue(bean.data)
            }
        }
        result.subscribe(subscriber)
        // Registering with the base class ties the subscription's lifetime to this view model.
        addDisposable(subscriber)
    }

    val userInfo: MutableLiveData<ErbianUserInfoBean?>
        get() = userInfoLiveData

    val voiceList: MutableLiveData<Triple<Boolean, Boolean, List<AudioItemBean>?>?>
        get() = voiceListLiveData

    val praiseVoiceList: MutableLiveData<Triple<Boolean, Boolean, List<AudioItemBean>?>?>
        get() = praiseVoiceListLiveData

    ///加载用户赞过的声音列表
    fun loadUserPraiseVoiceList(uid: String, isRefresh: Boolean, onSuccess: (List<AudioItemBean>) -> Unit = {}) {
        if (isRefresh) {
            praiseVoiceListAnchor = ""
        }

        // The request goes through getUserVoiceList with the praise anchor, not through the
        // voice-list anchor.
        val result = UserAPIs.getUserVoiceList(uid, praiseVoiceListAnchor)
        val subscriber: ResultSubscriber<ErbUserAudioListBean> = object : ResultSubscriber<ErbUserAudioListBean>() {
            override fun onSuccess(response: ResponseResult<ErbUserAudioListBean>) {
                super.onSuccess(response)

                // data!! throws if the response has no data; a null anchor becomes empty, so the
                // next non-refresh call sends what a refresh would.
                praiseVoiceListAnchor = response.data!!.anchor ?: ""

                // A missing end flag counts as ended: end=null gives Triple(isRefresh, true,
                // audioList).
                val isEnd = response.data!!.end ?: true

                // The LiveData gets the raw list, possibly null, while the callback below always
                // gets a non-null list.
                praiseVoiceListLiveData.setValue(Triple(isRefresh, isEnd, response.data!!.audioList))

                onSuccess(response.data!!.audioList ?: emptyList())
            }
        }
        result.subscribe(subscriber)
        addDisposable(subscriber)
    }

    fun loadUserStatistic(uid: String) {
        val result = UserAPIs.getErbianUserStatistics(uid)
        val subscriber: ResultSubscriber<ErbianUserStatisticInfo> = object : ResultSubscriber<ErbianUserStatisticInfo>() {
            override fun onSuccess(bean: ResponseResult<ErbianUserStatisticInfo>) {
                super.onSuccess(bean)
                statisticLiveData.setValue(bean.data)
            }
        }
        result.subscribe(subscriber)
        addDisposable(subscriber)
    }

    val statistic: MutableLiveData<ErbianUserStatisticInfo?>
        get() = statisticLiveData

    // 加载相应用户作品列表
    fun loadUserVoiceList(uid: String, isRefresh: Boolean, onSuccess: (List<AudioItemBean>) -> Unit = {}) {
        if (isRefresh) {
            voiceListAnchor = ""
        }
        val result = UserAPIs.getUserAudioList(uid, voiceListAnchor)
        val subscriber: ResultSubscriber<ErbUserAudioListBean> = object : ResultSubscriber<ErbUserAudioListBean>() {
            override fun onSuccess(response: ResponseResult<ErbUserAudioListBean>) {
                super.onSuccess(response)

                // Same cursor rule as the praise list: a null anchor is stored as empty.
                voiceListAnchor = response.data!!.anchor ?: ""

                val isEnd = response.data!!.end ?: true

                // Observers get the refresh flag back, so they can tell a first page from a
                // continuation.
                voiceListLiveData.setValue(Triple(isRefresh, isEnd, response.data!!.audioList))
                onSuccess(response.data!!.audioList ?: emptyList())
            }
        }
        result.subscribe(subscriber)
        addDisposable(subscriber)
    }
}
