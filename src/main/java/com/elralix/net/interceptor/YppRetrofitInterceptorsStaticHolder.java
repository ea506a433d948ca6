package com.elralix.net.interceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The interceptors set through ApiServiceManager, shared by every service.
 */
public class YppRetrofitInterceptorsStaticHolder {

    public static final List<Interceptor> mInterceptors = new CopyOnWriteArrayList<>();

    public static final List<InterceptorDisposableSubscriber> mInterceptorDisposableSubscribers = new CopyOnWriteArrayList<>();
}
