package com.bx.repository.net;

/** The API hosts the app sets at start, by service. */
public enum ApiConstants {
    PANDORA;

    private String host;

    public void setHost(String host) {
        this.host = host;
    }
}
