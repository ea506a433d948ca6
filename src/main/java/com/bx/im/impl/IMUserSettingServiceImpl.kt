/*
 * Implements IIMUserSettingService for ARouter path /service/userSetting by forwarding each call
 * to UserSettingService or UserSettingManager, bracketing the forwarded work in an
 * AppMethodBeat.i/o pair that shares one id; init does nothing.
 */
package com.bx.im.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.baseim.util.IIMUserSettingService
import com.bx.baseuser.services.UserSettingManager
import com.bx.baseuser.services.UserSettingService
import com.bx.soraka.trace.core.AppMethodBeat

@Route(path = "/service/userSetting")
class IMUserSettingServiceImpl : IIMUserSettingService {
    override fun init(context: Context?) {
    }

    /**
     * Runs two syncs in a fixed order: notification settings first, then message notification
     * setting info.
     */
    override fun clearSettings() {
        AppMethodBeat.i(48482);
        UserSettingService.syncNotificationSettings();
        UserSettingService.syncMessageNotificationSettingInfo();
        AppMethodBeat.o(48482);
    }

    override fun isRemindEnabled(): Boolean {
        AppMethodBeat.i(48483);
        // Returns UserSettingManager.isDispatchSilence() unchanged.
        val result = UserSettingManager.isDispatchSilence();
        AppMethodBeat.o(48483);
        return result;
    }

    override fun isNotifyEnabled(): Boolean {
        AppMethodBeat.i(48484);
        val result = UserSettingManager.isSilenceEnabled();
        AppMethodBeat.o(48484);
        return result;
    }
}
