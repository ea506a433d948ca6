/*
 * Abstract base for a floating prompt about an unconfirmed order. On construction it registers
 * itself with the app lifecycle manager, the default EventBus and the account service, and
 * removeView undoes all three. The app going to the foreground calls show and going to the
 * background calls hide. Logout removes the view. A cancel or complete event that arrives while
 * the prompt is showing reports onOrderFinished(0) to stateListener and then calls dismissOrder.
 * displayOrder hands the order to the subclass's showOrderNow or showOrder, depending on whether
 * the prompt is visible and showing.
 */
package com.bx.im.floatnotify;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.CallSuper;

import com.bx.basecontainer.AbsFloatBase;
import com.bx.core.event.CancelEvent;
import com.bx.repository.model.order.OrderCompleteEvent;
import com.bx.repository.model.order.UnconfirmedOrderBean;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.util.app.AppLifecycleManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 悬浮窗接单提示的基础实现
 */
public abstract class BaseOrderNotifyView extends AbsFloatBase implements AppLifecycleManager.AppStatusListener, AccountListener, OrderShowInterface {

    /**
     * 保持展示，为 false 时展示后立即隐藏
     */
    public boolean keepShowing = true;

    public BaseOrderNotifyView(Context context) {
        super(context);
        // Field initializers such as keepShowing and displayMode2 have already run at this point.
        // ignoredActivities has none, so the list must be created here, before isInIgnoredActivity
        // can use it.
        ignoredActivities = new ArrayList<>();
        ignoredActivities.add("com.bx.order.denyorder.DenyOrderActivity");
        ignoredActivities.add("com.bx.order.recorders.OrderRecorderActivity");

        // Each registration here is paired with a removal in removeView. EventBus accepts this
        // object because it declares @Subscribe methods.
        AppLifecycleManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        AccountService.getInstance().addListener(this);
    }

    public int displayMode2 = -1;

    public UnconfirmedOrderBean order;

    public ArrayList<String> ignoredActivities;

    @Override
    @CallSuper
    public void onForeground() {
        show();
    }

    @Override
    @CallSuper
    public void onBackground() {
        hide();
    }

    @Override
    public void onAppStatusChanged() {
    }

    @Override
    public void removeView() {
        super.removeView();
        AppLifecycleManager.getInstance().removeListener(this);
        AccountService.getInstance().removeListener(this);
        // The isRegistered check lets removeView run more than once, for example from onLogout and
        // then again from a caller, without unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public synchronized void show() {
        // Nothing is shown, and super.show is not called, until a view exists.
        if (view == null) {
            return;
        }
        super.show();
        // When keepShowing is false, the view is hidden right after super.show has shown it.
        if (!keepShowing) {
            hide();
        }
    }

    public boolean isInIgnoredActivity() {
        // With no current activity, the lookup uses an empty name, which matches neither class
        // name the constructor adds.
        String s = "";
        Activity currentActivity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            s = currentActivity.getClass().getName();
        }
        return ignoredActivities.contains(s);
    }

    @Override
    public void onLogin(IAccountService service, LoginType type) {

    }

    @Override
    @CallSuper
    public void onLogout(IAccountService service) {
        removeView();
    }

    @Override
    public void onUpdated(IAccountService service) {

    }

    /**
     * Runs on the main thread. A cancel event has no effect unless the prompt is showing, and the
     * id passed on is always 0, not taken from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderCancelEvent(CancelEvent cancelEvent) {
        if (isShowing()) {
            if (stateListener != null) {
                stateListener.onOrderFinished(0);
            }
            dismissOrder();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderCompleteEvent(OrderCompleteEvent event) {
        if (isShowing()) {
            if (stateListener != null) {
                stateListener.onOrderFinished(0);
            }
            dismissOrder();
        }
    }

    public int getDisplayMode() {
        // Returns -1 unless something has assigned displayMode2.
        return displayMode2;
    }

    @CallSuper
    public void displayOrder(UnconfirmedOrderBean order) {
        // The prompt must be both visible and showing to take the immediate showOrderNow path;
        // otherwise the order goes through showOrder.
        if (isVisible() && isShowing()) {
            showOrderNow(order);
        } else {
            showOrder(order);
        }
    }

    public interface OrderStateListener {
        void onOrderDismissed();

        /**
         * 接单提示更新成功
         */
        void onOrderUpdated(UnconfirmedOrderBean oldOrder, int updateType);

        /**
         * 订单完成取消
         */
        void onOrderFinished(long orderId);

        /**
         * 成功展示提示
         */
        void onOrderDisplayed();
    }

    /**
     * May be null; every callback site checks before calling it.
     */
    public OrderStateListener stateListener;

    public void setStateListener(OrderStateListener orderStateListener) {
        this.stateListener = orderStateListener;
    }
}
