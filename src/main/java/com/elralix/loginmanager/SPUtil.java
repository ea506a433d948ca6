/*
 * Opens either a per-user SharedPreferences file or the app's default preferences, and reads
 * string values from them. getGlobalString passes flagGlobal false, so it uses the default
 * preferences. The true branch asks LoginUserManager for the current user id, and LoginUserManager
 * itself reads that id through getGlobalString.
 */
package com.elralix.loginmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * SharedPreferences工具类
 */
public class SPUtil {
   
    
    /**
     * 获取该数据对应的SharedPreferences

     * @param flagGlobal 为 true 时使用当前用户对应的 SharedPreferences 文件，否则使用默认的 SharedPreferences
     */
    @SuppressWarnings("WeakerAccess")
    public static SharedPreferences getSharedPreferences(Context context, boolean flagGlobal) {
        AppMethodBeat.i(24165);
        SharedPreferences sp;
        if (flagGlobal) {
            String fileName = "SP_USER_";
            String currentUserId = LoginUserManager.getInstance().getCurrentUserId();
            // The user id is appended to the prefix. For example, user "42" gives file
            // "SP_USER_42", and an empty id gives "SP_USER_".
            sp = context.getSharedPreferences(fileName + (!TextUtils.isEmpty(currentUserId) ? currentUserId : ""), Context.MODE_PRIVATE);
        } else {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        }
        AppMethodBeat.o(24165);
        return sp;
    }

    public static String getString3(Context context,  boolean flagGlobal, String key, String defaultValue) {
        AppMethodBeat.i(24189);
        String ret = getSharedPreferences(context, flagGlobal).getString(key, defaultValue);
        AppMethodBeat.o(24189);
        return ret;
    }

    public static String getGlobalString(Context context, String key, String defaultValue) {
        AppMethodBeat.i(24185);
        // Passing false keeps this call from reaching LoginUserManager.getCurrentUserId, which
        // itself calls this method to load the id.
        String string3 = getString3(context, false, key, defaultValue);
        AppMethodBeat.o(24185);
        return string3;
    }
}
