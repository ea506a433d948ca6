/*
 * Handles WeChat callbacks for login, mini program launch, share and show-message requests.
 * onCreate builds the IWXAPI from a shared app id and passes the launching intent to it, and the
 * SDK then calls onReq or onResp on this activity. Responses are turned into EventBus events, and
 * onResp finishes the activity on every non-null response. Show-message requests are turned into
 * an app intent built from a "scheme" value in the message's extra JSON.
 */
package com.belvilio.gudu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bx.basewallet.event.WXMiniProgramPayEvent;
import com.bx.container.external.InitAppUtil;
import com.bx.core.event.WXLoginEvent;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.JsonUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.share.share.model.YppShareResultEvent;
import com.velvatra.util.base.PackageInfoUtils;
import com.velvatra.util.log.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Receives requests and responses from WeChat (login, share and mini program callbacks).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
  /**
   * Read once, when the class loads, from the "WX_APP_KEY" manifest meta-data, with the given
   * default used when it is missing. WXPayEntryActivity reuses this value.
   */
  public static final String wxAppId;
  public IWXAPI wxApi;

  static {
    AppMethodBeat.i(25337);
    wxAppId = PackageInfoUtils.getStringMetaData(EnvironmentService.getInstance().getContext(), "WX_APP_KEY", "");
    AppMethodBeat.o(25337);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    AppMethodBeat.i(25332);
    super.onCreate(savedInstanceState);
    // handleIntent parses the WeChat intent and calls back onReq or onResp on this activity, so
    // wxApi must be created before it is used.
    wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
    wxApi.handleIntent(getIntent(), this);
    AppMethodBeat.o(25332);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    AppMethodBeat.at(this, hasFocus);
  }

  @Override
  public void onReq(BaseReq baseReq) {
    AppMethodBeat.i(25333);
    // Only get-message and show-message requests are acted on; every other request type is
    // ignored.
    switch (baseReq.getType()) {
      case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
        handleReq(baseReq);
        break;
      case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
        processShowMessage((ShowMessageFromWX.Req) baseReq);
        break;
      default:
        break;
    }
    AppMethodBeat.o(25333);
  }

  public final void processShowMessage(ShowMessageFromWX.Req baseReq) {
    AppMethodBeat.i(25335);
    // Precondition: the message's media object must be a WXAppExtendObject, because the cast is
    // not checked.
    WXAppExtendObject appInfo = (WXAppExtendObject)baseReq.message.mediaObject;
    Intent intent = new Intent();
    // If the JSON parse or URI parse fails, the error is logged and the intent is launched with no
    // data set.
    try {
      JSONObject jsonObject = JsonUtil.getJsonObject(appInfo.extInfo);
      String getSchema = jsonObject.optString("scheme", "");
      LogUtil.log("WXEntryActivity", "onReq processShowMessageFromWX getSchema: " + getSchema);
      Uri uri = Uri.parse(getSchema);
      intent.setData(uri);
    } catch (Throwable e) {
      LogUtil.logError("WXEntryActivity", "onReq processShowMessageFromWX getSchema error", e);
    }
    InitAppUtil.launchIntent(this, intent);
    AppMethodBeat.o(25335);
  }

  @Override
  public void onResp(BaseResp baseResp) {
    AppMethodBeat.i(25336);
    if(baseResp == null){
      AppMethodBeat.o(25336);
      return;
    }
    // A login response posts the auth code only when it is non-empty, but it finishes the activity
    // either way.
    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
      SendAuth.Resp resp = (SendAuth.Resp) baseResp;
      if (BussinessUtil.isNonEmptyString(resp.code)) {
        EventBus.getDefault().post(new WXLoginEvent(wxAppId, resp.code));
      }
      finish();
      AppMethodBeat.o(25336);
      return;
    } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
      EventBus.getDefault().post(new WXMiniProgramPayEvent());
      finish();
      AppMethodBeat.o(25336);
      return;
    }

    // Any response type other than login or mini program launch is treated as a share result.
    String reason;
    boolean isSuccess = false;
    // Only ERR_OK counts as success and shows a toast. Each other known code keeps its constant
    // name as the reason, and any unlisted code gets a generic reason.
    switch (baseResp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        isSuccess = true;
        reason = "ERR_OK";
        LuxToast.showShortWithoutIcon("分享成功");
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        reason = "ERR_USER_CANCEL";
        break;
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        reason = "ERR_AUTH_DENIED";
        break;
      case BaseResp.ErrCode.ERR_UNSUPPORT:
        reason = "ERR_UNSUPPORT";
        break;
      case BaseResp.ErrCode.ERR_SENT_FAILED:
        reason = "ERR_SENT_FAILED";
        break;
      case BaseResp.ErrCode.ERR_BAN:
        reason = "ERR_BAN";
        break;

        default:
          reason="Unknown WeChat Reason";
    }

    // isSuccess is sent as 1 or 0, and the channel is always "wechatFriends", whatever the share
    // target was.
    YppShareResultEvent shareResultEvent = new YppShareResultEvent();
    shareResultEvent.isSuccess = isSuccess ? 1 : 0;
    shareResultEvent.reason = reason;
    shareResultEvent.channel = "wechatFriends";
    EventBus.getDefault().post(shareResultEvent);
    finish();
    AppMethodBeat.o(25336);
  }


  public final void handleReq(BaseReq baseReq) {
    // Requests of this type need no handling.
  }

}
