/*
 * Singleton over the bixin_preference file that holds login and account data as JSON. Login
 * responses and user info are passed through LuxStringsKt.encode and saved under fixed keys. QQ
 * and WeChat association info is stored as plain JSON. getInstance loads a stored version number
 * into a static field, and removeIfOutdated compares against it to drop named keys before new data
 * is written.
 */
package com.bx.repository.cache.sp;

import android.content.Context;

import com.bx.repository.cache.BaseSPUtil;
import com.bx.repository.model.newlogin.AssociateInfoModel;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.bx.repository.model.userinfo.BaseUserInfo;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.reflect.TypeToken;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxStringsKt;
import com.velvatra.util.base.JsonUtil;

import java.util.List;
import java.util.Set;

public class SPGeneralUtil extends BaseSPUtil {

    public static SPGeneralUtil instance;
    /**
     * Holds the stored dotted version with its dots removed; for example, "8.7.8" becomes 878. It
     * is set only when the instance is first created.
     */
    public static int version;

    public SPGeneralUtil(Context context, String name) {
        super(context, name);
    }

    public synchronized static SPGeneralUtil getInstance() {
        AppMethodBeat.i(12862);
        if (instance == null) {
            instance = new SPGeneralUtil(EnvironmentService.getInstance().getContext(), "bixin_preference");
            String versionName = instance.get("version", "0");
            // If the key is absent, the default "0" parses to 0, which is below every target
            // version used here.
            version = Integer.parseInt(versionName.replace(".", ""));
        }
        AppMethodBeat.o(12862);
        return instance;
    }

    public void saveLoginResponse(LoginResponseModel loginResponse) {
        AppMethodBeat.i(12874);
        // With target 878, the login_response_model key is removed whenever the stored version is
        // 878 or lower, such as 0 on a fresh file.
        removeIfOutdated("login_response_model", 878);
        // The fixed key holds encoded JSON, so reads must go through getLoginResponse, which
        // decodes the value before Gson parses it.
        put("cfa7531b1f916b4cc3c4d35d22f4e098", LuxStringsKt.encode(JsonUtil.toJson(loginResponse)));
        AppMethodBeat.o(12874);
    }

    public LoginResponseModel getLoginResponse() {
        AppMethodBeat.i(12876);
        LoginResponseModel responseModel = JsonUtil.fromJson(LuxStringsKt.decode(get("cfa7531b1f916b4cc3c4d35d22f4e098", "")), LoginResponseModel.class);
        AppMethodBeat.o(12876);
        return responseModel;
    }


    public void saveQqInfo(AssociateInfoModel model) {
        AppMethodBeat.i(12878);
        // Stored as plain JSON with no encode step, so getQqInfo parses it directly.
        put("login_qq_info", JsonUtil.toJson(model));
        AppMethodBeat.o(12878);
    }

    public AssociateInfoModel getQqInfo() {
        AppMethodBeat.i(12880);
        AssociateInfoModel associateInfoModel = JsonUtil.fromJson(get("login_qq_info", ""), AssociateInfoModel.class);
        AppMethodBeat.o(12880);
        return associateInfoModel;
    }

    public void saveWechatInfo(AssociateInfoModel model) {
        AppMethodBeat.i(12882);
        put("login_wechat_info", JsonUtil.toJson(model));
        AppMethodBeat.o(12882);
    }

    public AssociateInfoModel getWechatInfo() {
        AppMethodBeat.i(12884);
        AssociateInfoModel associateInfoModel = JsonUtil.fromJson(get("login_wechat_info", ""), AssociateInfoModel.class);
        AppMethodBeat.o(12884);
        return associateInfoModel;
    }


    /**
     * 存储个人信息BaseUserInfo
     */
    public void saveUserInfo(BaseUserInfo userInfo) {
        AppMethodBeat.i(12867);
        removeIfOutdated("user_info", 878);
        put("18566cda79f670c2098360799275aa31", LuxStringsKt.encode(JsonUtil.toJson(userInfo)));
        // Once user info is saved, the separate user_token key is dropped from this file.
        remove("user_token");
        AppMethodBeat.o(12867);
    }

    /**
     * 获得个人信息json
     */
    public String getUserInfoJson() {
        AppMethodBeat.i(12872);
        String json = LuxStringsKt.decode(get("18566cda79f670c2098360799275aa31", ""));
        AppMethodBeat.o(12872);
        return json;
    }

    /**
     * 编译可升级的偏好设置Key:如果是旧版本则执行删除，否则不做处理
     *
     * @param key           可升级的偏好设置Key
     * @param targetVersion 目标版本
     */
    public void removeIfOutdated(String key, int targetVersion) {
        AppMethodBeat.i(12931);
        // The check uses <=, so a stored version equal to the target also removes the key, while a
        // higher version keeps it.
        if (version <= targetVersion) {
            remove(key);
        }
        AppMethodBeat.o(12931);
    }

    /**
     * Subclassing TypeToken keeps the generic type List<String> at runtime so Gson can deserialise
     * into it. StringSetType does the same for Set<String>.
     */
    public static class StringListType extends TypeToken<List<String>> {
    }

    public static class StringSetType extends TypeToken<Set<String>> {
    }
}
