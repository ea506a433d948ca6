/*
 * Both launch paths send a URI through InitAppUtil and then report it. onCreate hands the
 * launching intent to InitAppUtil.startWithLogin, and onActivityResult with RESULT_OK hands the
 * intent's data URI to InitAppUtil.navigateUri. Each passes a callback that ends in
 * reportAppStartSource, which turns the URI's utm query parameters into a "page_AppStartSource"
 * analytics event.
 */
package com.bx.container.external;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.util.H5CommonUtil;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * 外部链接唤起应用，处理跳转并上报唤起来源
 */
@Route(path = "/container/actionViewWake")
public class ActionViewWakeActivity extends FragmentActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(24855);
        super.onActivityResult(requestCode, resultCode, data);
        // The original data URI is navigated again only after a RESULT_OK return and only if that
        // URI exists; any other result does nothing here.
        if (resultCode == RESULT_OK && getIntent() != null && getIntent().getData() != null) {
            InitAppUtil.navigateUri(this, getIntent().getData(), uri -> handleUriAfterResult(uri));
        }
        AppMethodBeat.o(24855);
    }

    /**
     * The Unit return type lets this method act as a Kotlin function-typed callback, and null is
     * returned as that value.
     */
    private Unit handleUriAfterResult(Uri uri) {
        AppMethodBeat.i(24861);
        reportAppStartSource(uri);
        AppMethodBeat.o(24861);
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(24852);
        super.onCreate(savedInstanceState);
        InitAppUtil.startWithLogin(this, getIntent(), uri -> handleUriOnCreate(uri));
        AppMethodBeat.o(24852);
    }

    private Unit handleUriOnCreate(Uri uri) {
        AppMethodBeat.i(24863);
        reportAppStartSource(uri);
        AppMethodBeat.o(24863);
        return null;
    }

    public final void reportAppStartSource(Uri uri) {
        AppMethodBeat.i(24859);
        // A null uri sends no event at all.
        if (uri == null) {
            AppMethodBeat.o(24859);
            return;
        }

        // eg. app.example?utm_source=1&utm_medium=2&utm_name=3
        String url = uri.toString();
        Bundle bundle = H5CommonUtil.parseUrlParams(url);
        Map<String, String> props = new HashMap<>();
        // Example: app.example?utm_medium=2 yields utm_medium=2, utm_source=11 and
        // utm_scheme=app.example?utm_medium=2; utm_name is left out because it is empty.
        if (bundle != null) {
            String utm_medium = bundle.getString("utm_medium", "");
            if (!TextUtils.isEmpty(utm_medium)) {
                props.put("utm_medium", utm_medium);
            }

            String utm_source = bundle.getString("utm_source", "");
            if (!TextUtils.isEmpty(utm_source)) {
                props.put("utm_source", utm_source);
            } else {
                // utm_source is always present in the event. It falls back to "11" when the
                // parameter is empty, and also when the parsed bundle is null.
                props.put("utm_source", "11");
            }

            String utm_name = bundle.getString("utm_name", "");
            if (!TextUtils.isEmpty(utm_name)) {
                props.put("utm_name", utm_name);
            }

        } else {
            props.put("utm_source", "11");
        }
        // The full URI string goes into every event, whatever the parsing result.
        props.put("utm_scheme", uri.toString());
        AliyunAnalyticUtils.trackEventWithProps("page_AppStartSource", "ElementId-H9G49636", props);
        AppMethodBeat.o(24859);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
