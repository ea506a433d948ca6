/*
 * Prepares the launching intent's extras before handing off to H5Activity.onCreate. It merges
 * parameters parsed from a URL or scheme string, stops pages that need login when the user is
 * logged out, and copies title and url out of a serialized WEB_VIEW_EXT object. setContentView
 * ignores a layout id of 0.
 */
package com.ixrovio.h5container;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.userinfo.provider.LoginManager;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.util.H5CommonUtil;
import com.velvatra.avenger.base.PatchDispatcher;

public class XxqH5Activity extends H5Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 347, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35711);
        // Without extras, none of the preparation runs, and the base onCreate gets the saved state
        // directly.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Intent intent = getIntent();
            try {
                // A string under this fixed key wins over url. It is parsed as HTTP URL params
                // when it starts with http, which also matches https, and as scheme params
                // otherwise.
                String string = extras.getString("NTeRQWvye18AkPd6G");
                if (!TextUtils.isEmpty(string)) {
                    if (string.startsWith("http")) {
                        extras.putAll(H5CommonUtil.parseHttpUrlParams(string));
                    } else {
                        extras.putAll(H5CommonUtil.parseSchemeParams(string));
                    }
                } else {
                    String url = extras.getString("url");
                    // A url starting with http is left as is; only other url values are parsed for
                    // params.
                    if (url != null && !url.startsWith("http")) {
                        extras.putAll(H5CommonUtil.parseSchemeParams(url));
                    }
                }
                // Login is checked only when needLogin is exactly "1". A logged-out user gets a
                // base onCreate with an empty Bundle instead of savedInstanceState, then the
                // activity finishes.
                if (!extras.containsKey("needLogin") || !"1".equals(extras.getString("needLogin")) || LoginManager.checkLogin(null)) {
                    intent.putExtras(extras);
                } else {
                    super.onCreate(new Bundle());
                    finish();
                    AppMethodBeat.o(35711);
                    return;
                }
            } catch (Exception e) {
                // Parse failures are printed and swallowed, so onCreate goes on to the
                // WEB_VIEW_EXT step.
                e.printStackTrace();
            }
            WebViewExt webViewExt = (WebViewExt) intent.getSerializableExtra("WEB_VIEW_EXT");
            if (webViewExt != null) {
                // Title and url from WEB_VIEW_EXT overwrite any title and url extras set above.
                intent.putExtra("title", webViewExt.getTitle());
                intent.putExtra("url", webViewExt.getUrl());
            }
            super.onCreate(savedInstanceState);
            AppMethodBeat.o(35711);
            return;
        }
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(35711);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(layoutResID)}, this, false, 347, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(35712);
        // A layout id of 0 is dropped without calling super, so the window keeps its current
        // content.
        if (layoutResID == 0) {
            AppMethodBeat.o(35712);
            return;
        }
        super.setContentView(layoutResID);
        AppMethodBeat.o(35712);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 347, 2).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
