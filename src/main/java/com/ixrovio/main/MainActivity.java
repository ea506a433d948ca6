/*
 * Hosts the home screen: it places MainFragment in fl_main, drives MainViewModel and reacts to
 * account changes and app foreground switches. onCreate registers the lifecycle and account
 * listeners and fills bottomIndex, categoryId and tabIndex from the launching intent. initView
 * then creates the view model that most later callbacks use, and schedules delayed work through
 * TaskUtil and Flowable timers. onNewIntent refreshes the three indexes and posts them to the view
 * model, while onDestroy undoes the registrations. Locations delivered to locationListener are
 * written into HomeRepository.
 */
package com.ixrovio.main;

import android.Manifest.permission;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.notify.BxNotifyManager;
import com.bx.soraka.SorakaLifecycle;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.app.R;
import com.ixrovio.basemoments.interfaces.IMainBackInterface;
import com.ixrovio.live.pages.HomeRepository;
import com.ixrovio.live.pages.tools.HomeDataRepository;
import com.ixrovio.live.utils.LivePreEnterCounter;
import com.ixrovio.login.promotion.PromotionManager;
import com.ixrovio.login.tools.OneKeyLoginHelper;
import com.ixrovio.login.viewmodel.common.UserInfoViewModel;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.ixrovio.utils.ClipHelper;
import com.ixrovio.utils.DeviceInfoService;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.util.ActivityUtils;
import com.mivomex.common.util.ImageLoaderNew;
import com.mivomex.xiaoyuzhou.wxapi.ShareEvent;
import com.velvatra.abtestservice.AbTestManager;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.widget.TaskUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.kayle.YppKayleManager;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationListener;
import com.velvatra.locationservice.LocationService;
import com.velvatra.permission.YppPermission;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.IgnorePage;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen host. It receives account changes and app foreground and background switches, and
 * its isEventBusEnabled returns true.
 */
@SorakaLifecycle(pageName = "Home")
@IgnorePage
public class MainActivity extends UniverseBaseActivity implements IMainBackInterface, AccountListener, AppLifecycleManager.AppStatusListener {

    //region    定义变量

    private MainViewModel viewModel;

    /**
     * Created in registerNetworkReceiver and unregistered in onDestroy only when non-null.
     */
    private NetworkConnectChangedReceiver connectivityReceiver;

    /**
     * Package-private, as are categoryId and tabIndex, so the ARouter injector in this package can
     * write them. Each stays at 0 when the launching intent lacks its extra.
     */
    int bottomIndex = 0;

    int categoryId = 0;

    int tabIndex = 0;

    private boolean exitDisabled = false;

    //endregion

    //region    设置变量和方法

    public MainActivity() {
        AppMethodBeat.i(35803);
        AppMethodBeat.o(35803);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in every method here, when PatchDispatcher.dispatch reports isSupported, the method
        // returns before its body. Paired AppMethodBeat.i and AppMethodBeat.o calls bracket the
        // rest.
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 362, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35804);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        AppLifecycleManager.getInstance().addListener(this);
        // Injection runs before super.onCreate, so the three index fields already hold the
        // intent's values when the base class's onCreate runs.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
        // The account listener is added after the base onCreate and removed in onDestroy after
        // super.onDestroy.
        AccountService.getInstance().addListener(this);
        AppMethodBeat.o(35804);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xxq_main;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 362, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(35806);
        // The view model must exist before the calls below use it. onResume, onStop and
        // onNewIntent read this field later.
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);

        // The clipboard share check runs one second later through TaskUtil.
        TaskUtil.postDelayed(()->checkClipboard(), 1000L);

        registerNetworkReceiver();

        // 定位权限
        requestLocationPermission();

        observeUserCheck();

        BxNotifyManager.getInstance().setCurrentPage(100, 4);

        viewModel.startMain(this);
        viewModel.registerPushHandler();

        // The recommendation request here, and loadInitData below, run only for a logged-in user.
        if (AccountService.getInstance().isLogin()) {
            HomeDataRepository.INSTANCE.requestHomeRecommendData(2, "");
        }
        // MainFragment goes into fl_main, the same FrameLayout later handed to loadInitData.
        ActivityUtils.addFragment(getSupportFragmentManager(), new MainFragment(), R.id.fl_main);
        initHooks();

        if (AccountService.getInstance().isLogin()) {
            viewModel.loadInitData((FrameLayout) findViewById(R.id.fl_main));
        }


        AbTestManager.getInstance().fetchAbTests();
        AbTestManager.getInstance().preload("LiveTest");


        // After 3 seconds, on the main thread, onDelayedLaunch attaches YppKayleManager. The
        // subscription is handed to addDisposable.
        addDisposable(Flowable.timer(3000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDelayedLaunch));
        AppMethodBeat.o(35806);
    }

    private void checkClipboard() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 362, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(35850);
        ClipHelper.showShareDialogFromClipboard(this);
        AppMethodBeat.o(35850);
    }

    /**
     * Timer callback; the tick value is only passed to PatchDispatcher.
     */
    private void onDelayedLaunch(Long aLong)  throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{aLong}, this, false, 362, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(35848);
        YppKayleManager.INSTANCE.attach(this);
        AppMethodBeat.o(35848);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchDispatcher.dispatch(new Object[]{intent}, this, false, 362, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(35809);
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. Unlike the injector, a missing
        // extra here resets the field to 0, -1 or -1 instead of keeping the old value.
        setIntent(intent);
        bottomIndex = intent.getIntExtra("bottomIndex", 0);
        categoryId = intent.getIntExtra("categoryId", -1);
        tabIndex = intent.getIntExtra("tabIndex", -1);
        // postValue hands the new LocationTab to the view model's LiveData, which delivers it on
        // the main thread.
        viewModel.getLocationTabs().postValue(new LocationTab(bottomIndex, categoryId, tabIndex));
        AppMethodBeat.o(35809);
    }

    private void initHooks() {
    }

    private void registerNetworkReceiver() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 362, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(35811);
        connectivityReceiver = new NetworkConnectChangedReceiver();
        // Connectivity broadcasts go to NetworkConnectChangedReceiver for as long as this activity
        // is alive.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        AppMethodBeat.o(35811);
    }

    private void observeUserCheck() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 362, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(35814);
        // checkNewUserGuide runs as the callback once fetchYouthConfig completes.
        viewModel.fetchYouthConfig(this::checkNewUserGuide);
        AppMethodBeat.o(35814);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean isMainPage() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Here the dispatch result also supplies the return value when isSupported is set.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(keyCode), event}, this, false, 362, 5);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(35816);
        // Key code 4 is KeyEvent.KEYCODE_BACK. While exitDisabled is false, it sends the whole
        // task to the background and consumes the key, so the activity is not finished. Any other
        // key goes to the base class.
        if (!exitDisabled && 4 == keyCode) {
            moveTaskToBack(true);
            AppMethodBeat.o(35816);
            return true;
        } else {
            boolean onKeyDown = super.onKeyDown(keyCode, event);
            AppMethodBeat.o(35816);
            return onKeyDown;
        }
    }


    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 362, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(35818);
        super.onResume();
        // viewModel is null until initView has run.
        if (viewModel != null) {
            viewModel.onResume();
        }
        AppMethodBeat.o(35818);
    }

    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 362, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(35821);
        super.onPause();
        // Image loading requests are paused whenever the page leaves the foreground.
        ImageLoaderNew.INSTANCE.pauseRequests();
        AppMethodBeat.o(35821);
    }

    @Override
    public void onStop() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 362, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(35824);
        super.onStop();
        viewModel.refreshFloatWindow();
        AppMethodBeat.o(35824);
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 362, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(35827);
        if (connectivityReceiver != null) {
            // The check matters because unregisterReceiver throws for a receiver that was never
            // registered.
            unregisterReceiver(connectivityReceiver);
        }

        AppLifecycleManager.getInstance().removeListener(this);
        LivePreEnterCounter.INSTANCE.reset();
        super.onDestroy();
        AccountService.getInstance().removeListener(this);
        AppMethodBeat.o(35827);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ShareEvent event) {
    }

    @Override
    public void onLogout(IAccountService accountService) {
        if (PatchDispatcher.dispatch(new Object[]{accountService}, this, false, 362, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(35830);
        // On logout the A/B cache is cleared, and one-key login is prepared with the arguments 5
        // and false, passed as they stand.
        AbTestManager.getInstance().clearCache();
        OneKeyLoginHelper.INSTANCE.preLogin(5, false);
        AppMethodBeat.o(35830);
    }

    @Override
    public void onLogin(IAccountService accountService, LoginType loginType) {

    }

    @Override
    public void onUpdated(IAccountService accountService) {

    }

    @Override
    public void onAppStatusChanged() {

    }

    @Override
    public void onForeground() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 362, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(35836);
        LogUtil.info("[ApplicationLifecycle][onForeground]");
        // One-entry map sent with the app start source event, with utm_source fixed at "0".
        Map<String, String> stringStringHashMap = new HashMap<>(1);
        stringStringHashMap.put("utm_source", "0");
        YppTracker.trackClickWithMap("event_clickAppStartSource", stringStringHashMap);
        DeviceInfoService.getInstance().reportNotificationStatus();

        // As in initView, A/B tests are refetched only for a logged-in user.
        if (AccountService.getInstance().isLogin()) {
            AbTestManager.getInstance().fetchAbTests();
        }

        // The UserInfoViewModel is scoped to this activity, so repeated foreground events reuse
        // one instance to refresh the token.
        new ViewModelProvider(this)
                .get(UserInfoViewModel.class)
                .refreshToken();

        // Same 3 second delayed YppKayleManager attach as in initView, repeated on every return to
        // the foreground.
        addDisposable(Flowable.timer(3000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDelayedForegroundLaunch));

        // Unlike at startup, the clipboard check here runs immediately, without the one-second
        // delay.
        ClipHelper.showShareDialogFromClipboard(this);
        PromotionManager.INSTANCE.uploadOpenDeviceInfo();
        AppMethodBeat.o(35836);
    }

    private void onDelayedForegroundLaunch(Long aLong) throws Exception{
        if (PatchDispatcher.dispatch(new Object[]{aLong}, this, false, 362, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(35846);
        YppKayleManager.INSTANCE.attach(this);
        AppMethodBeat.o(35846);
    }

    @Override
    public void onBackground() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 362, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(35838);
        LogUtil.info("[ApplicationLifecycle][onBackground]");
        AppMethodBeat.o(35838);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 362, 19).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // AppMethodBeat.at receives the activity and the new focus state after the base class
        // handles the change.
        AppMethodBeat.at(this, hasFocus);
    }

    //endregion

    private void requestLocationPermission() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 362, 13).isSupported) {
            return;
        }

        AppMethodBeat.i(35841);
        String[] permissionList = new String[]{
                permission.ACCESS_FINE_LOCATION,
                permission.ACCESS_COARSE_LOCATION
        };

        // Location is requested only when both permissions are already granted; this method never
        // asks the user for them.
        if (YppPermission.INSTANCE.hasPermissions(this, permissionList)) {
            LocationService.getService().requestLocation(locationListener);
        }
        AppMethodBeat.o(35841);
    }

    //region    登录

    private void checkNewUserGuide() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 362, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(35844);
        // Returns early for a new user, or when the stored guide state is anything other than 0.
        if (AccountService.getInstance().getService(UserInfo.class).isNewUser()) {
            AppMethodBeat.o(35844);
            return;
        }
        if (GeneralPreference.getInstance().getNewUserGuideState() != 0) {
            AppMethodBeat.o(35844);
            return;
        }

        AppMethodBeat.o(35844);
    }

    //endregion

    //region    定位

    private static void updateLocation(Location location) {
        // Because the method is static, dispatch gets a null target and true, unlike the instance
        // methods.
        if (PatchDispatcher.dispatch(new Object[]{location}, null, true, 362, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(35845);
        // A null or empty location is ignored. Otherwise latitude becomes the repository's primary
        // value and longitude its secondary.
        if (location != null && !location.isEmpty()) {
            HomeRepository.Companion.getInstance().setPrimary(location.getLatitude());
            HomeRepository.Companion.getInstance().setSecondary(location.getLongitude());
        }
        AppMethodBeat.o(35845);
    }

    /**
     * As a field initializer, the listener exists from construction, before initView calls
     * requestLocationPermission.
     */
    private LocationListener locationListener = location -> updateLocation(location);

    //endregion
}
