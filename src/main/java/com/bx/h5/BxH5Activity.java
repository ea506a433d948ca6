/*
 * Hosts an H5 page as a routed activity: onCreate folds the launch extras into a single url extra,
 * rejects launches without one, and only then creates the H5ActivityDelegate that runs the page.
 * Back presses and activity results are passed to that delegate when it exists. Each method that
 * calls AppMethodBeat.i calls AppMethodBeat.o with the same number on every return path.
 */
package com.bx.h5;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.core.base.BaseActivity;
import com.bx.core.utils.PhotoUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5ActivityDelegate;
import com.velvatra.android.h5container.util.H5CommonUtil;
import com.velvatra.android.h5container.widget.IH5Activity;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;

@PageId(name = "page_H5url")
@Route(path = "/webpage/entry")
public class BxH5Activity extends BaseActivity implements IH5Activity {
    public String pageUrl;
    public H5ActivityDelegate delegate;
    public boolean swipeBackDisabled = false;

    /**
     * Returns 0, which setContentView below ignores, so no layout is set through a layout id.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public H5ActivityDelegate getH5Delegate() {
        return delegate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(3852);
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            delegate.dispatchActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(3852);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(3857);
        // With swipe back disabled, the press goes to neither the delegate nor the inherited
        // handling; the page gets a touchDisableSwipeBack event with an empty payload instead.
        if (this.swipeBackDisabled) {
            if (delegate != null && delegate.getBridgeContext() != null) {
                delegate.getBridgeContext().onEvent("touchDisableSwipeBack", "");
            }
            AppMethodBeat.o(3857);
            return;
        }
        if (delegate != null && delegate.handleBackPressed()) {
            AppMethodBeat.o(3857);
            return;
        }
        super.onBackPressed();
        AppMethodBeat.o(3857);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(3840);
        // The theme is set before super.onCreate so it applies when the window is created.
        setTheme(R.style.themeH5);
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // A value of 1 forces landscape; any other value, including 0 for a missing key,
            // leaves orientation alone.
            int orientation = args.getInt("0");
            if (orientation == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            args = new Bundle();
        }
        try {
            // A string under this key takes precedence: a value starting with http is parsed as an
            // http url, anything else as a scheme, and the resulting pairs are merged over the
            // extras.
            String params = args.getString("NTeRQWvye18AkPd6G");
            if (!TextUtils.isEmpty(params)) {
                if (params.startsWith("http")) {
                    args.putAll(H5CommonUtil.parseHttpUrlParams(params));
                } else {
                    args.putAll(H5CommonUtil.parseSchemeParams(params));
                }
            } else {
                // Otherwise link_url stands in for an empty url and is copied into it, and a url
                // not starting with http is expanded into extras by scheme parsing.
                String url = args.getString("url");
                if (TextUtils.isEmpty(url)) {
                    url = args.getString("link_url");
                    if (!TextUtils.isEmpty(url)) {
                        args.putString("url", url);
                    }
                }
                if (url != null && !url.startsWith("http")) {
                    args.putAll(H5CommonUtil.parseSchemeParams(url));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getIntent().putExtras(args);

        String url = args.getString("url");
        // An empty url, whether from missing extras or a logged parse failure, ends in a toast and
        // finish before the delegate exists, which is why the other methods check it for null.
        if (TextUtils.isEmpty(url)) {
            LuxToast.showShortRes(R.string.invalidUrlToast);
            finish();
            AppMethodBeat.o(3840);
            return;
        }
        pageUrl = "page_H5url" + url;
        YppTracker.setActivityPageName(this, pageUrl);
        delegate = new H5ActivityDelegate();
        delegate.init(this, savedInstanceState);
        AppMethodBeat.o(3840);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(3863);
        super.onDestroy();
        PhotoUtils.clearImageCache();
        AppMethodBeat.o(3863);
    }

    @Override
    public void setContentView(int layoutResId) {
        AppMethodBeat.i(3845);
        if (layoutResId == 0) {
            AppMethodBeat.o(3845);
            return;
        }
        super.setContentView(layoutResId);
        AppMethodBeat.o(3845);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this,hasFocus);
    }
}
