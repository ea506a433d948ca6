/*
 * Drives a delayed red-packet dialog. After setIds and setCallback, loadRedPacketInfo fetches and
 * caches the packet details, and receiveRedPacket submits a claim and then fetches the details
 * again to report the new state. All requests share one CompositeDisposable, so clearDisposables
 * cancels whatever is still pending. The getters read only the cached details, so they return
 * defaults until a fetch succeeds.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper

import android.util.ArrayMap
import com.alibaba.android.arouter.utils.TextUtils
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.ReceiveRedpacketResult
import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.network.ApiConfig
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.toast.LuxToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class DelayRpDialogHelper {
    private var roomId: String? = null
    private var redPacketId: String? = null
    private var callback: OnDelayRpCallback? = null
    /**
     * Latest details from either fetch path, overwritten on each successful load or refresh and
     * read by the getters below.
     */
    private var redPacketInfo: RedPacketInfoBean? = null
    private val disposables = CompositeDisposable()

    interface OnDelayRpCallback {
        fun onReceiveStart()
        fun onSuccess(infoBean: RedPacketInfoBean)
        // isRefresh is false for the first load and true for the fetch that follows a claim.
        fun onInfoReceived(redPacketInfo: RedPacketInfoBean, isRefresh: Boolean)
        fun onFailure()
    }

    fun setIds(roomId: String?, redPacketId: String?) {
        this.roomId = roomId
        this.redPacketId = redPacketId
    }

    fun setCallback(callback: OnDelayRpCallback) {
        this.callback = callback
    }

    fun loadRedPacketInfo() {
        val subscriber = object : XxqResultSubscriber<RedPacketInfoBean>() {
            override fun onSuccesses(data: RedPacketInfoBean?) {
                handleRedPacketInfo(data)
            }

            private fun handleRedPacketInfo(data: RedPacketInfoBean?) {
                // A null payload is ignored: the cache keeps its old value and no callback fires.
                data?.let {
                    redPacketInfo = it
                    callback?.onInfoReceived(it, false)
                }
            }
        }
        LiveApi.getRedPacketInfo(redPacketId ?: "")
            .subscribeWith(subscriber)
            .also { addDisposable(it) }
    }

    /**
     * onReceiveStart fires when the subscription starts. The response is held 500 ms and delivered
     * on the main thread, and both success and failure then call refreshRedPacketInfo so the
     * dialog shows the server's state.
     */
    fun receiveRedPacket() {
        val subscriber = object : XxqResultSubscriber<ReceiveRedpacketResult>(null, true) {
            override fun onSuccesses(data: ReceiveRedpacketResult?) {
                handleReceiveResult(data)
            }

            private fun handleReceiveResult(data: ReceiveRedpacketResult?) {
                refreshRedPacketInfo()
            }

            override fun onStart() {
                super.onStart()
                callback?.onReceiveStart()
            }

            // On a failed claim the callback sees onFailure first, then onSuccess and
            // onInfoReceived as well if the follow-up fetch succeeds.
            override fun onFailure(reason: String) {
                super.onFailure(reason)
                callback?.onFailure()
                refreshRedPacketInfo()
            }
        }
        LiveApi.receiveRedPacket(redPacketId ?: "", roomId ?: "")
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(subscriber)
            .also { addDisposable(it) }
    }

    private fun refreshRedPacketInfo() {
        val subscriber = object : XxqResultSubscriber<RedPacketInfoBean>(null, true) {
            override fun onSuccesses(data: RedPacketInfoBean?) {
                handleRedPacketInfo(data)
            }

            private fun handleRedPacketInfo(data: RedPacketInfoBean?) {
                // onSuccess comes before onInfoReceived, and only for a non-null payload.
                data?.let {
                    redPacketInfo = it
                    callback?.onSuccess(it)
                    callback?.onInfoReceived(it, true)
                }
            }

            override fun onFailure(reason: String) {
                super.onFailure(reason)
                callback?.onFailure()
            }
        }
        LiveApi.getRedPacketInfo(redPacketId.toString())
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(subscriber)
            .also { addDisposable(it) }
    }

    /**
     * -1 means no details are cached yet.
     */
    fun getUserStatus(): Int = redPacketInfo?.userStatus ?: -1

    fun getConditionType(): Int = redPacketInfo?.baseInfo?.conditionType ?: -1

    /**
     * False when nothing is cached, there is no fans member info, or the condition value is empty.
     * Otherwise it compares the level with the parsed condition, so level 5 against "3" gives
     * true. A non-numeric condition value makes toInt throw NumberFormatException.
     */
    fun isFansLevelReached(): Boolean {
        return redPacketInfo?.let {
            it.fansMemberInfo != null &&
                    it.baseInfo.conditionValue.isNotEmpty() &&
                    it.fansMemberInfo!!.level >= it.baseInfo.conditionValue.toInt()
        } ?: false
    }


    private fun addDisposable(disposable: Disposable) = disposable.also { disposables.add(it) }

    /**
     * CompositeDisposable.clear disposes every tracked request but stays usable, so new requests
     * can be started afterwards.
     */
    fun clearDisposables() {
        disposables.clear()
    }

    companion object {
        /**
         * Returns silently when the configured URL is empty. In a round room that is not reserved,
         * the anchor comes from RoundMicInfo, and a toast aborts when it is empty. Otherwise the
         * repository's anchor is used and fansSource is added.
         */
        fun openFansGroupPage() {
            val schemeUrl = ConfigService.getInstance().getString("liveFansGroupUrl", "")
            if (TextUtils.isEmpty(schemeUrl)) {
                return
            }
            // 获取主播ID
            var anchorUid: String? = null
            val anchorUidMap = ArrayMap<String, Any?>()
            if (LiveRepository.sharedInstance.roomType == RoomType.ROUND
                && !LiveRepository.sharedInstance.isReserved
            ) {//轮播拿主播
                anchorUid = Provider.instance.acquire(RoundMicInfo::class.java)?.anchorUid
                if (TextUtils.isEmpty(anchorUid)) {
                    LuxToast.show("无主播直播，无法打开")
                    return
                }
                anchorUidMap["anchorUid"] = anchorUid
            } else {
                anchorUid = LiveRepository.sharedInstance.anchorUid
                anchorUidMap["anchorUid"] = anchorUid
                anchorUidMap["fansSource"] = "red_packet"
            }

            anchorUidMap["source"] = 3
            // The cast changes only the static type; the values are not checked.
            @Suppress("UNCHECKED_CAST")
            RouterUtils.navigateWithParams(schemeUrl, anchorUidMap as Map<String, Any>)
        }

        fun openFansGroupRules() {
            RouterUtils.navigateToPage(ApiConfig.getFansGroupsRulesUrl())
        }
    }
}
