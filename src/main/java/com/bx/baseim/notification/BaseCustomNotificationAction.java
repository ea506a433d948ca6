/*
 * Adapts a legacy notification action to the SDK's typed action. The constructor builds a delegate
 * that parses payloads for actionType into T. onAction forwards only String payloads to that
 * delegate, which then calls back into onCustomNotification.
 */
package com.bx.baseim.notification;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.model.CustomNotification;

@Deprecated
public abstract class BaseCustomNotificationAction<T> implements ICustomNotificationAction {
    public com.velvatra.hermes.sdk.adapter.notification.custom.BaseCustomNotificationAction<T> delegate;

    public abstract void onCustomNotification(@Nullable CustomNotification customNotification, String actionType, T data);

    public BaseCustomNotificationAction(final String actionType, Class<T> clazz) {
        delegate = new com.velvatra.hermes.sdk.adapter.notification.custom.BaseCustomNotificationAction<T>(actionType, clazz) {
            @Override
            public void onAction(String actionType, T data) {
                AppMethodBeat.i(29643);
                // The subclass gets a CustomNotification built from null, not from the received
                // payload, so only actionType and the parsed data carry information.
                onCustomNotification(new CustomNotification(null), actionType, data);
                AppMethodBeat.o(29643);
            }
        };
    }


    @Override
    public void onAction(String action, Object data) {
        if (data instanceof String) {
            delegate.dispatchNotification((String) data);
        }
    }
}
