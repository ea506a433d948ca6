/*
 * Stand-in for the JS core library's wrapper of a Java value handed back to JS (see JSValue):
 * it keeps the value as JSON-compatible Java.
 */
package com.github.pengfeizhou.jscore;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavaValue {
    private final Object value;

    public JavaValue() {
        this.value = null;
    }

    public JavaValue(boolean b) {
        this.value = b;
    }

    public JavaValue(int i) {
        this.value = (double) i;
    }

    public JavaValue(long l) {
        this.value = (double) l;
    }

    public JavaValue(float f) {
        this.value = (double) f;
    }

    public JavaValue(double d) {
        this.value = d;
    }

    public JavaValue(String s) {
        this.value = s;
    }

    public JavaValue(JSONObject o) {
        this.value = o;
    }

    public JavaValue(JSONArray a) {
        this.value = a;
    }

    /** The wrapped value as JS sees it. */
    public JSValue toJSValue() {
        return JSValue.from(value);
    }
}
