/* Stand-in for the JS core library's object value (see JSValue): named properties in order. */
package com.github.pengfeizhou.jscore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JSObject extends JSValue {
    private final Map<String, JSValue> properties = new LinkedHashMap<>();

    /** A property that is not set reads as JS null. */
    public JSValue getProperty(String name) {
        JSValue value = properties.get(name);
        return value == null ? new JSNull() : value;
    }

    public void setProperty(String name, JSValue value) {
        properties.put(name, value);
    }

    public Set<String> propertySet() {
        return properties.keySet();
    }

    /** The properties by name, in order. */
    public Map<String, JSValue> propertyMap() {
        return properties;
    }

    @Override
    public Object toJavaObject() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, JSValue> e : properties.entrySet()) {
                Object v = e.getValue().toJavaObject();
                json.put(e.getKey(), v == null ? JSONObject.NULL : v instanceof List ? new JSONArray((List<?>) v) : v);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
