/*
 * Hosts the briralio fragment routed at "/briralio/container" and sets it up from values passed in
 * the launching intent. onCreate injects those values, then sets keyboard behaviour, portrait
 * orientation, container colour, loading and error views, nav bar, status bar and tracker extras.
 * The getters turn bundle, alias, source and extra into the values reported to the superclass and
 * the tracker.
 */
package com.velvatra.briralio.common;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUINotchHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;

import pub.doric.navbar.BaseDoricNavBar;

/**
 * Routed at "/briralio/container". Flag fields count as set only when equal to 1; any other value,
 * including 2, behaves like 0.
 */
@Route(path = "/briralio/container")
public class YPPBriralioContainerActivity extends YPPBriralioActivity {
    @Autowired
    public String source;
    /**
     * When non-empty, this takes precedence over source in getSource and drives getAlias.
     */
    @Autowired
    public String bundle;
    @Autowired
    public String alias;
    @Autowired
    public String extra;
    /**
     * A colour string accepted with or without a leading '#', for example "FF0000".
     */
    @Autowired
    public String containerBackgroundColor;

    @Autowired
    public int hideNavBar = 0;
    @Autowired
    public int yppHideNavBar = 0;
    @Autowired
    public int disableBack = 0;
    @Autowired
    public int inputMode = 0;
    @Autowired
    public int enableImmersive = 0;

    @Autowired
    public String pageId;


    @Override
    public String getAlias() {
        AppMethodBeat.i(35165);
        // A non-empty explicit alias wins. Otherwise the alias is derived from bundle, or falls
        // back to source.
        if (!TextUtils.isEmpty(alias)) {
            AppMethodBeat.o(35165);
            return alias;
        }
        if (TextUtils.isEmpty(bundle)) {
            AppMethodBeat.o(35165);
            return source;
        }
        if (!TextUtils.isEmpty(bundle)) {
            // For bundle "shop_home" the split gives two parts and "home" is returned. For "a_b_c"
            // (three parts) or "home" (one part), the whole bundle is returned. For "shop_" the
            // trailing empty part is dropped, leaving one part.
            String[] temp = bundle.split("_");
            if (temp.length == 2) {
                AppMethodBeat.o(35165);
                return temp[1];
            }
        }
        AppMethodBeat.o(35165);
        return bundle;
    }

    @Override
    public String getExtra() {
        AppMethodBeat.i(35167);
        // An empty field, not only a null one, makes the method re-read "extra" from the intent,
        // which may yield null.
        if (!TextUtils.isEmpty(extra)){
            AppMethodBeat.o(35167);
            return extra;
        }
        String intentExtra = getIntent().getStringExtra("extra");
        AppMethodBeat.o(35167);
        return intentExtra;
    }

    public  boolean  getHideNavBar(){
        // Either of the two flags equal to 1 hides the nav bar.
        return  hideNavBar==1||yppHideNavBar==1;
    }

    @Override
    public String getSource() {
        AppMethodBeat.i(35164);
        if (!TextUtils.isEmpty(bundle)) {
            String bundleSource = "bundle://" + bundle;
            AppMethodBeat.o(35164);
            return bundleSource;
        }
        AppMethodBeat.o(35164);
        return source;
    }

    public boolean isDisableBack(){ return disableBack==1;}


    @Override
    public void onBackPressed() {
        AppMethodBeat.i(35166);
        // With disableBack equal to 1, back presses are swallowed and the activity stays open.
        if(!isDisableBack()){
            super.onBackPressed();
        }
        AppMethodBeat.o(35166);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(35163);
        // Injection runs before super.onCreate so the fields are already filled when the
        // superclass sets itself up.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        // inputMode 1 resizes the window for the keyboard and keeps the keyboard hidden at start.
        // Any other value pans the window instead.
        if (this.inputMode==1){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // mBriralioFragment is checked only after super.onCreate. If it is null, all later setup
        // is skipped, including background, status views, nav bar, status bar and tracking.
        if (mBriralioFragment == null) {
            LogUtil.d("Should not happen");
            AppMethodBeat.o(35163);
            return;
        }


        View contentView = findViewById(R.id.container);

        String color = contentView != null ? this.containerBackgroundColor : null;
        if (contentView != null && !TextUtils.isEmpty(color)) {
            try {
                // "FF0000" becomes "#FF0000". An unparseable value makes Color.parseColor throw,
                // which is caught, so the background stays unchanged.
                if (!color.startsWith("#")) {
                    color = "#" + color;
                }

                contentView.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("containerBackgroundColor parse error");
            }
        }


        View loadingView = null;
        if (YPPBriralioInit.getInstance().getDefaultStatusViewCreator() != null) {
            loadingView =
                    YPPBriralioInit.getInstance().getDefaultStatusViewCreator().createLoadingView(this);

        }
        if (loadingView == null) {
            // Inflated with no parent when the configured creator is absent or returns null.
            loadingView = LayoutInflater.from(this).inflate(R.layout.doriccommon_loading_view, null);
        }

        mBriralioFragment.setLoadingView(loadingView);

        View errorView = null;
        if (YPPBriralioInit.getInstance().getDefaultStatusViewCreator() != null) {
            errorView =
                    YPPBriralioInit.getInstance().getDefaultStatusViewCreator().createErrorView(this);
            if (errorView != null) {
                // A custom error view is rejected unless it has both ids, because the back button
                // is later looked up and given a listener without a null check.
                if (errorView.findViewById(R.id.briralio_mask_error_retry) == null || errorView.findViewById(R.id.tvBack) == null) {
                    LogUtil.d("Briralio ErrorView : briralio_mask_error_retry  or tvBack  is  null");
                    errorView = null;
                }

            }
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(this).inflate(R.layout.doriccommon_error_view, null);
        }
        // Pressing back on the error view finishes the activity.
        errorView.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View view) {
                AppMethodBeat.i(35162);
                finish();
                AutoTrackerHelper.onViewClick(view);
                AppMethodBeat.o(35162);
            }
        });
        mBriralioFragment.setErrorView(errorView);

        ((BaseDoricNavBar) (this.findViewById(R.id.briralio_nav_bar))).setHidden(getHideNavBar());

        // The LAYOUT_STABLE system UI flag is set only on devices without a notch.
        if (!QMUINotchHelper.hasNotch(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Only the value 1 makes the status bar translucent.
        if (enableImmersive == 1) {
            QMUIStatusBarHelper.translucent(getWindow());
        }


        HashMap<String, String> params = new HashMap<>();
        params.put("source", getSource());
        params.put("extra", getExtra());
        YppTracker.addActivityExtras(this, params);
        YppTracker.setActivityPageName(this, "PageId-3GD2E393");
        AppMethodBeat.o(35163);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
