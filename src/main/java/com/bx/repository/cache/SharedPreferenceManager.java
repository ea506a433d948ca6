/*
 * Static helpers over named SharedPreferences files, obtained through EnvironmentService's
 * context. Login state and remarks live in logininfo_preferences, the first password and
 * new-register flag in setting_preferences, and cached data in cache_data_pre. Every write goes
 * through getEditor and commit(), so it is written synchronously before the method returns.
 * clearLoginInfo wipes the whole login file and then cache_data_pre.
 */
package com.bx.repository.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bx.repository.model.gaigai.entity.SimpleRemarkBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.reflect.TypeToken;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.JsonUtil;

import java.util.ArrayList;

public class SharedPreferenceManager {


    private static final String PREFERENCES_NAME = "logininfo_preferences";
    private static final String NEW_REGISTER_USER = "new_register_user";

    /**
     * Reads the JSON list stored under remark and parses it with a Gson TypeToken. A missing key,
     * unparsable JSON or any exception yields an empty list, so callers never get null.
     */
    public static ArrayList<SimpleRemarkBean> getRemarks() {
        AppMethodBeat.i(12790);
        ArrayList<SimpleRemarkBean> remarks = null;
        try {
            String json = getPreferences(PREFERENCES_NAME).getString("remark", "");
            if (!"".equals(json)) {
                remarks = JsonUtil.fromJson(json, new TypeToken<ArrayList<SimpleRemarkBean>>() {
                }.getType());
            }
        } catch (Exception ignored) {
        }

        if (remarks == null) {
            remarks = new ArrayList<>();
        }
        AppMethodBeat.o(12790);
        return remarks;
    }

    public static SharedPreferences.Editor getEditor(String preferences) {
        AppMethodBeat.i(12795);
        SharedPreferences.Editor editor = getPreferences(preferences).edit();
        AppMethodBeat.o(12795);
        return editor;
    }

    /**
     * Each call asks the context again; no preferences object is cached here.
     */
    public static SharedPreferences getPreferences(String preferences) {
        AppMethodBeat.i(12796);
        Context context = EnvironmentService.getInstance().getContext();
        SharedPreferences preferences1 = context.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        AppMethodBeat.o(12796);
        return preferences1;
    }

    /**
     * Returns false when the flag has never been written, and also after clearLoginInfo removes
     * it.
     */
    public static Boolean isLoggedIn() {
        AppMethodBeat.i(12798);
        boolean isLoggedIn = getPreferences(PREFERENCES_NAME).getBoolean("logininfo_islogin", false);
        AppMethodBeat.o(12798);
        return isLoggedIn;
    }

    public static void setLoggedIn(Boolean isLoggedIn) {
        AppMethodBeat.i(12799);
        SharedPreferences.Editor editor = getEditor(PREFERENCES_NAME);
        editor.putBoolean("logininfo_islogin", isLoggedIn);
        editor.commit();
        AppMethodBeat.o(12799);
    }


    public static void clearLoginInfo() {
        AppMethodBeat.i(12805);
        SharedPreferences.Editor editor = getEditor(PREFERENCES_NAME);
        // clear() drops every key in logininfo_preferences, including the remark list and the
        // login flag.
        editor.clear();
        editor.commit();
        clearCacheData();
        AppMethodBeat.o(12805);
    }

    public static void saveFirstPassword(String password) {
        AppMethodBeat.i(12804);
        // setting_preferences is not cleared by clearLoginInfo, so this value and the new-register
        // flag survive that call.
        SharedPreferences.Editor editor = getEditor("setting_preferences");
        editor.putString("first_password", password);
        editor.commit();
        AppMethodBeat.o(12804);
    }


    public static void setNewRegisterUser(boolean isNewRegister) {
        AppMethodBeat.i(12813);
        SharedPreferences.Editor editor = getEditor("setting_preferences");
        editor.putBoolean(NEW_REGISTER_USER, isNewRegister);
        editor.commit();
        AppMethodBeat.o(12813);
    }

    //清除缓存数据
    public static void clearCacheData() {
        AppMethodBeat.i(12812);
        SharedPreferences.Editor editor = getEditor("cache_data_pre");
        editor.clear();
        editor.commit();
        AppMethodBeat.o(12812);
    }
}
