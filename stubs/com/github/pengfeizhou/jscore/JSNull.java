/* Stand-in for the JS core library's null value (see JSValue). */
package com.github.pengfeizhou.jscore;

public class JSNull extends JSValue {
    @Override
    public Object toJavaObject() {
        return null;
    }
}
