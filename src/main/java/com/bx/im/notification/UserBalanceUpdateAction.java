/*
 * Handles custom notifications under "1010" by asking UserAccountHelper to refresh the account
 * info. The payload type is Object, and content and payload are ignored, so any message under that
 * key triggers a refresh.
 */
package com.bx.im.notification;

import com.bx.baseim.notification.BaseCustomNotificationAction;
import com.bx.repository.util.UserAccountHelper;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.model.CustomNotification;

public class UserBalanceUpdateAction extends BaseCustomNotificationAction {

    public UserBalanceUpdateAction() {
        super("1010", Object.class);
    }

    @Override
    public void onCustomNotification(CustomNotification customNotification, String content, Object object) {
        AppMethodBeat.i(44019);
        UserAccountHelper.getInstance().refreshAccountInfo();
        AppMethodBeat.o(44019);
    }
}
