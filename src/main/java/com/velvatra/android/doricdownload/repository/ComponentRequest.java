package com.velvatra.android.doricdownload.repository;

/** Asks the server for a component, telling it the version the device holds. */
public class ComponentRequest {
    public String componentKey;
    public String currentComponentVersion;
}
