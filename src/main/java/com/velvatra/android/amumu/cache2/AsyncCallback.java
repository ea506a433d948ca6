package com.velvatra.android.amumu.cache2;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class AsyncCallback<T> {
    // Resolves T from the generic superclass of the (anonymous) subclass.
    public Type getTypeArgument() {
        AppMethodBeat.i(6513);
        // Works only on a subclass that binds T directly, such as new AsyncCallback<String>(){}. A
        // plain instance fails this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        AppMethodBeat.o(6513);
        return type;
    }

    public void onResult(T result) {
    }
}
