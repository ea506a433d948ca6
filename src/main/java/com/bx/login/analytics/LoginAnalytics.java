package com.bx.login.analytics;

import androidx.annotation.Nullable;

import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.login.LoginAnalyticConstant;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class LoginAnalytics {

    /**
     * Login 埋点
     *
     * @param curPage    当前页
     * @param fromPage   来源页
     * @param eventId    事件id
     * @param mobile     手机号
     * @param type       类型
     * @param loginType  登录类型
     * @param loginState 登录状态
     */
    public static void trackLoginEvent(String curPage, String fromPage, String eventId, String mobile, Boolean type, String loginType, Boolean loginState) {
        AppMethodBeat.i(33485);
        AliyunAnalyticUtils.trackEventWithProps(curPage, eventId, buildLoginParams(loginState, mobile, type, loginType));
        AppMethodBeat.o(33485);
    }


    /**
     * Login 埋点-结果
     *
     * @param page       当前页
     * @param eventId    事件id
     * @param mobile     手机号
     * @param type       类型
     * @param loginType  登录类型
     * @param loginState 登录状态
     */
    public static void trackLoginResult(String page, String eventId, String mobile, Boolean type, String loginType, Boolean loginState) {
        AppMethodBeat.i(33487);
        AliyunAnalyticUtils.trackEventWithProps(page, eventId, buildLoginParams(loginState, mobile, type, loginType));
        AppMethodBeat.o(33487);
    }

    /**
     * 构造Props参数
     *
     * @return 埋点参数
     */
    public static Map<String, String> buildLoginParams(@Nullable Boolean result, String mobile, Boolean type, String loginType) {
        AppMethodBeat.i(33491);
        // Capacity 5 fits all props: mobile, login_type and device_id are always present, type and
        // result only when their Booleans are non-null.
        Map<String, String> params = new HashMap<>(5);
        params.put("mobile", mobile);
        if (type != null) {
            // true maps to login, false to regist.
            params.put("type", type ? "login" : "regist");
        }
        params.put("login_type", loginTypeName(loginType));
        // 登录结果
        if (result != null) {
            // A null result leaves the key out instead of sending fail.
            params.put("result", result ? "success" : "fail");
        }

        params.put("device_id", LoginAnalyticConstant.getDeviceId());
        AppMethodBeat.o(33491);
        return params;
    }

    /**
     * 登录方式名称
     *
     * @param loginType 登录类型
     * @return 登录方式名称
     */
    public static String loginTypeName(String loginType) {
        // Maps a code string to a name; for example 3 gives oneClickLogin and 7 gives mobile.
        AppMethodBeat.i(33494);
        String cloginType = loginType;
        // A switch on a null String throws NullPointerException, so null is turned into an empty
        // string first.
        if (cloginType == null) {
            cloginType = "";
        }
        String loginTypeName;
        switch (cloginType) {
            case "1":
                // weixin
                loginTypeName = "weixin";
                break;
            case "2":
                // qq
                loginTypeName = "qq";
                break;
            case "3":
                // 一键登录
                loginTypeName = "oneClickLogin";
                break;
            // Any other code, including empty or null, is reported as mobile.
            default:
                loginTypeName = "mobile";
                break;
        }
        AppMethodBeat.o(33494);
        return loginTypeName;
    }

}
