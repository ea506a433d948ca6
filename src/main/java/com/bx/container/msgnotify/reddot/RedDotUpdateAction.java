/*
 * Receives custom IM notifications of type badge_info_message_type, whose payload the base class
 * is told to treat as RedDotUpdateEntity. Each payload is cast and forwarded to
 * RedDotUpdater.updateRedDots.
 */
package com.bx.container.msgnotify.reddot;

import com.bx.baseim.notification.BaseCustomNotificationAction;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.model.CustomNotification;

public class RedDotUpdateAction extends BaseCustomNotificationAction {

    public RedDotUpdateAction() {
        super("badge_info_message_type", RedDotUpdateEntity.class);
    }

    @Override
    public void onCustomNotification(CustomNotification notification, String type, Object payload) {
        AppMethodBeat.i(24959);
        // The cast relies on the entity class passed to the constructor; a payload of another type
        // would throw ClassCastException here.
        handleRedDotUpdate(notification, type, (RedDotUpdateEntity) payload);
        AppMethodBeat.o(24959);
    }

    /**
     * 处理红点更新
     */
    public void handleRedDotUpdate(CustomNotification notification, String type, RedDotUpdateEntity payload) {
        AppMethodBeat.i(24958);
        RedDotUpdater.updateRedDots(payload);
        AppMethodBeat.o(24958);
    }
}
