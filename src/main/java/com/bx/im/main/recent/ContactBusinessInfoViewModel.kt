/*
 * Keeps the in-memory order-relation and remark lookups in step with the database while this
 * ViewModel lives. init subscribes to both DAO LiveData streams, and each emission refreshes
 * ContactOrderInfoProvider or RemarkInfoProvider and sets refreshStatus to true. It also registers
 * an OrderStateAction with CustomNotificationManager. syncOrderRelations fetches relations from
 * the server and replaces the table. onCleared undoes every subscription and registration.
 */
package com.bx.im.main.recent

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bx.baseim.RemarkInfoProvider
import com.bx.baseim.notification.CustomNotificationManager
import com.bx.baseuser.event.UserUpdateVipEvent
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.notification.OrderStateAction
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.OrderRelations
import com.bx.im.resource.helper.RetryWithDelay
import com.bx.repository.database.BXDatabase
import com.bx.repository.database.entity.OrderRelationState
import com.bx.repository.database.entity.RemarkEntity
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.util.log.LogUtil
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 联系人页面业务信息 ViewModel
 *
 * 合并了订单关系和备注信息的管理：
 * - 订单关系：从数据库加载、监听变化、与服务端同步（ContactOrderInfoProvider）
 * - 备注信息：从数据库加载、监听变化（RemarkInfoProvider）
 * - OrderStateAction：注册到自定义通知管理器
 */
class ContactBusinessInfoViewModel(application: Application) : BXBaseViewModel(application) {

    /** 订单关系 */
    private val orderRelationStates: LiveData<List<OrderRelationState>>
    private val orderStateAction: OrderStateAction
    private var refreshIntervalMinutes = 0L
    private var lastSyncTime = 0L
    val refreshStatus = MutableLiveData<Boolean>()

    // 订单关系
    private val orderObserver = Observer<List<OrderRelationState>> { orders ->
        ContactOrderInfoProvider.refreshOrderStates(orders)
        // Observers are invoked on the main thread, so setting value directly here is allowed.
        refreshStatus.value = true
    }

    // 备注
    private val remarkObserver = Observer<List<RemarkEntity>> { entities ->
        RemarkInfoProvider.applyRemarks(entities)
        refreshStatus.value = true
    }

    /** 备注信息 */
    private val remarkEntities: LiveData<List<RemarkEntity>>

    init {
        val bxDao = BXDatabase.getDatabase().dao

        orderRelationStates = bxDao.orderRelations
        orderStateAction = OrderStateAction()
        // observeForever has no lifecycle owner, so these observers stay active until onCleared
        // removes them.
        orderRelationStates.observeForever(orderObserver)

        remarkEntities = bxDao.allRemarks
        remarkEntities.observeForever(remarkObserver)

        CustomNotificationManager.getInstance().addAction(orderStateAction)
    }

    override fun onCleared() {
        orderRelationStates.removeObserver(orderObserver)
        remarkEntities.removeObserver(remarkObserver)
        CustomNotificationManager.getInstance().removeAction(orderStateAction)

        // The provider is emptied only after the observers are detached, so a late emission cannot
        // refill it.
        ContactOrderInfoProvider.clear()
        super.onCleared()
    }

    fun syncOrderRelations(forceSync: Boolean) {
        // Skips an unforced call when the server-sent interval is negative or has not elapsed.
        // Both fields start at 0, so the first call runs. With effectiveTime 5 and a sync at T, a
        // call at T+3 min is skipped and one at T+5 min runs; forceSync bypasses both checks.
        val enableSync = if (!forceSync && (refreshIntervalMinutes < 0
                    || System.currentTimeMillis() - lastSyncTime < TimeUnit.MINUTES.toMillis(refreshIntervalMinutes))
        ) {
            false
        } else {
            true
        }

        if (!enableSync) {
            return
        }

        LogUtil.d("刷新订单关系状态")

        val sub = object : ResultSubscriber<OrderRelations>(false) {
            override fun onSuccesses(t: OrderRelations?) {
                super.onSuccesses(t)
                t?.apply {
                    refreshIntervalMinutes = effectiveTime
                    lastSyncTime = System.currentTimeMillis()

                    val bxDao = BXDatabase.getDatabase().dao
                    // Clears the table before inserting, so relations missing from the response
                    // are removed rather than kept.
                    bxDao.clearOrderRelations()
                    bxDao.insertOrderRelationList(orderList)
                }
            }
        }

        IMApi.getOrderRelations()
            .subscribeOn(Schedulers.io())
            .retryWhen(RetryWithDelay(3, 3000))
            .subscribeWith(sub)
            .also { addDisposable(sub) }
    }

    fun onUserUpdateVip(updateEvent: UserUpdateVipEvent) {
        RemarkInfoProvider.setAlias(updateEvent.accId, updateEvent.alias)
    }
}
