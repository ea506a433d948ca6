/* Stand-in for the JS core library's string value (see JSValue). */
package com.github.pengfeizhou.jscore;

public class JSString extends JSValue {
    private final String value;

    public JSString(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public Object toJavaObject() {
        return value;
    }
}
