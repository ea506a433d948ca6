/*
 * Handles custom notifications under "1003" whose payload is an OrderRelationState. The state is
 * inserted into the local database on an RxJava io thread and logged once the insert finishes. The
 * call returns before the write completes, and the subscription is not kept, so it cannot be
 * cancelled.
 */
package com.bx.im.notification;

import android.annotation.SuppressLint;

import com.bx.baseim.notification.BaseCustomNotificationAction;
import com.bx.repository.database.BXDatabase;
import com.bx.repository.database.entity.OrderRelationState;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.model.CustomNotification;
import com.velvatra.util.log.LogUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public class OrderStateAction extends BaseCustomNotificationAction {

    public OrderStateAction() {
        super("1003", OrderRelationState.class);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCustomNotification(CustomNotification customNotification, String content, Object o) {
        AppMethodBeat.i(44003);
        saveOrderState(customNotification, content, (OrderRelationState) o);
        AppMethodBeat.o(44003);
    }

    @SuppressLint("CheckResult")
    public void saveOrderState(CustomNotification customNotification, String content, OrderRelationState o) {
        AppMethodBeat.i(44001);
        // Runs on the io scheduler because of subscribeOn. A null state completes without
        // inserting or emitting, so the log step never runs. No error callback is given, so an
        // insert exception goes to RxJava's global error handler.
        Flowable.create(e -> {
            AppMethodBeat.i(44008);
            if (o != null) {
                BXDatabase.getDatabase().getDao().insertOrderRelations(o);
                e.onNext(o);
            }
            e.onComplete();
            AppMethodBeat.o(44008);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .subscribe(bean -> {
                    AppMethodBeat.i(44006);
                    LogUtil.log("收到订单状态改变IM消息:" + bean.toString());
                    AppMethodBeat.o(44006);
                });
        AppMethodBeat.o(44001);
    }

}
