/*
 * Bridges the WeChat open SDK into the app. A subclass creates it with an Activity and passes
 * incoming intents to handleWxIntent, and the SDK then calls back onReq or onResp on this same
 * object. Requests that carry a message extension become an in-app route. Auth and other responses
 * are mapped to success or failure and reported through the abstract onShareResult.
 */
package com.mivomex.xiaoyuzhou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixrovio.login.third.ThirdPolyImpl;
import com.velvatra.share.model.SharePlatform;
import com.velvatra.share.model.ShareResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收微信 SDK 回调并分发结果
 */
public abstract class LaunchResultListener implements IWXAPIEventHandler {

    /**
     * Created once in the constructor and reused for every intent this instance handles.
     */
    private IWXAPI wxApi;

    public LaunchResultListener(Activity context) {
        wxApi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
    }

    public boolean handleWxIntent(Intent wxApiIntent) {
        if (wxApi != null) {
            // Returns what the SDK reports for the intent; when the SDK recognises it, the SDK
            // calls back onReq or onResp on this object.
            return wxApi.handleIntent(wxApiIntent, this);
        }
        return false;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only type 4 requests, which are cast to ShowMessageFromWX.Req, are acted on; other
        // request types are ignored.
        if (baseReq.getType() == 4) {
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsg = req.message;
            //这里开始制作被微信启动第三方app后的响应动作
            try {
                String messageExt = wxMsg.messageExt;
                // 自定义标签 json 解析对象
                JSONObject messageExtJSON = new JSONObject(messageExt == null ? "" : messageExt);

                Uri schemeUri = Uri.parse(messageExtJSON.getString("scheme"));
                // The scheme string is parsed as a URI and handed to ARouter, which navigates to
                // the page registered for it.
                ARouter.getInstance().build(schemeUri).navigation();
                onShareResult(SharePlatform.Wechat, ShareResult.Success, null);
            } catch (JSONException e) {
                e.printStackTrace();
                onShareResult(SharePlatform.Wechat, ShareResult.Failed, null);
            }
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp == null) {
            return;
        }
        // Type 1 responses are cast to SendAuth.Resp; the auth code goes to ThirdPolyImpl on
        // ERR_OK, and null is passed for any other errCode.
        if (baseResp.getType() == 1) {
            SendAuth.Resp sendAuth = (SendAuth.Resp) baseResp;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                ThirdPolyImpl.Companion.handleWxResponse(sendAuth.code);
                onShareResult(SharePlatform.Wechat, ShareResult.Success, null);
            } else {
                ThirdPolyImpl.Companion.handleWxResponse(null);
                onShareResult(SharePlatform.Wechat, ShareResult.Failed, null);
            }
        } else if (baseResp.getType() == 2) {
            // Type 2 responses report Success only for ERR_OK and Failed otherwise; any other
            // response type produces no callback.
            onShareResult(SharePlatform.Wechat, baseResp.errCode == BaseResp.ErrCode.ERR_OK ? ShareResult.Success : ShareResult.Failed, null);
        }
    }

    /**
     * Every call in this class passes null for the string argument.
     */
    protected abstract void onShareResult(SharePlatform sharePlatform, ShareResult shareResult, String s);
}
