/*
 * Implements ARouter's SerializationService with fastjson, registered under a route path so
 * ARouter can find it by interface. Each method passes straight to JSON.parseObject or
 * JSON.toJSONString between matching AppMethodBeat.i and AppMethodBeat.o calls, and init does
 * nothing.
 */
package com.velvatra.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.reflect.Type;

/**
 * JSON Service Impl
 */
@Route(path = "/serialization/fastjson")
public class JsonServiceImpl implements SerializationService {

    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        AppMethodBeat.i(17074);
        T parseObject = JSON.parseObject(input, clazz);
        AppMethodBeat.o(17074);
        return parseObject;
    }

    @Override
    public String object2Json(Object instance) {
        AppMethodBeat.i(17075);
        String json = JSON.toJSONString(instance);
        AppMethodBeat.o(17075);
        return json;
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        AppMethodBeat.i(17077);
        // The cast to T is unchecked, so a Type that does not match the caller's T only fails with
        // ClassCastException where the result is used.
        T t = (T) JSON.parseObject(input, clazz);
        AppMethodBeat.o(17077);
        return t;
    }
}
