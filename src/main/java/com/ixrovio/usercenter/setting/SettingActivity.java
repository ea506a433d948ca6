/*
 * Builds a settings screen whose switches, rows and dialogs read and write app-wide services and
 * stored preferences. initView fills the screen once: it sets up the toolbar and starts an async
 * cache-size read. It then shows the version, sets each switch from its stored value, and adds a
 * debug toolbar item in debug environments. onResume works out again which login-only rows are
 * visible, and onActivityResult reloads the auto-play text when the video setting screen returns.
 * Reading the cache size and clearing the cache both run on the RxJava io scheduler and update the
 * cache row on the main thread. Most methods begin with a PatchDispatcher check; when it reports
 * isSupported, the rest of the body is skipped.
 */
package com.ixrovio.usercenter.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.anchorcenter.utils.UrlChangeUtils;
import com.ixrovio.basemoments.consts.BaseMomentsConstants;
import com.ixrovio.lux.widget.grouplist.CoupleListItemView;
import com.ixrovio.lux.widget.grouplist.SingleListItemView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.userinfo.bean.AppConfig;
import com.ixrovio.userinfo.bean.VideoAutoInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.yalantis.ucrop.util.CommonFileUtils;
import com.mivomex.common.SimpleSubscriber;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.accountservice.AccountService;
import com.velvatra.android.amumu.utils.Utils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.commonlib.utils.sp.BaseSPUtil;
import com.velvatra.configservice.ConfigService;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.liveservice.LiveService;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * ButterKnife injects the fields below from the numeric ids in each BindView, so they can only be
 * used after binding has run.
 */
public class SettingActivity extends UniverseBaseActivity {
    @BindView(7457)
    XxqLuxToolbar luxToolbar;
    /**
     * Its switch mirrors LiveService live status: only status 1 shows as checked, and toggling
     * writes 1 or 2.
     */
    @BindView(7560)
    SingleListItemView swhSoftDecode;
    /**
     * Its switch reads and writes LiveService's mic-enabled flag.
     */
    @BindView(7561)
    SingleListItemView swhVideoBackground;
    /**
     * Its switch reads and writes LiveService's camera-enabled flag.
     */
    @BindView(7557)
    SingleListItemView swhFloatPlay;
    /**
     * Its switch is stored under open_gift_high_light in the xxq_live preferences.
     */
    @BindView(7558)
    CoupleListItemView swhHighLight;
    /**
     * Its detail text shows the formatted size of the image cache directory, and is set to 0.00B
     * after a successful clear.
     */
    @BindView(7526)
    SingleListItemView stClearCache;
    @BindView(7828)
    TextView tvVersion;
    /**
     * Shown only while an account is logged in; refreshLoginViews decides this.
     */
    @BindView(7497)
    SingleListItemView spBlackList;
    /**
     * When logged out it is made invisible rather than gone, so it keeps its layout space.
     */
    @BindView(7760)
    TextView tvLogout;
    @BindView(7495)
    SingleListItemView spAccountSecurity;
    @BindView(7503)
    SingleListItemView spVideoAutoPlay;
    @BindView(7479)
    SingleListItemView slAboutUs;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_setting;
    }

    @Override
    public void initView() {
        // When the dispatcher reports isSupported, all setup below is skipped, including
        // AppMethodBeat.o. Otherwise the i and o calls bracket the body with the same number.
        if(PatchDispatcher.dispatch(new Object[0],this,false,773,0).isSupported){
            return;
        }
        AppMethodBeat.i(48381);
        // The left item routes to onBackClicked, which forwards to onBackPressed.
        this.luxToolbar.addLeftItem(new ToolbarItem(1,R.string.llux_xe6af).setOnClickListener(this::onBackClicked)).setTitle("设置").setDividerVisible(true);
        loadCacheSize();
        // A NameNotFoundException from the package lookup is only printed. tvVersion then stays
        // without text while the rest of setup continues.
        try {
            showVersion();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        refreshVideoAutoPlay();
        initEnvironmentEntry();
        // Each switch gets its checked state before its listener is attached, so this initial
        // setChecked does not call back and write the same value into the service.
        this.swhSoftDecode.getSwitch().setChecked(LiveService.getInstance().getLiveStatus() == 1);
        this.swhSoftDecode.getSwitch().setOnCheckedChangeListener(SettingActivity::onSoftDecodeChanged);
        this.swhVideoBackground.getSwitch().setChecked(LiveService.getInstance().isMicEnabled());
        this.swhVideoBackground.getSwitch().setOnCheckedChangeListener(SettingActivity::onVideoBackgroundChanged);
        this.swhFloatPlay.getSwitch().setChecked(LiveService.getInstance().isCameraEnabled());
        this.swhFloatPlay.getSwitch().setOnCheckedChangeListener(SettingActivity::onFloatPlayChanged);

        // One anonymous BaseSPUtil over the xxq_live store serves the initial read, and the
        // listener lambda captures that same instance for writes.
        final BaseSPUtil mSPUtil = new BaseSPUtil(EnvironmentService.getInstance().getContext(),"xxq_live"){};
        // The default true means the highlight switch starts checked until a value has been saved.
        this.swhHighLight.getSwitch().setChecked(mSPUtil.get("open_gift_high_light", true));
        this.swhHighLight.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onHighLightChanged(mSPUtil, buttonView, isChecked));
        AppMethodBeat.o(48381);
    }

    private void onBackClicked(View view) {
        if(PatchDispatcher.dispatch(new Object[]{view},this,false,773,24).isSupported){
            return;
        }
        AppMethodBeat.i(48420);
        onBackPressed();
        AppMethodBeat.o(48420);
    }

    private static void onSoftDecodeChanged(CompoundButton compoundButton, boolean isChecke) {
        // Static handlers pass null as the target and true as the flag, while instance methods
        // pass this and false.
        if(PatchDispatcher.dispatch(new Object[]{compoundButton,new Boolean(isChecke)},null,true,773,23).isSupported){
            return;
        }
        AppMethodBeat.i(48418);
        // Writes 1 when checked and 2 when unchecked. initView reads this back, so a stored value
        // other than 1 shows as unchecked.
        if(isChecke){
            LiveService.getInstance().setLiveStatus(1);
        }else{
            LiveService.getInstance().setLiveStatus(2);
        }
        AppMethodBeat.o(48418);
    }

    private static void onVideoBackgroundChanged(CompoundButton buttonView, boolean isChecked) {
        if(PatchDispatcher.dispatch(new Object[]{buttonView,new Boolean(isChecked)},null,true,773,22).isSupported){
            return;
        }
        AppMethodBeat.i(48415);
        LiveService.getInstance().setMicEnabled(isChecked);
        AppMethodBeat.o(48415);
    }

    private static void onFloatPlayChanged(CompoundButton buttonView, boolean isChecked) {
        if(PatchDispatcher.dispatch(new Object[]{buttonView,new Boolean(isChecked)},null,true,773,21).isSupported){
            return;
        }
        AppMethodBeat.i(48414);
        LiveService.getInstance().setCameraEnabled(isChecked);
        AppMethodBeat.o(48414);
    }

    private static void onHighLightChanged(BaseSPUtil mSPUtil, CompoundButton buttonView, boolean isChecked) {
        if(PatchDispatcher.dispatch(new Object[]{mSPUtil,buttonView,new Boolean(isChecked)},null,true,773,20).isSupported){
            return;
        }
        AppMethodBeat.i(48411);
        // Saved at once, so the next initView reads the new state back.
        mSPUtil.put("open_gift_high_light", isChecked);
        AppMethodBeat.o(48411);
    }

    private void refreshVideoAutoPlay() {
        if(PatchDispatcher.dispatch(new Object[0],this,false,773,1).isSupported){
            return;
        }
        AppMethodBeat.i(48382);
        final VideoAutoInfo videoAutoInfo = GeneralPreference.getInstance().getVideoAutoInfo();
        // With no stored VideoAutoInfo, the row keeps whatever detail text it already had.
        if (videoAutoInfo != null) {
            this.spVideoAutoPlay.setDetailText(videoAutoInfo.getContent());
        }
        AppMethodBeat.o(48382);
    }

    @Override
    public void onResume() {
        if(PatchDispatcher.dispatch(new Object[0],this,false,773,2).isSupported){
            return;
        }
        AppMethodBeat.i(48383);
        // Visibility is worked out on each resume, so a login or logout made while this screen was
        // covered is shown when it returns.
        super.onResume();
        refreshLoginViews();
        AppMethodBeat.o(48383);
    }

    private void showVersion() throws PackageManager.NameNotFoundException {
        if(PatchDispatcher.dispatch(new Object[0],this,false,773,3).isSupported){
            return;
        }
        AppMethodBeat.i(48384);
        // getPackageInfo throws NameNotFoundException for an unknown package name. That exception
        // reaches initView's catch before any version text is set.
        final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        final String appVerName = packageInfo.versionName;

        // The displayed version comes from the environment service, not the package info
        this.tvVersion.setText(getString(R.string.uc_version_text, EnvironmentService.getInstance().getVersion()));
        AppMethodBeat.o(48384);
    }

    private void loadCacheSize() {
        if(PatchDispatcher.dispatch(new Object[0],this,false,773,4).isSupported){
            return;
        }
        AppMethodBeat.i(48385);
        // Flowable.create runs emitCacheSize on an io thread when subscribed, and the result is
        // observed on the main thread. The subscription is handed to the base class through
        // addDisposable.
        addDisposable(Flowable.create((FlowableOnSubscribe<String>) this::emitCacheSize, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleSubscriber() {
                    // Only a true first argument updates the cache row; otherwise the previous
                    // detail text stays.
                    public void onCacheSizeLoaded(final boolean result, final String cacheSize) {
                        if(PatchDispatcher.dispatch(new Object[]{new Boolean(result),cacheSize},this,false,771,0).isSupported){
                            return;
                        }
                        AppMethodBeat.i(48217);
                        if (result) {
                            SettingActivity.this.stClearCache.setDetailText(cacheSize);
                        }
                        AppMethodBeat.o(48217);
                    }

                    @Override
                    public void onResult(final boolean b, final Object o) {
                        AppMethodBeat.i(48219);
                        this.onCacheSizeLoaded(b, (String) o);
                        AppMethodBeat.o(48219);
                    }
                }));
        AppMethodBeat.o(48385);
    }

    private void emitCacheSize(FlowableEmitter<String> emitter) throws Exception {
        if(PatchDispatcher.dispatch(new Object[]{emitter},this,false,773,19).isSupported){
            return;
        }
        AppMethodBeat.i(48408);
        // Runs on the io thread and emits one formatted size string for the image cache directory.
        emitter.onNext(Utils.getFormattedDirSize(getImageCachePath()));
        AppMethodBeat.o(48408);
    }

    private String getImageCachePath() {
        // Unlike the void methods, a supported dispatch here provides the return value, cast to
        // String.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 773, 5);
        if(dispatch.isSupported){
            return (String) dispatch.result;
        }
        AppMethodBeat.i(48386);
        // Joins the context's external cache dir with image-cache; for example, a cache dir of
        // /storage/app/cache gives /storage/app/cache/image-cache. Both the size read and the
        // delete use this path, so changing it moves both.
        String imageCachePath = EnvironmentService.getInstance().getContext().getExternalCacheDir().getAbsolutePath() + File.separator + "image-cache";
        AppMethodBeat.o(48386);
        return imageCachePath;
    }

    /**
     * Each listed view id comes here and is matched against R.id constants in the chain below; an
     * id that matches no branch does nothing.
     */
    @OnClick({7497, 7501, 7503, 7502, 7526, 7760, 7495, 7504, 7479,7493,7292,7615})
    public void onViewClicked(View view) {
        if(PatchDispatcher.dispatch(new Object[]{view},this,false,773,6).isSupported){
            return;
        }
        AppMethodBeat.i(48388);
        final int id = view.getId();
        if (id == R.id.spBlackList) {
            // The blacklist page URL is built from the stored user's anchor flag and opened
            // through the web page route.
            final boolean anchor = GeneralPreference.getInstance().getUserInfo().isAnchor();
            final String h5 = UrlChangeUtils.Companion.buildBlacklistUrl(anchor, false, false);
            ARouter.getInstance().build("/webpage/entry").withString("url", h5).navigation();
        } else if (id == R.id.spUserAgreement) {
            final AppConfig p = GeneralPreference.getInstance().getAppConfig();
            // Nothing opens when the app config is missing or its agreement URL is empty; the
            // privacy branch below uses the same check.
            if (p != null && !TextUtils.isEmpty(p.xxqUserAgreementUrl)) {
                ARouter.getInstance().build("/webpage/entry").withString("url", p.xxqUserAgreementUrl).navigation();
            }
        } else if (id == R.id.spVideoAutoPlay) {
            // Started for a result with request code 1005. onActivityResult checks that code to
            // refresh the auto-play text.
            ARouter.getInstance().build("/userCenter/setting/videoSet").navigation(this, 1005);
        } else if (id == R.id.spUserSecret) {
            final AppConfig p2 = GeneralPreference.getInstance().getAppConfig();
            if (p2 != null && !TextUtils.isEmpty(p2.xxqUserPrivacyAgreementUrl)) {
                ARouter.getInstance().build("/webpage/entry").withString("url", p2.xxqUserPrivacyAgreementUrl).navigation();
            }
        } else if (id == R.id.stClearCache) {
            this.showClearCacheDialog();
        } else if (id == R.id.tvLogout) {
            this.showLogoutDialog();
        } else if (id == R.id.spAccountSecurity) {
            ARouter.getInstance().build("/userCenter/accountSecurity").navigation();
        } else if (id == R.id.spYouthModel) {
            BaseMomentsConstants.INSTANCE.openTeenagerLogin();
        } else if (id == R.id.slAboutUs) {
            // The configured about-us value is used directly as an ARouter path, not as a url
            // extra for the web page route. The empty default skips navigation.
            final String stringValue = ConfigService.getInstance().getString("XxqAboutUsUrl", "");
            if (!TextUtils.isEmpty(stringValue)) {
                ARouter.getInstance().build(stringValue).navigation();
            }
        } else if (id == R.id.spAccountPermission) {
            ARouter.getInstance().build("/userCenter/xxqPermission").navigation();
        } else if (id == R.id.personalInfoCollect) {
            // This branch and the next read a URL from ConfigService and open it in the web page
            // route only when it is non-empty.
            final String stringValue2 = ConfigService.getInstance().getString("xxqUserPersonalInfoCollectUrl", "");
            if (!TextUtils.isEmpty(stringValue2)) {
                ARouter.getInstance().build("/webpage/entry").withString("url", stringValue2).navigation();
            }
        } else if (id == R.id.thirdCollect) {
            final String stringValue3 = ConfigService.getInstance().getString("xxqUserThirdInfoShareUrl", "");
            if (!TextUtils.isEmpty(stringValue3)) {
                ARouter.getInstance().build("/webpage/entry").withString("url", stringValue3).navigation();
            }
        }
        AppMethodBeat.o(48388);
    }

    private void refreshLoginViews() {
        if(PatchDispatcher.dispatch(new Object[0],this,false,773,7).isSupported){
            return;
        }
        AppMethodBeat.i(48389);
        // 0, 8 and 4 are VISIBLE, GONE and INVISIBLE. Logged-out users lose the blacklist and
        // security rows entirely, while the logout text only becomes invisible.
        if (AccountService.getInstance().isLogin()) {
            this.spBlackList.setVisibility(0);
            this.spAccountSecurity.setVisibility(0);
            this.tvLogout.setVisibility(0);
        } else {
            this.spBlackList.setVisibility(8);
            this.spAccountSecurity.setVisibility(8);
            this.tvLogout.setVisibility(4);
        }
        AppMethodBeat.o(48389);
    }

    private void showClearCacheDialog() {
        if(PatchDispatcher.dispatch(new Object[0],this,false,773,8).isSupported){
            return;
        }
        AppMethodBeat.i(48391);
        // Cancel only dismisses the dialog. Confirm calls onClearCacheConfirmed, which starts the
        // async delete.
        new LuxAlertDialog.Builder(this).setMessage(getString(R.string.uc_clear_cache_content_text)).setNegativeButton("取消", SettingActivity::onClearCacheCanceled).setPositiveButton("确定", (dialog, which) -> this.onClearCacheConfirmed(dialog, which)).show();
        AppMethodBeat.o(48391);
    }

    private static void onClearCacheCanceled(DialogInterface dialog, int which) {
        if(PatchDispatcher.dispatch(new Object[]{dialog,new Integer(which)},null,true,773,18).isSupported){
            return;
        }
        AppMethodBeat.i(48407);
        dialog.dismiss();
        AppMethodBeat.o(48407);
    }

    private void onClearCacheConfirmed(DialogInterface dialog, int which) {
        if(PatchDispatcher.dispatch(new Object[]{dialog,new Integer(which)},this,false,773,17).isSupported){
            return;
        }
        AppMethodBeat.i(48405);
        // The deletion runs asynchronously, so this returns before the cache is gone.
        clearImageCache();
        AppMethodBeat.o(48405);
    }

    private void clearImageCache() {
        if(PatchDispatcher.dispatch(new Object[0],this,false,773,9).isSupported){
            return;
        }
        AppMethodBeat.i(48393);
        // Same threading as loadCacheSize: the delete runs on io and the result is handled on the
        // main thread.
        addDisposable(Flowable.create((FlowableOnSubscribe<Boolean>) this::emitClearCache, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleSubscriber() {
                    @Override
                    public void onResult(final boolean b, final Object o) {
                        AppMethodBeat.i(48321);
                        // Casts the value to Boolean, the type emitClearCache emits.
                        this.onCacheCleared(b, (Boolean) o);
                        AppMethodBeat.o(48321);
                    }

                    public void onCacheCleared(final boolean b, final Boolean aBoolean) {
                        if(PatchDispatcher.dispatch(new Object[]{new Boolean(b),aBoolean},this,false,772,0).isSupported){
                            return;
                        }
                        AppMethodBeat.i(48221);
                        // Only a true delete result resets the row to 0.00B; false leaves the old
                        // size shown. The first argument is not used.
                        if (aBoolean) {
                            SettingActivity.this.stClearCache.setDetailText("0.00B");
                        }
                        AppMethodBeat.o(48221);
                    }
                }));
        AppMethodBeat.o(48393);
    }

    private void emitClearCache(FlowableEmitter<Boolean> emitter) throws Exception {
        if(PatchDispatcher.dispatch(new Object[]{emitter},this,false,773,16).isSupported){
            return;
        }
        AppMethodBeat.i(48404);
        // Emits the boolean result of CommonFileUtils.deleteDir for the image cache directory.
        emitter.onNext(CommonFileUtils.deleteDir(this.getImageCachePath()));
        AppMethodBeat.o(48404);
    }

    private void showLogoutDialog() {
        if(PatchDispatcher.dispatch(new Object[0],this,false,773,10).isSupported){
            return;
        }
        AppMethodBeat.i(48394);
        // Confirm calls the static logout. Nothing here refreshes the rows, so the login-only rows
        // change on the next onResume.
        new LuxAlertDialog.Builder(this).setMessage(ResourceUtil.getString(R.string.uc_logout_content_text)).setNegativeButton("取消", SettingActivity::onLogoutCanceled).setPositiveButton("确定", SettingActivity::logout).show();
        AppMethodBeat.o(48394);
    }

    private static void onLogoutCanceled(DialogInterface dialog, int which) {
        if(PatchDispatcher.dispatch(new Object[]{dialog,new Integer(which)},null,true,773,15).isSupported){
            return;
        }
        AppMethodBeat.i(48402);
        dialog.dismiss();
        AppMethodBeat.o(48402);
    }

    private static void logout(DialogInterface dialog, int which) {
        if(PatchDispatcher.dispatch(new Object[]{dialog,new Integer(which)},null,true,773,14).isSupported){
            return;
        }
        AppMethodBeat.i(48401);
        // The logout is delegated fully to AccountService; this screen stays open afterwards.
        AccountService.getInstance().logout();
        AppMethodBeat.o(48401);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchDispatcher.dispatch(new Object[]{new Integer(requestCode),new Integer(resultCode),data},this,false,773,11).isSupported){
            return;
        }
        AppMethodBeat.i(48397);
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. For example, returning from the video setting screen with RESULT_OK and
        // request 1005 reads VideoAutoInfo again; any other code leaves the text unchanged.
        if (resultCode == -1 && requestCode == 1005) {
            refreshVideoAutoPlay();
        }
        AppMethodBeat.o(48397);
    }

    private void initEnvironmentEntry() {
        if(PatchDispatcher.dispatch(new Object[0],this,false,773,12).isSupported){
            return;
        }
        AppMethodBeat.i(48398);
        // The right toolbar item is added only when the environment reports debug, and it opens
        // DebugService's menu.
        if (EnvironmentService.getInstance().isDebug()) {
            this.luxToolbar.addRightItem(new ToolbarItem(0, getString(R.string.uc_change_env)).setOnClickListener(SettingActivity::onOpenDebugPanel));
        }
        AppMethodBeat.o(48398);
    }

    private static void onOpenDebugPanel(View view) {
        if(PatchDispatcher.dispatch(new Object[]{view},null,true,773,13).isSupported){
            return;
        }
        AppMethodBeat.i(48400);
        DebugService.getInstance().openDebugMenu();
        AppMethodBeat.o(48400);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)},this,false,773,25).isSupported){
            return;
        }
        // This method has no i/o bracketing; the focus change is reported through AppMethodBeat.at
        // after the superclass call.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
