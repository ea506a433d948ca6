/*
 * Keeps a process-wide list of legacy notification actions and feeds it from the SDK. The single
 * instance is created when Inner is first loaded, and it registers one callback. Each body that
 * callback receives is passed to every registered action, with an empty action string. Callers add
 * or remove actions through getInstance, and BaseCustomNotificationAction turns String bodies into
 * typed data.
 */
package com.bx.baseim.notification;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.hermes.sdk.adapter.notification.INotificationCallBack;

import java.util.concurrent.CopyOnWriteArrayList;

@Deprecated
public class CustomNotificationManager {

    /**
     * Copy-on-write so the callback can iterate while other threads add or remove actions.
     * Duplicates are allowed, so an action added twice runs twice for each body.
     */
    public CopyOnWriteArrayList<ICustomNotificationAction> actions;


    public static CustomNotificationManager getInstance() {
        AppMethodBeat.i(29681);
        CustomNotificationManager inner = Inner.getInstance();
        AppMethodBeat.o(29681);
        return inner;
    }

    /**
     * 添加推送action
     */
    public void addAction(ICustomNotificationAction action) {
        AppMethodBeat.i(29685);
        if (actions != null) {
            actions.add(action);
        }
        AppMethodBeat.o(29685);
    }

    /**
     * 移除推送action
     */
    public void removeAction(ICustomNotificationAction action) {
        AppMethodBeat.i(29689);
        if (actions != null) {
            actions.remove(action);
        }
        AppMethodBeat.o(29689);
    }

    private CustomNotificationManager() {
        AppMethodBeat.i(29678);
        actions = new CopyOnWriteArrayList<>();

        HermesSDK.INSTANCE.getNotificationManager().addCallBack(new INotificationCallBack() {
            @Override
            public void onNotificationReceived(@NonNull String body) {
                AppMethodBeat.i(29658);
                dispatchNotification(body);
                AppMethodBeat.o(29658);
            }

            public void dispatchNotification(String body) {
                AppMethodBeat.i(29662);
                // Iterates a snapshot, so an action added or removed during dispatch takes effect
                // from the next body.
                for (ICustomNotificationAction action : actions) {
                    if(!(action instanceof ICustomNotificationAction)) {
                        continue;
                    }
                    action.onAction("", body);
                }
                AppMethodBeat.o(29662);
            }

        });
        AppMethodBeat.o(29678);
    }

    public static class Inner {
        public static CustomNotificationManager instance;


        static {
            AppMethodBeat.i(29672);
            // The JVM runs this initializer once, on first access to Inner, so construction and
            // callback registration happen only once even under concurrent calls.
            instance = new CustomNotificationManager();
            AppMethodBeat.o(29672);
        }

        public static CustomNotificationManager getInstance() {
            return instance;
        }
    }
}
