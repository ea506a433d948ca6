/*
 * Lets the page bind, unbind and list the QQ and WeChat accounts linked to the user. handleEvent
 * stores the latest bridge context and event in fields, and every later asynchronous reply goes to
 * those fields. Binding first runs the platform login. QQ results return through the activity
 * result listener added in onInitialize and reach onQQLoginComplete. WeChat results arrive as a
 * WXLoginEvent over EventBus, which needs an earlier page_init. Both paths end in bindThirdApp,
 * which calls the server and saves the returned profile.
 */
package com.bx.h5.pluginext;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.core.event.WXLoginEvent;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.JsonUtil;
import com.bx.repository.UserManager;
import com.bx.repository.api.bxapp.BxApi;
import com.bx.repository.model.newlogin.AssociateInfoModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.thirdparty.thirdLogin.IQQLoginListener;
import com.bx.thirdparty.thirdLogin.QQLoginHelper;
import com.bx.thirdparty.thirdLogin.QQUiListener;
import com.bx.thirdparty.thirdLogin.ThirdLoginListener;
import com.bx.thirdparty.thirdLogin.WechatLoginHelper;
import com.tencent.tauth.Tencent;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.lux.widget.toast.LuxToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SocialPlugin extends H5SimplePlugin implements IQQLoginListener, ThirdLoginListener {

    /**
     * Action names registered in onPrepare and matched in handleEvent.
     */
    public static final String ACCOUNT_BIND_SOCIAL = "account_bindSocial"; //绑定社交账号

    public static final String ACCOUNT_UNBIND_SOCIAL = "account_unbindSocial"; //解绑
    public static final String ACCOUNT_SOCIAL_BINDLIST = "account_getSocialBindList"; //获取社交账号绑定信息

    /**
     * Values accepted in the platform param. The weibo value is matched but does nothing.
     */
    public static final String KEY_PLATFORM = "platform"; //平台：wechat微信 qq qq空间 weibo微博
    public static final String KEY_PLATFORM_WECHAT = "wechat"; //平台：wechat微信 qq qq空间 weibo微博
    public static final String KEY_PLATFORM_QQ = "qq"; //平台：wechat微信 qq qq空间 weibo微博
    public static final String KEY_PLATFORM_WEIBO = "weibo"; //平台：wechat微信 qq qq空间 weibo微博
    /**
     * Key of the boolean outcome in every bind and unbind reply.
     */
    public static final String KEY_RESULT = "success";

    /**
     * Key of the array in the bind list reply.
     */
    public static final String KEY_PLATFORMLIST = "platformList";

    public static final String KEY_NIKENAME = "nickname";

    public static final String KEY_AVATARURL = "avatarUrl";

    public static final String KEY_GENDER = "gender";

    /**
     * Event of the most recent bind, unbind or list action. Login and server callbacks reply to
     * it, so a newer event becomes the target of an older pending reply. onWXLoginEvent ignores
     * results while it is null.
     */
    private H5Event h5Event;
    /**
     * Overwritten by every handled event, including page_init and page_destory.
     */
    private H5BridgeContext bridgeContext;
    /**
     * Built in onPrepare with this plugin as both listeners. It is passed to the QQ login and to
     * Tencent.onActivityResultData.
     */
    private QQUiListener qqListener;

    @Override
    public void onInitialize(H5Context context) {
        AppMethodBeat.i(5488);
        super.onInitialize(context);
        // The QQ login result comes back as an activity result, and this listener feeds it to
        // handleActivityResult.
        context.addResultListener((requestCode, resultCode, data) -> handleActivityResult(requestCode, resultCode, data));
        AppMethodBeat.o(5488);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        AppMethodBeat.i(5489);
        filter.addEvent(ACCOUNT_BIND_SOCIAL);
        filter.addEvent(ACCOUNT_SOCIAL_BINDLIST);
        filter.addEvent(ACCOUNT_UNBIND_SOCIAL);
        filter.addEvent("page_init");
        filter.addEvent("page_destory");
        // handleActivityResult skips forwarding while this is still null.
        qqListener = new QQUiListener(this, this);
        AppMethodBeat.o(5489);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        AppMethodBeat.i(5491);
        this.bridgeContext = bridgeContext;
        JSONObject params = event.getParams();
        // Bind and unbind require params. Without them, the later checks do not match either, and
        // no reply is sent.
        if (TextUtils.equals(ACCOUNT_BIND_SOCIAL, event.getAction()) && params != null) {
            this.h5Event = event;
            String platform = params.getString(KEY_PLATFORM);
            if (!TextUtils.isEmpty(platform)) {
                // "2" stands for qq and "1" for wechat, the same codes bindThirdApp and the server
                // calls use. Weibo and unknown platforms send no reply.
                switch (platform) {
                    case KEY_PLATFORM_QQ:
                        bindAccount("2");
                        break;
                    case KEY_PLATFORM_WECHAT:
                        bindAccount("1");
                        break;
                    case KEY_PLATFORM_WEIBO:

                        break;
                }
            }
        } else if (TextUtils.equals(ACCOUNT_UNBIND_SOCIAL, event.getAction()) && params != null) {
            this.h5Event = event;
            String platform = params.getString(KEY_PLATFORM);
            if (!TextUtils.isEmpty(platform)) {
                switch (platform) {
                    case KEY_PLATFORM_QQ:
                        unbindAccount("2");
                        break;
                    case KEY_PLATFORM_WECHAT:
                        unbindAccount("1");
                        break;
                    case KEY_PLATFORM_WEIBO:

                        break;
                }
            }
        } else if (TextUtils.equals(ACCOUNT_SOCIAL_BINDLIST, event.getAction())) {
            // The list needs no params. It is built from locally saved profiles, not fetched from
            // the server.
            this.h5Event = event;
            JSONArray array = new JSONArray();

            // WeChat comes first, then QQ. With neither saved, the reply is {"platformList":[]}.
            if (UserManager.getWechatInfo() != null) {
                JSONObject wechart = new JSONObject();
                wechart.put(KEY_PLATFORM, KEY_PLATFORM_WECHAT);
                wechart.put(KEY_NIKENAME, UserManager.getWechatInfo().nickname);
                wechart.put(KEY_AVATARURL, UserManager.getWechatInfo().avatarUrl);
                wechart.put(KEY_GENDER, UserManager.getWechatInfo().gender);
                array.add(wechart);
            }
            if (UserManager.getQqInfo() != null) {
                JSONObject qq = new JSONObject();
                qq.put(KEY_PLATFORM, KEY_PLATFORM_QQ);
                qq.put(KEY_NIKENAME, UserManager.getQqInfo().nickname);
                qq.put(KEY_AVATARURL, UserManager.getQqInfo().avatarUrl);
                qq.put(KEY_GENDER, UserManager.getQqInfo().gender);
                array.add(qq);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_PLATFORMLIST, array);
            bridgeContext.sendBridgeResult(event, jsonObject);
        } else if (TextUtils.equals("page_init", event.getAction())) {
            // The guard matters because EventBus rejects registering the same subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else if (TextUtils.equals("page_destory", event.getAction())) {
            // After this, WeChat login results no longer reach onWXLoginEvent.
            EventBus.getDefault().unregister(this);
        }
        AppMethodBeat.o(5491);
    }


    /**
     * Receives the WeChat login result only while registered. It binds with type "1" and the
     * event's code as the token, and does nothing until some account event has been stored.
     */
    @Subscribe
    public void onWXLoginEvent(WXLoginEvent event) {
        AppMethodBeat.i(5498);
        if (event != null && h5Event != null) {
            bindThirdApp("1", event.code);
        }
        AppMethodBeat.o(5498);
    }


    /**
     * 绑定账号逻辑
     */
    private void bindAccount(String type) {
        AppMethodBeat.i(5492);
        //平台类型
        if ("2".equals(type)) {
            // No reply is sent here. The QQ result returns through handleActivityResult and the
            // WeChat result through onWXLoginEvent.
            QQLoginHelper.getInstance().login(h5Context.getActivity(), qqListener);
        } else if ("1".equals(type)) {
            WechatLoginHelper.getInstance().login(null);
        }
        AppMethodBeat.o(5492);
    }

    /**
     * 解绑逻辑
     */
    private void unbindAccount(String type) {
        AppMethodBeat.i(5493);
        //平台类型
        BxApi.unbindAssociate(type)
                .subscribe(new ResultSubscriber<String>(true) {
                    public void handleUnbindSuccess(String s) {
                        AppMethodBeat.i(5475);
                        // The base subscriber's success handling runs before the local profile is
                        // cleared.
                        super.onSuccesses(s);
                        if ("2".equals(type)) {
                            UserManager.saveQqInfo(null);
                        } else if ("1".equals(type)) {
                            UserManager.saveWechatInfo(null);
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(KEY_RESULT, true);
                        // Replies to whatever event is stored now, which may be newer than the one
                        // that started the unbind.
                        bridgeContext.sendBridgeResult(h5Event, jsonObject);
                        AppMethodBeat.o(5475);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        AppMethodBeat.i(5478);
                        super.onError(e);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(KEY_RESULT, false);
                        bridgeContext.sendBridgeResult(h5Event, jsonObject);
                        AppMethodBeat.o(5478);
                    }

                    @Override
                    public void onFailure(@Nullable String code, @Nullable String message) {
                        AppMethodBeat.i(5477);
                        super.onFailure(code, message);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(KEY_RESULT, false);
                        bridgeContext.sendBridgeResult(h5Event, jsonObject);
                        LuxToast.showShortWithoutIcon(message);
                        AppMethodBeat.o(5477);
                    }

                    @Override
                    public void onSuccesses(String s) {
                        AppMethodBeat.i(5480);
                        handleUnbindSuccess(s);
                        AppMethodBeat.o(5480);
                    }
                });
        AppMethodBeat.o(5493);
    }

    /**
     * 绑定逻辑
     * type 1微信 2qq
     */
    private void bindThirdApp(String type, String token) {
        AppMethodBeat.i(5500);
        // type is "1" or "2"; token is the WeChat code or the QQ access token.
        BxApi.bindAssociate(type, token)
                .subscribe(new ResultSubscriber<AssociateInfoModel>(true) {
                    public void handleAssociateSuccess(AssociateInfoModel associateInfoModel) {
                        AppMethodBeat.i(5482);
                        super.onSuccesses(associateInfoModel);
                        //将成功与否结果通知h5
                        JSONObject jsonObject;
                        // Without a stored context the reply is skipped, but the profile is still
                        // saved below.
                        if (bridgeContext != null) {
                            jsonObject = new JSONObject();
                            // A null model replies success false.
                            if (associateInfoModel != null) {
                                jsonObject.put(KEY_RESULT, true);
                                jsonObject.put(KEY_NIKENAME, associateInfoModel.nickname);
                                jsonObject.put(KEY_GENDER, associateInfoModel.gender);
                                jsonObject.put(KEY_AVATARURL, associateInfoModel.avatarUrl);
                            } else {
                                jsonObject.put(KEY_RESULT, false);
                            }
                            bridgeContext.sendBridgeResult(h5Event, jsonObject);
                        }
                        //保存本地状态
                        if ("2".equals(type)) {
                            UserManager.saveQqInfo(associateInfoModel);
                        } else if ("1".equals(type)) {
                            UserManager.saveWechatInfo(associateInfoModel);
                        }
                        AppMethodBeat.o(5482);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        AppMethodBeat.i(5484);
                        super.onError(e);
                        //将成功与否结果通知h5
                        JSONObject jsonObject;
                        jsonObject = new JSONObject();
                        jsonObject.put(KEY_RESULT, false);
                        // Errors reply success false without a toast.
                        bridgeContext.sendBridgeResult(h5Event, jsonObject);
                        AppMethodBeat.o(5484);
                    }

                    @Override
                    public void onFailure(@Nullable String code, @Nullable String message) {
                        AppMethodBeat.i(5483);
                        super.onFailure(code, message);
                        //将成功与否结果通知h5
                        JSONObject jsonObject;
                        jsonObject = new JSONObject();
                        jsonObject.put(KEY_RESULT, false);
                        bridgeContext.sendBridgeResult(h5Event, jsonObject);
                        // A failure also shows the server message as a toast.
                        LuxToast.showShortWithoutIcon(message);
                        AppMethodBeat.o(5483);
                    }

                    @Override
                    public void onSuccesses(AssociateInfoModel associateInfoModel) {
                        AppMethodBeat.i(5486);
                        handleAssociateSuccess(associateInfoModel);
                        AppMethodBeat.o(5486);
                    }
                });
        AppMethodBeat.o(5500);
    }

    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(5501);
        // 11101: QQ login request code
        if (-1 == resultCode && requestCode == 11101) {
            if (qqListener != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
            }
        }
        AppMethodBeat.o(5501);
    }


    /**
     * 第三方登录回调
     */
    @Override
    public void onQQLoginComplete(org.json.JSONObject result) {
        AppMethodBeat.i(5495);
        // All three keys must be present; otherwise success false is sent at once.
        if (!(result.length() > 0 && result.has("openid") && result.has("access_token") && result.has("expires_in"))) {//如果请求信息不正常，则直接返回
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put(KEY_RESULT, false);
            bridgeContext.sendBridgeResult(h5Event, jsonObject);
            AppMethodBeat.o(5495);
            return;
        }
        String openId = JsonUtil.getString(result, "openid");
        String token = JsonUtil.getString(result, "access_token");
        String expires_in = JsonUtil.getString(result, "expires_in");
        // If every key is present but any value is empty, handling ends here with no reply and no
        // bind call.
        if (BussinessUtil.isNonEmptyString(openId) && BussinessUtil.isNonEmptyString(token) && BussinessUtil.isNonEmptyString(expires_in)) {
            // Only the access token goes to the server; openid and expires_in are only checked.
            bindThirdApp("2", token);
        }
        AppMethodBeat.o(5495);
    }

    /**
     * The remaining listener callbacks are empty, so these notifications are ignored.
     */
    @Override
    public void onEvent(Context context, String prefix) {

    }

    @Override
    public void onShowMessage(String result) {

    }

}
