package com.elralix.net.interceptor;

import com.elralix.net.bean.ResponseResult;

import java.util.Map;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Asked about a failed result before its subscriber handles it; answering true takes it over.
 */
public interface InterceptorDisposableSubscriber {

    <T> boolean onInterceptor(ResponseResult<T> result, DisposableSubscriber<ResponseResult<T>> subscriber);

    <T> boolean onInterceptor(String resultCode, Object data, String resultMessage, Map<String, String> ext, DisposableSubscriber<T> subscriber);
}
