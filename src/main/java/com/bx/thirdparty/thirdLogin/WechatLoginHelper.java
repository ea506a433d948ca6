/*
 * Wraps the WeChat Open SDK client as one lazily created instance, registers it under the app key
 * read from manifest meta-data, and sends an authorization request to log in. After release has
 * detached the IWXAPI client, isWxInstalled and login create a new one on demand. The auth
 * response is not handled here. Through ThirdLoginListener, login only reports a missing WeChat
 * app.
 */
package com.bx.thirdparty.thirdLogin;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.PackageInfoUtils;

public class WechatLoginHelper {

    public static WechatLoginHelper getInstance(){
        return Holder.instance;
    }

    public static class Holder{
        public static final WechatLoginHelper instance;

        static {
            AppMethodBeat.i(34164);
            instance = new WechatLoginHelper();
            AppMethodBeat.o(34164);
        }
    }

    private WechatLoginHelper(){
        AppMethodBeat.i(34169);
        initWxApi();
        AppMethodBeat.o(34169);
    }

    public IWXAPI wxApi;

    public static final String appKey;

    static {
        // Creating the instance initializes this class first, so appKey is set before the
        // constructor's initWxApi reads it.
        AppMethodBeat.i(34187);
        appKey = PackageInfoUtils.getStringMetaData(EnvironmentService.getInstance().getContext(), "WX_APP_KEY", "");
        AppMethodBeat.o(34187);
    }

    public final void initWxApi(){
        AppMethodBeat.i(34175);
        Context context = EnvironmentService.getInstance().getContext();
        wxApi = WXAPIFactory.createWXAPI(context, appKey, false);
        wxApi.registerApp(appKey);
        AppMethodBeat.o(34175);
    }

    public boolean isWxInstalled(){
        AppMethodBeat.i(34181);
        if(wxApi == null){
            initWxApi();
        }
        boolean wxAppInstalled = wxApi.isWXAppInstalled();
        AppMethodBeat.o(34181);
        return wxAppInstalled;
    }

    public void release(){
        AppMethodBeat.i(34184);
        if(wxApi != null){
            wxApi.detach();
            this.wxApi = null;
        }
        AppMethodBeat.o(34184);
    }

    public void login(ThirdLoginListener thirdLoginListener){
        AppMethodBeat.i(34178);
        if(wxApi == null){
            initWxApi();
        }

        // When WeChat is not installed, the request is never built; instead the listener, if there
        // is one, gets the not-installed message.
        if (!isWxInstalled()) {
            if(thirdLoginListener != null){
                thirdLoginListener.onShowMessage("检测到您手机未安装微信");
            }
            AppMethodBeat.o(34178);
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
        req.scope = "snsapi_userinfo,snsapi_base";
        //用于保持请求和回调的状态，授权请求后原样带回给第三方
        req.state = "sampleapp";
        // The transaction tag is returned with the SDK response, so the response can be matched to
        // this login request.
        req.transaction = "login";
        wxApi.sendReq(req);
        AppMethodBeat.o(34178);
    }
}
