package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Stand-in for the Huawei HMS sign-in SDK (not served by the registry). The device has no HMS
 * core, so a sign-in result always fails with HMS's "not installed" status (907135000).
 */
public final class HuaweiIdAuthManager {
    public static final int STATUS_HMS_NOT_AVAILABLE = 907135000;

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        return new Task<>(null, new ApiException(STATUS_HMS_NOT_AVAILABLE, "HMS Core is not installed"));
    }
}
