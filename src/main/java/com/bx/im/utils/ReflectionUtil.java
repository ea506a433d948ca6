/*
 * Reads or writes a named field on an object by reflection, searching the object's runtime class
 * and then each superclass, stopping before Object, since getDeclaredField only sees one class's
 * own fields. The nearest declaring class wins when a name is shadowed. Null or empty input, or no
 * match, gives null from the getter and no change from the setter, with an error logged when no
 * match is found.
 */
package com.bx.im.utils;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

import java.lang.reflect.Field;

public class ReflectionUtil {

    public static Object getFieldValue(Object target, String fieldName) {
        AppMethodBeat.i(45080);
        if (target == null || TextUtils.isEmpty(fieldName)) {
            AppMethodBeat.o(45080);
            return null;
        }
        Class clazz = target.getClass();
        while (clazz != Object.class) {
            try {
                Field declaredField = clazz.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                Object value = declaredField.get(target);
                AppMethodBeat.o(45080);
                return value;
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        LogUtil.e("reflect", "get field " + fieldName + " not found in " + target.getClass().getName());
        AppMethodBeat.o(45080);
        return null;
    }

    public static void setFieldValue(Object target, String fieldName, Object value) {
        AppMethodBeat.i(45081);
        if (target == null || TextUtils.isEmpty(fieldName)) {
            AppMethodBeat.o(45081);
            return;
        }
        Class clazz = target.getClass();
        while (clazz != Object.class) {
            try {
                Field declaredField = clazz.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                declaredField.set(target, value);
                AppMethodBeat.o(45081);
                return;
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        LogUtil.e("reflect", "set field " + fieldName + " not found in " + target.getClass().getName());
        AppMethodBeat.o(45081);
    }

}
