/*
 * Exposes the H5 action openGiftRewardDialog, which opens a native gift picker, sends the chosen
 * gift to the server and reports the outcome back to the page. Control runs from handleEvent to
 * openGiftDialog, which asks the router-provided IGiftRewardProvider to show the picker. The
 * picker callback goes through onGiftSelected to sendGift, which subscribes to H5OpenApi.sendGift.
 * Its success, failure or error callback then replies through notifyGiftResult and sendGiftResult.
 * The page reads its nickName, type, appId and toOpenId params from the same H5Event at two
 * points: once when the picker opens and again when the gift is sent.
 */
package com.bx.h5.pluginext;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.core.Bus;
import com.bx.baseim.iprovider.IGiftRewardProvider;
import com.bx.baseim.model.gift.BxGiftInfo;
import com.bx.basewallet.model.RechargeType;
import com.bx.basewallet.recharge.WalletRechargeDialogFragment;
import com.bx.h5.model.SendGiftResultBean;
import com.bx.h5.openapi.net.H5OpenApi;
import com.bx.repository.UserManager;
import com.bx.repository.net.ApiException;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.lux.widget.toast.LuxToast;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A[打赏: {"action": "openGiftRewardDialog"}]
 * C[#nickName#  #type#]
 * C-nickName[String, 需要打赏的对象昵称]
 * C-type[String, #balance#-余额,  #diamond#-代币]
 * C[-]
 * A[打赏完成回调]
 * C[#gift#  #success#]
 * C-gift[String, 打赏的具体礼物名称]
 * C-success[int, 是否打赏成功 1成功 0失败]
 */
public class GiftRewardPlugin extends H5SimplePlugin {

    /**
     * 打赏
     */
    @Override
    public void handleEvent(H5BridgeContext h5BridgeContext, H5Event h5Event) {
        // Each AppMethodBeat.i here is paired with an AppMethodBeat.o carrying the same id, and
        // every return path, early ones included, calls o before leaving.
        AppMethodBeat.i(5366);
        String action = h5Event.getAction();
        // Any other action reaching this plugin is ignored without a bridge reply.
        boolean isOnceApi = "openGiftRewardDialog".equals(action);
        if (isOnceApi) {
            openGiftDialog(h5BridgeContext, h5Event);
        }
        AppMethodBeat.o(5366);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        AppMethodBeat.i(5365);
        // Only registered actions are routed to handleEvent, so this name must match the string
        // checked there.
        filter.addEvent("openGiftRewardDialog");
        AppMethodBeat.o(5365);
    }

    public final void openGiftDialog(final H5BridgeContext h5BridgeContext, final H5Event h5Event) {
        AppMethodBeat.i(5368);
        final JSONObject data = h5Event.getParams();
        // Without params no picker opens and the page never receives a result.
        if (data == null) {
            AppMethodBeat.o(5368);
            return;
        }
        String nickName = data.getString("nickName");
        String type = data.getString("type");
        // Only the exact string "diamond" selects the token flow; null, "balance" or any other
        // value falls back to the balance flow.
        boolean isDiamond = TextUtils.equals("diamond", type);

        IGiftRewardProvider iGiftRewardProvider =
                ARouter.getInstance().navigation(IGiftRewardProvider.class);
        // If the router can't resolve the provider, nothing is shown and no result is sent.
        if (iGiftRewardProvider != null) {
            iGiftRewardProvider.showRewardGift(h5BridgeContext.getContext(), nickName,
                    isDiamond ? 5 : 4,
                    giftInfo -> {
                        onGiftSelected(h5BridgeContext, h5Event, giftInfo);
                    });
        }
        AppMethodBeat.o(5368);
    }

    private void onGiftSelected(H5BridgeContext h5BridgeContext, H5Event h5Event,
                                BxGiftInfo giftInfo) {
        AppMethodBeat.i(5372);
        // A null gift or one not marked selected ends the flow here, so the page gets no reply for
        // a dismissed picker.
        if (giftInfo != null && giftInfo.isSelected()) {
            sendGift(h5BridgeContext, h5Event, giftInfo);
        }
        AppMethodBeat.o(5372);
    }

    public final void sendGift(H5BridgeContext h5BridgeContext, H5Event h5Event,
                               BxGiftInfo giftInfo) {
        AppMethodBeat.i(5369);
        final JSONObject data = h5Event.getParams();
        if (data == null || giftInfo == null) {
            AppMethodBeat.o(5369);
            return;
        }
        // The params are read again rather than passed in, so the server call and the later amount
        // update use whatever the event carries at send time.
        String appId = data.getString("appId");
        String toOpenId = data.getString("toOpenId");
        String type = data.getString("type");
        // The request is asynchronous; sendGift returns at once and the page is answered only from
        // one of the callbacks below.
        H5OpenApi.sendGift(appId, giftInfo.getGiftId(), toOpenId)
                .subscribe(new ResultSubscriber<SendGiftResultBean>() {
                    @Override
                    public void onSuccesses(SendGiftResultBean bean) {
                        AppMethodBeat.i(5360);
                        super.onSuccesses(bean);
                        // A null bean updates nothing and sends no result to the page.
                        if (bean != null) {
                            if (TextUtils.equals("diamond", type)) {
                                // 代币
                                UserManager.getInstance().setDiamondAmount(bean.diamondAmount);
                            } else {
                                // 余额
                                UserManager.getInstance().setBalanceAmount(bean.balanceAmount);
                            }
                            // A successful send replies {"gift": giftName, "success": 1}. The
                            // local wallet amount is updated first, so the native balance already
                            // matches when the page reacts.
                            if (h5BridgeContext != null) {
                                notifyGiftResult(h5BridgeContext, h5Event, 1, bean.giftName);
                            }
                        }
                        AppMethodBeat.o(5360);
                    }

                    @Override
                    public void onFailure(@Nullable ResponseResult responseResult) {
                        AppMethodBeat.i(5361);
                        if (responseResult != null) {
                            // Each failure code sends success 0 before any follow-up UI, except
                            // 9011, which sends nothing. A null responseResult also sends nothing.
                            if ("8051".equals(responseResult.getCode())) {
                                // 余额不足
                                notifyGiftResult(h5BridgeContext, h5Event, 0, "");
                                // The recharge dialog is shown on the bridge context's fragment
                                // manager, tagged with the dialog's simple class name.
                                WalletRechargeDialogFragment.newInstanceWithSource(
                                                RechargeType.BALANCE_RECHARGE, "")
                                        .show(h5BridgeContext.getContext().getSupportFragmentManager(),
                                                WalletRechargeDialogFragment.class.getSimpleName());
                            } else if ("8050".equals(responseResult.getCode())) {
                                // 代币不足
                                notifyGiftResult(h5BridgeContext, h5Event, 0, "");
                                WalletRechargeDialogFragment.newInstanceWithSource(
                                                RechargeType.DIAMOND_RECHARGE, "")
                                        .show(h5BridgeContext.getContext().getSupportFragmentManager(),
                                                WalletRechargeDialogFragment.class.getSimpleName());
                            } else if ("9011".equals(responseResult.getCode())) {
                                // 不做处理

                            } else if (Objects.equals(responseResult.getCode(), "8521")) { // 用户没有实名认证
                                notifyGiftResult(h5BridgeContext, h5Event, 0, "");
                                // The server's code, message, data and ext are wrapped in an
                                // ApiException and dispatched to the /order/realNamePrompt route
                                // with the extra argument "6".
                                Bus.dispatch(h5BridgeContext.getContext(), "/order/realNamePrompt",
                                        new ApiException(responseResult.getCode(), responseResult.getMsg(),
                                                responseResult.getData(), responseResult.getExt()), "6");
                            } else {
                                // Any other code shows the server message as a toast.
                                notifyGiftResult(h5BridgeContext, h5Event, 0, "");
                                LuxToast.showShortWithoutIcon(responseResult.getMsg());
                            }
                        }
                        AppMethodBeat.o(5361);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        AppMethodBeat.i(5363);
                        // Transport-level errors also reach the page as success 0, and
                        // e.getMessage() is toasted.
                        super.onError(e);
                        notifyGiftResult(h5BridgeContext, h5Event, 0, "");
                        LuxToast.showShortWithoutIcon(e.getMessage());
                        AppMethodBeat.o(5363);
                    }
                });
        AppMethodBeat.o(5369);
    }

    private void notifyGiftResult(H5BridgeContext h5BridgeContext, H5Event h5Event, int success,
                                  String giftName) {
        AppMethodBeat.i(5373);
        // Single funnel for every reply; all outcomes in sendGift go through here.
        sendGiftResult(h5BridgeContext, h5Event, success, giftName);
        AppMethodBeat.o(5373);
    }

    public final void sendGiftResult(H5BridgeContext h5BridgeContext, H5Event h5Event, int success,
                                     String giftName) {
        AppMethodBeat.i(5371);
        // A null context drops the reply silently.
        if (h5BridgeContext != null) {
            JSONObject data = new JSONObject();
            // The gift key is left out for null or empty names, so every failure path sends just
            // {"success":0}, while a success named "Rose" sends {"gift":"Rose","success":1}.
            if (giftName != null && !giftName.isEmpty()) {
                data.put("gift", giftName);
            }
            data.put("success", success);
            h5BridgeContext.sendBridgeResult(h5Event, data);
        }
        AppMethodBeat.o(5371);
    }
}
