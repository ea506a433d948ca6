/*
 * Unwraps a ResponseResult inside an RxJava map step, handing only the data downstream and turning
 * every other outcome into an ApiException. apply delegates to extractData, so a thrown exception
 * becomes an onError signal in the stream.
 */
package com.bx.repository.net;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

import io.reactivex.functions.Function;

/**
 * 请求返回的错误拦截
 */
public class ResponseFunc<T> implements Function<ResponseResult<T>, T> {
    public T extractData(ResponseResult<T> response) throws Exception {
        AppMethodBeat.i(14480);
        // A non-success code is logged with data and message, then thrown with the response's
        // code, message, data and ext.
        if (!ResponseResult.isSuccess(response.getCode())) {
            LogUtil.e(ApiException.class.getSimpleName(), "response.data=" + response.getData() + ",msg=" + response.getMsg());
            ApiException apiException = new ApiException(response.getCode(), response.getMsg(), response.getData(), response.getExt());
            AppMethodBeat.o(14480);
            throw apiException;
        }

        // A success code with null data still fails, because RxJava 2 streams cannot emit null;
        // the exception keeps the success code.
        if (response.getData() == null) {
            ApiException apiException = new ApiException(response.getCode(), response.getMsg(), response.getData(), response.getExt());
            AppMethodBeat.o(14480);
            throw apiException;
        }

        T responseData = response.getData();
        AppMethodBeat.o(14480);
        return responseData;
    }

    @Override
    public T apply(ResponseResult<T> response) throws Exception {
        AppMethodBeat.i(14483);
        T apply = extractData(response);
        AppMethodBeat.o(14483);
        return apply;
    }
}
