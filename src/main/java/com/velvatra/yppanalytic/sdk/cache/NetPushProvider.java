/*
 * Uploads pending analytic events to the collection endpoint. Subclasses supply the batch through
 * loadPendingBeans, and pushAnalyticData wraps it as {"bps": [...]}, gzips the JSON and posts it
 * as raw bytes. Both the response and the error callback report a status code and the elapsed time
 * to the monitor service. getBaseUrl and createPostBuilder choose the server: in the overseas
 * environment, debug settings can switch to the test base URL or send the post to a mock server,
 * with the real host carried in headers. The gson field is shared by every push of an instance.
 */
package com.velvatra.yppanalytic.sdk.cache;

import android.net.Uri;
import android.text.TextUtils;

import androidx.room.Transaction;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.Logan;
import com.google.gson.Gson;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.monitor.MyMonitorService;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.function.YppAnalyticManager;
import com.velvatra.yppanalytic.sdk.http.AnalyticHttp;
import com.velvatra.yppanalytic.sdk.http.builder.PostBytesBuilder;
import com.velvatra.yppanalytic.sdk.http.callback.ResponseCallback;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;
import com.velvatra.yppanalytic.sdk.utils.AnalyticTools;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class NetPushProvider {
    /**
     * Serializes each batch map in pushAnalyticData.
     */
    public final Gson gson = new Gson();

    /**
     * Supplies the events for one push; returning null or an empty list makes pushAnalyticData log
     * and return before any request is built.
     */
    public abstract List<AnalyticBean> loadPendingBeans();

    /**
     * Uses the test base URL only when both the overseas environment and the debug test-server
     * flag are on; every other case gets the production base URL.
     */
    public final String getBaseUrl() {
        if (EnvironmentService.getInstance().isOverseas()) {
            return DebugService.getInstance().useTestServer() ? Constant.getTestBaseUrl() : Constant.getBaseUrl();
        }
        return Constant.getBaseUrl();
    }

    /**
     * Without an active mock, posts to the given url with only the version header; a mock needs
     * the overseas environment, a non-empty mock URL and the mock flag all set.
     */
    public final PostBytesBuilder createPostBuilder(String url) {
        PostBytesBuilder okHttpRequestBuilder;
        if (EnvironmentService.getInstance().isOverseas()) {
            String mockUrl = DebugService.getInstance().getMockUrl();
            boolean useMock = DebugService.getInstance().isMockEnabled();
            // route the request through the configured mock server
            if (!TextUtils.isEmpty(mockUrl) && useMock) {
                Uri mockUrlUri = Uri.parse(mockUrl);
                Uri realUrlUri = Uri.parse(url);
                String uid = mockUrlUri.getQueryParameter("uid");
                int port = realUrlUri.getPort();
                String host = realUrlUri.getScheme() + "://" + realUrlUri.getHost() + (port > 0 ? ":" + port : "");
                // A mock URL without a uid query parameter sends "0" as Mock-Uid.
                if (TextUtils.isEmpty(uid)) {
                    uid = "0";
                }
                // Only the scheme, host and port of the mock URL are kept. An HttpUrl with no path
                // prints with a trailing "/", so appending "burying-point/collect" forms the path.
                HttpUrl.Builder httpUrlBuilder = new HttpUrl.Builder()
                        .scheme(mockUrlUri.getScheme())
                        .host(mockUrlUri.getHost());
                if (mockUrlUri.getPort() > 0) {
                    httpUrlBuilder = httpUrlBuilder.port(mockUrlUri.getPort());
                }
                // An https mock gets no Host header, while a plain-http mock gets Host set to the
                // scheme-plus-host string built above.
                if ("https".equals(mockUrlUri.getScheme())) {
                    okHttpRequestBuilder = AnalyticHttp.postBytes()
                            .url(httpUrlBuilder.build().toString() + "burying-point/collect")
                            .addHeader("Mock-Uid", uid)
                            .addHeader("Mock-Host", host)
                            .addHeader("start_volcano_version", "1.0.0");
                    return okHttpRequestBuilder;
                }
                okHttpRequestBuilder = AnalyticHttp.postBytes().url(httpUrlBuilder.build().toString() + "burying-point/collect")
                                .addHeader("Host", host)
                                .addHeader("Mock-Uid", uid)
                                .addHeader("Mock-Host", host)
                                .addHeader("start_volcano_version", "1.0.0");
                return okHttpRequestBuilder;
            }
        }
        okHttpRequestBuilder = AnalyticHttp.postBytes().url(url)
                .addHeader("start_volcano_version", "1.0.0");
        return okHttpRequestBuilder;
    }

    /**
     * The guards run in order (SDK initialised, push not stopped, network available), and each
     * failure logs and returns before loading any events. Being synchronized, only one call per
     * instance at a time loads a batch and starts its request.
     */
    @Transaction
    public synchronized void pushAnalyticData() {
        if (!YppAnalyticManager.isInit) {
            AnalyticLogUtils.error("YppCustomAnalytic", "NetPushProvider application is not init");
            return;
        }
        if (Constant.stopPush) {
            AnalyticLogUtils.error("YppCustomAnalytic", "NetPushProvider yppAnalytic has been initialized");
            return;
        }
        if (!AnalyticTools.isNetworkAvailable()) {
            AnalyticLogUtils.error("YppCustomAnalytic", "NetPushProvider pushEntity  网络不可用");
            return;
        }
        List<AnalyticBean> analyticBeans = loadPendingBeans();
        if (analyticBeans == null || analyticBeans.size() == 0) {
            AnalyticLogUtils.error("YppCustomAnalytic", "NetPushProvider pushEntity  analyticBeans == null || size == 0");
            return;
        }
        AnalyticLogUtils.info("YppCustomAnalytic", "NetPushProvider pushEntity size == " + analyticBeans.size());
        // If gzip throws IOException, content stays this empty array and an empty body is still
        // posted.
        byte[] content = new byte[0];
        try {
            Map<String, List<AnalyticBean>> map = new HashMap<>();
            map.put("bps", analyticBeans);
            String json = gson.toJson(map);

            // The uncompressed JSON also goes to the Logan log before compression.
            Logan.w(json, 4);
            content = AnalyticTools.gzip(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The production path has a leading slash here, whereas createPostBuilder appends the mock
        // path itself and ignores this url apart from its host.
        String url = getBaseUrl() + "/burying-point/collect";
        AnalyticLogUtils.info("YppCustomAnalytic", " httpUrl " + url);
        // Taken before the request is built, so the reported duration covers building, sending and
        // waiting for the callback.
        long startTime = System.currentTimeMillis();
        PostBytesBuilder postBytesBuilder = createPostBuilder(url);
        // The body is gzip bytes even though the declared media type is plain text.
        postBytesBuilder.mediaType(MediaType.parse("text/plain; charset=utf-8"));
        postBytesBuilder.content(content);
        postBytesBuilder.build().execute(new ResponseCallback() {
            @Override
            public void onResponse(Object response, int id) {
                AppMethodBeat.i(17463);
                parseResponse((Response) response, id);
                AppMethodBeat.o(17463);
            }


            // A null response reports nothing. If reading the body throws IOException,
            // reportResult is skipped because the exception escapes before that call.
            public void parseResponse(Response response , int id) {
                AppMethodBeat.i(17459);
                if (response != null) {
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            AnalyticLogUtils.info("YppCustomAnalytic", "NetPushProvider network " + url + " == onSuccess" + body.string());
                        }
                        NetPushProvider.this.reportResult(response.code(), startTime);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(17459);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppMethodBeat.i(17458);
                AnalyticLogUtils.info("YppCustomAnalytic", "NetPushProvider network " + url + " == onError" + e.toString());
                // Failures are reported with code -1 so they stay apart from HTTP status codes.
                NetPushProvider.this.reportResult(-1, startTime);
                AppMethodBeat.o(17458);
            }


        });


    }

    /**
     * Duration is end minus begin in milliseconds, cast to int. The endpoint name is fixed, so
     * every push is reported under the same path.
     */
    public final void reportResult(int code, long begin) {
        long end = System.currentTimeMillis();
        MyMonitorService.getInstance().reportNetworkRequest(System.currentTimeMillis(), "burying-point/collect", 0, 8, code, 0L, 0L, (int) (end - begin));
    }

}
