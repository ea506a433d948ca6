/* Stand-in for the JS core library's boolean value (see JSValue). */
package com.github.pengfeizhou.jscore;

public class JSBoolean extends JSValue {
    private final boolean value;

    public JSBoolean(boolean value) {
        this.value = value;
    }

    public Boolean value() {
        return value;
    }

    @Override
    public Object toJavaObject() {
        return value;
    }
}
