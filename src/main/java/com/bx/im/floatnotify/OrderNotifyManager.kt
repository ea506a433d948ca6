package com.bx.im.floatnotify

import com.bx.basecontainer.AbsFloatBase
import com.bx.basecontainer.utils.TeenyUtils
import com.bx.repository.model.order.UnconfirmedOrderBean
import com.velvatra.environment.EnvironmentService

/**
 * Shows a player the floating card of an order that waits for them: one card at a time, made for
 * the first order and reused for the next, dropped once it is dismissed. None in teen mode.
 */
object OrderNotifyManager {

    var orderNotifyFloatView: AbsFloatBase? = null
        private set

    fun showOrderNotifyWithCheck(bean: UnconfirmedOrderBean?) {
        if (bean == null || TeenyUtils.isTeenyMode()) {
            return
        }
        val context = EnvironmentService.getInstance().context ?: return
        val view = orderNotifyFloatView as? OrderNotifyFloatView ?: OrderNotifyFloatView(context).also {
            it.setStateListener(object : BaseOrderNotifyView.OrderStateListener {
                override fun onOrderDismissed() {
                    orderNotifyFloatView = null
                }

                override fun onOrderUpdated(oldOrder: UnconfirmedOrderBean?, updateType: Int) {
                }

                override fun onOrderFinished(orderId: Long) {
                }

                override fun onOrderDisplayed() {
                }
            })
            orderNotifyFloatView = it
        }
        view.showOrder(bean)
    }

    /**
     * The order on the card was cancelled: the card goes away.
     */
    fun onCancelOrder() {
        (orderNotifyFloatView as? OrderNotifyFloatView)?.dismissOrder()
    }
}
