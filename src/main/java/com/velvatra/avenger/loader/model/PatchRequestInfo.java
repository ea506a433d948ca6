/*
 * Builds the parameters sent to the patch service. The no-argument factory fills the identity
 * fields (uid, app id, app version, platform, channel) from the account, net manager and
 * environment singletons. The other factory starts from it and adds the per-component report
 * fields. Every string it sets goes through getNotEmpty, so null becomes an empty string. The app
 * id comes from AvengerNetManager.mAppType, which starts as AppType.Error until something sets it.
 */
package com.velvatra.avenger.loader.model;

import android.text.TextUtils;

import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.loader.net.AvengerNetManager;
import com.velvatra.environment.EnvironmentService;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * description: 请求参数信息
 */
public class PatchRequestInfo implements Serializable {
    /** 传递给接口的平台信息*/
    public static String PLATFORM = "Android";
    public String uid;
    public String appId;
    public String appVer;
    public String platform;
    public String channel;
    public String component;
    public String patchVer;
    /** 0：完整包 1: 增量补丁包*/
    public int upgradeType;
    public String options;
    public int status;
    public String error_msg;

    public static PatchRequestInfo newInstance(){
        JSONObject userInfo = AccountService.getInstance().getService(JSONObject.class);
        String appId = AvengerNetManager.getInstance().mAppType.appId;
        String appVer = EnvironmentService.getInstance().getVersion();
        String channel = EnvironmentService.getInstance().getChannel();
        PatchRequestInfo requestInfo = new PatchRequestInfo();
        // With no user info the uid is empty; org.json optString also returns an empty string when
        // the key is absent.
        requestInfo.uid = userInfo == null ? "" : userInfo.optString("uid");
        requestInfo.appId = getNotEmpty(appId);
        requestInfo.appVer = getNotEmpty(appVer);
        requestInfo.platform = PLATFORM;
        requestInfo.channel = getNotEmpty(channel);
        return requestInfo;
    }


    public static PatchRequestInfo newInstance(String component, String patchVer, boolean isComplete, String options,
                                               boolean success, String errorMsg){
        PatchRequestInfo requestInfo = newInstance();
        requestInfo.component = getNotEmpty(component);
        requestInfo.patchVer = getNotEmpty(patchVer);
        // A complete package gives 0 and an incremental patch gives 1, matching the comment on
        // upgradeType.
        requestInfo.upgradeType = isComplete ? 0 : 1;
        requestInfo.options = getNotEmpty(options);
        // Success is sent as status 1 and failure as 0.
        requestInfo.status = success ? 1 : 0;
        requestInfo.error_msg = getNotEmpty(errorMsg);
        return requestInfo;
    }

    /**
     * Maps both null and "" to "", so a null channel, for example, is sent as an empty value
     * rather than null.
     */
    private static String getNotEmpty(String string){
        if (TextUtils.isEmpty(string)){
            return "";
        }
        return string;
    }

    @Override
    public String toString() {
        return "PatchRequestInfo{" +
                "uid='" + uid + '\'' +
                ", appId='" + appId + '\'' +
                ", appVer='" + appVer + '\'' +
                ", platform='" + platform + '\'' +
                ", channel='" + channel + '\'' +
                ", component='" + component + '\'' +
                ", patchVer='" + patchVer + '\'' +
                ", upgradeType=" + upgradeType +
                ", options='" + options + '\'' +
                ", status=" + status +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }
}
