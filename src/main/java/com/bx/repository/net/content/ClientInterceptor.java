/*
 * Adds a fixed set of client headers to every outgoing OkHttp request, then an MD5 digest of them
 * as X-Authorization and the device model as X-Equipment. intercept calls buildHeaders, copies
 * each entry onto the request, and then calls signHeaders on the same map, which adds an app key
 * only after the headers were copied.
 */
package com.bx.repository.net.content;

import android.os.Build;

import androidx.annotation.NonNull;

import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.base.MD5Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加公共头部
 *
 */
@Deprecated
public class ClientInterceptor implements Interceptor {


    /**
     * Mutates the passed map, and the digest is taken over the map's JSON text, so it covers
     * X-AppKey even though that key is never sent as a header.
     */
    public final String signHeaders(HashMap<String, String> headers) {
        AppMethodBeat.i(14529);
        headers.put("X-AppKey", "YOUR_APP_KEY");

        String s = MD5Util.md5(JsonUtil.toJson(headers));
        AppMethodBeat.o(14529);
        return s;
    }

    public final LinkedHashMap<String, String> buildHeaders() {
        AppMethodBeat.i(14526);
        // Insertion order is kept, so headers are added to the request in the order written below.
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("X-Requested-With", "XMLHttpRequest");
        headers.put("X-Vnum", AppUtil.getVersionName());
        headers.put("X-Channel", EnvironmentService.getInstance().getChannel());
        headers.put("X-Device", "android");
        headers.put("X-Udid", AppUtil.getUdid());
        // Changes on every call, so the digest differs from one request to the next.
        headers.put("X-Client-Time", String.valueOf(System.currentTimeMillis()));
        headers.put("X-Pub-Key", "PHP");
        headers.put("X-Signature", "PHP");
        headers.put("X-BundleId", "com.example.app");
        headers.put("X-SoftVersion", "660");
        headers.put("X-AccessToken", UserManager.getInstance().getAccessToken());
        AppMethodBeat.o(14526);
        return headers;
    }


    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        AppMethodBeat.i(14525);
        Request.Builder requestBuilder = chain.request().newBuilder();
        LinkedHashMap<String, String> headers = buildHeaders();

        // addHeader appends, so a header of the same name already on the request stays and is sent
        // twice.
        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        /*头部签名作为Authorization*/
        String hashCode = signHeaders(headers);
        requestBuilder.addHeader("X-Authorization", hashCode);

        // Added after signing, so the model is not part of the digest.
        requestBuilder.addHeader("X-Equipment", Build.MODEL);

        Response proceed = chain.proceed(requestBuilder.build());
        AppMethodBeat.o(14525);
        return proceed;
    }
}
