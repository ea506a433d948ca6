/*
 * Downloads a batch of remote resources into the app cache for script code. download checks the
 * "infos" array, downloadItemsBatch turns each valid {url, type} entry into a one-item Flowable
 * through downloadItem and preloadItem, and combineLatest merges them. The promise resolves with
 * an array of {path, type} objects once every item has succeeded, and it rejects as soon as any
 * item fails.
 */
package com.velvatra.briralio.common;

import android.annotation.SuppressLint;

import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.preload.PreloadService;
import com.velvatra.preload.PreloadTask;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * 下载器插件
 */
@DoricPlugin(name = "downloader")
public class BriralioDownloaderPlugin extends DoricJavaPlugin {
    public BriralioDownloaderPlugin(DoricContext briralioContext) {
        super(briralioContext);
    }

    /**
     * 下载单个资源
     *
     * @param url  远程地址
     * @param type 资源类型
     * @return rx
     */
    private Flowable<JSONObject> downloadItem(final String url, final int type) {
        // Each subscription starts a new preload. LATEST keeps only the newest value if the
        // subscriber lags.
        return Flowable.create(emitter -> this.preloadItem(url, type, emitter), BackpressureStrategy.LATEST);
    }

    /**
     * 批量下载多个资源
     *
     * @param array 资源列表
     * @return rx
     */
    private Flowable<JSONObject[]> downloadItemsBatch(JSArray array) {
        final List<Flowable<JSONObject>> flowableList = new ArrayList<>();
        // Non-object entries, and entries without a string url and a numeric type, are skipped, so
        // result positions follow the valid entries only. Example:
        // [{url:"a",type:1},{url:5,type:1},{url:"b",type:2}] yields two results, for "a" and then
        // "b".
        for (JSValue item : array.toArray()) {
            if (!item.isObject()) {
                continue;
            }
            JSObject jsObject = item.asObject();
            JSValue url = jsObject.getProperty("url");
            JSValue type = jsObject.getProperty("type");
            if (!url.isString() || !type.isNumber()) {
                continue;
            }
            final String urlStr = url.asString().toString();
            final int typeInt = type.asNumber().toInt();
            flowableList.add(downloadItem(urlStr, typeInt));
        }
        // combineLatest over no sources would complete without emitting and leave the promise
        // unsettled, so an empty list resolves with [] directly.
        if (flowableList.isEmpty()) {
            return Flowable.just(new JSONObject[0]);
        }
        // combineLatest emits only after every source has emitted at least once, and it passes the
        // values in source order, so each slot matches the entry at that position.
        return Flowable.combineLatest(flowableList.toArray(new Flowable[flowableList.size()]), new Function<Object[], JSONObject[]>() {
            @Override
            public JSONObject[] apply(@NonNull Object[] objects) throws Exception {
                List<JSONObject> jsonObjectList = new ArrayList<>();
                for (Object object : objects) {
                    jsonObjectList.add((JSONObject) object);
                }
                return jsonObjectList.toArray(new JSONObject[jsonObjectList.size()]);
            }
        });
    }

    /**
     * 预加载实现
     *
     * @param url     远程地址
     * @param type    资源类型
     * @param emitter rx
     */
    private void preloadItem(final String url, final int type, final FlowableEmitter emitter) throws Exception {
        try {
            PreloadTask preloadTask = new PreloadTask() {
                @Override
                public String getCacheDir() {
                    // Downloaded files go under the context's cache directory.
                    return getBriralioContext().getContext().getCacheDir().getAbsolutePath();
                }

                @Override
                public String getUrl() {
                    return url;
                }

                @Override
                public void onLoadSuccess(String localPath) {
                    super.onLoadSuccess(localPath);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The result carries the requested type beside the local path.
                        jsonObject.put("path", localPath);
                        jsonObject.put("type", type);
                        emitter.onNext(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }

                }

                @Override
                public void onLoadError(Exception e) {
                    super.onLoadError(e);
                    // A failed load errors this Flowable, which errors the combined stream and
                    // rejects the whole batch.
                    emitter.onError(e);
                }
            };

            // The task is handed to the preload service. Only a synchronous exception from
            // building or submitting the task reaches the catch below.
            PreloadService.getInstance().executeOnSingleThread(preloadTask);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * 预加载
     *
     * @param request 下载参数
     * @param promise 回调
     */
    @SuppressLint("CheckResult")
    @DoricMethod
    public void download(JSObject request, final DoricPromise promise) throws JSONException {
        JSValue infos = request.getProperty("infos");
        if (!infos.isArray()) {
            promise.reject();
            return;
        }
        JSArray jsArray = infos.asArray();
        if (!jsArray.isArray()) {
            return;
        }
        downloadItemsBatch(jsArray)
                .subscribe(jsonObjects -> {
                    JSONArray jsonArray = new JSONArray(jsonObjects);
                    promise.resolve(new JavaValue(jsonArray));
                }, throwable -> promise.reject());
    }
}
