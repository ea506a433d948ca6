package com.elralix.net.response;

import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * Unwraps a result: its data on success, else an ApiException with the server's code, message,
 * data and ext. A success without data is thrown with the success code, which NetSubscriber
 * delivers as a null success.
 */
public class ResponseFunc<T> implements Function<ResponseResult<T>, T> {

    public T extractData(ResponseResult<T> response) throws Exception {
        if (response == null) {
            throw new ApiException(ApiException.ERROR_PARSE, "empty response");
        }
        if (response.isSuccess() && response.getData() != null) {
            return response.getData();
        }
        throw new ApiException(response.getCode(), response.getMsg(), response.getData(), response.getExt());
    }

    @Override
    public T apply(ResponseResult<T> response) throws Exception {
        return extractData(response);
    }
}
