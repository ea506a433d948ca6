/*
 * Does the setup an activity would otherwise do itself for a web page. init styles the status bar,
 * sets the layout and may lock landscape. It then either creates and adds a fragment or, after
 * recreation, picks up the one the fragment manager restored. The activity forwards results, back
 * presses and bridge lookups here, and each is passed to that fragment or answered with null or
 * false when there is none. The soft input setters read activity, which only init assigns, so init
 * must come first.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bx.soraka.MonitorSubType;
import com.bx.soraka.MonitorType;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.manager.H5InjectInitTimeManager;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5Toolbar;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.h5container.R;
import com.velvatra.lux.utils.LuxStatusBarHelper;

/**
 * 把H5Activity中的系统操作过程提取出来
 */

public class H5ActivityDelegate {
    public FragmentActivity activity;
    public H5Fragment fragment;
    /**
     * Handed to a newly created fragment as its custom view page; when null, the fragment builds
     * its own in onCreate.
     */
    public H5ViewPage viewPage;


    public H5BridgeContext getBridgeContext() {
        AppMethodBeat.i(3125);
        H5BridgeContext bridgeContext = fragment != null ? fragment.getBridgeContext() : null;
        AppMethodBeat.o(3125);
        return bridgeContext;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(3124);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(3124);
    }

    public boolean handleBackPressed() {
        AppMethodBeat.i(3127);
        // True only when a fragment exists and consumed the press, which tells the activity to
        // skip its default back handling.
        boolean isHandle = fragment != null && fragment.handleBackPressed();
        AppMethodBeat.o(3127);
        return isHandle;
    }

    public void init(FragmentActivity activity, Bundle savedInstanceState) {
        AppMethodBeat.i(3118);
        H5LogUtil.INSTANCE.logInfo("");
        H5InjectInitTimeManager.INSTANCE.markInitStart();
        Soraka.INSTANCE.track("Page", MonitorType.CUSTOM, "WebViewInit", MonitorSubType.START, "loadStart", false);
        this.activity = activity;
        LuxStatusBarHelper.INSTANCE.translucent(activity);
        // Mode 0 selects the light status bar style, and any other value selects the dark one.
        if (H5Toolbar.getMode() == 0) {
            LuxStatusBarHelper.INSTANCE.setStatusBarLightMode(activity);
        } else {
            LuxStatusBarHelper.INSTANCE.setStatusBarDarkMode(activity);
        }
        activity.setContentView(R.layout.a);
        Bundle bundle = activity.getIntent().getExtras();
        // An int extra under key "0" equal to 1 locks the screen to landscape; a missing key reads
        // as 0 and leaves orientation alone.
        if (bundle != null && bundle.getInt("0") == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // On a fresh start a fragment is made with the intent extras as its arguments. After
        // recreation the fragment manager has already restored one into R.id.d, so that one is
        // reused rather than a second being added.
        if (savedInstanceState == null) {
            fragment = new H5Fragment();
            fragment.setArguments(bundle);
            // Set before the commit so the view page is in place by the time the fragment's
            // onCreate runs.
            fragment.setCustomViewPage(viewPage);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.d, fragment);
            transaction.commit();
        } else if (activity.getSupportFragmentManager().findFragmentById(R.id.d) instanceof H5Fragment) {
            fragment = (H5Fragment) activity.getSupportFragmentManager().findFragmentById(R.id.d);
        }
        AppMethodBeat.o(3118);
    }

    public void setSoftInputAdjustNothing() {
        AppMethodBeat.i(3129);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        AppMethodBeat.o(3129);
    }

    public void setSoftInputAdjustResize() {
        AppMethodBeat.i(3131);
        // Besides resizing the window around the keyboard, this also asks for the keyboard to be
        // shown.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        AppMethodBeat.o(3131);
    }
}
