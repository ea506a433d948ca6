/*
 * OkHttp interceptor that adds an access token, a user agent and a JSON content type to each
 * request before passing it on; the token is fetched per request for the package name chosen by
 * getAppPackageName.
 */
package com.velvatra.logan;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.retrofit.HeaderConfig;
import com.velvatra.commonlib.utils.app.AppUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: 优化服务上传网络拦截器
 */
public class UploadHeaderInterceptor implements Interceptor {

    public UploadHeaderInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        AppMethodBeat.i(966);
        Request request = chain.request();
        Map<String, String> headers = new HashMap<>();
        // The token lookup runs on every intercept call, so a token changed between requests is
        // picked up.
        headers.put("X-AccessToken", ApiServiceManager.getInstance().getAccessToken(getAppPackageName()));
        headers.put("X-User-Agent", HeaderConfig.UA);
        // addHeader appends rather than replaces, so a Content-Type already on the request stays
        // alongside this one.
        headers.put("Content-Type","application/json");

        Request.Builder builder = request.newBuilder();
        Set<Map.Entry<String, String>> keys = headers.entrySet();
        for (Map.Entry<String, String> entry : keys) {
            // OkHttp rejects a null or malformed header value by throwing; the catch drops only
            // that header, and the request still goes out.
            try {
                builder.addHeader(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Response response = chain.proceed(builder.build());
        AppMethodBeat.o(966);
        return response;
    }

    /**
     * 当有外部传入时 选择外部传入的值
     */
    public String getAppPackageName() {
        AppMethodBeat.i(968);
        // A null or empty configured name falls back to the app's own package name.
        String appPackageName = ApiServiceManager.getInstance().getPackageName();
        if (!TextUtils.isEmpty(appPackageName)) {
            AppMethodBeat.o(968);
            return appPackageName;
        }
        String packageName = AppUtil.getPackageName();
        AppMethodBeat.o(968);
        return packageName;
    }
}
