/*
 * Receives WeChat Pay results and sends them out on EventBus. The API is built with the app id
 * from WXEntryActivity and handles both the launching intent and any new intent. For a pay
 * response it posts a PayEvent on success, then an H5PayEvent with "1" or "0", then a
 * WXPayCodeEvent with the raw code. The activity finishes after each response, whatever its type.
 */
package com.belvilio.gudu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bx.container.R;
import com.bx.core.event.H5PayEvent;
import com.bx.repository.model.wechat.WXPayCodeEvent;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.Logan;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elralix.pay.PayEvent;
import com.velvatra.lux.widget.toast.LuxToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Wechat callback Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
  public IWXAPI wxApi;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    AppMethodBeat.i(25339);
    super.onCreate(savedInstanceState);
    // Uses the same app id as WXEntryActivity, so both activities register the same app.
    wxApi = WXAPIFactory.createWXAPI(this, WXEntryActivity.wxAppId);
    wxApi.handleIntent(getIntent(), this);
    AppMethodBeat.o(25339);
  }

  @Override
  public void onNewIntent(Intent intent) {
    AppMethodBeat.i(25340);
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return the newest intent, and the new intent is then
    // passed to the same wxApi.
    setIntent(intent);
    wxApi.handleIntent(intent, this);
    AppMethodBeat.o(25340);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    AppMethodBeat.at(this, hasFocus);
  }

  @Override
  public void onReq(BaseReq baseReq) {
  }

  @Override
  public void onResp(BaseResp resp) {
    AppMethodBeat.i(25343);
    // Only pay responses post events; any other response type just finishes the activity.
    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      PayResp payResp = (PayResp) resp;
      Logan.w("微信支付返回码:" + resp.errCode,3);
      if (resp.errCode == 0) {
        String extData = payResp.extData;
        if (!TextUtils.isEmpty(extData)) {
          // extData is expected in the form "first|second"
          String[] split = extData.split("\\|");
          // Example: "a|b" splits into two parts and gives PayEvent("a", "b"). "a|b|c" gives three
          // parts, and "a|" gives one part because the trailing empty string is dropped, so both
          // fall back to a PayEvent with no arguments.
          if (split.length == 2) {
            EventBus.getDefault().post(new PayEvent(split[0], split[1]));
          } else {
            EventBus.getDefault().post(new PayEvent());
          }
        } else {
          EventBus.getDefault().post(new PayEvent());
        }
        // On success the H5 event carries "1", and on failure it carries "0" after a pay-failed
        // toast.
        EventBus.getDefault().post(H5PayEvent.createWxPay("1"));
      } else {
        LuxToast.showShortWithoutIcon(getResources().getString(R.string.pay_failed));
        EventBus.getDefault().post(H5PayEvent.createWxPay("0"));
      }
      // Posted on both success and failure, after the other events, with the unchanged error code.
      EventBus.getDefault().post(new WXPayCodeEvent(payResp.errCode));
    }
    finish();
    AppMethodBeat.o(25343);
  }
}
