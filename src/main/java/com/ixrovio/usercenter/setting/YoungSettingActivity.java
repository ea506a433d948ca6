/*
 * Runs the settings screen used in youth mode: it fills the toolbar, the version label and the
 * cache size, and wires each row to an ARouter route or a web page. initView sets things up in a
 * fixed order. It adds the toolbar back item and title, then shows either the youth-mode row or
 * the account-safety row based on the stored youthModelSwitch value. After that it starts the
 * cache size query, sets the version, adds a debug-only environment item and finally binds the
 * click listeners. Both the size query and cache clearing work on the image-cache folder under the
 * external cache directory. Each runs on an io thread and delivers its result to the main thread
 * through a subscription passed to addDisposable.
 */
package com.ixrovio.usercenter.setting;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.consts.BaseMomentsConstants;
import com.ixrovio.basemoments.data.response.YoungUserConfig;
import com.ixrovio.lux.widget.grouplist.SingleListItemView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.userinfo.bean.AppConfig;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.yalantis.ucrop.util.CommonFileUtils;
import com.mivomex.common.SimpleSubscriber;
import com.mivomex.common.base.UniverseBaseActivity;
import com.velvatra.accountservice.AccountService;
import com.velvatra.android.amumu.utils.Utils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.configservice.ConfigService;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.util.base.JsonUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * @description 未成年模式设置页面
 */
public class YoungSettingActivity extends UniverseBaseActivity {


    /**
     * initView and the click handlers dereference these fields directly, so they must be bound
     * before initView runs, and the layout must contain every id listed.
     */
    @BindView(R2.id.stClearCache)
    SingleListItemView stClearCache;
    @BindView(R2.id.tvVersion)
    TextView tvVersion;
    @BindView(R2.id.spAccountSafe)
    SingleListItemView spAccountSafe;
    @BindView(R2.id.tvLogout)
    TextView tvLogout;
    @BindView(R2.id.slAboutUs)
    SingleListItemView slAboutUs;
    @BindView(R2.id.settingToolbar)
    XxqLuxToolbar luxToolbar;
    @BindView(R2.id.spYouthModel)
    SingleListItemView spYouthModel;
    @BindView(R2.id.spUserAgreement)
    SingleListItemView spUserAgreement;
    @BindView(R2.id.spUserSecret)
    SingleListItemView spUserSecret;
    @BindView(R2.id.personalInfoCollect)
    SingleListItemView personalInfoCollect;
    @BindView(R2.id.thirdCollect)
    SingleListItemView thirdCollect;


    @Override
    public int getLayoutId() {
        return R.layout.uc_young_activity_setting;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 789, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(49128);
        // The left item goes back through onBackPressed. The title is the literal 系统设置 rather than
        // a string resource, and the toolbar divider is shown.
        this.luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(view -> onBackClick(view))).setTitle("系统设置").setDividerVisible(true);
        // youthModelSwitch defaults to 0 when unset. A value of 2 hides the youth-mode row and
        // shows account safety, and every other value does the opposite, so exactly one of the two
        // rows is visible. For example, a stored 0 shows the youth-mode row.
        if (GeneralPreference.getInstance().get("youthModelSwitch", 0).intValue() == 2) {
            this.spYouthModel.setVisibility(View.GONE);
            this.spAccountSafe.setVisibility(View.VISIBLE);
        } else {
            this.spYouthModel.setVisibility(View.VISIBLE);
            this.spAccountSafe.setVisibility(View.GONE);
        }
        // showCacheSize only starts background work and returns at once; the size appears on the
        // row later.
        showCacheSize();
        showVersion();
        addEnvToolbarItem();
        // Both the youth-mode and the account-safety rows get listeners regardless of which is
        // visible, so visibility alone decides which one can be clicked.
        bindClickListeners();
        AppMethodBeat.o(49128);
    }

    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 789, 26).isSupported) {
            return;
        }
        AppMethodBeat.i(49163);
        onBackPressed();
        AppMethodBeat.o(49163);
    }

    private void bindClickListeners() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 789, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(49129);
        this.spAccountSafe.setOnClickListener(view -> onAccountSafeClick(view));
        this.spYouthModel.setOnClickListener(view -> onYouthModelClick(view));
        this.stClearCache.setOnClickListener(view -> onClearCacheClick(view));
        this.spUserAgreement.setOnClickListener(view -> onUserAgreementClick(view));
        this.spUserSecret.setOnClickListener(view -> onUserPrivacyClick(view));
        this.slAboutUs.setOnClickListener(view -> onAboutUsClick(view));
        this.tvLogout.setOnClickListener(view -> onLogoutClick(view));
        this.personalInfoCollect.setOnClickListener(view -> onPersonalInfoClick(view));
        this.thirdCollect.setOnClickListener(view -> onThirdInfoClick(view));
        AppMethodBeat.o(49129);
    }

    /**
     * Opens the account-security route with the youthModel extra set to true. Handlers that use no
     * activity state are static, and their guard passes null as the receiver with the static flag
     * true.
     */
    private static void onAccountSafeClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 789, 25).isSupported) {
            return;
        }
        AppMethodBeat.i(49160);
        ARouter.getInstance().build("/userCenter/accountSecurity").withBoolean("youthModel", true).navigation();
        AppMethodBeat.o(49160);
    }

    private static void onYouthModelClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 789, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(49159);
        BaseMomentsConstants.INSTANCE.openTeenagerLogin();
        AppMethodBeat.o(49159);
    }

    private void onClearCacheClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 789, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(49158);
        showClearCacheDialog();
        AppMethodBeat.o(49158);
    }

    private void onUserAgreementClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 789, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(49157);
        // Nothing happens when no AppConfig is stored or its agreement URL is empty, so the row
        // does nothing until that config is available.
        AppConfig appConfig = GeneralPreference.getInstance().getAppConfig();
        if (!(appConfig == null || TextUtils.isEmpty(appConfig.xxqUserAgreementUrl))) {
            openWebPage(appConfig.xxqUserAgreementUrl);
        }
        AppMethodBeat.o(49157);
    }

    private void onUserPrivacyClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 789, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(49155);
        AppConfig appConfig = GeneralPreference.getInstance().getAppConfig();
        // Same null and empty checks as the agreement row, using the privacy-agreement URL
        // instead.
        if (!(appConfig == null || TextUtils.isEmpty(appConfig.xxqUserPrivacyAgreementUrl))) {
            openWebPage(appConfig.xxqUserPrivacyAgreementUrl);
        }
        AppMethodBeat.o(49155);
    }

    private static void onAboutUsClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 789, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(49154);
        // The about-us config value is used as the ARouter route itself. The two collection
        // entries below instead pass their URL to the /webpage/entry route. An empty value means
        // no navigation.
        String url = ConfigService.getInstance().getString("XxqAboutUsUrl", "");
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build(url).navigation();
        }
        AppMethodBeat.o(49154);
    }

    private static void onLogoutClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 789, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(49153);
        String config = GeneralPreference.getInstance().get("youngUserConfig", "");
        // If parsing yields null, the click does nothing at all.
        YoungUserConfig youthUserConfig = JsonUtil.fromJson(config, YoungUserConfig.class);
        if (youthUserConfig != null) {
            // State 2 logs out in place and resets youthModelSwitch to 0, so a later initView
            // shows the youth-mode row again. Any other state opens the config's login page with a
            // logout type appended; a login URL of /a/b becomes /a/b?type=logout.
            if (youthUserConfig.getYouthModelState() == 2) {
                AccountService.getInstance().logout();
                GeneralPreference.getInstance().put("youthModelSwitch", 0);
            } else {
                String url = youthUserConfig.getLoginPageUrl();
                ARouter.getInstance().build(url + "?type=logout").navigation();
            }
        }
        AppMethodBeat.o(49153);
    }

    private static void onPersonalInfoClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 789, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(49152);
        // Both collection entries build the same /webpage/entry navigation as openWebPage inline,
        // because these handlers are static and cannot call that instance method. They skip
        // navigation when the configured URL is empty.
        String url = ConfigService.getInstance().getString("xxqUserPersonalInfoCollectUrl", "");
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
        }
        AppMethodBeat.o(49152);
    }

    private static void onThirdInfoClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 789, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(49151);
        String url = ConfigService.getInstance().getString("xxqUserThirdInfoShareUrl", "");
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
        }
        AppMethodBeat.o(49151);
    }

    /**
     * Used by the agreement and privacy handlers, which check that the URL is non-empty before
     * calling it.
     */
    private void openWebPage(String url) {
        if (PatchDispatcher.dispatch(new Object[]{url}, this, false, 789, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(49131);
        ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
        AppMethodBeat.o(49131);
    }

    private void showVersion() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 789, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(49134);
        // The current version string is formatted into uc_version_text as its only argument.
        this.tvVersion.setText(getString(R.string.uc_version_text, new Object[]{EnvironmentService.getInstance().getVersion()}));
        AppMethodBeat.o(49134);
    }

    private void showCacheSize() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 789, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(49136);
        // queryCacheSize runs on an io thread and the result is observed on the main thread, so
        // the row's detail text is set on the UI thread. addDisposable hands the subscription to
        // the base activity.
        addDisposable(Flowable.create(emitter -> queryCacheSize(emitter), BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SimpleSubscriber() {
            @Override
            public void onResult(boolean success, Object result) {
                AppMethodBeat.i(49118);
                onCacheSizeLoaded(success, (String) result);
                AppMethodBeat.o(49118);
            }

            public void onCacheSizeLoaded(boolean success, String cacheSize) {
                if (PatchDispatcher.dispatch(new Object[]{new Boolean(success), cacheSize}, this, false, 787, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49115);
                // On failure the row keeps whatever detail text it already had.
                if (success) {
                    YoungSettingActivity.this.stClearCache.setDetailText(cacheSize);
                }
                AppMethodBeat.o(49115);
            }
        }));
        AppMethodBeat.o(49136);
    }

    // Emits the size of the image cache folder.
    private void queryCacheSize(FlowableEmitter emitter) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 789, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(49150);
        // Emits one value, the folder size as formatted by getFormattedDirSize.
        emitter.onNext(Utils.getFormattedDirSize(getImageCachePath()));
        AppMethodBeat.o(49150);
    }

    /**
     * The path is the external cache directory's absolute path, the file separator and
     * image-cache. The size query and the clearing both call this, so they always refer to the
     * same folder. A supported guard result replaces the computed path.
     */
    private String getImageCachePath() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 789, 5);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(49138);
        String path = EnvironmentService.getInstance().getContext().getExternalCacheDir().getAbsolutePath() + File.separator + "image-cache";
        AppMethodBeat.o(49138);
        return path;
    }

    private void showClearCacheDialog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 789, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(49139);
        // The negative button only dismisses the dialog, and the positive button starts
        // clearCache; the message text comes from uc_clear_cache_content_text.
        new LuxAlertDialog.Builder(this).setMessage(getString(R.string.uc_clear_cache_content_text))
                .setNegativeButton("取消", (dialog, which) -> cancelDialog(dialog, which))
                .setPositiveButton("确定", (dialog, which) -> onConfirmClearCache(dialog, which)).show();
        AppMethodBeat.o(49139);
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 789, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(49149);
        dialog.dismiss();
        AppMethodBeat.o(49149);
    }

    private void onConfirmClearCache(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, this, false, 789, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(49148);
        clearCache();
        AppMethodBeat.o(49148);
    }

    private void clearCache() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 789, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(49140);
        // Same threading as showCacheSize: the deletion runs on io and its result arrives on the
        // main thread.
        addDisposable(Flowable.create(emitter -> clearCacheFiles(emitter), BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SimpleSubscriber() {
            @Override
            public void onResult(boolean success, Object result) {
                AppMethodBeat.i(49123);
                onCacheCleared(success, (Boolean) result);
                AppMethodBeat.o(49123);
            }

            public void onCacheCleared(boolean success, Boolean cleared) {
                if (PatchDispatcher.dispatch(new Object[]{new Boolean(success), cleared}, this, false, 788, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49121);
                // Only the cleared flag decides the outcome, not success. A true result sets the
                // literal 0.00B instead of measuring the folder again, and a false result leaves
                // the old size shown.
                if (cleared.booleanValue()) {
                    YoungSettingActivity.this.stClearCache.setDetailText("0.00B");
                }
                AppMethodBeat.o(49121);
            }
        }));
        AppMethodBeat.o(49140);
    }

    private void clearCacheFiles(FlowableEmitter emitter) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 789, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(49147);
        // deleteDir's boolean is boxed and emitted once, and the subscriber reads it as the
        // cleared flag.
        emitter.onNext(Boolean.valueOf(CommonFileUtils.deleteDir(getImageCachePath())));
        AppMethodBeat.o(49147);
    }

    private void addEnvToolbarItem() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 789, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(49143);
        // The environment item is added to the right of the toolbar only when EnvironmentService
        // reports debug; tapping it opens DebugService's debug menu.
        if (EnvironmentService.getInstance().isDebug()) {
            this.luxToolbar.addRightItem(new ToolbarItem(0, getString(R.string.uc_change_env)).setOnClickListener(view -> onChangeEnvClick(view)));
        }
        AppMethodBeat.o(49143);
    }

    private static void onChangeEnvClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, null, true, 789, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(49144);
        DebugService.getInstance().openDebugMenu();
        AppMethodBeat.o(49144);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 789, 27).isSupported) {
            return;
        }
        // The base class handles the focus change first, and then the change is reported to
        // AppMethodBeat together with this activity.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
