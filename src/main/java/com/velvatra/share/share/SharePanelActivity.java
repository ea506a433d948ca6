/*
 * Hosts a single share: ARouter fills shareModel from the intent, and onCreate starts the matching
 * channel strategy from YppShareFactory, or finishes when the model or channel is unknown. QQ
 * callbacks post a YppShareResultEvent through EventBus, which this activity receives itself in
 * onShareResultEvent to notify YppShareService and finish. Wechat channels are closed through
 * their result lambdas or through onResume once the user comes back. Every exit path goes through
 * finishIfNeeded, so several triggers firing for one share finish the activity only once.
 */
package com.velvatra.share.share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.callback.QQShareCallBack;
import com.velvatra.share.share.callback.WeiBoShareCallBack;
import com.velvatra.share.share.callback.YppShareService;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.model.YppShareResultEvent;
import com.velvatra.share.share.strategy.IShareStrategy;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.log.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享中间页
 */
@Route(path = "/share/pannelactivity")
public class SharePanelActivity extends AppCompatActivity implements AppLifecycleManager.AppStatusListener {
    /**
     * Set by onBackground and onAppStatusChanged and never cleared here, because onForeground is
     * empty; once true, every later onResume finishes the activity.
     */
    public boolean inBackground = false;
    /**
     * True only between onPause and onStop, which lets onResume tell a brief pause from a full
     * stop.
     */
    public boolean paused;
    /**
     * Null when the intent carries no "shareModel" extra, and onCreate then finishes without
     * sharing.
     */
    @Autowired
    public ShareModel shareModel;
    /**
     * Assigned only by the QQ and Weibo paths; it receives forwarded activity results.
     */
    public IShareStrategy strategy;

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        inBackground = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(4534);
        super.onActivityResult(requestCode, resultCode, data);
        // For the Wechat channels the field is not assigned, so results pass to it only after a QQ
        // or Weibo share.
        if (strategy != null) {
            strategy.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(4534);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(4524);
        super.onCreate(savedInstanceState);
        // 8.0 以下锁定竖屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Injection has to come before the switch, which reads shareModel.
        ARouter.getInstance().inject(SharePanelActivity.this);
        // Registration happens before any share starts, so events posted by the QQ callbacks reach
        // onShareResultEvent.
        EventBus.getDefault().register(this);
        AppLifecycleManager.getInstance().addListener(this);
        if (shareModel != null) {
            switch (shareModel.channel) {
                case "qqFriends":
                    startQQFriendsShare(shareModel);
                    break;
                case "qqZone":
                    startQQZoneShare(shareModel);
                    break;
                case "wechatFriends":
                    startWechatFriendsShare(shareModel);
                    break;
                case "wechatMoment":
                    startWechatMomentShare(shareModel);
                    break;
                case "sinaWeibo":
                    startWeiboShare(shareModel);
                    break;
                // An unrecognised channel logs and closes the page without sharing.
                default:
                    LogUtil.d("找不到分享channel");
                    finishIfNeeded();
                    break;
            }
        } else {
            finishIfNeeded();
        }
        AppMethodBeat.o(4524);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(4540);
        super.onDestroy();
        // Pairs with the registrations in onCreate, so neither EventBus nor AppLifecycleManager
        // keeps notifying this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        AppLifecycleManager.getInstance().removeListener(this);
        AppMethodBeat.o(4540);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(4543);
        super.onPause();
        paused = true;
        AppMethodBeat.o(4543);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(4542);
        super.onResume();
        // 微信分享在后台不会回调
        if (inBackground) {
            finishIfNeeded();
        } else if (shareModel != null && paused) {
            if (TextUtils.equals(shareModel.channel, "wechatFriends") || TextUtils.equals(shareModel.channel, "wechatMoment")) {
                finishIfNeeded();
            }
        }
        AppMethodBeat.o(4542);
    }

    @Override
    public void onAppStatusChanged() {
        inBackground = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * code and msg are ignored; any Wechat result simply closes the page.
     */
    private void onWechatFriendsResult(String code, String msg) {
        AppMethodBeat.i(4552);
        finishIfNeeded();
        AppMethodBeat.o(4552);
    }

    private void onWechatMomentResult(String code, String msg) {
        AppMethodBeat.i(4550);
        finishIfNeeded();
        AppMethodBeat.o(4550);
    }

    @Override
    public void onStop() {
        AppMethodBeat.i(4546);
        super.onStop();
        // Clearing the flag means a resume after a full stop does not count as returning from a
        // brief pause.
        paused = false;
        AppMethodBeat.o(4546);
    }

    /**
     * 分享页面的结果接收
     * onShareResultEvent
     *
     * @param shareResultEvent 结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResultEvent(YppShareResultEvent shareResultEvent) {
        AppMethodBeat.i(4536);
        // A null event skips notifying YppShareService, but the page still finishes below.
        if (shareResultEvent == null) {
        } else {
            YppShareService.getService().onShareResult(shareModel, shareResultEvent.isSuccess);
        }
        finishIfNeeded();
        AppMethodBeat.o(4536);
    }

    /**
     * 如果没有关闭则关闭
     */
    public final void finishIfNeeded() {
        // The isFinishing check lets the callbacks, the event handler and onResume all call this
        // without repeating finish.
        AppMethodBeat.i(4538);
        if (!isFinishing()) {
            finish();
        }
        AppMethodBeat.o(4538);
    }

    /**
     * 分享公共部分
     * report
     * finish
     *
     * @param shareModel 分享内容
     */
    public final void startQQFriendsShare(final ShareModel shareModel) {
        AppMethodBeat.i(4527);
        // Success reports 1 with an empty message. An error reports 0 with its message, and
        // onFailed reports 0 with the cancel text. Each then finishes after posting the event.
        strategy = YppShareFactory.getQQFriendsStrategy(new QQShareCallBack(shareModel, true) {
            @Override
            public void onSuccessChannel(String channel) {
                AppMethodBeat.i(4513);
                reportShareResult(SharePanelActivity.this, 1, "", channel);
                finishAfterShare(SharePanelActivity.this);
                AppMethodBeat.o(4513);
            }

            @Override
            public void onErrorMessage(String channel, String msg) {
                AppMethodBeat.i(4514);
                reportShareResult(SharePanelActivity.this, 0, msg, channel);
                finishAfterShare(SharePanelActivity.this);
                AppMethodBeat.o(4514);
            }

            @Override
            public void onFailed(String channel) {
                AppMethodBeat.i(4515);
                reportShareResult(SharePanelActivity.this, 0, "取消", channel);
                finishAfterShare(SharePanelActivity.this);
                AppMethodBeat.o(4515);
            }
        });
        if (strategy != null) {
            strategy.share(this, shareModel);
        }
        AppMethodBeat.o(4527);
    }

    public final void startQQZoneShare(final ShareModel shareModel) {
        AppMethodBeat.i(4529);
        // Same reporting as the qqFriends path; only the constructor flag passed to
        // QQShareCallBack differs.
        strategy = YppShareFactory.getQQZoneStrategy(new QQShareCallBack(shareModel, false) {
            @Override
            public void onSuccessChannel(String channel) {
                AppMethodBeat.i(4518);
                reportShareResult(SharePanelActivity.this, 1, "", channel);
                finishAfterShare(SharePanelActivity.this);
                AppMethodBeat.o(4518);
            }

            @Override
            public void onErrorMessage(String channel, String msg) {
                AppMethodBeat.i(4519);
                reportShareResult(SharePanelActivity.this, 0, msg, channel);
                finishAfterShare(SharePanelActivity.this);
                AppMethodBeat.o(4519);
            }

            @Override
            public void onFailed(String channel) {
                AppMethodBeat.i(4520);
                reportShareResult(SharePanelActivity.this, 0, "取消", channel);
                finishAfterShare(SharePanelActivity.this);
                AppMethodBeat.o(4520);
            }
        });
        if (strategy != null) {
            strategy.share(this, shareModel);
        }
        AppMethodBeat.o(4529);
    }

    public final void startWechatFriendsShare(final ShareModel shareModel) {
        AppMethodBeat.i(4525);
        // The strategy stays local rather than in the field, so the page closes through
        // onWechatFriendsResult or onResume, not through forwarded activity results.
        IShareStrategy strategy = YppShareFactory.getWechatFriendsStrategy((code, msg) -> onWechatFriendsResult(code, msg));
        if (strategy != null) {
            strategy.share(this, shareModel);
        }
        AppMethodBeat.o(4525);
    }

    public final void startWechatMomentShare(final ShareModel shareModel) {
        AppMethodBeat.i(4526);
        IShareStrategy strategy = YppShareFactory.getWechatMomentStrategy((code, msg) -> onWechatMomentResult(code, msg));
        if (strategy != null) {
            strategy.share(this, shareModel);
        }
        AppMethodBeat.o(4526);
    }

    public final void startWeiboShare(final ShareModel shareModel) {
        AppMethodBeat.i(4532);
        // The anonymous subclass overrides nothing, so results are handled by WeiBoShareCallBack's
        // own methods.
        strategy = YppShareFactory.getWeiboStrategy(new WeiBoShareCallBack(shareModel) {
        });
        if (strategy != null) {
            strategy.share(this, shareModel);
        }
        AppMethodBeat.o(4532);
    }

    /**
     * isSuccess is 1 for success and 0 otherwise; the event is posted on EventBus for
     * onShareResultEvent to pick up.
     */
    public static void reportShareResult(SharePanelActivity activity, int isSuccess, String errorMessage, String channel) {
        AppMethodBeat.i(4554);
        activity.postShareResultEvent(isSuccess, errorMessage, channel);
        AppMethodBeat.o(4554);
    }

    public static void finishAfterShare(SharePanelActivity activity) {
        AppMethodBeat.i(4556);
        // Follows reportShareResult in each QQ callback; if onShareResultEvent has already
        // finished the page, the guard in finishIfNeeded makes this call do nothing.
        activity.finishIfNeeded();
        AppMethodBeat.o(4556);
    }

    public final void postShareResultEvent(int isSuccess, String errorMessage, String channel) {
        AppMethodBeat.i(4528);
        YppShareResultEvent event = new YppShareResultEvent();
        event.isSuccess = isSuccess;
        event.reason = errorMessage;
        event.channel = channel;
        EventBus.getDefault().post(event);
        AppMethodBeat.o(4528);
    }
}
