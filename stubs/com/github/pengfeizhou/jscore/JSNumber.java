/* Stand-in for the JS core library's number value (see JSValue): a JS number is a double. */
package com.github.pengfeizhou.jscore;

public class JSNumber extends JSValue {
    private final double value;

    public JSNumber(double value) {
        this.value = value;
    }

    public int toInt() {
        return (int) value;
    }

    public long toLong() {
        return (long) value;
    }

    public float toFloat() {
        return (float) value;
    }

    public double toDouble() {
        return value;
    }

    @Override
    public Double value() {
        return value;
    }

    @Override
    public Object toJavaObject() {
        return value;
    }
}
