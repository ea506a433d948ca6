/*
 * Sends a built analytics POST asynchronously. execute parses the URL and passes it through
 * ApiHosts.redirect. It then posts the body with the shared client and reports back on OkHttp's
 * callback thread. The id given to the callback is 0 on every path.
 */
package com.velvatra.yppanalytic.sdk.http.request;

import com.velvatra.environment.ApiHosts;
import com.velvatra.yppanalytic.sdk.http.AnalyticHttp;
import com.velvatra.yppanalytic.sdk.http.callback.ResponseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A built request; {@link #execute} sends it and answers the callback on OkHttp's thread. */
public class RequestCall {
    private final Request.Builder request;
    private final String url;
    private final RequestBody body;

    public RequestCall(Request.Builder request, String url, RequestBody body) {
        this.request = request;
        this.url = url;
        this.body = body;
    }

    public void execute(final ResponseCallback callback) {
        // A null or unparsable URL is reported through onError with a null Call, and no request is
        // sent.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            callback.onError(null, new IOException("bad url " + url), 0);
            return;
        }
        // The parsed URL passes through ApiHosts.redirect before it is set on the request.
        Call call = AnalyticHttp.getClient().newCall(request.url(ApiHosts.redirect(httpUrl)).post(body).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(call, e, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed once the callback returns or throws, so the callback must
                // read the body inside onResponse and cannot keep it for later.
                try {
                    callback.onResponse(response, 0);
                } finally {
                    response.close();
                }
            }
        });
    }
}
