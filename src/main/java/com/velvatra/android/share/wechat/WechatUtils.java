/*
 * Builds a WeChat API client from the app id supplied by YppShareService and the context from
 * EnvironmentService. It registers that same id with WeChat before returning the client.
 */
package com.velvatra.android.share.wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.share.share.callback.YppShareService;
import com.velvatra.share.share.utils.Utils;

public class WechatUtils {

    /**
     * 创建api
     *
     * @return wxapi
     */
    public static IWXAPI createApi() {
        // 应用Id
        String appId = Utils.nullToEmpty(YppShareService.getService().getWechatAppId());
        // wx是微信缩写
        IWXAPI wxApi = WXAPIFactory.createWXAPI(EnvironmentService.getInstance().getContext(), appId, false);
        // 将该app注册到微信
        wxApi.registerApp(appId);
        return wxApi;
    }

}
