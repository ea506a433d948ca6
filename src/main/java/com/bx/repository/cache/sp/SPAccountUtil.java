/*
 * Lazily created singleton over a preferences file named "wk_preference" followed by the current
 * user token, so each token gets its own file.
 */
package com.bx.repository.cache.sp;

import android.content.Context;

import com.bx.repository.UserManager;
import com.bx.repository.cache.BaseSPUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

/**
 * 功能介绍：与账号相关的SharedPreferences
 */
public class SPAccountUtil extends BaseSPUtil {

    public static SPAccountUtil instance;

    public static String getUserPrefName() {
        AppMethodBeat.i(12839);
        String userPrefName = "wk_preference" + UserManager.getInstance().getToken();
        AppMethodBeat.o(12839);
        return userPrefName;
    }

    public SPAccountUtil(Context context, String name) {
        super(context, name);
    }

    /**
     * The file name is fixed when the instance is first built. getInstance never rebuilds it, so
     * later token changes keep using the same file.
     */
    public synchronized static SPAccountUtil getInstance() {
        AppMethodBeat.i(12836);
        if (instance == null) {
            instance = new SPAccountUtil(EnvironmentService.getInstance().getContext(), getUserPrefName());
        }
        AppMethodBeat.o(12836);
        return instance;
    }

}
