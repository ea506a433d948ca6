package com.velvatra.briralio.common;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.doricdownload.BriralioDownloader;
import com.velvatra.environment.EnvironmentService;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import pub.doric.async.AsyncResult;
import pub.doric.devkit.DoricDev;
import pub.doric.loader.IDoricJSLoader;

public class YPPBriralioBundleLoader implements IDoricJSLoader {

    @Override
    public boolean filter(String source) {
        AppMethodBeat.i(35159);
        boolean ret = source.startsWith("bundle://");
        AppMethodBeat.o(35159);
        return ret;
    }

    @Override
    public AsyncResult<String> request(String source) {
        AppMethodBeat.i(35160);
        Uri uri = Uri.parse(source);
        final String host = uri.getHost();
        String booleanString = uri.getQueryParameter("update");
        final boolean update = !TextUtils.isEmpty(booleanString) ? Boolean.parseBoolean(booleanString) : true;
        final AsyncResult<String> ret = new AsyncResult<>();
        if (DoricDev.getInstance().isInDevMode()) {
            String fileName = "";

            // The host must split on "_" into exactly two parts. "app_home" gives "home.js", while
            // "home" or "a_b_c" leaves fileName empty and sets the error below.
            if (host.split("_").length == 2) {
                fileName = host.split("_")[1].concat(".js");
            } else {
                fileName = "";
            }

            if (TextUtils.isEmpty(fileName)) {
                ret.setError(new Exception("DoricJSLoaderManager Exception: source格式错误"));
                AppMethodBeat.o(35160);
                return ret;
            }

            String url = String.format("http://%s:7778/bundle/src/%s", DoricDev.getInstance().getIP(), fileName);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // enqueue runs the request off the calling thread, so the result is set from OkHttp's
            // callback thread.
            HttpClient.getInstance().okHttpClient.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            AppMethodBeat.i(35154);
                            ret.setError(e);
                            AppMethodBeat.o(35154);
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) {
                            AppMethodBeat.i(35155);
                            try {
                                if (response.code() == 200) {
                                    // string() reads the whole body and closes the response.
                                    String responseStr = response.body().string();
                                    ret.setResult(responseStr);
                                } else {
                                    // The unread response is closed before the fallback, so its
                                    // connection is released.
                                    response.close();
                                    // download js
                                    BriralioDownloader.getInstance(EnvironmentService.getInstance().getContext()).loadComponent(host, true, update, new BriralioDownloader.BriralioDownloaderCallBack() {
                                        @Override
                                        public void success(String jsonText) {
                                            AppMethodBeat.i(35152);
                                            ret.setResult(jsonText);
                                            AppMethodBeat.o(35152);
                                        }

                                        @Override
                                        public void failed(Exception e) {
                                            AppMethodBeat.i(35153);
                                            ret.setError(e);
                                            AppMethodBeat.o(35153);
                                        }

                                    });
                                }
                            } catch (Exception e) {
                                ret.setError(e);
                            }
                            AppMethodBeat.o(35155);
                        }
                    });

        } else {
            BriralioDownloader.getInstance(EnvironmentService.getInstance().getContext()).loadComponent(host, true, update, new BriralioDownloader.BriralioDownloaderCallBack() {
                @Override
                public void success(String jsonText) {
                    AppMethodBeat.i(35157);
                    ret.setResult(jsonText);
                    AppMethodBeat.o(35157);
                }

                @Override
                public void failed(Exception e) {
                    AppMethodBeat.i(35158);
                    ret.setError(e);
                    AppMethodBeat.o(35158);
                }
            });
        }
        AppMethodBeat.o(35160);
        // The caller gets an AsyncResult that is still pending; one of the callbacks above fills
        // it in.
        return ret;
    }
}
