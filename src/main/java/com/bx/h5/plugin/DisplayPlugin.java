/*
 * Lets the H5 page control the hosting activity's orientation, full-screen state and
 * keep-screen-on flag through three bridge actions. requestAppToFullScreenAndLandscapeScreen sets
 * the orientation and then enters or leaves full screen. full_screen only enters full screen.
 * configScreenLongLight can only switch keep-screen-on on. Window and title-bar changes are posted
 * through h5Context.runOnUiThread, while the orientation is set on the calling thread.
 */
package com.bx.h5.plugin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.bx.h5.model.GameScreenBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.util.base.JsonUtil;

/**
 * @Description App方向、屏幕相关配置
 */
public class DisplayPlugin extends H5SimplePlugin {

    public static final String ACTION_DISPLAY_MODE = "requestAppToFullScreenAndLandscapeScreen";
    public static final String ACTION_FULL_SCRENN = "full_screen";
    public static final String ACTION_KEEP_LIGHT = "configScreenLongLight";

    @Override
    public void onPrepare(@NonNull H5EventFilter filter) {
        AppMethodBeat.i(5268);
        filter.addEvent(ACTION_DISPLAY_MODE);
        filter.addEvent(ACTION_FULL_SCRENN);
        filter.addEvent(ACTION_KEEP_LIGHT);
        AppMethodBeat.o(5268);
    }

    @Override
    public void handleEvent(@NonNull H5BridgeContext bridgeContext, @NonNull H5Event event) {
        AppMethodBeat.i(5270);
        if (ACTION_DISPLAY_MODE.equals(event.action)) {
            requestDisplayMode(event.params);
        } else if (ACTION_FULL_SCRENN.equals(event.action)) {
            setFullScreen();
        } else if (ACTION_KEEP_LIGHT.equals(event.action)) {
            // Always passes true, so the page can turn the screen-on flag on but none of these
            // actions clears it.
            keepScreenLongLight(bridgeContext.getContext(), true);
        }
        AppMethodBeat.o(5270);
    }

    private void requestDisplayMode(JSONObject params) {
        AppMethodBeat.i(5272);
        // A null params object returns with no change. Otherwise the params are written back to a
        // JSON string so JsonUtil can bind them to GameScreenBean; a null parse result is also
        // ignored.
        if (params == null) {
            AppMethodBeat.o(5272);
            return;
        }
        GameScreenBean screenBean = JsonUtil.fromJson(params.toJSONString(), GameScreenBean.class);
        if (screenBean != null) {
            resetScreenConfig(screenBean.isFullScreen(), screenBean.isLandScapeScreen());
        }
        AppMethodBeat.o(5272);
    }

    private void resetScreenConfig(boolean isFull, boolean isHorizontal) {
        AppMethodBeat.i(5274);
        // Orientation is applied before the full-screen state. For example, fullScreen=true with
        // landScapeScreen=false gives portrait plus full screen.
        if (isHorizontal) {
            h5Context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            h5Context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (isFull) {
            setFullScreen();
        } else {
            quitFullScreen();
        }
        AppMethodBeat.o(5274);
    }

    public void setFullScreen() {
        AppMethodBeat.i(5277);
        // Running through runOnUiThread keeps the window and title-bar changes on the UI thread,
        // whichever thread calls this method.
        h5Context.runOnUiThread(this::applyFullScreenWindow);
        AppMethodBeat.o(5277);
    }

    public void quitFullScreen() {
        AppMethodBeat.i(5279);
        h5Context.runOnUiThread(this::restoreWindowState);
        AppMethodBeat.o(5279);
    }

    private void restoreWindowState() {
        AppMethodBeat.i(5289);
        // Reverses applyFullScreenWindow: it shows the title bar again, clears FLAG_FULLSCREEN
        // from the window attributes and then resets the system UI flags in clearWindowFlag.
        h5Context.createTitleBar().setVisibility(View.VISIBLE);
        WindowManager.LayoutParams params = h5Context.getActivity().getWindow().getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;//取消全屏设置
        h5Context.getActivity().getWindow().setAttributes(params);
        clearWindowFlag();
        AppMethodBeat.o(5289);
    }

    private void applyFullScreenWindow() {
        AppMethodBeat.i(5290);
        h5Context.createTitleBar().setVisibility(View.GONE);
        // Passing FLAG_FULLSCREEN as both value and mask sets that one flag and leaves the other
        // window flags as they were.
        h5Context.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideNavigationBar();
        AppMethodBeat.o(5290);
    }

    public void hideNavigationBar() {
        AppMethodBeat.i(5284);
        // setSystemUiVisibility replaces the whole flag set, so this call and the one in
        // clearWindowFlag overwrite each other rather than combining. IMMERSIVE keeps the bars
        // hidden while the user interacts, until they swipe from the edge.
        h5Context.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);           //hide status bar
        AppMethodBeat.o(5284);
    }


    private void clearWindowFlag() {
        AppMethodBeat.i(5283);
        Window window = h5Context.getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        View decorView = window.getDecorView();
        // Keeping LAYOUT_STABLE and LAYOUT_FULLSCREEN while dropping the HIDE flags brings the
        // bars back, but content still lays out behind the status bar.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        AppMethodBeat.o(5283);
    }

    public void keepScreenLongLight(Activity activity, boolean keepOn) {
        AppMethodBeat.i(5286);
        // A null or finishing activity is ignored, so no window flag is changed on a page that is
        // closing.
        if ((activity == null) || activity.isFinishing()) {
            AppMethodBeat.o(5286);
            return;
        }
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            AppMethodBeat.o(5286);
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppMethodBeat.o(5286);
    }


}
