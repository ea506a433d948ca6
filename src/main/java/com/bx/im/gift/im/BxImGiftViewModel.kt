/*
 * Holds the state behind the interaction gift panel: the tab list, one gift-list LiveData per tab
 * id, and the selected gift remembered for each tab. Both loaders deliver their lists to
 * updateGiftList, which matches the remembered selection against the new list before publishing
 * it. selectGift and onTabVisible move the selection between tabs. onTabVisible also queues tab
 * ids for refreshRedDots, which processes them on a computation thread. tryRewardGift sends the
 * selected gift to rewardKey, and handleRewardResult then shrinks or updates the backpack list.
 */
package com.bx.im.gift.im

import android.app.Application
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.bx.baseim.model.gift.BxCoinAwardBean
import com.bx.baseim.model.gift.BxGiftInfo
import com.bx.baseim.notification.CustomNotificationManager
import com.bx.im.gift.base.BaseGiftViewModel
import com.bx.im.group.notification.IMBackPackNotifyAction
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.BxBackpackResult
import com.bx.im.repository.model.BxImGiftRequest
import com.bx.im.repository.model.TabInfo
import com.bx.im.resource.helper.RetryWithDelay
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.imservice.model.CustomNotification
import com.velvatra.lib.reddot.RedDotManager
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import kotlin.math.max
import kotlin.math.min

/**
 * <p> 互动内容ViewModel
 */
class BxImGiftViewModel(application: Application) :BaseGiftViewModel(application) {

    private val TAG: String =BxImGiftViewModel::class.java.simpleName
    //Tab列表
    val tabListLiveData: MutableLiveData<List<TabInfo>> = MutableLiveData()
    //每个Tab表名对应的礼物列表
    private val giftListLiveDataMap: MutableMap<String, MutableLiveData<List<BxGiftInfo>?>> = mutableMapOf()
    //保存Tab已选中礼物
    val selectedGiftMap: MutableMap<String, BxGiftInfo?> = mutableMapOf()
    //保存Tab和列表选中状态
    val selectedTabGiftLiveData: MutableLiveData<Pair<TabInfo?,BxGiftInfo?>>  = MutableLiveData()

    val backpackUpdateLiveData: MutableLiveData<Boolean>  = MutableLiveData()
    /**
     * Tab ids shown since the last red-dot refresh, kept in first-shown order without duplicates.
     * Every access locks on the set itself, because onTabVisible adds to it while refreshRedDots
     * trims it on a computation thread.
     */
    private val pendingTabIds: LinkedHashSet<String> = LinkedHashSet()

    //打赏礼物LiveData
    val rewardLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Receiver token set by loadGiftTabs; tryRewardGift refuses to send while it is empty.
     */
    var rewardKey: String = ""
    /**
     * The setter forwards each value through postValue, so tip may be assigned from any thread and
     * observers see it on the main thread.
     */
    var tip: String? = null
        set(value) {
            field = value

             tipLiveData.postValue(value)
        }
    val tipLiveData: MutableLiveData<String> = MutableLiveData()
    override fun onCleared() {
        // Unregisters the action added in init, so the notification manager stops calling into a
        // cleared view model.
        CustomNotificationManager.getInstance().removeAction(backpackRefreshAction)
        super.onCleared()
    }

    /**
     * Loads the panel's tabs and their gifts for the chat's peer, who then receives the rewards.
     */
    fun loadGiftTabs(rewardType: Int, toToken: String) {
        rewardKey = toToken
        val subscriber = BxImGiftResultSubscriber()
        // The subscriber's lateinit viewModel has to be set before subscribeWith, since
        // onSuccesses reads it.
        subscriber.viewModel = this
        IMApi.queryImGiftList(BxImGiftRequest(rewardType, toToken)).subscribeWith(subscriber)
        addDisposable(subscriber)
    }

    /**
     * 详细说明：获取背包数据
     */
    fun loadBackpackGifts() {
        val subscriber = object : ResultSubscriber<BxBackpackResult?>() {
            override fun onSuccesses(model: BxBackpackResult?) {
                super.onSuccesses(model)
                // The backpack tab id comes from the current tab list. A backpack result that
                // arrives before the tabs are published, or when no tab is a backpack, is dropped.
                var tabId = backpackTabId
                if (!tabId.isNullOrEmpty()) {
                    updateGiftList(tabId, model?.giftList)
                }
            }
        }
        IMApi.getBackpack()
                //重试三次，等待1秒
                .retryWhen(RetryWithDelay(3, 1000))
                .subscribeWith(subscriber)
        addDisposable(subscriber)
    }

    private val backpackRefreshAction: IMBackPackNotifyAction = object : IMBackPackNotifyAction() {
        override fun onCustomNotification(customNotification: CustomNotification?, msgId: String?, previewContent: Any?) {
            super.onCustomNotification(customNotification, msgId, previewContent)
            backpackUpdateLiveData?.value = true
        }
    }

    /**
     * Init blocks and property initializers run in textual order, so backpackRefreshAction must
     * stay declared above this block or addAction would receive null.
     */
    init {
        CustomNotificationManager.getInstance().addAction(backpackRefreshAction)
    }

    /**
     * The first tab whose isBackpack() is true; null until the tab list is published, or when the
     * list has no backpack tab.
     */
    val backpackTabId: String?
        get() {
            var tabId = tabListLiveData.value?.firstOrNull {
                it.isBackpack()
            }?.tabId
            return tabId
        }

    /** The panel turns to the backpack tab, where the gifts the user holds are given. */
    fun rewardLuckyBelt() {
        tip = backpackTabId
    }

    /**
     * Creates a tab's LiveData on first request and reuses it afterwards, so an observer attached
     * before the gifts load still receives later updates.
     */
    fun getGiftListLiveData(tabId: String): MutableLiveData<List<BxGiftInfo>?> {
        var liveData = giftListLiveDataMap[tabId]
        if (liveData == null) {
            liveData = MutableLiveData()
            giftListLiveDataMap[tabId] = liveData
        }
        return liveData
    }

    /**
     * 详细说明：更新礼物列表
     */
    fun updateGiftList(tabId: String, list: List<BxGiftInfo>?) {
        var lastSelected = selectedGiftMap[tabId]
        // Last valid index of the new list, clamped to 0; a null or empty list gives 0, and a list
        // of 3 gives 2.
        val maxIndex = max((list?.size ?: 1) - 1, 0)
        var selectedGift: BxGiftInfo? = null
        if (lastSelected != null) {
            //原来有礼物被选中
            var selected = false
            list?.forEach {

                // Clears every other flag while marking matches; if several entries share the
                // giftId, all are flagged and the last becomes selectedGift.
                it.isSelected = it.giftId == lastSelected.giftId
                if (it.giftId == lastSelected.giftId) {
                    selectedGift = it
                    selected = true
                }
            }
            if (!selected) {
                //未找到原来选中的，移动列表中位置选中代替
                val oldIndex = (getGiftListLiveData(tabId).value
                        ?: emptyList()).mapIndexed { index, bxGiftInfo ->
                    index to bxGiftInfo
                }.lastOrNull { (_, bxGiftInfo) ->
                    bxGiftInfo.giftId == lastSelected.giftId
                }?.first ?: 0
                // oldIndex comes from the previous list, which is still in the LiveData because it
                // is replaced only after this block. With the selected gift at index 4 of the old
                // list, a new list of 3 gives min(4, 2) = 2, so the last gift is chosen. If the
                // old list lacked the gift, index 0 is used.
                val selectedIndex = min(oldIndex, maxIndex)
                list?.forEachIndexed { index, bxGiftInfo ->
                    bxGiftInfo.isSelected = index == selectedIndex
                    if (index == selectedIndex) {
                        selectedGift = bxGiftInfo
                    }
                }
            }

        } else {
            //未找到选中，选中第一个
            selectedGift = list?.getOrNull(0)
            selectedGift?.isSelected = true
        }

        // Stored even when null, which clears the tab's remembered selection for a null or empty
        // list.
        selectedGiftMap[tabId] = selectedGift
        getGiftListLiveData(tabId)?.value = list

        //如果是当前Tab,则通知选中变化
        val value = selectedTabGiftLiveData.value
        // Only the tab currently held by selectedTabGiftLiveData is re-announced, and only when
        // the selected giftId actually changed.
        if (tabId == value?.first?.tabId) {
            //选中礼物不一致时通知
            if (lastSelected?.giftId != selectedGift?.giftId) {
                selectedTabGiftLiveData.value = value?.first to selectedGift
            }
        }
    }


    /*********************礼物打赏操作*********************/
    fun notifyRewardChanged(){
        rewardLiveData.value = true
    }

    /**
     * 消除Tab角标
     */
    fun clearTabDeadlineIcon(tabInfo: TabInfo) {
        var tabId = tabInfo.tabId
        // Copies each TabInfo into a new list instead of mutating it, so observers receive a fresh
        // value. Only tabId, tabName, tabType, tips, hasRedDot and deadlineIcon are carried over.
        var list = arrayListOf<TabInfo>()
        tabListLiveData.value?.forEach {
            var temp = TabInfo(it.tabId, it.tabName, it.tabType,it.tips)
            temp.hasRedDot = it.hasRedDot
            temp.deadlineIcon = if (it.tabId == tabId) {
                null
            } else {
                it.deadlineIcon
            }
            list.add(temp)
        }
        tabListLiveData.value = list
    }

    /**
     * 详细说明：刷新局部红点
     */
    fun refreshRedDots() {
        // Receives a snapshot of the pending tab ids one by one on a computation thread and hides
        // every shown red dot of gifts that have a tagId. onComplete then rewrites the tab list
        // and drains the processed ids.
        val subscriber = object : DisposableSubscriber<String>() {
            var hasRedDotChanged = false
            val updatedTabIds = HashSet<String>()
            override fun onNext(t: String?) {
                refreshTabRedDot(t!!)
            }

            // When an error ends the stream, onComplete never runs, so the ids stay pending and
            // the tab list is unchanged.
            override fun onError(t: Throwable?) {

            }

            @WorkerThread
            fun refreshTabRedDot(tabId: String) {
                updatedTabIds.add(tabId)
                var haveRedDot = false
                val giftList = getGiftListLiveData(tabId).value
                giftList?.forEach {
                    if (!it.tagId.isNullOrEmpty()) {
                        var info = RedDotManager.getInstance().getRedDotInfo(it.tagId)
                        if (info?.isShow == true) {
                            RedDotManager.getInstance().hideRedDot(it.tagId)
                            haveRedDot = true
                        }
                    }
                }

                //检查是否消失
                if (haveRedDot) {
                    // Marks that the tab list must be rewritten. The gift list below is reposted
                    // as the same instance with postValue, since this runs off the main thread.
                    hasRedDotChanged = true
                    //通知列表变化，更新
                    getGiftListLiveData(tabId).postValue(giftList)
                }
            }



            @WorkerThread
            override fun onComplete() {

                //通知Tab更新
                if (hasRedDotChanged) {
                    val newList = mutableListOf<TabInfo>()
                    tabListLiveData.value?.forEach {
                        var temp = TabInfo(it.tabId, it.tabName, it.tabType,it.tips)
                        // Once any tab had a dot hidden, every processed tab loses its red dot and
                        // deadline icon, including tabs where no dot was found.
                        if (!it.tabId.isNullOrEmpty() && updatedTabIds.contains(it.tabId)) {
                            //处理过的Tab
                            temp.hasRedDot = false
                            temp.deadlineIcon = null
                        } else {
                            //未处理,保持原来
                            temp.hasRedDot = it.hasRedDot
                            temp.deadlineIcon = it.deadlineIcon
                        }
                        newList.add(temp)
                    }
                    tabListLiveData.postValue(newList)
                }

                synchronized(pendingTabIds) {
                    pendingTabIds.removeAll(updatedTabIds)
                }
            }
        }
        // toList snapshots the set, so tabs added during the run are not iterated and stay pending
        // for the next call.
        Flowable.fromIterable(synchronized(pendingTabIds) { pendingTabIds.toList() })
                .observeOn(Schedulers.computation())
                .subscribeWith(subscriber)
        addDisposable(subscriber)
    }

    /**
     * 尝试打赏礼物
     */
    fun tryRewardGift() {
        var tabInfo = selectedTabGiftLiveData.value?.first
        val tabId = tabInfo?.tabId
        var selectedGift = selectedGiftMap[tabId ?: ""]
        var checkedGift = giftListLiveDataMap[tabId ?: ""]?.value?.firstOrNull { it.isSelected }

        // Sends only when a receiver is set, a tab is selected, and the gift stored in
        // selectedGiftMap has the same giftId as the gift flagged isSelected in that tab's list.
        // Any other state shows a toast and logs the values.
        if (rewardKey.isNotEmpty() && tabId != null && selectedGift != null && checkedGift != null && selectedGift.giftId == checkedGift.giftId) {
            //选中的礼物与列表选中一致
            rewardGift(
                    1,
                    checkedGift,
                    rewardKey,
                    true,
                    checkedGift.type)
        } else {
            //tryRewardGift error
            LuxToast.showShortWithIcon("获取信息失败，请稍后重试")
            LogUtil.e(TAG,"tryRewardGift error:${rewardKey}, tabInfo:${tabInfo?.tabName}, tabId:${tabId}, gift:${selectedGift?.giftId}")
        }
    }
    /**
     * 选择礼物,并更新列表选中状态
     */
    fun selectGift(tabInfo: TabInfo?, bxGiftInfo: BxGiftInfo?) {
        if (tabInfo == null || tabInfo.tabId == null) {
            return
        }
        // The pair is published even for a null gift; in that case the stored selection and the
        // list flags stay as they were.
        val tabId = tabInfo.tabId!!

        //更新Tab视图选中
        selectedTabGiftLiveData.value = tabInfo to bxGiftInfo

        //从列表中将选中礼物选中
        if (bxGiftInfo != null) {

            //存储已选中的礼物
            selectedGiftMap[tabId] = bxGiftInfo
            //更新列表选中
            getGiftListLiveData(tabId).value?.let { origin ->
                origin.forEach {
                    it.isSelected = it.giftId == bxGiftInfo.giftId
                }
                getGiftListLiveData(tabId).value = origin
            }
        }
    }

    /**
     * Tab可见时恢复选中礼物，并记录待刷新红点的Tab
     */
    fun onTabVisible(tabId: String?) {
        if (tabId == null) {
            return
        }
        // If the id is not in the tab list, tabInfo is null and selectGift returns at once, but
        // the id is still queued for the red-dot refresh.
        val tabInfo = tabListLiveData.value?.firstOrNull {
            it.tabId == tabId
        }
        tabInfo?.let {
            if (it.hasDeadlineIcon()) {
                clearTabDeadlineIcon(it)
            }
        }
        selectGift(tabInfo, selectedGiftMap[tabId])
        synchronized(pendingTabIds) {
            pendingTabIds.add(tabId)
        }
    }

    override fun handleRewardResult(rewardType: Int, giftInfo: BxGiftInfo, model: BxCoinAwardBean?) {
        super.handleRewardResult(rewardType, giftInfo, model)
        if (model != null && giftInfo.isBackpackGift()) {
            //头部背包礼物根据请求结果计算
            val list = mutableListOf<BxGiftInfo>()
            val tabId = backpackTabId ?: return
            // Works on a copy, so updateGiftList can still read the old list to find the previous
            // selection's index.
            val backpackList = getGiftListLiveData(tabId).value
            backpackList?.let { list.addAll(it) }
            // When the count reaches zero, the last entry with this giftId is removed; otherwise
            // each matching entry takes the new count and remaining time in place. If the removed
            // gift was selected at index 2 of 3, updateGiftList then selects index min(2, 1) = 1.
            if (model.packageGiftRemainNum <= 0) {
                //数量用完，移除礼物
                val index = list.mapIndexed { index, bxGiftInfo -> index to bxGiftInfo }.lastOrNull {
                    it.second.giftId == giftInfo.giftId
                }?.first
                index?.let {
                    list.removeAt(it)
                }


            } else {
                //更新列表的数量和时效
                list.forEach {
                    if (it.giftId == giftInfo.giftId) {
                        it.remainTimeMs = model.packageGiftRemainTimeMs
                        it.num = model.packageGiftRemainNum
                    }
                }
            }
            if (tabId.isNotEmpty()) {
                updateGiftList(tabId, list)
            }
        }
    }
}
