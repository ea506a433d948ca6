/*
 * Connects the service's custom notification observers to the IM SDK. Each service observer gets
 * one SDK observer, kept in a concurrent map, so that unregistering hands the same object back to
 * the SDK.
 */
package com.velvatra.imservice;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.velvatra.imservice.model.CustomNotification;
import com.velvatra.imservice.sdk.IMObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM service's observers: each one is registered with the IM SDK, which tells it the custom
 * notifications that the signed-in account receives.
 */
public class IMObserverService {
    private final Map<IMObserver<CustomNotification>, Observer<com.netease.nimlib.sdk.msg.model.CustomNotification>> notificationObservers =
            new ConcurrentHashMap<>();

    public void observeCustomNotification(IMObserver<CustomNotification> observer, boolean register) {
        // Registering looks up an existing SDK observer, and unregistering takes it out of the
        // map.
        Observer<com.netease.nimlib.sdk.msg.model.CustomNotification> nimObserver = register
                ? notificationObservers.get(observer) : notificationObservers.remove(observer);
        if (nimObserver == null) {
            // Unregistering an observer that was never registered does nothing.
            if (!register) {
                return;
            }
            // A null SDK notification reaches the observer as null; otherwise only its content is
            // passed on.
            nimObserver = notification -> observer.onEvent(
                    notification == null ? null : new CustomNotification(notification.getContent()));
            notificationObservers.put(observer, nimObserver);
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(nimObserver, register);
    }
}
