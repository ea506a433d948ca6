/*
 * Stand-in for the JS core library's decoder of a value that JS hands back (see JSValue): no JS
 * engine runs here, so it holds the value itself and decode() gives it.
 */
package com.github.pengfeizhou.jscore;

public class JSDecoder {
    private final JSValue value;

    public JSDecoder(JSValue value) {
        this.value = value;
    }

    public JSValue decode() {
        return value;
    }
}
