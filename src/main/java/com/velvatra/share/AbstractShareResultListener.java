/*
 * Turns WeChat and QQ share callbacks into a single notifyResult call that carries the platform,
 * an outcome and a Chinese message for the user. WeChat responses arrive through onResp, where the
 * SDK error code picks the outcome. QQ results arrive through onComplete, onError and onCancel.
 * Subclasses supply notifyResult.
 */
package com.velvatra.share;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.share.model.SharePlatform;
import com.velvatra.share.model.ShareResult;

import org.json.JSONObject;

public abstract class AbstractShareResultListener implements IWXAPIEventHandler, IUiListener {

    /**
     * Requests that start from WeChat are ignored; only share responses produce a notification.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // When this dispatch reports isSupported, the callback returns at once and notifyResult is
        // not called; all four result callbacks start with this guard.
        if (PatchDispatcher.dispatch(new Object[]{baseResp}, this, false, 10016, 0).isSupported) {
            return;
        }
        ShareResult shareResult = ShareResult.Success;
        String result = "微信分享成功";
        // Success is kept only for ERR_OK. Denied authorization gives Failed, user cancel gives
        // Cancel, and any other code gives Failed with the unknown-status message.
        switch (baseResp.errCode) {
            case ErrCode.ERR_AUTH_DENIED:
                shareResult = ShareResult.Failed;
                result = "微信分享失败";
                break;
            case ErrCode.ERR_USER_CANCEL:
                shareResult = ShareResult.Cancel;
                result = "微信分享被取消";
                break;
            case ErrCode.ERR_OK:
                result = "微信分享成功";
                break;
            default:
                shareResult = ShareResult.Failed;
                result = "微信分享未知";
                break;
        }
        notifyResult(SharePlatform.Wechat, shareResult, result);
    }

    @Override
    public void onComplete(Object response) {
        if (PatchDispatcher.dispatch(new Object[]{response}, this, false, 10016, 1).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response.toString());
            // A missing "ret" key reads as 0 through optInt and counts as success, while
            // {"ret":-1} gives Failed. Text that does not parse as JSON lands in the catch below
            // and is also reported as Failed.
            boolean success = json.optInt("ret") == 0;
            String msg = success ? "QQ分享成功" : "QQ分享失败，请稍后重试";
            notifyResult(SharePlatform.QQ, success ? ShareResult.Success : ShareResult.Failed, msg);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "QQ分享失败，请稍后重试";
            notifyResult(SharePlatform.QQ, ShareResult.Failed, msg);
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (PatchDispatcher.dispatch(new Object[]{uiError}, this, false, 10016, 2).isSupported) {
            return;
        }
        String msg = "QQ分享失败，请稍后重试";
        notifyResult(SharePlatform.QQ, ShareResult.Failed, msg);
    }

    @Override
    public void onCancel() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10016, 3).isSupported) {
            return;
        }
        String msg = "您取消了QQ分享";
        notifyResult(SharePlatform.QQ, ShareResult.Cancel, msg);
    }

    public abstract void notifyResult(SharePlatform platform, ShareResult result, String msg);
}
