/*
 * Lazily builds and caches Retrofit service proxies, keyed by interface class name, and exposes
 * the app configuration passed to init. obtainService reads the Host, InterceptorType,
 * ApplicationId and FieldNotNull annotations from the interface and lets the debug service remap
 * the host. It then asks the Retrofit factory for a Retrofit instance and stores
 * retrofit.create(service) in a concurrent map. Changing the unified flag, setting the proxy flag
 * outside debug mode, or calling onDestroy clears the factory and the map, so later calls rebuild
 * services. Most config getters return a default when init has not been called.
 */
package com.elralix.net;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.annotations.ApplicationId;
import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;
import com.elralix.net.annotations.InterceptorType;
import com.elralix.net.cache.BaseCacheConfig;
import com.elralix.net.exception.ApiException;
import com.elralix.net.interceptor.Interceptor;
import com.elralix.net.interceptor.InterceptorDisposableSubscriber;
import com.elralix.net.interceptor.YppRetrofitInterceptorsStaticHolder;
import com.elralix.net.retrofit.ApiDefaultConfig;
import com.elralix.net.retrofit.BaseApiConfig;
import com.elralix.net.retrofit.IRetrofitFactory;
import com.elralix.net.retrofit.RetrofitFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

/**
 * 网络请求的管理类
 */
public class ApiServiceManager {
    private static final String TAG = ApiServiceManager.class.getSimpleName();
    /**
     * Maps each service interface's class name to its proxy; it is cleared together with the
     * factory so stale proxies are not handed out after a setting changes.
     */
    private final Map<String, Object> mServiceMap;
    /**
     * These three are static, so a manager created after onDestroy gets a new factory and debug
     * service from its constructor but keeps the config set by init.
     */
    private static IRetrofitFactory mRetrofitFactory;
    private static ApiDebugService mApiDebugService;
    private static BaseApiConfig mBaseApiConfig;
    /**
     * Per-instance, so it falls back to false once onDestroy drops the singleton and getInstance
     * builds a new one.
     */
    private boolean proxyEnabled;

    private ApiServiceManager() {
        AppMethodBeat.i(32278);
        mServiceMap = new ConcurrentHashMap<>();
        mRetrofitFactory = new RetrofitFactory();
        mApiDebugService = new DebugServiceUtil();
        AppMethodBeat.o(32278);
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile ApiServiceManager mApiServiceManager = null;

    /**
     * The first null check avoids locking once the instance exists; the second, inside the class
     * lock, makes two racing threads create only one manager.
     */
    public static ApiServiceManager getInstance() {
        AppMethodBeat.i(32275);
        if (mApiServiceManager == null) {
            synchronized (ApiServiceManager.class) {
                if (mApiServiceManager == null) {
                    mApiServiceManager = new ApiServiceManager();
                }
            }
        }
        AppMethodBeat.o(32275);
        return mApiServiceManager;
    }

    /**
     * Must run before getMockUrl and openMock, which read the config without a null check; the
     * other getters fall back to defaults until then.
     */
    public void init(BaseApiConfig baseApiConfig) {
        mBaseApiConfig = baseApiConfig;
    }

    /**
     * Only a concrete RetrofitFactory receives the cache config; with any other IRetrofitFactory
     * the call does nothing.
     */
    public void initCacheConfig(BaseCacheConfig cacheConfig) {
        AppMethodBeat.i(32284);
        if (mRetrofitFactory instanceof RetrofitFactory) {
            ((RetrofitFactory) mRetrofitFactory).setCacheConfig(cacheConfig);
        }
        AppMethodBeat.o(32284);
    }



    /**
     * Passes a null host, so the host comes from the interface's Host annotation.
     */
    public <T> T obtainService(Class<T> service) {
        AppMethodBeat.i(32293);
        T t = obtainService(service, null);
        AppMethodBeat.o(32293);
        return t;
    }

    /**
     * 加入到Map
     */
    private <T> void putMap(Class<T> service, Retrofit retrofit) {
        AppMethodBeat.i(32297);
        // A null Retrofit stores nothing, and an existing entry is never overwritten, so the first
        // proxy stored for an interface is kept.
        if (retrofit != null && !mServiceMap.containsKey(service.getName())) {
            mServiceMap.put(service.getName(), retrofit.create(service));
        }
        AppMethodBeat.o(32297);
    }

    /**
     * 获取token
     */
    public String getAccessToken(String automaticAppKey) {
        AppMethodBeat.i(32309);
        // Empty string, not null, when no config is set.
        String result = "";
        if (mBaseApiConfig != null) {
            result = mBaseApiConfig.getAccessToken(automaticAppKey);
        }
        AppMethodBeat.o(32309);
        return result;
    }

    public ApiDebugService getApiDebugService() {
        AppMethodBeat.i(32302);
        // Recreates the debug service if it is null, so the returned value is never null and is
        // the same static instance obtainService consults.
        if (mApiDebugService == null) {
            mApiDebugService = new DebugServiceUtil();
        }
        ApiDebugService apiDebugService = mApiDebugService;
        AppMethodBeat.o(32302);
        return apiDebugService;
    }

    public int getAppId() {
        AppMethodBeat.i(32315);
        // Returns -1 when no config is set.
        int result = -1;
        if (mBaseApiConfig != null) {
            result = mBaseApiConfig.getAppId();
        }
        AppMethodBeat.o(32315);
        return result;
    }

    public String getChannel() {
        AppMethodBeat.i(32330);
        String result = "";
        if (mBaseApiConfig != null) {
            result = mBaseApiConfig.getChannel();
        }
        AppMethodBeat.o(32330);
        return result;
    }

    public List<String> getLogBlackList() {
        AppMethodBeat.i(32336);
        // Null rather than an empty list when no config is set, so callers must check.
        List<String> result = null;
        if (mBaseApiConfig != null) {
            result = mBaseApiConfig.getLogBlackList();
        }
        AppMethodBeat.o(32336);
        return result;
    }

    public String getMockUrl() {
        AppMethodBeat.i(32325);
        // Reads the config without a null check, so init must have run.
        String mockUrl = mBaseApiConfig.mockUrl();
        AppMethodBeat.o(32325);
        return mockUrl;
    }

    public String getPackageName() {
        AppMethodBeat.i(32329);
        String result = "";
        if (mBaseApiConfig != null) {
            result = mBaseApiConfig.getPackageName();
        }
        AppMethodBeat.o(32329);
        return result;
    }

    public String getUDID() {
        AppMethodBeat.i(32327);
        String result = "";
        if (mBaseApiConfig != null) {
            result = mBaseApiConfig.getUDID();
        }
        AppMethodBeat.o(32327);
        return result;
    }

    public String getUserId() {
        AppMethodBeat.i(32318);
        String result = "";
        if (mBaseApiConfig != null) {
            result = mBaseApiConfig.userId();
        }
        AppMethodBeat.o(32318);
        return result;
    }

    /**
     * 是否为调试模式
     */
    public boolean isDebug() {
        AppMethodBeat.i(32305);
        boolean result = false;
        if (mBaseApiConfig != null) {
            result = mBaseApiConfig.isDebug();
        }
        AppMethodBeat.o(32305);
        return result;
    }

    /**
     * 是否代理
     */
    public boolean isProxyEnabled() {
        AppMethodBeat.i(32341);
        // Debug mode forces this on: isDebug true with proxyEnabled false still gives true.
        boolean result = isDebug() || proxyEnabled;
        AppMethodBeat.o(32341);
        return result;
    }

    /**
     * Clearing the static reference makes the next getInstance build a new manager, while the
     * caches are emptied for anything still holding this instance.
     */
    public void onDestroy() {
        AppMethodBeat.i(32300);
        mApiServiceManager = null;
        if (mRetrofitFactory != null) {
            mRetrofitFactory.clear();
        }
        mServiceMap.clear();
        AppMethodBeat.o(32300);
    }

    public void onResponseError(ApiException error) {
        AppMethodBeat.i(32334);
        // With no config the error is dropped without any further handling.
        if (mBaseApiConfig != null) {
            mBaseApiConfig.onResponseError(error);
        }
        AppMethodBeat.o(32334);
    }

    public boolean openCat() {
        AppMethodBeat.i(32321);
        boolean result = false;
        if (mBaseApiConfig != null) {
            result = mBaseApiConfig.openCat();
        }
        AppMethodBeat.o(32321);
        return result;
    }

    /**
     * 是否打开mock
     */
    public boolean openMock() {
        AppMethodBeat.i(32323);
        // Reads the config without a null check, so init must have run.
        boolean openMock = mBaseApiConfig.openMock();
        AppMethodBeat.o(32323);
        return openMock;
    }

    public void setInterceptorDisposableSubscribers(List<InterceptorDisposableSubscriber> subscribers) {
        AppMethodBeat.i(32290);
        // Replaces the contents of the shared static list rather than the list object, so code
        // holding that list sees the new subscribers.
        YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers.clear();
        YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers.addAll(subscribers);
        AppMethodBeat.o(32290);
    }

    public void setInterceptors(List<Interceptor> interceptors) {
        AppMethodBeat.i(32287);
        // Same in-place replacement as the subscriber list above; cached services are not cleared
        // here.
        YppRetrofitInterceptorsStaticHolder.mInterceptors.clear();
        YppRetrofitInterceptorsStaticHolder.mInterceptors.addAll(interceptors);
        AppMethodBeat.o(32287);
    }

    public void setProxyEnabled(boolean proxyEnabled) {
        AppMethodBeat.i(32343);
        this.proxyEnabled = proxyEnabled;
        // In debug mode isProxyEnabled is already true whatever the flag, so caches are kept;
        // otherwise the factory and map are cleared so later obtainService calls rebuild services.
        if (!isDebug()) {
            if (mRetrofitFactory != null) {
                mRetrofitFactory.clear();
            }
            mServiceMap.clear();
        }
        AppMethodBeat.o(32343);
    }

    public void setUseUnified(int useUnified) {
        AppMethodBeat.i(32313);
        // Caches are cleared only when the value actually changes; setting 1 twice clears them
        // once.
        if (useUnified != ApiDefaultConfig.getUseUnified()) {
            ApiDefaultConfig.setUseUnified(useUnified);
            if (mRetrofitFactory != null) {
                mRetrofitFactory.clear();
            }
            mServiceMap.clear();
        }
        AppMethodBeat.o(32313);
    }

    public void showToast(@Nullable String text) {
        AppMethodBeat.i(32339);
        // With no config the text is not shown.
        if (mBaseApiConfig != null) {
            mBaseApiConfig.showToast(text);
        }
        AppMethodBeat.o(32339);
    }

    public <T> T obtainService(Class<T> service, String host) {
        AppMethodBeat.i(32296);
        //已缓存则直接返回，否则创建后存入缓存
        if (mServiceMap.containsKey(service.getName())) {
            T t = (T) mServiceMap.get(service.getName());
            AppMethodBeat.o(32296);
            return t;
        }
        // Missing annotations give null; when host is null or empty the interface must carry Host,
        // since its value is read unconditionally.
        Host serviceHost = service.getAnnotation(Host.class);
        InterceptorType interceptorType = service.getAnnotation(InterceptorType.class);
        ApplicationId appidStr = service.getAnnotation(ApplicationId.class);
        FieldNotNull fieldNotNull = service.getAnnotation(FieldNotNull.class);
        if (TextUtils.isEmpty(host)) {
            host = serviceHost.value();
        }
        // Hosts registered with the debug service through putHost are swapped for their mapped
        // value; others pass through unchanged.
        if (mApiDebugService != null) {
            host = mApiDebugService.interceptorHost(host);
        }
        String interceptorTypeStr = interceptorType != null ? interceptorType.value() : "";
        String appid = appidStr != null ? appidStr.value() : "";
        // enableObject is read only when FieldNotNull is present and true; otherwise both flags
        // passed to the factory are false.
        boolean isOpenFieldNotNull = fieldNotNull != null && fieldNotNull.value();
        putMap(service, mRetrofitFactory.get(host, interceptorTypeStr, appid, isOpenFieldNotNull, isOpenFieldNotNull && fieldNotNull.enableObject()));
        // Reads back from the map, so a proxy stored earlier by another call is returned, and null
        // is returned if the factory gave no Retrofit.
        T t = (T) mServiceMap.get(service.getName());
        AppMethodBeat.o(32296);
        return t;
    }
}
