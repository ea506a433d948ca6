/*
 * Builds and caches Retrofit instances keyed by host and header options, each with its own
 * OkHttpClient. Every request goes through one interceptor that redirects its URL via ApiHosts and
 * sets the user-agent and the non-empty identity headers read from ApiServiceManager. It then lets
 * BodyModifyInterceptorManager patch the body. Calls are wrapped so each response reaches the
 * registered Interceptors before the next call adapter sees it. A disk cache from setCacheConfig
 * is shared by the clients built after it is set.
 */
package com.elralix.net.retrofit;

import android.text.TextUtils;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.NetModule;
import com.elralix.net.bean.NetConfig;
import com.elralix.net.cache.BaseCacheConfig;
import com.elralix.net.interceptor.Interceptor;
import com.elralix.net.interceptor.YppRetrofitInterceptorsStaticHolder;
import com.elralix.net.retrofit.modify.BodyModifyInterceptorManager;
import com.velvatra.environment.ApiHosts;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per host and header set: JSON bodies, RxJava 2 results, the common headers, the
 * environment's API host, and the interceptors of {@link YppRetrofitInterceptorsStaticHolder}.
 */
public class RetrofitFactory implements IRetrofitFactory {

    /**
     * Keyed by the five get() arguments joined with "|". clear() and setCacheConfig empty it, so
     * the next get() builds anew.
     */
    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();
    private BaseCacheConfig cacheConfig;
    private Cache cache;

    public synchronized void setCacheConfig(BaseCacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
        retrofits.clear();
        // Services that ApiServiceManager already made keep the old cache, so it is not closed here.
        cache = null;
    }

    /**
     * Made lazily on the first create() after a config with a directory is set. With no config or
     * no directory it stays null and clients run without a cache.
     */
    private synchronized Cache sharedCache() {
        if (cache == null && cacheConfig != null && cacheConfig.getCacheDir() != null) {
            cache = new Cache(cacheConfig.getCacheDir(), cacheConfig.getCacheSize());
        }
        return cache;
    }

    @Override
    public Retrofit get(String host, String interceptorType, String appId, boolean fieldNotNull, boolean enableObject) {
        // For host "h", type "t", appId "7", true and false, the key is "h|t|7|true|false"; a null
        // argument appears as "null".
        String key = host + "|" + interceptorType + "|" + appId + "|" + fieldNotNull + "|" + enableObject;
        Retrofit retrofit = retrofits.get(key);
        if (retrofit == null) {
            retrofit = create(host, appId);
            retrofits.put(key, retrofit);
        }
        return retrofit;
    }

    @Override
    public void clear() {
        retrofits.clear();
    }

    private Retrofit create(String host, final String appId) {
        // Timeouts, in seconds, are read from the module config when the client is built; later
        // config changes reach only clients built after them.
        NetConfig netConfig = NetModule.getNetConfig();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(netConfig.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(netConfig.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(netConfig.writeTimeout, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    ApiServiceManager manager = ApiServiceManager.getInstance();
                    // Headers are read on each request, so a new token or user applies without
                    // rebuilding the client; header() replaces any value the call already set.
                    Request.Builder requestBuilder = request.newBuilder()
                            .url(ApiHosts.redirect(request.url()))
                            .header("X-User-Agent", HeaderConfig.UA);
                    addHeader(requestBuilder, "X-AccessToken", manager.getAccessToken(manager.getPackageName()));
                    // An appId passed to get() wins; a null or empty one falls back to the
                    // manager's app id, so 12 becomes "12".
                    addHeader(requestBuilder, "X-AppId", TextUtils.isEmpty(appId) ? String.valueOf(manager.getAppId()) : appId);
                    addHeader(requestBuilder, "X-UserId", manager.getUserId());
                    addHeader(requestBuilder, "X-Channel", manager.getChannel());
                    addHeader(requestBuilder, "X-Udid", manager.getUDID());
                    // The body patch runs after the URL redirect, so its path lookup uses the
                    // redirected URL's encoded path.
                    return chain.proceed(BodyModifyInterceptorManager.modify(requestBuilder.build()));
                });
        Cache sharedCache = sharedCache();
        if (sharedCache != null) {
            builder.cache(sharedCache);
        }
        // Retrofit requires a base URL ending in "/", so "h" becomes "h/". The intercepting
        // factory is added before the RxJava 2 one so Retrofit asks it first, and it defers to the
        // next factory that fits the return type.
        return new Retrofit.Builder()
                .baseUrl(host.endsWith("/") ? host : host + "/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new InterceptingCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Null or empty values add no header, so a missing token or user id sends no header rather
     * than an empty one.
     */
    private static void addHeader(Request.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.header(name, value);
        }
    }

    /**
     * Hands each answered call to the registered interceptors, then to the next adapter.
     */
    static final class InterceptingCallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // nextCallAdapter skips this factory and finds the adapter Retrofit would otherwise
            // have used; the cast lets the wrapper pass Object through.
            final CallAdapter<Object, Object> next = (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, returnType, annotations);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return next.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    return next.adapt(new InterceptingCall<>(call));
                }
            };
        }
    }

    static final class InterceptingCall<T> implements Call<T> {

        private final Call<T> delegate;

        InterceptingCall(Call<T> delegate) {
            this.delegate = delegate;
        }

        /**
         * Interceptors are told of the inner call and the response in registration order; the same
         * response is then returned.
         */
        private Response<T> intercept(Response<T> response) {
            for (Interceptor interceptor : YppRetrofitInterceptorsStaticHolder.mInterceptors) {
                interceptor.onInterceptCall(delegate, response);
            }
            return response;
        }

        @Override
        public Response<T> execute() throws IOException {
            return intercept(delegate.execute());
        }

        @Override
        public void enqueue(Callback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // The callback gets this wrapper rather than the inner call, so cancelling or
                    // cloning it keeps the interceptor pass.
                    callback.onResponse(InterceptingCall.this, intercept(response));
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    callback.onFailure(InterceptingCall.this, t);
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            return new InterceptingCall<>(delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }
    }
}
