/*
 * Reads and writes a named field on an object through reflection, including private fields
 * declared on superclasses. Both methods start at the object's runtime class and walk up the
 * superclass chain, stopping before Object. They take the first declared field with that name,
 * make it accessible, then get or set it. A null object, or a null or empty name, returns at once.
 * A name found nowhere is logged under the tag reflect.
 */
package com.velvatra.android.communitydoric.briralio.utils;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

import java.lang.reflect.Field;

public class ReflectionUtil {

  public static Object getField(Object object, String name) {
    AppMethodBeat.i(23163);
    if (object == null) {
      AppMethodBeat.o(23163);
      return null;
    }
    if (null == name || TextUtils.isEmpty(name)) {
      AppMethodBeat.o(23163);
      return null;
    }

    // A subclass field shadows a superclass field of the same name. Any exception, not only a
    // missing field, moves the search on to the superclass.
    for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
      try {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        // A field that exists but holds null returns null, the same as a field that is not found.
        Object result = field.get(object);
        AppMethodBeat.o(23163);
        return result;
      } catch (Exception e) {
        // 当前类中没有该字段，继续在父类中查找
      }
    }

    LogUtil.e("reflect", "get field " + name +" not found in " + object.getClass().getName());
    AppMethodBeat.o(23163);
    return null;
  }

  public static void setField(Object object, String name, Object value) {
    AppMethodBeat.i(23165);
    if (object == null) {
      AppMethodBeat.o(23165);
      return;
    }

    if (null == name || TextUtils.isEmpty(name)) {
      AppMethodBeat.o(23165);
      return;
    }

    // Same walk as getField. An exception from set, such as a value of the wrong type, also moves
    // the search up the chain and can end in the not-found log.
    for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
      try {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
        AppMethodBeat.o(23165);
        return;
      } catch (Exception e) {
        // 当前类中没有该字段，继续在父类中查找
      }
    }

    LogUtil.e("reflect", "set field " + name +" not found in " + object.getClass().getName());
    AppMethodBeat.o(23165);
  }
}
