/*
 * Stand-in for the JS core library's value type (com.github.pengfeizhou.jscore), which the
 * registry does not serve. No JS engine runs here: values are plain Java trees that the Doric
 * stand-in (pub.doric) builds from the arguments a caller hands to a native plugin.
 */
package com.github.pengfeizhou.jscore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public abstract class JSValue {

    /** A value's kind. */
    public enum JSType {
        Null, Number, Boolean, String, Object, Array
    }

    public JSType getJSType() {
        if (isNumber()) {
            return JSType.Number;
        }
        if (isBoolean()) {
            return JSType.Boolean;
        }
        if (isString()) {
            return JSType.String;
        }
        if (isArray()) {
            return JSType.Array;
        }
        if (isObject()) {
            return JSType.Object;
        }
        return JSType.Null;
    }

    public boolean isNull() {
        return this instanceof JSNull;
    }

    public boolean isNumber() {
        return this instanceof JSNumber;
    }

    public boolean isBoolean() {
        return this instanceof JSBoolean;
    }

    public boolean isString() {
        return this instanceof JSString;
    }

    public boolean isObject() {
        return this instanceof JSObject;
    }

    public boolean isArray() {
        return this instanceof JSArray;
    }

    /** JS null (a property that is not set included) as any kind is no value: null. */
    public JSNumber asNumber() {
        return isNull() ? null : (JSNumber) this;
    }

    public JSBoolean asBoolean() {
        return isNull() ? null : (JSBoolean) this;
    }

    public JSString asString() {
        return isNull() ? null : (JSString) this;
    }

    public JSObject asObject() {
        return isNull() ? null : (JSObject) this;
    }

    public JSArray asArray() {
        return isNull() ? null : (JSArray) this;
    }

    /** The value as JSON-compatible Java: null, Double, Boolean, String, JSONObject or a List. */
    public abstract Object toJavaObject();

    /** The value itself; the kinds with one Java type (number, boolean, string) narrow it. */
    public Object value() {
        return toJavaObject();
    }

    /** The value as JS writes it as text: a whole number without a fraction, an object or array as JSON. */
    @Override
    public String toString() {
        Object o = toJavaObject();
        if (o instanceof Double && !((Double) o).isInfinite() && (Double) o == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o instanceof List ? new JSONArray((List<?>) o) : o);
    }

    /** Builds a value from JSON-compatible Java (what JSONObject and JSONArray hold, or a List). */
    public static JSValue from(Object o) {
        if (o == null || o == JSONObject.NULL) {
            return new JSNull();
        }
        if (o instanceof JSValue) {
            return (JSValue) o;
        }
        if (o instanceof Number) {
            return new JSNumber(((Number) o).doubleValue());
        }
        if (o instanceof Boolean) {
            return new JSBoolean((Boolean) o);
        }
        if (o instanceof JSONObject) {
            JSONObject json = (JSONObject) o;
            JSObject object = new JSObject();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                object.setProperty(key, from(json.opt(key)));
            }
            return object;
        }
        if (o instanceof JSONArray) {
            JSONArray json = (JSONArray) o;
            JSValue[] values = new JSValue[json.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = from(json.opt(i));
            }
            return new JSArray(values);
        }
        if (o instanceof List) {
            return from(new JSONArray((List<?>) o));
        }
        return new JSString(String.valueOf(o));
    }
}
