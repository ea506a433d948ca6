package com.velvatra.logan;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.commonlib.utils.log.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: 重试拦截器
 *
 */
public class RetryInterceptor implements Interceptor {
    /**
     * maxRetries caps retries per request; each call to intercept keeps its own count. Only
     * non-2xx responses are retried; an IOException propagates at once.
     */
    public int maxRetries;//最大重试次数  
    public int retryCount = 0;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    //重写intercept方法来进行重试  
    @Override
    public Response intercept(Chain chain) throws IOException {
        AppMethodBeat.i(952);
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryNum = 0;
        while (!response.isSuccessful() && retryNum < maxRetries) {
            retryNum++;
            LogUtil.verbose("RetryInterceptor", "retryNum == " + retryNum);
            response.close();
            response = chain.proceed(request);
        }
        AppMethodBeat.o(952);
        return response;
    }
}
