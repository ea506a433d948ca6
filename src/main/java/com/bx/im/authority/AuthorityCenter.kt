/*
 * Keeps a per-account cache of chat permissions in memory, backed by a database table and
 * refreshed from the server. requestAuthority starts a background database load that fills the map
 * only if the key is still absent, then subscribes an AuthorityRequestSubscriber to the server
 * call; on success it calls mergeAuthority, which overwrites the cached entry and persists it.
 * checkAuthority and the getters read only the in-memory map, so before any load they fall back to
 * permissive or empty defaults. Group entries are created with default values and updated from
 * freeze and ban changes, each change being written back through updateDbAuthority. Database rows
 * are keyed by the current token followed by the account or group id.
 */
package com.bx.im.authority

import android.annotation.SuppressLint
import com.bx.im.data.Authority
import com.bx.im.data.BxImDataBase
import com.bx.im.group.notification.GroupBanned
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.AllMessageAuthority
import com.bx.repository.UserManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import java.util.Collections
import java.util.concurrent.TimeUnit

object AuthorityCenter {

    /**
     * Keyed by account or group id; it is a synchronized map because loadDbData writes to it from
     * an io thread while the other methods read and write it from their caller's thread.
     */
    private val authorityMap by lazy {
        Collections.synchronizedMap(mutableMapOf<String, Authority>())
    }

    /**
     * Requests in progress, one per account id: a newer request for the same id replaces the
     * entry, and AuthorityRequestSubscriber removes its id when it finishes, whatever the outcome.
     */
    internal val requestMap by lazy {
        mutableMapOf<String, Disposable>()
    }

    /**
     * 同步接口 - 只读取内存中的权限，无缓存时返回 true
     */
    fun checkAuthority(
        accountId: String?,
        authorityType: Int,
        showTips: Boolean,
        chatSource: String?
    ): Boolean {
        if (accountId.isNullOrEmpty()) { // 非法的账号则return false
            return false
        }
        val authority = authorityMap[accountId]
        if (authority != null) {
            // Example: type 3 with picture false and a non-empty pictureMsg returns false and,
            // when showTips is true, shows that message as a toast; the tip is shown whenever it
            // is non-empty, even if the permission is granted.
            var resultPair = getAuthorityState(authorityType, authority)
            if (showTips) {
                val tip = resultPair.second
                if (!tip.isNullOrEmpty()) {
                    showToast(tip)
                }
            }
            return resultPair.first
        }
        return true
    }

    /**
     * Wraps requestAuthority as a Flowable that emits one Authority and completes, or fails for an
     * empty id or a failed request; each signal is skipped once the subscriber has cancelled.
     */
    fun syncAuthority(accountId: String?, chatSource: String?): Flowable<Authority> {
        return Flowable.create({ emitter ->
            if (accountId.isNullOrEmpty()) {
                if (!emitter.isCancelled) {
                    emitter.onError(Exception("非法的请求参数"))
                }
            } else {
                requestAuthority(accountId, object : CallBack {
                    override fun onAuthorityLoaded(authority: Authority) {
                        if (!emitter.isCancelled) {
                            emitter.onNext(authority)
                            emitter.onComplete()
                        }
                    }

                    override fun onError() {
                        if (!emitter.isCancelled) {
                            emitter.onError(Exception("网络开小差了"))
                        }
                    }
                }, chatSource)
            }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 获取权限状态
     */
    private fun getAuthorityState(
        authorityType: Int,
        authority: Authority
    ): Pair<Boolean, String?> {
        // Types 12, 15, 17 and 19 return visibility flags but reuse the message of types 11, 14,
        // 16 and 18. Any other number yields (false, ""), so checkAuthority denies it and shows no
        // toast.
        return when (authorityType) {
            0 -> {
                Pair(authority.block, authority.blockMsg)
            }
            1 -> {
                Pair(authority.chat, authority.chatMsg)
            }
            2 -> {
                Pair(authority.voice, authority.voiceMsg)
            }
            3 -> {
                Pair(authority.picture, authority.pictureMsg)
            }
            4 -> {
                Pair(authority.photograph, authority.photographMsg)
            }
            5 -> {
                Pair(authority.gift, authority.giftMsg)
            }
            6 -> {
                Pair(authority.game, authority.gameMsg)
            }
            7 -> {
                Pair(authority.voiceCall, authority.voiceCallMsg)
            }
            8 -> {
                Pair(authority.videoCall, authority.videoCallMsg)
            }
            9 -> {
                Pair(authority.card, authority.cardMsg)
            }
            10 -> {
                Pair(authority.position, authority.positionMsg)
            }
            11 -> {
                Pair(authority.order, authority.orderMsg)
            }
            12 -> {
                Pair(authority.orderVisible, authority.orderMsg)
            }
            13 -> {
                Pair(authority.gameCard, authority.gameCardMsg)
            }
            14 -> {
                Pair(authority.inviteOrder, authority.inviteOrderMsg)
            }
            15 -> {
                Pair(authority.inviteOrderVisible, authority.inviteOrderMsg)
            }
            16 -> {
                Pair(authority.coupon, authority.couponMsg)
            }
            17 -> {
                Pair(authority.couponVisible, authority.couponMsg)
            }
            18 -> {
                Pair(authority.intimacy, authority.intimacyMsg)
            }
            19 -> {
                Pair(authority.intimacyVisible, authority.intimacyMsg)
            }
            else -> Pair(false, "")
        }
    }

    fun getSessionType(accountId: String?): Int {
        if (accountId.isNullOrEmpty()) { // 非法的账号则return 0
            return 0
        }
        val authority = authorityMap[accountId]
        // With no cached entry the session type is 0, the same value as for an invalid id.
        return authority?.sessionType ?: 0
    }

    fun getToUid(accountId: String?): String? {
        if (accountId.isNullOrEmpty()) { // 非法的账号则return ""
            return ""
        }
        val authority = authorityMap[accountId]
        return authority?.toUid ?: ""
    }

    @SuppressLint("CheckResult")
    private fun loadDbData(accountId: String) {
        // The lookup key is the token followed by the account id, the same id that mergeAuthority
        // and createDefaultAuthority give an Authority.
        Single.just(accountId).subscribeOn(Schedulers.io()).subscribe { t, throwable ->
            val appContext = EnvironmentService.getInstance().getContext()
            val authority = BxImDataBase.getDatabase(appContext).authorityDao.findById(UserManager.getInstance().getToken() + accountId)
            if (authority != null) {
                // Check and put run under the map's own lock, so an entry that a server result has
                // already put into the map is not replaced by the older stored row.
                synchronized(authorityMap) {
                    if (!authorityMap.containsKey(accountId)) {
                        authorityMap.put(accountId, authority)
                    }
                }
            }
        }
    }

    fun requestAuthority(accountId: String?, callBack: CallBack?, chatSource: String?) {
        if (accountId.isNullOrEmpty()) { // 非法的账号则回调onError
            callBack?.onError()
            return
        }
        // 线程触发 - 从db加载数据 - 不强制等待结果
        loadDbData(accountId)
        // The server's answer is merged and cached, then handed to the caller.
        val subscriber = AuthorityRequestSubscriber()
        // Both fields must be set before subscribing, because every server result is delivered
        // through this subscriber.
        subscriber.accountId = accountId
        subscriber.callBack = callBack
        requestMap[accountId] = subscriber
        // The database load and this request run at the same time; whichever finishes first, the
        // server data wins, since mergeAuthority overwrites and loadDbData only fills an empty
        // slot.
        IMApi.getMessageAuthority(accountId, chatSource).subscribe(subscriber)
    }

    fun mergeAuthority(
        accountId: String,
        allAuthority: AllMessageAuthority,
        cacheMemory: Boolean = true
    ): Authority {
        // An existing cached object is changed in place, so callers already holding it see the new
        // values; otherwise a new one is built with the token and account id as its id.
        val authority = authorityMap[accountId] ?: Authority(UserManager.getInstance().getToken() + accountId)
        authority.userId = UserManager.getInstance().getUid()
        authority.sessionType = allAuthority.sessionType
        authority.toUid = allAuthority.anotherUid
        authority.sayHiWithGift = allAuthority.sayHiWithGift
        authority.sayHiWithGiftType = allAuthority.sayHiWithGiftType
        authority.updateTime = System.currentTimeMillis()
        // When the server leaves out a section, that permission defaults to false, except chat,
        // which defaults to true; the visibility flags come from each section's show field.
        authority.block = allAuthority.blackOpposite?.hasAuthority ?: false
        authority.blockMsg = allAuthority.blackOpposite?.errorMsg
        authority.chat = allAuthority.canChatAuthority?.hasAuthority ?: true
        authority.chatMsg = allAuthority.canChatAuthority?.errorMsg
        authority.voice = allAuthority.voiceAuthority?.hasAuthority ?: false
        authority.voiceMsg = allAuthority.voiceAuthority?.errorMsg
        authority.picture = allAuthority.pictureAuthority?.hasAuthority ?: false
        authority.pictureMsg = allAuthority.pictureAuthority?.errorMsg
        authority.photograph = allAuthority.photographAuthority?.hasAuthority ?: false
        authority.photographMsg = allAuthority.photographAuthority?.errorMsg
        authority.gift = allAuthority.giftAuthority?.hasAuthority ?: false
        authority.giftMsg = allAuthority.giftAuthority?.errorMsg
        authority.game = allAuthority.gameAuthority?.hasAuthority ?: false
        authority.gameMsg = allAuthority.gameAuthority?.errorMsg
        authority.voiceCall = allAuthority.voiceCallAuthority?.hasAuthority ?: false
        authority.voiceCallMsg = allAuthority.voiceCallAuthority?.errorMsg
        authority.videoCall = allAuthority.videoCallAuthority?.hasAuthority ?: false
        authority.videoCallMsg = allAuthority.videoCallAuthority?.errorMsg
        authority.card = allAuthority.cardAuthority?.hasAuthority ?: false
        authority.cardMsg = allAuthority.cardAuthority?.errorMsg
        authority.position = allAuthority.positionAuthority?.hasAuthority ?: false
        authority.positionMsg = allAuthority.positionAuthority?.errorMsg
        authority.order = allAuthority.orderAuthority?.hasAuthority ?: false
        authority.orderMsg = allAuthority.orderAuthority?.errorMsg
        authority.orderVisible = allAuthority.orderAuthority?.show ?: false
        authority.gameCard = allAuthority.gameCardAuthority?.hasAuthority ?: false
        authority.gameCardMsg = allAuthority.gameCardAuthority?.errorMsg
        authority.inviteOrder = allAuthority.inviteOrderAuthority?.hasAuthority ?: false
        authority.inviteOrderMsg = allAuthority.inviteOrderAuthority?.errorMsg
        authority.inviteOrderVisible = allAuthority.inviteOrderAuthority?.show ?: false
        authority.coupon = allAuthority.couponAuthority?.hasAuthority ?: false
        authority.couponMsg = allAuthority.couponAuthority?.errorMsg
        authority.couponVisible = allAuthority.couponAuthority?.show ?: false
        authority.intimacy = allAuthority.intimacyPropAuthority?.hasAuthority ?: false
        authority.intimacyMsg = allAuthority.intimacyPropAuthority?.errorMsg
        authority.intimacyVisible = allAuthority.intimacyPropAuthority?.show ?: false

        // With cacheMemory false nothing is stored or persisted, yet if an entry was already
        // cached, that same object has been changed above.
        if (cacheMemory) {
            authorityMap.put(accountId, authority)
            updateDbAuthority(authority)
        }

        return authority
    }

    fun setSessionType(accountId: String?, sessionType: Int) {
        if (accountId.isNullOrEmpty()) { // 非法的账号则直接return
            return
        }
        // Only an entry that is already cached is changed, and it is written to the database only
        // when the value differs.
        val authority = authorityMap[accountId]
        if (authority != null && authority.sessionType != sessionType) {
            authority.sessionType = sessionType
            updateDbAuthority(authority)
        }
    }

    @SuppressLint("CheckResult")
    private fun updateDbAuthority(authority: Authority) {
        // Insert, count and pruning run in order on an io thread. Above 500 rows only the single
        // oldest row is deleted per call, so 502 rows after an insert leave 501.
        Single.just(this).subscribeOn(Schedulers.io()).subscribe { t, throwable ->
            val appContext = EnvironmentService.getInstance().getContext()
            val index = BxImDataBase.getDatabase(appContext).authorityDao.insert(authority)
            val count = BxImDataBase.getDatabase(appContext).authorityDao.getCount()
            LogUtil.log("AuthorityCenter", "Index:$index ，count:$count")
            if (count > 500) { // 超过上限后删除最旧数据
                val min = BxImDataBase.getDatabase(appContext).authorityDao.findOldest()
                if (min != null) {
                    BxImDataBase.getDatabase(appContext).authorityDao.delete(min)
                }
            }
        }
    }

    private fun showToast(msg: String) {
        LuxToast.showLongWithIcon(message = msg)
    }

    fun getGroupAuthority(groupId: String): Authority {
        var authority = authorityMap[groupId]
        // The default entry is cached and persisted on first access, so later calls for the group
        // return the same object.
        if (authority == null) {
            authority = createDefaultAuthority(groupId)
            authorityMap[groupId] = authority
            updateDbAuthority(authority)
        }
        return authority
    }

    fun updateGroupAuthority(
        groupId: String,
        groupShowNo: String? = null,
        freeze: Boolean,
        freezeMsg: String?,
        groupBanned: Boolean? = null,
        groupBannedMsg: String? = null,
        userGroupBanned: Boolean? = null,
        userGroupBannedMsg: String? = null
    ) {
        // Each field is compared with the cached value, and the entry is written to the database
        // only if at least one changed.
        var authority = authorityMap[groupId]
        var needUpdate = false
        if (authority == null) {
            authority = createDefaultAuthority(groupId)
            authorityMap[groupId] = authority
            needUpdate = true
        }
        // groupShowNo is kept in toUid; a null or empty value leaves it unchanged, while freeze
        // and freezeMsg are always compared, so a null freezeMsg clears a stored message.
        if (!groupShowNo.isNullOrEmpty() && authority.toUid != groupShowNo) {
            needUpdate = true
            authority.toUid = groupShowNo
        }
        if (authority.block != freeze) {
            needUpdate = true
            authority.block = freeze
        }
        if (authority.blockMsg != freezeMsg) {
            needUpdate = true
            authority.blockMsg = freezeMsg
        }
        // A ban message is replaced only when its flag changes: passing groupBanned true with a
        // new message while it is already true keeps the old message.
        if (groupBanned != null && authority.groupBanned != groupBanned) {
            needUpdate = true
            authority.groupBanned = groupBanned
            if (authority.groupBannedMsg != groupBannedMsg) {
                authority.groupBannedMsg = groupBannedMsg
            }
        }
        if (userGroupBanned != null && authority.userGroupBanned != userGroupBanned) {
            needUpdate = true
            authority.userGroupBanned = userGroupBanned
            if (authority.userGroupBannedMsg != userGroupBannedMsg) {
                authority.userGroupBannedMsg = userGroupBannedMsg
            }
        }
        if (needUpdate) {
            updateDbAuthority(authority)
        }
    }

    /**
     * Defaults allow chat, voice, picture, photograph, game, card and game card with no ban;
     * fields not set here keep the value that Authority itself starts with.
     */
    private fun createDefaultAuthority(accountId: String): Authority {
        val authority = Authority(UserManager.getInstance().getToken() + accountId)
        authority.userId = UserManager.getInstance().getUid()
        authority.sessionType = 0
        authority.block = false
        authority.chat = true
        authority.voice = true
        authority.picture = true
        authority.photograph = true
        authority.game = true
        authority.card = true
        authority.gameCard = true
        authority.groupBanned = false
        authority.userGroupBanned = false
        return authority
    }

    fun applyGroupBanned(groupBanned: GroupBanned) {
        val groupId = groupBanned.groupId
        // Notifications without a group id, ban type or operation type are ignored before anything
        // is cached.
        if (groupId.isNullOrEmpty() || groupBanned.banType == null || groupBanned.operationType == null) {
            return
        }
        var authority = authorityMap[groupId]
        if (authority == null) {
            authority = createDefaultAuthority(groupId)
            authorityMap[groupId] = authority
        }
        // A notification that is neither group nor user type returns without persisting, though a
        // newly created default entry stays in memory.
        if (groupBanned.isGroupType()) {
            authority.groupBanned = groupBanned.isBanned()
            authority.groupBannedMsg = groupBanned.toast
        } else if (groupBanned.isUserType()) {
            authority.userGroupBanned = groupBanned.isBanned()
            authority.userGroupBannedMsg = groupBanned.toast
        } else {
            return
        }
        updateDbAuthority(authority)
    }

    /**
     * 重试 retryCount 是重试次数 delaySeconds 是延迟时间
     */
    class RetryWithDelay(
        private val retryCount: Int = 3,
        private val delaySeconds: Long = 2
    ) : Function<Any?, Publisher<*>?> {

        /**
         * Counted per instance and never reset, so one instance allows retryCount retries in
         * total, even across several subscriptions.
         */
        private var attempts = 0

        override fun apply(throwableFlowable: Any): Publisher<*>? {
            return createRetryFlowable(throwableFlowable as Flowable<Throwable>)
        }

        fun createRetryFlowable(flowable: Flowable<Throwable>): Publisher<*> {
            // Each error from the errors flowable waits delaySeconds and emits from the timer;
            // once retryCount errors have been handled, the next one is passed on. With the
            // defaults, the fourth error goes downstream after three waits of two seconds.
            return flowable.flatMap(Function { throwable ->
                if (attempts < retryCount) {
                    attempts++
                    Flowable.timer(delaySeconds, TimeUnit.SECONDS)
                } else {
                    Flowable.error(throwable)
                }
            })
        }
    }

    /**
     * requestAuthority calls onError at once for an empty id; otherwise its subscriber calls
     * exactly one of these methods when the server call ends.
     */
    interface CallBack {
        fun onAuthorityLoaded(authority: Authority)
        fun onError()
    }
}
