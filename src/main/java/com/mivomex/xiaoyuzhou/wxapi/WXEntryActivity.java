/*
 * Bottom-sheet share screen that also serves as the WeChat SDK entry point. onCreate docks the
 * window to the bottom at full width over a dimmed background and feeds the launch intent to a
 * lazily built LaunchResultListener. Later intents go first to the ShareManager and then to that
 * listener, while activity results go to the ShareManager alone. Outcomes from the ShareManager
 * fan out to a snackbar, the live repository, an EventBus event and ShareResultObserve; outcomes
 * from the WeChat listener only close the screen.
 */
package com.mivomex.xiaoyuzhou.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.app.R;
import com.ixrovio.app.R2;
import com.ixrovio.h5container.ShareResultObserve;
import com.ixrovio.live.liveroom.common.LiveRepository;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.toastview.SnackBarUtil;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.share.AbstractShareResultListener;
import com.velvatra.share.ShareManager;
import com.velvatra.share.model.SharePlatform;
import com.velvatra.share.model.ShareResult;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends UniverseBaseActivity {

    /**
     * Computed once when the class loads and shared by all instances; both values feed the item
     * spacing formula in layoutShareItems.
     */
    private static final int sideMargin = LuxScreenUtil.dp2px(16.0F);
    private static final int itemWidth = LuxScreenUtil.dp2px(46.0F);
    @BindView(R2.id.llShareContainer)
    LinearLayoutCompat llShareContainer;
    @BindView(R2.id.hsvBizShare)
    HorizontalScrollView hsvBizShare;
    @BindView(R2.id.llBizShareContainer)
    LinearLayoutCompat llBizShareContainer;
    @BindView(R2.id.llShareToBxDiscover)
    LinearLayoutCompat llShareToBxDiscover;
    @BindView(R2.id.llShareToWechat)
    LinearLayoutCompat llShareToWechat;
    @BindView(R2.id.llShareToMoment)
    LinearLayoutCompat llShareToMoment;
    @BindView(R2.id.llShareToQQ)
    LinearLayoutCompat llShareToQQ;
    @BindView(R2.id.llShareToQzone)
    LinearLayoutCompat llShareToQzone;

    private LaunchResultListener launchResultListener;

    private int shareItemCount = 5;
    private ShareManager shareManager;

    /**
     * Sent as the source value to both LiveRepository and ShareResultObserve with every share
     * result.
     */
    private int shareSource = 1;

    //分享结果回调
    private AbstractShareResultListener shareResultListener = new AbstractShareResultListener() {

        @Override
        public void notifyResult(SharePlatform sharePlatform, ShareResult shareResult, String description) {

            // finish() does not stop this method, so the repository update, the event and the
            // observer notification still run after the screen starts closing.
            SnackBarUtil.showNormal(description);
            LiveRepository.Companion.getInstance().notifySharedResult(shareResult == ShareResult.Success, shareSource);
            //关闭分享页面
            finishWithAnimation();
            //发送分享结果事件
            EventBus.getDefault().post(new ShareEvent(1002, "shareResult"));
            ShareResultObserve.INSTANCE.notifyShareResult(shareResult == ShareResult.Success, shareSource);
        }

        @Override
        public void onWarning(int i) {

        }
    };

    /**
     * Built on first use and then reused, so the launch intent and every later onNewIntent reach
     * the same listener and IWXAPI instance; its onShareResult ignores the platform and result and
     * only closes the screen.
     */
    private LaunchResultListener getLaunchResultListener() {
        if (launchResultListener == null) {
            launchResultListener = new LaunchResultListener(this) {
                @Override
                protected void onShareResult(SharePlatform sharePlatform, ShareResult shareResult, String s) {
                    //关闭分享页面
                    finishWithAnimation();
                }
            };
        }

        return launchResultListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are already set when the base
        // class's onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // The ShareManager has to exist before any activity result arrives, because
        // onActivityResult uses it directly.
        initShareManager();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width plus bottom gravity makes the layout sit as a sheet along the bottom edge.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.horizontalMargin = 0;
        window.setAttributes(layoutParams);
        //设置背景遮罩
        window.setDimAmount(0.4f);

        // When WeChat launches this activity, its payload arrives in the launch intent, so the
        // intent is handled here as well as in onNewIntent.
        getLaunchResultListener().handleWxIntent(getIntent());
        layoutShareItems(shareItemCount);
    }

    @OnClick({R2.id.rlShare, R2.id.tvCancel})
    public void closeShare() {
    }

    @OnClick({R2.id.llShareToBxDiscover, R2.id.llShareToWechat, R2.id.llShareToMoment,
            R2.id.llShareToQQ, R2.id.llShareToQzone, R2.id.tvCancel})
    public void onClick(View v) {
    }

    protected void initShareManager() {
        this.shareManager = new ShareManager(this);
    }

    private void layoutShareItems(int itemCount) {

        int spaceWidth;
        if (itemCount > 5) {
            LuxScreenUtil.getScreenWidth();
        } else {
            // The formula subtracts both side margins and five item widths from the screen width
            // and splits the rest into four gaps; for example, 1080 px with 48 px margins and 138
            // px items gives (1080 - 96 - 690) / 4 = 73 after integer division.
            spaceWidth = (LuxScreenUtil.getScreenWidth() - sideMargin * 2 - itemWidth * 5) / 4;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareManager sharedManager = shareManager;
        if (sharedManager != null) {
            if (shareResultListener != null) {
                // The share SDK callbacks are tried first, and the WeChat listener still receives
                // the same intent afterwards.
                sharedManager.handleIntent(intent, shareResultListener);
            }
        }
        //保留微信小程序分享回调
        getLaunchResultListener().handleWxIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go only to the ShareManager, which reports through shareResultListener.
        shareManager.handleActivityResult(requestCode, resultCode, data, shareResultListener);
    }

    private void finishWithAnimation() {
        finish();
        // Called right after finish, this sets the exit animation for this close and no enter
        // animation for the screen underneath.
        this.overridePendingTransition(0, R.anim.activity_exit_anim);
    }

}
