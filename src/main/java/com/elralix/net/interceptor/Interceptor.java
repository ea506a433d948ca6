package com.elralix.net.interceptor;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sees every answered call before its body reaches the caller.
 */
public interface Interceptor {

    <T> void onInterceptCall(Call<T> originalCall, Response<T> response);
}
