/*
 * Handles custom notifications under "1002" carrying a RelationBean. Each non-null payload is
 * logged through IMSorakaLogger. When the uid is non-empty and a MessageViewModel was supplied, it
 * then calls refreshAuthority for that user.
 */
package com.bx.im.notification;

import android.text.TextUtils;

import com.bx.baseim.notification.BaseCustomNotificationAction;
import com.bx.baseim.util.IMSorakaLogger;
import com.bx.im.model.RelationBean;
import com.bx.im.ui.MessageViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.model.CustomNotification;

public class RelationAction extends BaseCustomNotificationAction {
    /**
     * May be null or replaced at any time, since it is public; handleRelation checks it on every
     * call.
     */
    public MessageViewModel messageViewModel;

    public RelationAction(MessageViewModel messageViewModel) {
        super("1002", RelationBean.class);
        this.messageViewModel = messageViewModel;
    }

    @Override
    public void onCustomNotification(CustomNotification customNotification, String content, Object o) {
        AppMethodBeat.i(44014);
        handleRelation(customNotification, content, (RelationBean) o);
        AppMethodBeat.o(44014);
    }

    public void handleRelation(CustomNotification customNotification, String content, RelationBean relationBean) {
        AppMethodBeat.i(44012);
        if (relationBean == null) {
            AppMethodBeat.o(44012);
            return;
        }
        // Logging comes before the uid check, so payloads with a blank or null uid still appear in
        // the log.
        IMSorakaLogger.INSTANCE.logEvent(IMSorakaLogger.INSTANCE.getRelationLog(), "relationBean: data.id: " + relationBean.uid);

        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches refreshAuthority.
        if (!TextUtils.isEmpty(relationBean.uid) && messageViewModel != null) {
            messageViewModel.refreshAuthority(relationBean.uid);
        }
        AppMethodBeat.o(44012);
    }
}
