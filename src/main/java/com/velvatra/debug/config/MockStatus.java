package com.velvatra.debug.config;

/**
 * Whether requests go through the mock server, as the mock screen shows it.
 */
public enum MockStatus {
    OPEN("OPEN"),
    CLOSE("CLOSE");

    private final String value;

    MockStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
