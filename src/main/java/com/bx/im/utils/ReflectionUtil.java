package com.bx.im.utils;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

import java.lang.reflect.Field;

public class ReflectionUtil {

    /**
     * A null object, an empty name, a missing field and a field holding null all return null.
     */
    public static Object getFieldValue(Object obj, String field) {
        AppMethodBeat.i(45080);
        if (obj == null || TextUtils.isEmpty(field)) {
            AppMethodBeat.o(45080);
            return null;
        }
        Class clazz = obj.getClass();
        // Walks up the superclass chain, so private fields of parents are found; fields of Object
        // itself are never searched.
        while (clazz != Object.class) {
            try {
                Field f = clazz.getDeclaredField(field);
                f.setAccessible(true);
                Object v = f.get(obj);
                AppMethodBeat.o(45080);
                return v;
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        LogUtil.e("reflect", "get field " + field + " not found in " + obj.getClass().getName());
        AppMethodBeat.o(45080);
        return null;
    }

    /**
     * Failure is only logged; the caller cannot tell.
     */
    public static void setFieldValue(Object obj, String field, Object value) {
        AppMethodBeat.i(45081);
        if (obj == null || TextUtils.isEmpty(field)) {
            AppMethodBeat.o(45081);
            return;
        }
        Class clazz = obj.getClass();
        while (clazz != Object.class) {
            try {
                Field f = clazz.getDeclaredField(field);
                f.setAccessible(true);
                f.set(obj, value);
                AppMethodBeat.o(45081);
                return;
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        LogUtil.e("reflect", "set field " + field + " not found in " + obj.getClass().getName());
        AppMethodBeat.o(45081);
    }

}
