/*
 * Handles the certification result that the H5 page posts as alifaceCertResult. handleEvent needs
 * a non-null result and a non-null authType. Only authType 1 with result 1 has any effect, which
 * is to call TeenyUtils.cleanTeenMode. getMemberStatus is a separate pure mapping of status codes.
 */
package com.bx.h5.pluginext;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.bx.basecontainer.utils.TeenyUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

public class AuthCertResultPlugin extends H5SimplePlugin {

    public static final String AUTH_RESULT_ACTION = "alifaceCertResult";

    private static final String AUTH_PARAM_TYPE = "authType";

    private static final int AUTH_TYPE_ID = 0; //身份认证
    private static final int AUTH_TYPE_TEENY = 1; //青少年模式实名认证



    @Override
    public void onPrepare(@NonNull H5EventFilter filter) {
        AppMethodBeat.i(5331);
        filter.addEvent(AUTH_RESULT_ACTION);
        AppMethodBeat.o(5331);
    }

    @Override
    public void handleEvent(@NonNull H5BridgeContext bridgeContext, @NonNull H5Event event) {
        AppMethodBeat.i(5332);
        if (TextUtils.equals(event.action, AUTH_RESULT_ACTION)) {
            JSONObject data = event.getParams();
            // A missing result key or a null result ends handling with no effect.
            if (data != null && data.containsKey("result")) {
                Integer result = data.getInteger("result");
                if (result == null) {
                    AppMethodBeat.o(5332);
                    return;
                }

                Integer authType = data.getInteger(AUTH_PARAM_TYPE);
                if (authType != null) {
                    // Switching on the boxed authType unboxes it, which is why the null check
                    // comes first. Types other than 0 and 1 match no case and do nothing.
                    switch (authType) {
                        case AUTH_TYPE_TEENY:
                            if (result == 1) {
                                TeenyUtils.cleanTeenMode();
                            }
                            break;
                        case AUTH_TYPE_ID:
                            break;
                    }
                }
            }
        }
        AppMethodBeat.o(5332);
    }


    /**
     * Maps an auth status code to a member status.
     */
    public int getMemberStatus(int status) {
        // Mapping: 0 gives 2, 1 gives 1, 2 gives 3, and any other code, such as -1 or 5, gives 0.
        if (status == 0) {
            return 2;
        } else if (status == 1) {
            return 1;
        } else if (status == 2) {
            return 3;
        } else {
            return 0;
        }
    }
}
