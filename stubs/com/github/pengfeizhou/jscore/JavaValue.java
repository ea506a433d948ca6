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

    public JavaValue(boolean value) {
        this.value = value;
    }

    public JavaValue(int value) {
        this.value = (double) value;
    }

    public JavaValue(long value) {
        this.value = (double) value;
    }

    public JavaValue(float value) {
        this.value = (double) value;
    }

    public JavaValue(double value) {
        this.value = value;
    }

    public JavaValue(String value) {
        this.value = value;
    }

    public JavaValue(JSONObject value) {
        this.value = value;
    }

    public JavaValue(JSONArray value) {
        this.value = value;
    }

    /** The wrapped value as JS sees it. */
    public JSValue toJSValue() {
        return JSValue.from(value);
    }
}
