/*
 * Maps a ResponseResult to its payload inside a reactive chain, or throws ApiException so that the
 * error reaches a subscriber's onError; apply only delegates to extractData.
 */
package com.elralix.model.net;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.exception.ApiException;

import io.reactivex.functions.Function;

public class ResponseFunc<T> implements Function<ResponseResult<T>, T> {

    public T extractData(ResponseResult<T> response) throws Exception {
        AppMethodBeat.i(37498);
        // There are four cases. Success with data returns the data. Success with null data throws
        // with code 8000, which the subscribers turn back into onSuccess(null). Failure passes the
        // data as the third constructor argument when it is present, and ext otherwise.
        if (response.isSuccess()) {
            if (response.getData() == null){
                AppMethodBeat.o(37498);
                throw new ApiException(response.getCode(), response.getMsg());
            }else{
                T data = response.getData();
                AppMethodBeat.o(37498);
                return data;

            }
        }else {
            if (response.getData() != null){

                AppMethodBeat.o(37498);
                throw new ApiException(response.getCode(), response.getMsg(),response.getData());
            }else{
                AppMethodBeat.o(37498);
                throw new ApiException(response.getCode(), response.getMsg(),response.getExt());

            }
        }

    }

    @Override
    public T apply(ResponseResult<T> response) throws Exception {
        AppMethodBeat.i(37499);
        T data = extractData(response);
        AppMethodBeat.o(37499);
        return data;
    }
}
