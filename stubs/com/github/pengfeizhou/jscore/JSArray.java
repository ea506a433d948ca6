/* Stand-in for the JS core library's array value (see JSValue). */
package com.github.pengfeizhou.jscore;

import java.util.ArrayList;
import java.util.List;

public class JSArray extends JSValue {
    private final JSValue[] values;

    public JSArray(JSValue[] values) {
        this.values = values;
    }

    public JSValue get(int index) {
        return values[index];
    }

    public int size() {
        return values.length;
    }

    public JSValue[] toArray() {
        return values.clone();
    }

    /** Each element as its string. */
    public String[] toStringArray() {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = String.valueOf(values[i].toJavaObject());
        }
        return strings;
    }

    /** Each element as an int (numbers). */
    public int[] toIntArray() {
        int[] ints = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            ints[i] = values[i].asNumber().toInt();
        }
        return ints;
    }

    /** The elements as a list of JSON-compatible Java values. */
    @Override
    public Object toJavaObject() {
        List<Object> list = new ArrayList<>();
        for (JSValue v : values) {
            list.add(v.toJavaObject());
        }
        return list;
    }
}
